/*
 * Abstract base for a control center. It holds a context and an attached panel, and subclasses
 * supply setup, teardown, panel attachment and configuration-change handling.
 */
package com.selnenix.smarttoucher.cc.ui;

import android.content.Context;
import android.content.res.Configuration;

import com.selnenix.smarttoucher.controlcenter.panel.PanelBase;

public abstract class ControlCenterBase{
	public Context context;
	public PanelBase panel;
	
	public abstract void setUp();
	public abstract void tearDown();
	public abstract void attachPanel(PanelBase panelBase);
	public abstract void onConfigurationChanged(Configuration newConfig);
}
