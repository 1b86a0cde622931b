package com.selnenix.smarttoucher.controls.settings;

import android.graphics.Bitmap;

/**
 * 一个Bean类，用来装载音乐播放器程序的信息
 *
 */
public class MusicPlayerInfo {

	// 音乐播放器程序的图标
	Bitmap icon;
	// 音乐播放器程序的名称
	String label;
	// 音乐播放器程序的包名
	String packageName;
	// 接收MEDIA_BUTTON广播的组件类名
	String className;
}
