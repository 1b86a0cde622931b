/*
 * Recycles each ToggleView removed from a toggle pager, for example when TogglePanel clears its
 * pages on release. Other child types and child additions are ignored.
 */
package com.selnenix.smarttoucher.controlcenter.panel;

import android.view.View;
import android.view.ViewGroup;

import com.selnenix.smarttoucher.cc.panel.toggle.ToggleView;

class ToggleHierarchyListener implements ViewGroup.OnHierarchyChangeListener {

	final TogglePanel panel;

	ToggleHierarchyListener(TogglePanel panel) {
		this.panel = panel;
	}

	@Override
	public void onChildViewAdded(View parent, View child) {
	}

	@Override
	public void onChildViewRemoved(View parent, View child) {
		if (child instanceof ToggleView) {
			((ToggleView) child).recycle();
		}
	}

}
