/*
 * Keeps the do-not-disturb toggle in step with broadcasts. On the config-changed action it asks a
 * content provider for the type of its root URI and treats the string "true" as on. On the
 * uninstall action it switches the toggle off.
 */
package com.selnenix.smarttoucher.cc.panel.toggle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

class DoNotDisturbReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if("com.selnenix.smarttoucher.dnd.action.configChanged".equals(action)){
			// The provider's answer is stored in owner.mOpen. A null or any other string there
			// leaves the toggle unchecked.
			owner.mOpen = owner.mContext.getContentResolver().getType(Uri.parse("content://com.selnenix.smarttoucher.dnd/"));
			if("true".equals(owner.mOpen)){
				owner.setChecked(true);
			} else {
				owner.setChecked(false);
			}
		} else if(action.equals("uninstall.com.controlpanel.smarttoucher.dnd")){
			owner.setChecked(false);
		}
	}
	
	DoNotDisturbReceiver(DoNotDisturbToggle toggle) {
		super();
		this.owner = toggle;
	}

	final DoNotDisturbToggle owner;
}
