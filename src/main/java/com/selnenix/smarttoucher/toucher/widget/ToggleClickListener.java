/*
 * Forwards each tap on a toggle widget to its bound toggle's click callback; setToggle creates one
 * for each bound toggle.
 */
package com.selnenix.smarttoucher.toucher.widget;

import android.view.View;

import com.selnenix.smarttoucher.cc.panel.toggle.Toggle;

class ToggleClickListener implements View.OnClickListener {
	final ToggleWidget widget;
	final Toggle toggle;
	ToggleClickListener(ToggleWidget widget, Toggle toggle)
	{
		this.widget = widget;
		this.toggle = toggle;
	}
	@Override
	public void onClick(View v) {
		toggle.onClickedCallback();
	}
	
}
