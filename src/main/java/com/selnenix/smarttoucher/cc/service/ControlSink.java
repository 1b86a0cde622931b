package com.selnenix.smarttoucher.cc.service;

/**
 * Interface the ServiceController singleton forwards to. ServiceStateAdapter implements it.
 */
public interface ControlSink{
	public void setVolume(float volume);
	public void setTitle(String title);
	public void setPlaying(boolean playing);
	public boolean isPlaying();
	public void setActive(boolean active);
}
