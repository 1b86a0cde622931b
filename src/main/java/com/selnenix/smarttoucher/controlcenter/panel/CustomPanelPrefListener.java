/*
 * Reloads the owning page's panels when the "custom_panel" preference changes. Changes to any
 * other key in the same file are ignored, so they cause no rebuild.
 */
package com.selnenix.smarttoucher.controlcenter.panel;

import android.content.SharedPreferences;

final class CustomPanelPrefListener implements
		SharedPreferences.OnSharedPreferenceChangeListener
{
	final CustomPanelPage panel;

	CustomPanelPrefListener(CustomPanelPage panel)
	{
		this.panel = panel;
	}

	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
	{
		if (!"custom_panel".equals(key))
			return;
		this.panel.reloadPanels();
	}
}
