package com.selnenix.smarttoucher.path.overlay;

class ResumeRunnable implements Runnable {
	
	final TogglePanel panel;
	/**
	 * Holds the animate flag from onShown, not a visibility.
	 */
	final boolean visible;
	
	ResumeRunnable(TogglePanel panel, boolean visible) {
		this.panel = panel;
		this.visible = visible;
	}

	@Override
	public void run() {
		panel.itemLayout.expand(visible);
	}
	
}
