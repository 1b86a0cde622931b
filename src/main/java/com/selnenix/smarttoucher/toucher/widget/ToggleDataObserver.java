/*
 * A toggle widget registers this on its toggle, so each change notification makes the widget
 * redraw its icon and text.
 */
package com.selnenix.smarttoucher.toucher.widget;

import android.database.DataSetObserver;

class ToggleDataObserver extends DataSetObserver {
    final ToggleWidget widget;
	
	ToggleDataObserver(ToggleWidget widget)
	{
		this.widget = widget;
	}
	@Override
	public void onChanged() {
        widget.refreshView();
    }
	@Override
    public void onInvalidated() {
    }
}
