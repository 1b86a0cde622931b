package com.selnenix.smarttoucher.smartcover;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Subclasses supply the five interface methods that onTransact calls.
 */
public abstract class MainServiceStub extends Binder implements IMainService {
    
    public MainServiceStub() {
        // Registering this object under the descriptor lets asInterface hand the stub itself to
        // callers in the same process, so their calls skip parceling.
        this.attachInterface(this, "com.selnenix.smarttoucher.smartcover.IMainService");
    }
    
    public static IMainService asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        } else {
            IInterface localInterface = obj
                    .queryLocalInterface("com.selnenix.smarttoucher.smartcover.IMainService");
            // Other callers, and a local object that is not an IMainService, get a
            // MainServiceProxy.
            return (localInterface != null) && (localInterface instanceof IMainService) ? (IMainService) localInterface
                    : new MainServiceProxy(obj);
        }
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
    
    @Override
    public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags)
            throws RemoteException {
        switch (code) {
            // Replies with the descriptor and reads no interface token.
            case IBinder.INTERFACE_TRANSACTION: {
                reply.writeString("com.selnenix.smarttoucher.smartcover.IMainService");
                return true;
            }
            case 2: {
                // Every code except INTERFACE_TRANSACTION checks the caller's token, and
                // enforceInterface throws SecurityException when it is not this descriptor.
                data.enforceInterface("com.selnenix.smarttoucher.smartcover.IMainService");
                this.stopMonitor();
                reply.writeNoException();
                return true;
            }
            case 1: {
            	data.enforceInterface("com.selnenix.smarttoucher.smartcover.IMainService");
            	// The argument order matches MainServiceProxy.setThreshold: string, then float.
            	this.setThreshold(data.readString(), data.readFloat());
            	reply.writeNoException();
            	return true;
            }
            case 5: {
                data.enforceInterface("com.selnenix.smarttoucher.smartcover.IMainService");
                // A null binder yields a null listener; otherwise MonitListenerStub.asInterface
                // wraps it.
                MonitListener listener = MonitListenerStub.asInterface(data.readStrongBinder());
                this.registerListener(listener); 
                reply.writeNoException();
                return true;
            }
            case 3:
            	data.enforceInterface("com.selnenix.smarttoucher.smartcover.IMainService");
                this.startMonitor();
                reply.writeNoException();
                return true;
            case 4:
            	data.enforceInterface("com.selnenix.smarttoucher.smartcover.IMainService");
            	boolean running = this.isRunning();
            	reply.writeNoException();
            	// The int follows the no-exception header, the order in which
            	// MainServiceProxy.isRunning reads them; 1 means true and 0 false.
            	reply.writeInt(running ? 1 : 0);
            	return true;
        }
        // Unknown codes fall through to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }
}
