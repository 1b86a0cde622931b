/*
 * Binder callback interface delivering an int sensor type with its float value.
 */
package com.selnenix.smarttoucher.smartcover;

import android.os.IInterface;
import android.os.RemoteException;

public interface MonitListener extends IInterface {
	void onSensorChanged(int sensorType, float sensorValue) throws RemoteException;
}
