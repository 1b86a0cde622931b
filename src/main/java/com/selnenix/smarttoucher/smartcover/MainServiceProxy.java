/*
 * Client side of IMainService: each call fills a request parcel with the interface token and
 * arguments, sends it over the remote binder with a numeric code and reads the reply. The codes
 * and argument order must match MainServiceStub.onTransact: 1 setThreshold, 2 stopMonitor, 3
 * startMonitor, 4 isRunning, 5 registerListener. Both parcels come from the pool and are recycled
 * in finally whether or not the call throws.
 */
package com.selnenix.smarttoucher.smartcover;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class MainServiceProxy implements IMainService {

    private IBinder remote;
    
    MainServiceProxy(final IBinder remote) {
        this.remote = remote;
    }
    
    @Override
    public void registerListener(final MonitListener monitListener) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        try {
            _data.writeInterfaceToken("com.selnenix.smarttoucher.smartcover.IMainService");
            _data.writeStrongBinder((monitListener != null) ? monitListener.asBinder() : null);
            // Sends the listener's binder, or null, so the service can call it back; flag 0 waits
            // for the reply.
            this.remote.transact(5, _data, _reply, 0);
            // Rethrows an exception that the service wrote into the reply.
            _reply.readException();

        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
    
    @Override
    public void setThreshold(final String thresholdId, final float value) throws RemoteException {
    	Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        
        try{
        	_data.writeInterfaceToken("com.selnenix.smarttoucher.smartcover.IMainService");
            // The string goes before the float, the order in which the stub reads them.
            _data.writeString(thresholdId);
            _data.writeFloat(value);
            this.remote.transact(1, _data, _reply, 0);
            _reply.readException();
        }
        finally{
        	_reply.recycle();
        	_data.recycle();
        }
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }
    
    @Override
    public void stopMonitor() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        try {
        	_data.writeInterfaceToken("com.selnenix.smarttoucher.smartcover.IMainService");
            remote.transact(2, _data, _reply, 0);
            _reply.readException();

        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

	@Override
	public void startMonitor() throws RemoteException {
		Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        try {
        	_data.writeInterfaceToken("com.selnenix.smarttoucher.smartcover.IMainService");
            remote.transact(3, _data, _reply, 0);
            _reply.readException();

        } finally {
            _reply.recycle();
            _data.recycle();
        }
	}
	
	@Override
	public boolean isRunning() throws RemoteException {
		Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        boolean running = false;
        try {
        	_data.writeInterfaceToken("com.selnenix.smarttoucher.smartcover.IMainService");
            remote.transact(4, _data, _reply, 0);
            _reply.readException();
            // Read only after readException, because the stub writes the no-exception header
            // before the int; any nonzero value means true.
            running = _reply.readInt() != 0;

        } finally {
            _reply.recycle();
            _data.recycle();
        }
        // If transact or readException throws, the exception propagates instead of false being
        // returned.
        return running;
	}
}
