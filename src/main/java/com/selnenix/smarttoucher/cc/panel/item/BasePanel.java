/*
 * Defines the lifecycle each panel tile follows: start, pause and stop drive its updates, and hide
 * just delegates to pause.
 */
package com.selnenix.smarttoucher.cc.panel.item;

import android.content.Context;

public abstract class BasePanel {
	protected Context context;

	public BasePanel(Context context) {
		this.context = context;
	}

	public abstract void start();

	public abstract void pause();

	public abstract void stop();

	public abstract PanelView getView();

	public void hide() {
		pause();
	}
}
