// Stand-in for an unknown outside SDK that the app starts from its main screen; it does nothing.
package com.sdk;

import android.content.Context;

public class Bootstrap {
    public static void start(Context context) {
    }
}
