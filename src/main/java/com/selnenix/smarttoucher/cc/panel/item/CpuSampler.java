package com.selnenix.smarttoucher.cc.panel.item;

/**
 * Runs on the DeviceInfoThread: reads the usage, hands it to the cell's thread and comes back a
 * second later until the cell is paused or stopped.
 */
class CpuSampler implements Runnable {
	final CpuItem owner;

	CpuSampler(CpuItem owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		int percent = owner.readUsage();
		owner.handler.post(new CpuUiUpdate(owner, percent));
		if (owner.running) {
			owner.workHandler.postDelayed(this, 1000L);
		}
	}
}
