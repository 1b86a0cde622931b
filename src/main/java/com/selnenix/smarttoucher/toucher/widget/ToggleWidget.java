/*
 * Shows a bound toggle as a button: setToggle moves the observer from the old toggle to the new
 * one, installs click and long-press listeners that call into the toggle, and redraws. Later
 * toggle changes reach refreshView through the observer.
 */
package com.selnenix.smarttoucher.toucher.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;

import com.selnenix.smarttoucher.cc.panel.toggle.Toggle;

public class ToggleWidget extends TypefaceButton {
	
	Toggle toggle;
	
	/**
	 * A single observer per widget lets it be unregistered from the previous toggle when another
	 * is bound.
	 */
	DataSetObserver toggleObserver = new ToggleDataObserver(this);
	
	public ToggleWidget(Context context) {
		super(context);
		setClickable(true);
	}

	public ToggleWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	void refreshView(){
		if (toggle != null) {
			setCompoundDrawablesWithIntrinsicBounds(null, toggle.getDrawable(), null, null);
			// A null text keeps the previous label, while the icon is replaced on every refresh.
			if (toggle.getToggleText() != null) {
				setText(toggle.getToggleText());
			}
		}
	}
	
	public void releaseToggle() {
		if (toggle != null) {
			toggle.recycle();
		}
	}
	
	public void setToggle(Toggle toggle) {
		
		if (this.toggle != null){
			this.toggle.unregisterDataSetObserver(toggleObserver);
		}
		this.toggle = toggle;
		if (toggle != null) {
			this.toggle.registerDataSetObserver(toggleObserver);
		}
		
		// A cleared toggle leaves no listeners, so a tap or long press then does nothing.
		setOnClickListener(toggle != null ? new ToggleClickListener(this, toggle) : null);
		setOnLongClickListener(toggle != null ? new ToggleLongClickListener(this, toggle) : null);
		
		refreshView();
	}

}
