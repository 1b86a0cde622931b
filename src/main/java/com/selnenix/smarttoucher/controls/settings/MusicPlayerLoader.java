/*
 * Rebuilds activity.players from every installed receiver of the media-button broadcast. Each
 * receiver becomes one MusicPlayerInfo with a label, a package, a receiver class and a resized
 * icon. Each package is compared with the pkg field of the JSON stored under music_player, and the
 * matching index goes to activity.handler as message 1 once the list is complete.
 */
package com.selnenix.smarttoucher.controls.settings;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;

import com.selnenix.smartcontrol.R;
import com.selnenix.smarttoucher.cc.util.ImageScaler;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 读取当前安装的音乐播放器程序列表
 *
 */
class MusicPlayerLoader implements Runnable {

	final MusicControllerSettings activity;
	
	MusicPlayerLoader(MusicControllerSettings activity){
		this.activity = activity;
	}
	
	public void run() {
		// Clearing the list first makes each run replace it rather than add to it.
		activity.players.clear();
		// 查询所有响应MEDIA_BUTTON广播的接收器
		List list = activity.getPackageManager()
		 .queryBroadcastReceivers(new Intent(Intent.ACTION_MEDIA_BUTTON), 0);
		// Stays -1 when no receiver's package matches the stored one, and that value is sent on as
		// the index to select.
		int defaultIndex = -1;
      // 读取用户的设置，即当前指定的音乐播放器的包名
		String pkgName = null;
		// If the stored value is missing or is not JSON with a pkg string, the JSONException is
		// caught and pkgName stays null. Then equals never matches.
		try {
			JSONObject jsonobject = new JSONObject(
                  activity.preferences.getString("music_player", ""));
			pkgName = jsonobject.getString("pkg");
		}
		catch (JSONException e) {
			e.printStackTrace();
		}

      // 遍历音乐播放器列表
		MusicPlayerInfo player;
      
      // The order returned by queryBroadcastReceivers sets both the row order and the index
      // recorded as the default.
      for (int i = 0; i < list.size(); i++) {
			// 创建一个音乐播放器的Struct
         ResolveInfo info = (ResolveInfo) list.get(i);
         player = new MusicPlayerInfo();
         player.label = 
             info.loadLabel(activity.getPackageManager()).toString();
         player.packageName = 
             info.activityInfo.packageName;
         player.className = 
             info.activityInfo.name;
         // The draw step and the scale step both take the width and height from the
         // music_player_icon dimensions, with the float pixels truncated to int.
         Bitmap bmp = ImageScaler.drawBitmap(info.loadIcon(activity.getPackageManager()),
             (int) activity.getResources().getDimension(R.dimen.music_player_icon_width),
             (int) activity.getResources().getDimension(R.dimen.music_player_icon_height));
         player.icon = ImageScaler.scaleBitmap(bmp,
             (int) activity.getResources().getDimension(R.dimen.music_player_icon_width),
             (int) activity.getResources().getDimension(R.dimen.music_player_icon_height));
			// 如果音乐播放器的包名与默认的包名一致，记录音乐播放器列表中的默认index
         if (player.packageName.equals(pkgName)){
				// The loop has no break, so if several receivers share the package, the last
				// matching index is the one sent.
				defaultIndex = i;
			}
			// 将音乐播放器加入
			activity.players.add(player);
		}
      
      // 将默认播放器的index发送给Handler
		activity.handler.sendMessage(
          activity.handler.obtainMessage(1, Integer.valueOf(defaultIndex)));
	}
}
