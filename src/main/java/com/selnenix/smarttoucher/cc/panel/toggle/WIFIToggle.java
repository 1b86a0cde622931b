/*
 * On/off toggle for Wi-Fi. It listens for WIFI_STATE_CHANGED_ACTION through WifiStateReceiver,
 * takes its initial checked state from WifiManager.isWifiEnabled(), and switches Wi-Fi with
 * setWifiEnabled when toggled. The receiver is registered in the constructor and removed in
 * recycle(), not release(). recycle() must therefore run once per instance, because
 * unregisterReceiver throws on a second call.
 */
package com.selnenix.smarttoucher.cc.panel.toggle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

import com.selnenix.smartcontrol.R;

public class WIFIToggle extends OnOffToggle {
	private WifiManager mWifiManager;

	private BroadcastReceiver mWifiReceiver = new WifiStateReceiver(this);
	public WIFIToggle(Context context) {
		super(context);
		IntentFilter filter = new IntentFilter();
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		// The action is sticky, so the current Wi-Fi state is also delivered shortly after
		// registration.
		mContext.registerReceiver(mWifiReceiver, filter);

		mWifiManager = (WifiManager) mContext
				.getSystemService(Context.WIFI_SERVICE);
		// Read straight from the manager, so the icon is right before any broadcast arrives.
		setChecked(mWifiManager.isWifiEnabled());
		setDrawableFetcher(new WifiDrawableFetcher(this));
	}

	@Override
	public String getToggleText(boolean state) {
		return  state?mContext.getString(R.string.toggle_wifi_on)
		:mContext.getString(R.string.toggle_wifi_off);
	}

	
	@Override
	public String getToggleInfo(boolean state) {
		return state?mContext.getString(R.string.wifi)+mContext.getString(R.string.open):mContext.getString(R.string.wifi)+mContext.getString(R.string.close);
	}

	@Override
	public void onChecked(boolean isChecked) {
		mWifiManager.setWifiEnabled(isChecked);
	}


	@Override
	public void onLongClick() {
		Intent intent = new Intent(
				android.provider.Settings.ACTION_WIFI_SETTINGS);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);						
		mContext.startActivity(intent);
		
	}
	@Override
	public void release() {
		
	}

	@Override
	public void recycle(){
		super.recycle();
		mContext.unregisterReceiver(mWifiReceiver);
	}
}
