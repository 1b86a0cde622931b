/*
 * Forwards any broadcast it receives as the app's own USER_PRESENT action, adding no extras.
 */
package com.selnenix.smarttoucher.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UserPresentReceiver extends BroadcastReceiver {
	@Override public void onReceive(Context context, Intent intent) {
		context.sendBroadcast(new Intent("com.selnenix.smarttoucher.action.USER_PRESENT"));
	}
}
