/*
 * Runnable that turns off the magnetic-field sensor on the service's monitor when it runs.
 */
package com.selnenix.smarttoucher.smartcover;

class DisableMagneticTask implements Runnable {

	final MainService service;

	DisableMagneticTask(MainService service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.monitor.disableMagnetic();
	}

}
