package com.selnenix.smarttoucher.cc.service;

/**
 * Receives the state that ServiceStateAdapter posts through DispatchHandler. isPlaying is the only
 * synchronous call.
 */
public interface ControlCenterListener{
	public void setVolume(float volume);
	public void setTitle(String title);
	public void setPlaying(boolean playing);
	public boolean isPlaying();
	public void setActive(boolean state);
}
