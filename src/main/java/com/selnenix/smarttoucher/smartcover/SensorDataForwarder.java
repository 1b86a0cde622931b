/*
 * Takes each sensor value and passes it unchanged to the registered remote listener, if there is
 * one. It then hands the service the latest magnetic and proximity pair, using the service's
 * current field for whichever sensor did not just report.
 */
package com.selnenix.smarttoucher.smartcover;

import android.os.RemoteException;

import com.selnenix.smarttoucher.cc.util.DebugLog;

class SensorDataForwarder implements SensorListener {

	final MainService service;

	SensorDataForwarder(MainService service) {
		this.service = service;
	}

	@Override
	public void onSensorValue(int which, float value) {
		float mag = service.currentMagnetic;
		float prox = service.currentProximity;
		// 1 = 距离传感器，2 = 磁场传感器
		switch (which) {
		case 2:
			DebugLog.log("SENSOR_DATA", "TYPE_MAGNETIC_FIELD " + value);
			mag = value;
			break;
		case 1:
			DebugLog.log("SENSOR_DATA", "TYPE_PROXIMITY " + value);
			prox = value;
			break;
		}

		// 简单直接转发传感器返回的数据给外界
		if (service.monitListener != null) {
			// A failed remote call is dropped, so the service's processing below still runs.
			try {
				service.monitListener.onSensorChanged(which, value);
			} catch (RemoteException ignored) {
			}
		}

		// 交给服务做进一步处理
		service.processReading(mag, prox);
	}
}
