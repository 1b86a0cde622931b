// Stand-in for the platform's hidden telephony interface (ITelephony, reached through
// ServiceManager.getService("phone")); ending a call goes through the public TelecomManager.
package com.internal.telephony.aidl;

import android.app.Application;
import android.content.Context;
import android.os.IBinder;
import android.telecom.TelecomManager;

public class PhoneService {

    /** The binder (which may be null) is not used. */
    public static PhoneService asInterface(IBinder binder) {
        return new PhoneService();
    }

    public boolean endCall() throws Exception {
        Application app = (Application) Class.forName("android.app.ActivityThread")
                .getMethod("currentApplication").invoke(null);
        return ((TelecomManager) app.getSystemService(Context.TELECOM_SERVICE)).endCall();
    }
}
