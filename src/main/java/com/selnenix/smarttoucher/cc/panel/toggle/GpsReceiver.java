package com.selnenix.smarttoucher.cc.panel.toggle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * Re-reads the GPS provider on each PROVIDERS_CHANGED broadcast.
 */
class GpsReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		owner.setChecked(Settings.Secure.isLocationProviderEnabled(
				owner.mContext.getContentResolver(), LocationManager.GPS_PROVIDER));
	}

	GpsReceiver(GPSToggle toggle) {
		this.owner = toggle;
	}

	final GPSToggle owner;
}
