/*
 * Cycles screen brightness through fixed levels and automatic mode as a multi-state toggle. The
 * constructor maps the current system brightness to a state through setBrightness and registers a
 * BrightnessObserver on the brightness URI. Each click advances the state, writes the brightness
 * mode and value to Settings.System, and pushes the level to PanelController. The same ints serve
 * as both state ids and raw brightness values. release() drops the observer.
 */
package com.selnenix.smarttoucher.cc.panel.toggle;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

import com.selnenix.smartcontrol.R;
import com.selnenix.smarttoucher.toucher.ui.PanelController;

public class BrightnessToggle extends StateToggle {

    ContentObserver mBrightnessObserver;

    /**
     * Used both as the automatic brightness mode value and as a state id. It cannot clash with the
     * level states 20, 100 and 255.
     */
    protected static final int AUTO_BRIGHTNESS = 1;

    protected static final int MANUAL_BRIGHTNESS = 0;
    /**
     * Each level state equals the raw 0 to 255 brightness written when that state is chosen.
     */
    protected static final int BRIGHTNESS_20 = 20;
    protected static final int BRIGHTNESS_100 = 100;
    protected static final int BRIGHTNESS_255 = 255;

    public BrightnessToggle(Context context) {
        super(context);
        mBrightnessObserver = new BrightnessObserver(this, new Handler());

        // Used when the setting is missing, which maps to BRIGHTNESS_100.
        int brightness = 100;
        try {
            brightness = Settings.System.getInt(mContext.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        setBrightness(brightness);
        Uri brightnessUri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
        // Passing true for descendants also reports changes to URIs below the brightness setting.
        mContext.getContentResolver().registerContentObserver(brightnessUri, true,
                mBrightnessObserver);
        setDrawableFetcher(new BrightnessIconFetcher(this));
    }

    /**
     * Automatic mode takes precedence over the value. Otherwise the value is bucketed, for example
     * 20 becomes BRIGHTNESS_20, 50 becomes BRIGHTNESS_100, and 180 becomes BRIGHTNESS_255.
     */
    void setBrightness(int brightness) {
        int mode = getScreenMode();
        if (mode == AUTO_BRIGHTNESS)
            setState(AUTO_BRIGHTNESS);
        else {
            if (brightness <= 20)
                setState(BRIGHTNESS_20);
            else if (brightness <= 100)
                setState(BRIGHTNESS_100);
            else
                setState(BRIGHTNESS_255);
        }
    }

    @Override
    public String getStateText(int state) {
        return mContext.getString(R.string.toggle_brightness);
    }

    @Override
    public int getState() {
        return mState;
    }

    @Override
    public void onClick() {
        // The cycle runs 20, 100, 255, auto and back to 20. Any other current state yields 0.
        int brightness = 100;
        if (getState() == BRIGHTNESS_20)
            brightness = BRIGHTNESS_100;
        else if (getState() == BRIGHTNESS_100)
            brightness = BRIGHTNESS_255;
        else if (getState() == BRIGHTNESS_255)
            brightness = AUTO_BRIGHTNESS;
        else if (getState() == AUTO_BRIGHTNESS)
            brightness = BRIGHTNESS_20;
        else
            brightness = 0;

        setState(brightness);
        // In automatic mode only the mode is written, and the stored brightness value is left as
        // it was.
        if (brightness == AUTO_BRIGHTNESS)
            setScreenMode(AUTO_BRIGHTNESS);
        else {
            setScreenMode(MANUAL_BRIGHTNESS);
            setSystemBrightness(brightness);
            // Scales the 0 to 255 value to a 0 to 1 fraction, for example 100 becomes about 0.39.
            PanelController.getInstance().setBrightness(brightness * 1.0f / 255f);
        }

    }

    void setSystemBrightness(int brightness) {
        // This write is not wrapped in a try, unlike setScreenMode.
        Settings.System.putInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS,
                brightness);
    }
    
    void setScreenMode(int mode) {
        // A failed write is printed and ignored, so the displayed state may differ from the system
        // mode.
        try {
            Settings.System.putInt(mContext.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    int getScreenMode() {
        // Falls back to manual when the mode cannot be read.
        int screenMode = MANUAL_BRIGHTNESS;
        try {
            screenMode = Settings.System.getInt(mContext.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return screenMode;
    }

	/**
	 * Long press does nothing for this toggle.
	 */
	@Override
	public void onLongClick() {
		
	}

	@Override
	public String getStateInfo(int state) {
		return null;
	}

	@Override
	public void release() {
		// Unregisters the observer registered in the constructor.
		mContext.getContentResolver().unregisterContentObserver(mBrightnessObserver);
	}

}
