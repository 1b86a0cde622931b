// Stand-in for an unknown outside SDK that the app hands its main screen to; it does nothing.
package com.sdk;

import android.app.Activity;

public class ActivityHook {
    public static void attach(Activity activity) {
    }
}
