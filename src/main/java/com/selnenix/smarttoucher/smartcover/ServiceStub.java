/*
 * Binder-side implementation of the service interface. It forwards start, stop and running queries
 * to the service and its sensor monitor. It also stores the listener that receives forwarded
 * readings and writes named thresholds into service fields.
 */
package com.selnenix.smarttoucher.smartcover;

import android.text.TextUtils;

class ServiceStub extends MainServiceStub {

	final MainService service;

	ServiceStub(MainService service) {
		this.service = service;
	}

	@Override
	public void stopMonitor() {
		service.monitor.stop();
	}

	@Override
	public void registerListener(MonitListener listener) {
		// Only one listener is kept, so a new call replaces the old one.
		service.monitListener = listener;
	}

	@Override
	public void setThreshold(String key, float value) {
		// Null or empty keys, and any name other than the four listed, leave every threshold
		// unchanged.
		if (!TextUtils.isEmpty(key)) {
			if (key.equals("magnetic_min")) {
				service.magneticMin = value;
			} else if (key.equals("proximity_min")) {
				service.proximityMin = value;
			} else if (key.equals("magnetic_improve_threshold")) {
				service.magneticImproveThreshold = value;
			} else if (key.equals("magnetic_reduce_threshold")) {
				service.magneticReduceThreshold = value;
			}
		}
	}

	@Override
	public void startMonitor() {
		service.startMonitor();
	}

	@Override
	public boolean isRunning() {
		// Running means at least one of the two sensors is registered.
		return service.monitor.isMagneticEnabled()
				|| service.monitor.isProximityEnabled();
	}

}
