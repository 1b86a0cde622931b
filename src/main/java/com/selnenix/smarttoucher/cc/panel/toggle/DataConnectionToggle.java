/*
 * Shows mobile data as an on/off toggle. It registers a DataConnectionReceiver for connectivity
 * changes, looks up the telephony and connectivity services, and forces the toggle off when no SIM
 * is present. Taps pass the new state to BrightnessSettings.setMobileDataEnabled. A long press
 * tries the phone app's settings first and then data roaming settings. The receiver is
 * unregistered in recycle().
 */
package com.selnenix.smarttoucher.cc.panel.toggle;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.selnenix.smartcontrol.R;
import com.selnenix.smarttoucher.cc.util.BrightnessSettings;

public class DataConnectionToggle extends OnOffToggle {
    
    private ConnectivityManager mConnectivityManager;
    TelephonyManager mTelephonyManager;
    private BroadcastReceiver mDataConnectionReceiver;
    
    public DataConnectionToggle(Context context) {
        super(context);
        mDataConnectionReceiver = new DataConnectionReceiver(this);
        IntentFilter filter = new IntentFilter();
        // Listens only for CONNECTIVITY_ACTION.
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mContext.registerReceiver(mDataConnectionReceiver, filter);
        
        mTelephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        // Kept so that onChecked can pass it to BrightnessSettings.
        mConnectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        
        // if have no sim card, force close it
        if(mTelephonyManager.getSimState() == TelephonyManager.SIM_STATE_ABSENT){
            // When a SIM is present, the constructor leaves the checked state at its inherited
            // default.
            setChecked(false);
        }
        
        setDrawableFetcher(new DataConnectionIconFetcher(this));
    }

    @Override
    public String getToggleText(boolean isOn) {
        return isOn ? mContext.getString(R.string.toggle_apn_on) : mContext
                .getString( R.string.toggle_apn_off );
    }

    @Override
    public void onChecked(boolean isOn) {
        // Both branches pass isOn through unchanged, so the call is equivalent to passing isOn
        // directly.
        if(isOn)
            BrightnessSettings.setMobileDataEnabled(true, mConnectivityManager);
        else
            BrightnessSettings.setMobileDataEnabled(false, mConnectivityManager);
    }

	@Override
	public void onLongClick() {
        try {
            Intent intent = new Intent();
            // An explicit component in the phone package. If it does not exist, startActivity
            // throws and the catch block falls back.
            intent.setComponent(new ComponentName("com.android.phone",
                    "com.android.phone.Settings"));
            intent.setAction(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
            
        } catch (Exception e) {
        	try{
	            // Fallback screen. If this also fails, the error is printed and nothing opens.
	            Intent intent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
	            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            mContext.startActivity(intent);
        	}catch(Exception e1){
                e1.printStackTrace();
        	}
        }
	}

	@Override
	public String getToggleInfo(boolean isOn) {
        // Joins the network label with the open or close suffix.
        return isOn ? mContext.getString(R.string.network) + mContext.getString(R.string.open) : mContext.getString(R.string.network) + mContext.getString(R.string.close);
	}

	@Override
	public void recycle() {
		// Parent cleanup first, then the receiver from the constructor is unregistered.
		super.recycle();
		mContext.unregisterReceiver(mDataConnectionReceiver);
	}

	/**
	 * Empty, because the receiver is released in recycle().
	 */
	@Override
	public void release() {
		
	}
}
