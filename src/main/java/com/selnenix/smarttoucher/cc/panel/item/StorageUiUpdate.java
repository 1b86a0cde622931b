/*
 * Applies a finished storage reading on the panel's handler thread, writing the text and the
 * percentage into the tile.
 */
package com.selnenix.smarttoucher.cc.panel.item;

class StorageUiUpdate implements Runnable {

	final StorageInfo info;
	final StorageUpdater updater;
	final int percent;

	StorageUiUpdate(StorageUpdater updater, StorageInfo info, int percent) {
		this.updater = updater;
		this.info = info;
		this.percent = percent;

	}

	@Override
	public void run() {
		updater.owner.view.setNotifyText(info.text);
		updater.owner.view.setTextBarProgress(percent);
	}
}
