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
		// Returning true consumes the long press, so no normal click follows on release.
		return true;
	}

}
