/*
 * Forwards adapter change notifications to the owning panel group's refreshPanels; invalidation
 * does nothing.
 */
package com.selnenix.smarttoucher.controlcenter.panel;

import android.database.DataSetObserver;

class GroupObserver extends DataSetObserver
{
	final CustomPanelGroup owner;

	GroupObserver(CustomPanelGroup panelGroup) {
		this.owner = panelGroup;
	}

	public void onChanged()
	{
		this.owner.refreshPanels();
	}

	public void onInvalidated()
	{
	}
}
