/*
 * Recycles each ToggleView as it leaves the panel's item layout, so views dropped by
 * removeAllViews during a reload release their toggle.
 */
package com.selnenix.smarttoucher.path.overlay;

import android.view.View;
import android.view.ViewGroup;

import com.selnenix.smarttoucher.cc.panel.toggle.ToggleView;

class HierarchyListener implements ViewGroup.OnHierarchyChangeListener {

	final TogglePanel panel;

	HierarchyListener(TogglePanel panel) {
		this.panel = panel;
	}

	/**
	 * Added children need no work; only removal matters.
	 */
	@Override
	public void onChildViewAdded(View parent, View child) {
	}

	@Override
	public void onChildViewRemoved(View parent, View child) {
		if (child instanceof ToggleView) {
			ToggleView tv = (ToggleView) child;
			tv.recycle();
		}
	}

}
