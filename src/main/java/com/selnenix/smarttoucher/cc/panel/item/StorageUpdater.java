package com.selnenix.smarttoucher.cc.panel.item;

class StorageUpdater implements Runnable {

	final StoragePanel owner;

	StorageUpdater(StoragePanel owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		StorageInfo sm = owner.queryStorage();
		// Used share as a truncated whole percent, e.g. 3 of 8 bytes gives 37.
		double percent = ((float) (sm.total - sm.available) * 100 / sm.total);
		owner.handler.post(new StorageUiUpdate(this, sm, (int) percent));
	}

}
