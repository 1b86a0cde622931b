/*
 * Reads storage and hands the result to StorageUiUpdate through the panel's handler.
 */
package com.selnenix.smarttoucher.cc.panel.item;

class StorageUpdater implements Runnable {

	final StoragePanel owner;

	StorageUpdater(StoragePanel owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		StorageInfo info = owner.queryStorage();
		// When total is 0, 0f/0f is NaN and the int cast yields 0; otherwise a value such as 66.67
		// is truncated to 66.
		double percent = ((float) (info.total - info.available) * 100 / info.total);
		owner.handler.post(new StorageUiUpdate(this, info, (int) percent));
	}

}
