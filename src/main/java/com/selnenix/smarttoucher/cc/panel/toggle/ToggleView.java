package com.selnenix.smarttoucher.cc.panel.toggle;

import android.content.Context;
import android.database.DataSetObserver;
import android.widget.ImageView;

/**
 * Tile showing one toggle's icon; a tap and a long press go to the toggle.
 */
public class ToggleView extends ImageView {

	Toggle toggle;
	DataSetObserver observer;

	public ToggleView(Context context) {
		super(context);
	}

	public void setToggle(Toggle t) {
		toggle = t;
		if (t == null) {
			setImageDrawable(null);
			return;
		}
		observer = new ToggleViewDataObserver(this);
		t.registerDataSetObserver(observer);
		setOnClickListener(new ToggleClickListener(this, t));
		setOnLongClickListener(new ToggleLongClickListener(this, t));
		refresh();
	}

	void refresh() {
		setImageDrawable(toggle.getDrawable());
	}

	/**
	 * Detaches the toggle and frees it; later calls do nothing.
	 */
	public void recycle() {
		if (toggle != null) {
			toggle.unregisterDataSetObserver(observer);
			toggle.recycle();
			toggle = null;
		}
	}
}
