/*
 * Expands the panel's item layout when run; onShown posts it to the handler so expansion runs on a
 * later message, after the frame is made visible.
 */
package com.selnenix.smarttoucher.path.overlay;

class ResumeRunnable implements Runnable {
	
	final TogglePanel panel;
	final boolean animate;
	
	ResumeRunnable(TogglePanel panel, boolean animate) {
		this.panel = panel;
		this.animate = animate;
	}

	@Override
	public void run() {
		panel.itemLayout.expand(animate);
	}
	
}
