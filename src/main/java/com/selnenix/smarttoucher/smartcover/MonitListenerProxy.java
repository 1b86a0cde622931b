/*
 * Client-side binder proxy for a MonitListener. Each sensor change is packed into a Parcel with
 * the interface token, the sensor code and the value. It is then sent as transaction 1 to the
 * remote object, and both parcels are recycled even if the call fails.
 */
package com.selnenix.smarttoucher.smartcover;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class MonitListenerProxy implements MonitListener {

	private IBinder remote;

	MonitListenerProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public void onSensorChanged(int which, float value) throws RemoteException {
		Parcel data = Parcel.obtain(), reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.selnenix.smarttoucher.smartcover.IMonitListener");
			data.writeInt(which);
			data.writeFloat(value);
			remote.transact(1, data, reply, 0);
			// Rethrows any exception that the remote side wrote into the reply.
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

}
