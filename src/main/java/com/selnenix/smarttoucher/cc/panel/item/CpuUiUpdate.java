package com.selnenix.smarttoucher.cc.panel.item;

class CpuUiUpdate implements Runnable {
	final CpuItem owner;
	final int percent;

	CpuUiUpdate(CpuItem owner, int percent) {
		this.owner = owner;
		this.percent = percent;
	}

	@Override
	public void run() {
		owner.view.setNotifyText(percent + "%");
		owner.view.setTextBarProgress(percent);
	}
}
