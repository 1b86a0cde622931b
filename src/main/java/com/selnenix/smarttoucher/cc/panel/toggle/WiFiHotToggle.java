/*
 * On/off toggle for the Wi-Fi hotspot. Its checked state follows the hotspot-state broadcast,
 * which WifiHotStateReceiver forwards to handleWifiApStateChanged. onChecked itself only switches
 * plain Wi-Fi off when the hotspot is turned on, remembers that it did so, and switches Wi-Fi back
 * on when the hotspot is turned off. The receiver is registered in the constructor and removed in
 * recycle().
 */
package com.selnenix.smarttoucher.cc.panel.toggle;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.selnenix.smartcontrol.R;

public class WiFiHotToggle extends OnOffToggle {

	private WifiManager mWifiManager;
	private BroadcastReceiver mWiFiHotReceiver = new WifiHotStateReceiver(
			this);
	public WiFiHotToggle(Context context) {
		super(context);
		IntentFilter filter = new IntentFilter();
		// The platform's WIFI_AP_STATE_CHANGED_ACTION, sent sticky with the hotspot state.
		filter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED");
		mContext.registerReceiver(mWiFiHotReceiver, filter);
		mWifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		setDrawableFetcher(new WifiHotDrawableFetcher(this));
	}

	@Override
	public String getToggleText(boolean state) {
		return null;
	}

	@Override
	public String getToggleInfo(boolean state) {
		return state?mContext.getString(R.string.wifi_hot)+mContext.getString(R.string.open):mContext.getString(R.string.wifi_hot)+mContext.getString(R.string.close);
	}

	/**
	 * 1 records that this toggle turned Wi-Fi off, so it is restored later. 0 means there is
	 * nothing to restore. The flag is kept per instance and is not persisted.
	 */
	int wifiSavedState = 0;
	@Override
	public void onChecked(boolean isChecked) {
		int wifiState = mWifiManager.getWifiState();
		boolean enable = isChecked;
		// Wi-Fi is switched off while the hotspot is on and restored when it goes off
		if(enable && (wifiState == WifiManager.WIFI_STATE_ENABLING || wifiState == WifiManager.WIFI_STATE_ENABLED)){
			mWifiManager.setWifiEnabled(false);
			wifiSavedState = 1;
		}else if(!enable){
			Log.d("action", "action---------------wifiSavedState1:"+wifiSavedState);
			if(wifiSavedState == 1){
				Log.d("action", "action---------------wifiSavedState2:"+wifiSavedState);
				mWifiManager.setWifiEnabled(true);
				wifiSavedState = 0;
			}
		}
	}

	/**
	 * 13 (WIFI_AP_STATE_ENABLED) checks the toggle, 11 (DISABLED) and 14 (FAILED) uncheck it; the
	 * transitional states leave it as it is.
	 */
	void handleWifiApStateChanged(int state) {
		if (state == 13) {
			setChecked(true);
		} else if (state == 11 || state == 14) {
			setChecked(false);
		}
	}

	
	@Override
	public void onLongClick() {
		// Tries the tethering settings screen first. If starting it throws, for instance
		// ActivityNotFoundException, it falls back to the wireless settings screen. A second
		// failure is only logged.
		try {
			Intent intent = new Intent();
			intent.setComponent(new ComponentName(
					"com.android.settings",
					"com.android.settings.TetherSettings"));
			intent.setAction(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		} catch (Exception e) {
			try {
				Intent intent = new Intent();
				intent.setComponent(new ComponentName(
						"com.android.settings",
						"com.android.settings.WirelessSettings"));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			} catch (Exception x) {
				x.printStackTrace();
			}
		}		
	}

	@Override
	public void release() {
		
	}

	@Override
	public void recycle(){
		// The base recycle runs first, then the receiver registered in the constructor is removed.
		// A second call would throw from unregisterReceiver.
		super.recycle();
		mContext.unregisterReceiver(mWiFiHotReceiver);
	}


}
