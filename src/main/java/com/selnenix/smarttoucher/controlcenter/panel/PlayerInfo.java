package com.selnenix.smarttoucher.controlcenter.panel;

/**
 * The chosen music player: summary is its display name, title its package and url the class of
 * its MEDIA_BUTTON receiver. All three stay null until a player is loaded.
 */
class PlayerInfo {
	final MusicPanel panel;
	String summary;
	String title;
	String url;

	PlayerInfo(MusicPanel panel) {
		this.panel = panel;
	}
}
