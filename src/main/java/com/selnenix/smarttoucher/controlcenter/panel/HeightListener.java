package com.selnenix.smarttoucher.controlcenter.panel;

/**
 * Receives the summed layout height of the visible panels.
 */
public abstract interface HeightListener {
	public abstract void onHeightChanged(int height);
}
