package com.selnenix.smarttoucher.toucher.widget;

import android.view.View;

import com.selnenix.smarttoucher.cc.panel.toggle.Toggle;

class ToggleLongClickListener implements View.OnLongClickListener {
	final ToggleWidget widget;
	final Toggle toggle;
	
	ToggleLongClickListener(ToggleWidget widget, Toggle toggle)
	{
		this.widget = widget;
		this.toggle = toggle;
	}

	@Override
	public boolean onLongClick(View v) {
		toggle.onLongClickedCallback();
		// Returning false leaves the long press unconsumed, so a normal click may also fire on
		// release.
		return false;
	}

}
