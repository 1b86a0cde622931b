/*
 * Pager adapter over a NotificationPanel's list of cc.panel.item panels, returning each item's own
 * view and the list size as its count.
 */
package com.selnenix.smarttoucher.controlcenter.panel;

import android.view.View;
import android.view.ViewGroup;

import com.selnenix.smarttoucher.cc.panel.item.PanelView;
import com.selnenix.smarttoucher.customcontrol.widget.LinearPagerAdapter;

import java.util.ArrayList;

final class PanelListAdapter extends LinearPagerAdapter{
	
	final NotificationPanel owner;
	ArrayList items;

	PanelListAdapter(NotificationPanel owner) {
		super();
		this.owner = owner;
	}

	@Override
	public int getCount() {
		// No list yet means an empty adapter.
		return (items != null)? items.size(): 0;
	}
	
	@Override
	public View getView(int position, ViewGroup parent) {
		//hide the divider of the last item.
		PanelView panelView = ((com.selnenix.smarttoucher.cc.panel.item.BasePanel)items.get(position)).getView();
		
		// Only the final position loses its divider, e.g. with 3 items, position 2.
		if(position == items.size() - 1){
			panelView.setDividerVisible(View.GONE);
		}
		
		return ((com.selnenix.smarttoucher.cc.panel.item.BasePanel)items.get(position)).getView();
	}

	public void setItems(ArrayList items) {
		// The list is held by reference, so the caller and the adapter share one list.
		this.items = items;
	}

}
