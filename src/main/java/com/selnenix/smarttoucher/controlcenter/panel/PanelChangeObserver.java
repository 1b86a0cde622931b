/*
 * Content observer for a NotificationPanel: on any change it reloads the item order, rebuilds the
 * owner's item list in that order through the cc.panel.item factory, hands the list to the adapter
 * and notifies it.
 */
package com.selnenix.smarttoucher.controlcenter.panel;

import android.database.ContentObserver;
import android.os.Handler;

class PanelChangeObserver extends ContentObserver{

	final NotificationPanel owner;

	PanelChangeObserver(NotificationPanel owner, Handler handler) {
		super(handler);
		this.owner = owner;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		owner.itemOrder = owner.loadItemOrder();
		owner.items.clear();
		for(int i = 0; i < owner.itemOrder.length; i++) {
			owner.items.add(com.selnenix.smarttoucher.cc.panel.item.PanelFactory.create(owner.panelContext, owner.itemOrder[i]));
		}								
		owner.adapter.setItems(owner.items);
		owner.adapter.notifyDataSetChanged();					
	}
	
}
