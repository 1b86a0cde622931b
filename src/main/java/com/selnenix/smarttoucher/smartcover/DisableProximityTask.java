/*
 * Runnable that turns off the proximity sensor on the service's monitor when it runs.
 */
package com.selnenix.smarttoucher.smartcover;

class DisableProximityTask implements Runnable {

	final MainService service;

	DisableProximityTask(MainService service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.monitor.disableProximity();
	}

}
