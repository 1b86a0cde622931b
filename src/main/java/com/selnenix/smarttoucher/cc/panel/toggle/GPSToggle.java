/*
 * Shows GPS state as a toggle that cannot switch GPS itself. It reads whether the GPS provider is
 * enabled and follows changes through a GpsReceiver registered for PROVIDERS_CHANGED_ACTION. Both
 * a click and a long press open the location source settings screen. The receiver is unregistered
 * in recycle().
 */
package com.selnenix.smarttoucher.cc.panel.toggle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.provider.Settings;

import com.selnenix.smartcontrol.R;

public class GPSToggle extends NormalToggle {

	private BroadcastReceiver mGpsReceiver;

	public GPSToggle(Context context) {
		super(context);
		mGpsReceiver = new GpsReceiver(this);
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
		mContext.registerReceiver(mGpsReceiver, iFilter);

		// Checks only the GPS provider. Network location does not affect the state.
		final boolean enabled = Settings.Secure.isLocationProviderEnabled(
				mContext.getContentResolver(),
				LocationManager.GPS_PROVIDER);

		if (enabled)
			setChecked(true);
		else
			setChecked(false);
		
		setDrawableFetcher(new GpsIconFetcher(this));

	}

	@Override
	public String getToggleText(boolean isOn) {
		if (isOn) {
			return mContext.getString(R.string.toggle_gps_on);  //开
		} else {
			return mContext.getString(R.string.toggle_gps_off);  //关
		}
	}

	@Override
	public void onNormalToggleClicked() {
		// GPS cannot be switched from here, so the user is sent to the location settings screen
		// instead.
		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	@Override
	public void onLongClick() {
		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	@Override
	public String getToggleInfo(boolean isOn) {
        // Returns the same on and off strings as getToggleText.
        return isOn ? mContext.getString(R.string.toggle_gps_on) : mContext.getString(R.string.toggle_gps_off);
	}

	@Override
	public void recycle() {
		// Parent cleanup first, then the receiver from the constructor is unregistered.
		super.recycle();
		mContext.unregisterReceiver(mGpsReceiver);
	}

	/**
	 * Empty, because the receiver is released in recycle().
	 */
	@Override
	public void release() {
	}
}
