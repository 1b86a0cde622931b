package com.selnenix.smarttoucher.cc.panel.toggle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

/**
 * 监听数据连接广播接收器
 */
class DataConnectionReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, final Intent intent) {
	
		String action = intent.getAction();
	    
		// With no SIM present the toggle is forced off; with a SIM it follows whether the mobile
		// data connection is up.
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
			//需要判断是否有sim卡
			if(owner.mTelephonyManager.getSimState()==TelephonyManager.SIM_STATE_ABSENT){//没有sim卡
				owner.setChecked(false);
				return;
			}
			owner.setChecked(owner.mTelephonyManager.getDataState()==TelephonyManager.DATA_CONNECTED);
		}
	}
	
	DataConnectionReceiver(DataConnectionToggle toggle) {
		super();
		this.owner = toggle;
	}

	final DataConnectionToggle owner;
}
