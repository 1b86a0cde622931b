package com.selnenix.smarttoucher.controls.settings;

import org.json.JSONException;
import org.json.JSONObject;

import com.selnenix.smarttoucher.customcontrol.widget.OnChoiceChangedListener;

/**
 * 用来监听音乐播放器更改的Listener，当音乐播放器选择更改时，保存选择结果
 * 
 *
 */
class MusicPlayerSelectListener implements OnChoiceChangedListener {

	final MusicControllerSettings activity;

	MusicPlayerSelectListener(MusicControllerSettings activity) {
		this.activity = activity;
	}

	/**
	 * notifySource is not checked, so a reload also rewrites the stored player, even when the user
	 * made no change.
	 */
	public void onChoiceChanged(int index, Object choice, boolean notifySource) {
		MusicPlayerInfo musicPlayer = (MusicPlayerInfo) choice;
		JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("app", musicPlayer.label);
			jsonobject.put("pkg", musicPlayer.packageName);
			jsonobject.put("name", musicPlayer.className);
		} 
		catch (JSONException jsonexception) {
			// The object is saved even if a put failed here, so it may hold fewer keys.
			jsonexception.printStackTrace();
		}
      // 记录音乐播放器设定值，存放在设置"music_player"中，Value为Json格式
		activity.preferences.edit().putString("music_player", jsonobject.toString()).commit();
	}
}
