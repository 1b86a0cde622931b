/*
 * Calls that ServiceController relays to its one registered sink; ServiceStateAdapter implements
 * them by posting to its handler.
 */
package com.selnenix.smarttoucher.cc.service;

public interface ControlSink{
	public void setBrightness(float brightness);
	public void showPrompt(String title);
	public void hidePanel(boolean animate);
	public boolean isClickEnabled();
	public void showPanel(boolean animate);
}
