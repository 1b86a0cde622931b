package com.selnenix.smarttoucher.cc.service;

import android.os.Binder;

/**
 * Local binder returned from onBind. It holds the listener service that created it.
 */
public class ServiceBinder extends Binder{
	final MediaAppNotificationListenerService service;
	public ServiceBinder(MediaAppNotificationListenerService service){
		super();
		this.service=service;
	}

}
