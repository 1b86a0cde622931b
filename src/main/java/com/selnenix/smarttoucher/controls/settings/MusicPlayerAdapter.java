/*
 * Shows activity.players, the list that MusicPlayerLoader fills, as choice rows with each player's
 * icon bitmap and label. The count and the items are read from that list on every call, so the
 * adapter keeps no copy. The rows change once MusicControllerHandler calls notifyDataSetChanged.
 */
package com.selnenix.smarttoucher.controls.settings;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnenix.smartcontrol.R;
import com.selnenix.smarttoucher.customcontrol.widget.ChoiceAdapter;

/**
 * 设置音乐播放器选择列表Adapter，显示音乐播放器名称和图标
 * 
 *
 */
final class MusicPlayerAdapter extends ChoiceAdapter {

	
	// 所属的设置页面
	final MusicControllerSettings activity;
	
	MusicPlayerAdapter(MusicControllerSettings activity){
		this.activity = activity;
	}
   
   // 音乐播放器的数量
	public int getCount() {
		return activity.players.size();
	}

   // 显示音乐播放器的条目，显示的是音乐播放器的icon和app名称
	public View getView(int position, ViewGroup parent) {
		// No recycled view is passed in, so a new row is inflated on every call.
		View view = activity.getLayoutInflater()
           .inflate(R.layout.hi_settings_music_player_item, parent, false);
		ImageView icon = (ImageView)view.findViewById(R.id.icon);
		TextView textview = (TextView)view.findViewById(R.id.name);
      // 得到每一个条目的属性
		MusicPlayerInfo musicPlayer = (MusicPlayerInfo) getItem(position);
		icon.setImageBitmap(musicPlayer.icon);
		textview.setText(musicPlayer.label);
		return view;
	}

   // 返回音乐播放器的属性
	public Object getItem(int position) {
		return (activity.players.get(position));
	}

}
