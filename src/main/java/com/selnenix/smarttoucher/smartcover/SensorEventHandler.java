/*
 * Turns raw system sensor events into single values for the controller's callback. Magnetic events
 * become field strength with code 2, and proximity events become their distance with code 1.
 */
package com.selnenix.smarttoucher.smartcover;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

class SensorEventHandler implements SensorEventListener {

	final SensorController controller;

	SensorEventHandler(SensorController controller) {
		this.controller = controller;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// 回调中：1 = 距离，2 = 磁场强度
		switch (event.sensor.getType()) {
		case Sensor.TYPE_MAGNETIC_FIELD:
			float[] values = event.values;
			// Field strength is the length of the x, y, z vector; for example (3, 4, 0) gives 5.
			float mag = (float) Math.sqrt(values[0] * values[0] + values[1]
					* values[1] + values[2] * values[2]);
			// Readings are dropped while no callback is set.
			if (controller.callback != null) {
				controller.callback.onSensorValue(2, mag);
			}
			break;

		case Sensor.TYPE_PROXIMITY:
			float distance = event.values[0];
			if (controller.callback != null) {
				controller.callback.onSensorValue(1, distance);
			}
			break;
		}
	}

}
