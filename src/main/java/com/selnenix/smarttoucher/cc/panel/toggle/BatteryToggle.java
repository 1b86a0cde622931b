/*
 * Shows the battery as a multi-state toggle. It registers a BatteryReceiver for
 * ACTION_BATTERY_CHANGED and renders either a charging label or the stored level as a percentage.
 * A click or long click opens the system power usage screen. release() unregisters the receiver.
 */
package com.selnenix.smarttoucher.cc.panel.toggle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.selnenix.smartcontrol.R;

public class BatteryToggle extends StateToggle {

    /**
     * The percentage shown when not charging. It is 0 until something assigns it.
     */
    int mLevel = 0;
    
    /**
     * State values compared in getStateText. Any state other than BATTERY_CHARGING shows the
     * level.
     */
    protected static final int BATTERY_NO_CHARGED = 0;
    protected static final int BATTERY_CHARGING = 1;
    
    
    /**
     * Field initializers run before the constructor body, so the receiver already exists when it
     * is registered below.
     */
    BroadcastReceiver mBatteryChangedReceiver = new BatteryReceiver(this);

    public BatteryToggle(Context context) {
        super(context);
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        mContext.registerReceiver(mBatteryChangedReceiver, filter);
        
        setDrawableFetcher(new BatteryIconFetcher(this));
    }

    @Override
    public String getStateText(int state) {
    	// For example, state 1 gives the charging string, and state 0 with mLevel 57 gives "57%".
    	if(state == BATTERY_CHARGING)
    		return mContext.getString(R.string.toggle_charging);
    	else
    		return mLevel + "%";
    }

    @Override
    public int getState() {
    	return mState;
    }

    @Override
    public void onClick() {
        // Starting the activity can throw, for example when no activity handles the action. The
        // exception is printed so the tap does nothing.
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_POWER_USAGE_SUMMARY);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
            
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onLongClick() {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_POWER_USAGE_SUMMARY);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	@Override
	public String getStateInfo(int state) {
		// No extra info text is provided for any state.
		return null;
	}

	@Override
	public void release() {
		// Unregisters the receiver registered in the constructor.
		if(mBatteryChangedReceiver != null){
			mContext.unregisterReceiver(mBatteryChangedReceiver);
		}
	}
}
