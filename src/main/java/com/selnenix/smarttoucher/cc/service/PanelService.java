package com.selnenix.smarttoucher.cc.service;

/**
 * What the path spot asks of its host: a visible spot means the panel is closed.
 */
public interface PanelService{
	public void setVisible(boolean visible);
}
