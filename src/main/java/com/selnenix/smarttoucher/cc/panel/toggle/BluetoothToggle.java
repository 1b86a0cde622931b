/*
 * Shows the Bluetooth adapter as an on/off toggle. The constructor registers a BluetoothReceiver
 * for adapter state changes, reads the current adapter state, and installs a BluetoothIconFetcher.
 * Taps enable or disable the default adapter, and a long press opens Bluetooth settings. The
 * receiver is unregistered in recycle().
 */
package com.selnenix.smarttoucher.cc.panel.toggle;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;

import com.selnenix.smartcontrol.R;

public class BluetoothToggle extends OnOffToggle {
    private BroadcastReceiver mBluetoothReceiver;
    
    public BluetoothToggle(Context context) {
        super(context);
        mBluetoothReceiver = new BluetoothReceiver(this);
        IntentFilter iFilter = new IntentFilter();
        // Only ACTION_STATE_CHANGED is listened for.
        iFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        mContext.registerReceiver(mBluetoothReceiver, iFilter);

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Without an adapter, the checked state is left at its inherited default.
        if (adapter != null)
        {
        	int state = adapter.getState();
	        // STATE_CONNECTED also counts as on. Transitional states such as turning on or turning
	        // off show as off.
	        if( state == BluetoothAdapter.STATE_ON ||  state == BluetoothAdapter.STATE_CONNECTED )
	        	setChecked(true);
	        else 
	        	setChecked(false);
        }
        
        setDrawableFetcher(new BluetoothIconFetcher(this));
    }

    @Override
    public String getToggleText(boolean isOn) {
        return isOn ? mContext.getString(R.string.toggle_bluetooth_on) :
                mContext.getString(R.string.toggle_bluetooth_off);
    }

    @Override
    public void onChecked(boolean isOn) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // devices without Bluetooth have no adapter
        if (adapter == null) {
            return;
        }
        if (isOn) {
            // enable() and disable() return before the radio finishes switching. The final state
            // is reported later through ACTION_STATE_CHANGED.
            adapter.enable();
        } else {
            adapter.disable();
        }
    }

	@Override
	public void onLongClick() {
		// Opens Bluetooth settings in a new task, which is needed when mContext is not an
		// Activity.
		Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	@Override
	public String getToggleInfo(boolean isOn) {
        // Joins the Bluetooth label with the open or close suffix.
        return isOn ? mContext.getString(R.string.bluetooth) + mContext.getString(R.string.open) : mContext.getString(R.string.bluetooth) + 
        		mContext.getString(R.string.close);
	}

	@Override
	public void recycle() {
		// Parent cleanup first, then the receiver from the constructor is unregistered.
		super.recycle();
		mContext.unregisterReceiver(mBluetoothReceiver);
	}

	/**
	 * Empty, because the receiver is released in recycle().
	 */
	@Override
	public void release() {
		
	}
}
