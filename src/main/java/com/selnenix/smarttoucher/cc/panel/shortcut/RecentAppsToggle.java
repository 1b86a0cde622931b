/*
 * Opens or closes the recent-apps screen by reaching the system status bar service through
 * reflection on hidden platform classes, then hides the panel.
 */
package com.selnenix.smarttoucher.cc.panel.shortcut;

import android.os.IBinder;
import android.view.View;

import com.selnenix.smarttoucher.cc.service.ServiceController;

import java.lang.reflect.Method;

public class RecentAppsToggle implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        try {

            // Calls toggleRecentApps() on the status bar service through reflection
            Class serviceManagerClass = Class.forName("android.os.ServiceManager");
            Method getServiceMethod = serviceManagerClass.getMethod("getService", String.class);
            IBinder statusBarBinder = (IBinder) getServiceMethod.invoke(serviceManagerClass,
                    "statusbar");

            // The binder's interface descriptor names the AIDL interface class. Its first nested
            // class is taken to be the Stub, whose asInterface wraps the binder.
            Class statusBarClass = Class.forName(statusBarBinder.getInterfaceDescriptor());
            Object statusBarObject = statusBarClass.getClasses()[0].getMethod("asInterface",
                    IBinder.class).invoke(null, new Object[]{statusBarBinder});
            Method toggleRecentApps = statusBarClass.getMethod("toggleRecentApps");
            toggleRecentApps.setAccessible(true);
            toggleRecentApps.invoke(statusBarObject);
            // Reached only when every reflective step succeeds; any failure is swallowed and the
            // panel stays open.
            ServiceController.getInstance().hidePanel();

        } catch (Exception e) {
        }
    }

}
