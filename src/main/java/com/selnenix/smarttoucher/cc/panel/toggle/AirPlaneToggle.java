/*
 * Shows airplane mode as an on/off toggle whose state follows the system setting. The constructor
 * reads the current global value, registers an AirplaneModeObserver on the airplane-mode settings
 * URI, and installs an AirplaneDrawableFetcher for its icons. A tap writes the mode through
 * BrightnessSettings on older platforms, and opens the system airplane settings screen from API
 * level 17. release() unregisters the observer.
 */
package com.selnenix.smarttoucher.cc.panel.toggle;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;

import com.selnenix.smartcontrol.R;
import com.selnenix.smarttoucher.cc.util.BrightnessSettings;

public class AirPlaneToggle extends OnOffToggle {
    
    /**
     * Compared with Build.VERSION.SDK_INT, and 17 is the platform's JELLY_BEAN_MR1 level.
     */
    public static final int JELLY_BEAN_MR1 = 17;
    ContentObserver mAirPlaneObserver;
    
    public AirPlaneToggle(Context context) {
        super(context);
        mAirPlaneObserver = new AirplaneModeObserver(this, new Handler());
        Uri airplanemode = Settings.System.getUriFor(Settings.System.AIRPLANE_MODE_ON);

        try {
			// A stored value of 1 means on. If reading fails, the exception is printed and the
			// toggle keeps its inherited checked state.
			setChecked(Settings.Global.getInt(mContext.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON) == 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
        mContext.getContentResolver().registerContentObserver(airplanemode, false, mAirPlaneObserver);

        // From API level 17 the toggle is put in NORMAL mode, matching onChecked, which then only
        // opens a settings screen.
        if (Build.VERSION.SDK_INT >= JELLY_BEAN_MR1){
        	setToggleMode(ToggleMode.NORMAL);
        }
        
        setDrawableFetcher(new AirplaneDrawableFetcher(this));
    }

    @Override
    public String getToggleText(boolean isOn) {
        return isOn ? mContext.getString(R.string.toggle_airplane_on) : mContext
                .getString(R.string.toggle_airplane_off);
    }

    @Override
    public void onChecked(boolean isOn) {
        // On API 17 and higher, the requested isOn is ignored and the user is sent to the airplane
        // settings. Below that, BrightnessSettings writes the new mode directly.
        if (Build.VERSION.SDK_INT >= JELLY_BEAN_MR1){
            Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }else{
            BrightnessSettings.setAirplaneMode(mContext, isOn);
        }
    }

	@Override
	public void onLongClick() {
		Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	@Override
	public String getToggleInfo(boolean isOn) {
        // Joins the airplane label with the open or close suffix.
        return isOn ? mContext.getString(R.string.airplane) + mContext.getString(R.string.open) : mContext.getString(R.string.airplane)+
        		mContext.getString(R.string.close);
	}

	@Override
	public void release() {
		// The null check covers a missing observer. The observer is unregistered here and nowhere
		// else.
		if (mAirPlaneObserver!=null){
			mContext.getContentResolver().unregisterContentObserver(mAirPlaneObserver);
		}
	}

}
