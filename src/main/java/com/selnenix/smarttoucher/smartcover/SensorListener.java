/*
 * Callback that receives one sensor value tagged 1 for proximity or 2 for magnetic.
 */
package com.selnenix.smarttoucher.smartcover;

public interface SensorListener {

	public void onSensorValue(int which, float value);

}
