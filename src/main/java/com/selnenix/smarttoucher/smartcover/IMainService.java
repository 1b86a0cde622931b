/*
 * Binder interface with five calls: start, stop and query monitoring, set a named threshold and
 * register a MonitListener. MainServiceStub serves it locally and MainServiceProxy forwards it
 * through an IBinder.
 */
package com.selnenix.smarttoucher.smartcover;

import android.os.IInterface;
import android.os.RemoteException;

public interface IMainService extends IInterface {
    public void stopMonitor() throws RemoteException;
    public void registerListener(final MonitListener monitListener) throws RemoteException;
    public void setThreshold(final String thresholdId, final float value) throws RemoteException;

	void startMonitor() throws RemoteException;
	boolean isRunning() throws RemoteException;
}
