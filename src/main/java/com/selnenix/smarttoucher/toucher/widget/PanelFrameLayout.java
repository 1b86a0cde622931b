/*
 * Intercepts Back and Menu keys: on key-down both dismiss the panel through the PanelController
 * singleton, and Menu then opens the app's launcher activity, while other keys go through normal
 * dispatch.
 */
package com.selnenix.smarttoucher.toucher.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.selnenix.smarttoucher.toucher.ui.PanelController;

public class PanelFrameLayout extends FrameLayout {
	private Context context;
	
	public PanelFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		final boolean isDown = event.getAction() == KeyEvent.ACTION_DOWN;
		// Back and Menu report handled on both down and up, so neither key reaches child views.
		boolean dispatched = true;
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			if (isDown) {
				PanelController.getInstance().dismiss();
			}
			break;
		case KeyEvent.KEYCODE_MENU:
			if (isDown) {
				PanelController.getInstance().dismiss();
				// Open the app's own launcher activity
				try {
					Intent intent = context.getPackageManager()
							.getLaunchIntentForPackage(context.getPackageName());
					// Any exception from the lookup or launch is swallowed, so the panel stays
					// dismissed even if nothing opens.
					context.startActivity(intent);
				} catch (Exception e) {
				}
			}
			break;
		default:
			dispatched = super.dispatchKeyEvent(event); 
			break;
		}
		return dispatched;
	}
}
