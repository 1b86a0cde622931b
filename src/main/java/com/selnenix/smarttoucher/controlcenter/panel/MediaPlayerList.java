/*
 * Holds a fixed, ordered list of known music players, each a JSON object with "app", "pkg" and
 * "name" keys, and picks the first one whose package is installed. MusicPanel uses the result as
 * the default value of its "music_player" preference.
 */
package com.selnenix.smarttoucher.controlcenter.panel;

import java.util.ArrayList;
import java.util.Iterator;

import com.selnenix.smarttoucher.cc.util.DeviceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaPlayerList {
	ArrayList players;
	final MusicPanel panel;

	public MediaPlayerList(MusicPanel musicPanel) {
		this.panel = musicPanel;
		this.players = new ArrayList();
		addPlayer("Music", "com.android.music", "com.android.music.MediaButtonIntentReceiver");
		addPlayer("Music", "com.sec.android.app.music", "com.sec.android.app.music.MediaButtonIntentReceiver");
		addPlayer("WALKMAN", "com.sonyericsson.music", "com.sonyericsson.music.proxyservice.MediaButtonReceiver");
		addPlayer("Music", "com.htc.music", "com.htc.music.MediaButtonIntentReceiver");
	}

	void addPlayer(String playerName, String pkg, String name) {
		JSONObject player = new JSONObject();
		try {
			player.put("app", playerName);
			player.put("pkg", pkg);
			player.put("name", name);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		this.players.add(player);
	}

	/**
	 * Checks players in insertion order, so the first listed player wins when several are
	 * installed. Returns the matching entry's JSON text, or an empty string when none is
	 * installed, which MusicPanel treats as no player chosen.
	 */
	String findInstalledPlayer() {
		Iterator iter = this.players.iterator();
		while (iter.hasNext()) {
			JSONObject player = (JSONObject) iter.next();
			try {
				boolean isInstalled = DeviceUtils.isPackageInstalled(this.panel.context, player.getString("pkg"));
				if (isInstalled) {
					return player.toString();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return "";
	}
}
