/*
 * Handler tied to the given looper and holding the service; handleMessage switches on msg.what and
 * has no cases.
 */
package com.selnenix.smarttoucher.smartcover;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ServiceHandler extends Handler {

	final MainService service;

	public ServiceHandler(MainService service, Looper looper) {
		super(looper);
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		}
	}

}
