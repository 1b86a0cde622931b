package com.selnenix.smarttoucher.cc.service;

/**
 * Receives the state that ServiceStateAdapter posts through DispatchHandler. isClickEnabled is the only
 * synchronous call.
 */
public interface ControlCenterListener{
	public void setBrightness(float brightness);
	public void showPrompt(String title);
	public void hidePanel(boolean animate);
	public boolean isClickEnabled();
	public void showPanel(boolean animate);
}
