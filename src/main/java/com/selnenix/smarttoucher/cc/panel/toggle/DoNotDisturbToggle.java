/*
 * Shows the app's do-not-disturb mode as an on/off toggle. It reads the initial state through a
 * content provider query and registers a DoNotDisturbReceiver for the config-changed and uninstall
 * actions. Taps broadcast an update request to the dnd component. A long press opens
 * DisturbSetting. The receiver is unregistered in recycle().
 */
package com.selnenix.smarttoucher.cc.panel.toggle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.selnenix.smartcontrol.R;
import com.selnenix.smarttoucher.dnd.DisturbSetting;

public class DoNotDisturbToggle extends OnOffToggle {
    private BroadcastReceiver mReceiver;
    /**
     * Holds the string returned by the provider's getType. Only the exact text "true" counts as
     * enabled.
     */
    String mOpen = null;

    public DoNotDisturbToggle(Context context) {
        super(context);
        mReceiver = new DoNotDisturbReceiver(this);
        Uri uri = Uri
                .parse("content://com.selnenix.smarttoucher.dnd/");
        // getType returns null when no provider answers, which leaves the toggle off below.
        mOpen = mContext.getContentResolver().getType(uri);
        IntentFilter iFilter = new IntentFilter();
        // The receiver gets both the config-change action and the uninstall action.
        iFilter.addAction("com.selnenix.smarttoucher.dnd.action.configChanged");
        iFilter.addAction("uninstall.com.controlpanel.smarttoucher.dnd");
        mContext.registerReceiver(mReceiver, iFilter);
        if ("true".equals(mOpen)) {
            setChecked(true);
        } else {
            setChecked(false);
        }

        setDrawableFetcher(new DoNotDisturbIconFetcher(this));

    }

    @Override
    public String getToggleText(boolean isOn) {
        return mContext.getString(R.string.donotdisturb_mode);
    }

    @Override
    public void onChecked(boolean isOn) {
        // The new state is sent as the boolean extra "enable_mode". The display is then updated at
        // once, without waiting for any reply.
        Intent intent = new Intent("com.selnenix.smarttoucher.dnd.action.updateConfig");
        intent.putExtra("enable_mode", isOn);
        mContext.sendBroadcast(intent);

        setChecked(isOn);
    }

	@Override
	public void onLongClick() {
        // Explicit intent to the app's DisturbSetting activity, started in a new task.
        Intent intent = new Intent(mContext, DisturbSetting.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
	}

	@Override
	public String getToggleInfo(boolean isOn) {
        // Joins the do-not-disturb label with the open or close suffix.
        return isOn ? mContext.getString(R.string.do_not_disturb) + mContext.getString(R.string.open) : mContext.getString(R.string.do_not_disturb) + 
        		mContext.getString(R.string.close);
	}

	@Override
	public void recycle() {
		// Parent cleanup first, then the receiver from the constructor is unregistered.
		super.recycle();
		mContext.unregisterReceiver(mReceiver);
	}

	/**
	 * Empty, because the receiver is released in recycle().
	 */
	@Override
	public void release() {
		
		
	}

}
