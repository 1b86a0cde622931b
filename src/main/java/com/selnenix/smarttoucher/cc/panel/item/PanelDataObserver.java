/*
 * Forwards data-set change notifications to PanelView.refresh; invalidation does nothing.
 */
package com.selnenix.smarttoucher.cc.panel.item;

import android.database.DataSetObserver;

class PanelDataObserver extends DataSetObserver
{

	final PanelView view;

	PanelDataObserver(PanelView view)
	{
		this.view = view;
	}

	@Override
	public void onChanged()
	{
		this.view.refresh();
	}

	@Override
	public void onInvalidated()
	{
	}
}
