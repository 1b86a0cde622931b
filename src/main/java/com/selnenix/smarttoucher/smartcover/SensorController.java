/*
 * Registers and unregisters the proximity and magnetic-field sensors with the system
 * SensorManager, tracking which are on in a bit mask where 1 is proximity and 2 is magnetic. Each
 * enable or disable method builds a new mask and hands it to updateSensors. updateSensors
 * registers or unregisters only the sensors whose bit changed, then stores the mask. All readings
 * go to one shared SensorEventHandler, which passes them to the callback, so setCallback should
 * run before any sensor is enabled.
 */
package com.selnenix.smarttoucher.smartcover;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.selnenix.smarttoucher.cc.util.DebugLog;

/**
 * 传感器处理管理类
 * <p/>
 * 使用之前先setCallback、再enableAll
 */
public class SensorController {

	SensorListener callback;

	private SensorManager sensorManager = null;

	private Sensor proximitySensor = null;

	private Sensor magneticSensor = null;

	// 标志位：1 = 距离传感器，2 = 磁场传感器
	private int sensorFlags = 0;

	final SensorEventListener listener = new SensorEventHandler(this);

	private Context context;

	public SensorController(Context context) {
		this.context = context;
		sensorManager = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
		proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		magneticSensor = sensorManager
				.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
	}

	/**
	 * 更新传感器：便于外界控制，个性化选择：开启、关闭传感器
	 */
	private void updateSensors(int flags) {
		// A mask equal to the current one needs no register or unregister calls.
		if (sensorFlags == flags)
			return;

		if ((flags & 1) == 1) {
			if (!isProximityEnabled()) {
				// register proximity
				DebugLog.log("SENSOR", "enable SENSOR_PROXIMITY...");
				sensorManager.registerListener(listener, proximitySensor,
						SensorManager.SENSOR_DELAY_NORMAL);
			}
		} else if (isProximityEnabled()) {
			// unregister proximity
			DebugLog.log("SENSOR", "disable SENSOR_PROXIMITY...");
			sensorManager.unregisterListener(listener, proximitySensor);
		}
		if ((flags & 2) == 2) {
			if (!isMagneticEnabled()) {
				// register magnetic
				DebugLog.log("SENSOR", "enable SENSOR_MAGNETIC...");
				sensorManager.registerListener(listener, magneticSensor,
						SensorManager.SENSOR_DELAY_NORMAL);
			}
		} else if (isMagneticEnabled()) {
			// unregister magnetic
			DebugLog.log("SENSOR", "disable SENSOR_MAGNETIC...");
			sensorManager.unregisterListener(listener, magneticSensor);
		}

		// The mask is stored only after the calls, because isProximityEnabled and
		// isMagneticEnabled above must read the old mask to decide what changed.
		sensorFlags = flags;
	}

	public void setCallback(SensorListener callback) {
		this.callback = callback;
	}

	public boolean isMagneticEnabled() {
		return (sensorFlags & 2) == 2;
	}

	public boolean isProximityEnabled() {
		return (sensorFlags & 1) == 1;
	}

	public void disableProximity() {
		if (isProximityEnabled()) {
			// Clearing bit 1: a mask of 3 becomes 3 & 0xfffe = 2, which leaves only magnetic on.
			updateSensors(sensorFlags & 0xfffe);
		}
	}

	public void enableProximity() {
		if (!isProximityEnabled()) {
			updateSensors(sensorFlags | 1);
		}
	}

	public void disableMagnetic() {
		if (isMagneticEnabled()) {
			// Clearing bit 2: a mask of 3 becomes 3 & 0xfffd = 1, which leaves only proximity on.
			updateSensors(sensorFlags & 0xfffd);
		}
	}

	public void enableMagnetic() {
		if (!isMagneticEnabled()) {
			updateSensors(sensorFlags | 2);
		}
	}

	public void enableAll() {
		// Mask 3 sets both bits, so any sensor not yet on is registered.
		updateSensors(3);
	}

	public void stop() {
		sensorFlags = 0;
		// Unregistering the listener without naming a sensor drops both sensors at once, which
		// matches the cleared mask.
		sensorManager.unregisterListener(listener);
	}

}
