/*
 * Holds the layout of one full-screen system-alert window into which a view is added, and can
 * change that window's screen brightness.
 */
package com.selnenix.smarttoucher.toucher.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

public class WindowOverlay {

	WindowManager.LayoutParams layoutParams;

	WindowManager windowManager;

	Context context;

	View view;

	public WindowOverlay(Context context) {
		this.context = context;
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		layoutParams = new WindowManager.LayoutParams();
		// The system-alert type lets the window sit above other apps.
		layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		layoutParams.format = PixelFormat.RGBA_8888;
		layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		layoutParams.gravity = Gravity.CENTER;
		layoutParams.height = WindowManager.LayoutParams.FILL_PARENT;
		layoutParams.width = WindowManager.LayoutParams.FILL_PARENT;
	}

	public void setBrightness(float brightness) {
		layoutParams.screenBrightness = brightness;

		// A brightness set before any view is added stays in layoutParams and takes effect when
		// addView runs.
		if (view != null) {
			windowManager.updateViewLayout(view, layoutParams);
		}
	}

	public void addView(View view) {
		// A view that already has a parent is skipped, so it is never added twice.
		if (view.getParent() == null) {
			this.view = view;
			windowManager.addView(view, layoutParams);
		}
	}

}
