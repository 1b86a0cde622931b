/*
 * Reloads the panel's player from preferences when the "music_player" key changes, so choosing
 * another player updates the name, icon and receiver without rebuilding the view.
 */
package com.selnenix.smarttoucher.controlcenter.panel;

import android.content.SharedPreferences;

final class MusicPrefListener implements SharedPreferences.OnSharedPreferenceChangeListener {
	final MusicPanel panel;

	MusicPrefListener(MusicPanel musicPanel) {
		this.panel = musicPanel;
	}

	public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
		if (!"music_player".equals(key)) {
			return;
		}
		this.panel.loadPlayerFromPrefs();
	}
}
