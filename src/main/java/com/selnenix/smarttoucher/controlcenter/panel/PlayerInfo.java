package com.selnenix.smarttoucher.controlcenter.panel;

/**
 * The chosen music player: its display name, its package and the class of its MEDIA_BUTTON
 * receiver. All three stay null until a player is loaded.
 */
class PlayerInfo {
	final MusicPanel panel;
	String appName;
	String packageName;
	String receiverClass;

	PlayerInfo(MusicPanel panel) {
		this.panel = panel;
	}
}
