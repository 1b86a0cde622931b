/*
 * Exposes the page's five panel slots to a panel group. The count and ids come from panelIds, and
 * each slot's visibility is copied into a fresh PanelItemState. Each view is looked up in the
 * page's view cache by its id.
 */
package com.selnenix.smarttoucher.controlcenter.panel;

import android.view.View;
import android.view.ViewGroup;

final class CustomPanelAdapter extends PanelAdapter
{
	final CustomPanelPage panel;

	CustomPanelAdapter(CustomPanelPage panel)
	{
		this.panel = panel;
	}

	@Override
	public int getCount()
	{
		return this.panel.panelIds.length;
	}

	@Override
	public int getItemId(int position)
	{
		return this.panel.panelIds[position];
	}

	@Override
	public PanelItemState getItemState(int position)
	{
		PanelItemState itemState = new PanelItemState();
		itemState.visibility = this.panel.visibilities[position];
		return itemState;
	}

	@Override
	public View getView(int position, ViewGroup parent)
	{
		// The lookup uses the id at this position as the key, so it returns null until
		// reloadPanels has cached a view for that id.
		return (View)this.panel.viewCache.get(Integer.valueOf(this.panel.panelIds[position]));
	}
}
