/*
 * Static, stateless helpers that read device and app state from the passed Context: status bar
 * height via reflection, a billing flag in shared preferences, package presence, a launch intent
 * for UpgradeActivity and whether the UI language is Chinese.
 */
package com.selnenix.smarttoucher.cc.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.selnenix.smartcontrol.R;
import com.selnenix.smarttoucher.cc.activity.UpgradeActivity;

import java.lang.reflect.Field;

public class DeviceUtils
{
	//get the device status bar height.
	public static int getStatusBarHeight(Context context,int defStatusBarHeight)
	{
        int statusBarHeight = defStatusBarHeight;
        // Any failure in the reflection chain, such as a missing class or field, is swallowed and
        // the caller's default is returned unchanged.
        try
        {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object obj = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = Integer.parseInt(field.get(obj).toString());
                statusBarHeight = context.getResources().getDimensionPixelSize(x);
        }
        catch (Exception e1)
        {
        }
		
        return statusBarHeight;

	}
	public static boolean isBillingInstalled(Context context){
		SharedPreferences prefs = context.getSharedPreferences(
				context.getPackageName(), Activity.MODE_PRIVATE);
		String billingInstalledKey = context.getString(R.string.billing_is_installed);
		
		// Only a stored value of exactly 1 counts; a missing key reads as 0 and gives false.
		return prefs.getInt(billingInstalledKey, 0) == 1;

	}
	/**
	 * 判断程序是否已经安装
	 * @param context
	 * 			上下文
	 * @param packageName
	 *			指定的packageName
	 * @return 如果安装了返回true, 如果没安装返回false.
	 */
	public static boolean isPackageInstalled(Context context, String packageName){
		boolean installed = false;
		PackageManager pm = context.getPackageManager();
		// getPackageInfo throws when the package is unknown, so reaching the next line means it is
		// installed; any exception is treated as not installed.
		try {
			pm.getPackageInfo(packageName, 0);
			installed = true;
		} catch (Exception ex) {
			installed = false;
		}
		return installed;
	}    	
	
	/**
	 * 创建一个启动界面的Intent
	 */
	public static Intent createMainIntent(Context context) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setClass(context, UpgradeActivity.class);
		return intent;
	}
	/**
	 * 判断当前语言是否是中文
	 */
	public static boolean isChinese(Context context){		
		// Only the language code is compared, so zh_CN and zh_TW both give true.
		return "zh".equals(context.getResources().getConfiguration().locale.getLanguage());
	}

}
