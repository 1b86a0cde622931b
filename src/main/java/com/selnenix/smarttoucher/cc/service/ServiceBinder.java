package com.selnenix.smarttoucher.cc.service;

import android.os.Binder;

/**
 * Local binder kept by the listener service that created it, and holding it; onBind returns the
 * platform listener's binder instead.
 */
public class ServiceBinder extends Binder{
	final MediaAppNotificationListenerService service;
	public ServiceBinder(MediaAppNotificationListenerService service){
		super();
		this.service=service;
	}

}
