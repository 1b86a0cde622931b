/*
 * Server side of MonitListener: a Binder that unpacks code 1 into onSensorChanged, while
 * asInterface picks a local implementation or a MonitListenerProxy for a binder. Its descriptor
 * names IMonitListener rather than the Java interface's name.
 */
package com.selnenix.smarttoucher.smartcover;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class MonitListenerStub extends Binder implements MonitListener {
	public static MonitListener asInterface(final IBinder obj) {
		if (obj == null) {
			return null;
		} else {
			final IInterface localInterface = obj.queryLocalInterface("com.selnenix.smarttoucher.smartcover.IMonitListener");
			return (localInterface != null) && (localInterface instanceof MonitListener) ? (MonitListener) localInterface
				: new MonitListenerProxy(obj);
		}
	}

	@Override
	public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {
		switch (code) {
			case IBinder.INTERFACE_TRANSACTION: {
				reply.writeString("com.selnenix.smarttoucher.smartcover.IMonitListener");
				return true;
			}
			case 1: {
				data.enforceInterface("com.selnenix.smarttoucher.smartcover.IMonitListener");
				// Reads the int type before the float value, so a sender must write them in that
				// order.
				this.onSensorChanged(data.readInt(), data.readFloat());
				reply.writeNoException();
				return true;
			}
		}
		// Other codes go to Binder's default handling.
		return super.onTransact(code, data, reply, flags);
	}
}
