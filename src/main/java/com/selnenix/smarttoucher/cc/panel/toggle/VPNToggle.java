package com.selnenix.smarttoucher.cc.panel.toggle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;

/**
 * Follows the "vpn.connectivity" broadcasts; a tap opens the VPN settings screen.
 */
public class VPNToggle extends NormalToggle {

	private BroadcastReceiver mVpnReceiver;

	public VPNToggle(Context context) {
		super(context);
		mVpnReceiver = new VpnStateReceiver(this);
		mContext.registerReceiver(mVpnReceiver, new IntentFilter("vpn.connectivity"));
		setDrawableFetcher(new VpnDrawableFetcher(this));
	}

	@Override
	public void onNormalToggleClicked() {
		onLongClick();
	}

	@Override
	public void onLongClick() {
		Intent intent = new Intent(Settings.ACTION_VPN_SETTINGS);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	/**
	 * Unregistered in recycle only; a second call would throw IllegalArgumentException.
	 */
	@Override
	public void recycle() {
		super.recycle();
		mContext.unregisterReceiver(mVpnReceiver);
	}

	@Override
	public void release() {
	}
}
