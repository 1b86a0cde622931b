/*
 * Supplies the toggles of one inner pager page, building a new ToggleView for a position on every
 * getView call.
 */
package com.selnenix.smarttoucher.controlcenter.panel;

import android.view.View;
import android.view.ViewGroup;

import com.selnenix.smarttoucher.cc.panel.toggle.Toggle;
import com.selnenix.smarttoucher.cc.panel.toggle.ToggleView;
import com.selnenix.smarttoucher.customcontrol.widget.LinearPagerAdapter;

import java.util.ArrayList;

final class TogglePageAdapter extends LinearPagerAdapter {

	ArrayList toggles = new ArrayList();

	final TogglePanel panel;

	TogglePageAdapter(TogglePanel panel) {
		super();
		this.panel = panel;
	}

	@Override
	public int getCount() {
		return toggles.size();
	}

	@Override
	public View getView(int position, ViewGroup container) {
		ToggleView tv = new ToggleView(panel.context);
		tv.setToggle((Toggle) toggles.get(position));
		return tv;
	}

	public void setToggles(ArrayList list) {
		// Only swaps the list reference; the pager sees the new list after notifyDataSetChanged or
		// setAdapter.
		toggles = list;
	}
}
