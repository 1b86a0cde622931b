/*
 * Rebuilds the service's panel when a style broadcast arrives, then stores the new style so the
 * next onCreate starts with it.
 */
package com.selnenix.smarttoucher.cc.service;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class StyleReceiver extends BroadcastReceiver{
    final ControlsService service;
	StyleReceiver(ControlsService service){
		super();
		this.service=service;
	}
    @Override
    public void onReceive(Context context, Intent intent) {
		if("control.center.STYLE".equals(intent.getAction())){
			this.service.panel.tearDown();
			this.service.panel=null;
			((NotificationManager)service.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(101);
			// A missing style extra falls back to 1, which matches the default that onCreate
			// reads.
			int newStyle=intent.getIntExtra("style", 1);
			this.service.panel=this.service.createPanel(newStyle);
			this.service.panel.context=this.service;
			this.service.panel.attachPanel(this.service.createComponent(newStyle));
			this.service.panel.setUp();
			this.service.preferences.edit().putInt("control.center.style", newStyle).commit();
		}
	}
}
