/*
 * Persists four sensor thresholds as floats in the private SharedPreferences file
 * "configurations", and each getter returns a fixed default until its key has been written.
 * MainService.onCreate copies all four into its fields, so these defaults take the place of
 * MainService's own constants.
 */
package com.selnenix.smarttoucher.smartcover;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsStore {
	
	/*
	 * Fields & c'tors
	 */
	private Context context;
	private SharedPreferences preferences;
	
	public SettingsStore(final Context context) {
		this.context = context;
		this.preferences = context.getSharedPreferences("configurations", Context.MODE_PRIVATE);
	}
	
	/*
	 * Methods
	 */
	
	public float getProximityMin() {
		return this.preferences.getFloat("proximity_min", 1.0f);
	}

	public void setProximityMin(final float proximityMin) {
		// commit writes synchronously and blocks the caller, and its success result is dropped;
		// the other setters do the same.
		this.preferences.edit().putFloat("proximity_min", proximityMin).commit();
	}
	
	public float getMagneticMin() {
		
		return this.preferences.getFloat("magnetic_min", 40.0f);
	}

	public void setMagneticMin(final float magneticMin) {
		this.preferences.edit().putFloat("magnetic_min", magneticMin).commit();
	}

	public float getMagneticImproveThreshold() {
		return this.preferences.getFloat("magnetic_improve_threshold", 10.0f);
	}

	public void setMagneticImproveThreshold(final float magneticImproveThreshold) {
		this.preferences.edit().putFloat("magnetic_improve_threshold", magneticImproveThreshold).commit();
	}

	public float getMagneticReduceThreshold() {
		// Negative by default because MainService counts a change below this value as a drop.
		return this.preferences.getFloat("magnetic_reduce_threshold", -10.0f);
	}

	public void setMagneticReduceThreshold(final float magneticReduceThreshold) {
		this.preferences.edit().putFloat("magnetic_reduce_threshold", magneticReduceThreshold).commit();
	}
	
}
