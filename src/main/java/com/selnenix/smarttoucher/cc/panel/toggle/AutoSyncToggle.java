/*
 * Shows the master auto-sync flag as an on/off toggle. It sets the initial state from
 * ContentResolver, listens for the sync connection status broadcast through an AutoSyncReceiver,
 * and writes the flag when tapped. The receiver is unregistered in recycle(), not in release().
 */
package com.selnenix.smarttoucher.cc.panel.toggle;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;

import com.selnenix.smartcontrol.R;

public class AutoSyncToggle extends OnOffToggle {
    
    private BroadcastReceiver mSyncReceiver;
    
    public AutoSyncToggle(Context context) {
        super(context);
        mSyncReceiver = new AutoSyncReceiver(this);
        // Both branches pass the master sync flag straight to setChecked.
        if(ContentResolver.getMasterSyncAutomatically()) {
            setChecked(true);
        } else
            setChecked(false);
        
        // The receiver only gets this one action string. The object stays registered until
        // recycle() runs.
        IntentFilter filter = new IntentFilter("com.android.sync.SYNC_CONN_STATUS_CHANGED");
        mContext.registerReceiver(mSyncReceiver, filter);
        
        setDrawableFetcher(new AutoSyncIconFetcher(this));
    }

    @Override
    public String getToggleText(boolean syncOn) {
        // Both branches return the same label, so the text does not change with state.
        return syncOn ? mContext.getString(R.string.toggle_auto_sync) : mContext
                .getString(R.string.toggle_auto_sync);
    }

    @Override
    public void onChecked(boolean syncOn) {
        // Writes the global flag only. The displayed state is not changed here.
        ContentResolver.setMasterSyncAutomatically(syncOn);
    }

	@Override
	public void onLongClick() {
		Intent intent = new Intent(Settings.ACTION_SYNC_SETTINGS);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	@Override
	public void recycle() {
		// The parent cleanup runs first, then the receiver is unregistered. A second recycle()
		// would unregister an already removed receiver.
		super.recycle();
		mContext.unregisterReceiver(mSyncReceiver);
	}

	@Override
	public String getToggleInfo(boolean isOn) {
        return isOn ? mContext.getString(R.string.accountsAndSync) + mContext.getString(R.string.open) : mContext.getString(R.string.accountsAndSync) + 
        		mContext.getString(R.string.close);
	}

	/**
	 * Empty, because the receiver is dropped in recycle().
	 */
	@Override
	public void release() {
		
	}
}
