package com.selnenix.smarttoucher.cc.panel.toggle;

import android.content.Context;

/**
 * Builds the toggle of a stored id; unknown ids give null.
 */
public class ToggleFactory {

	public static Toggle createToggle(Context context, int id) {
		switch (id) {
		case -1:
			return new MoreToggle(context);
		case 0:
			return new AirPlaneToggle(context);
		case 1:
			return new WIFIToggle(context);
		case 2:
			return new MuteToggle(context);
		case 3:
			return new DataConnectionToggle(context);
		case 4:
			return new RotationToggle(context);
		case 5:
			return new ScreenTimeoutToggle(context);
		case 6:
			return new VibrationToggle(context);
		case 7:
			return new BluetoothToggle(context);
		case 8:
			return new GPSToggle(context);
		case 9:
			return new AutoSyncToggle(context);
		case 10:
			return new NFCToggle(context);
		case 11:
			return new WiFiHotToggle(context);
		case 12:
			return new DoNotDisturbToggle(context);
		default:
			return null;
		}
	}
}
