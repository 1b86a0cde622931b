/*
 * Receives the loader thread's message 1 on the handler's looper thread, then closes the loading
 * dialog, binds the app adapter and sizes the grid to fit every row.
 */
package com.selnenix.smarttoucher.core;

import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

class ShowAppHandler extends Handler {
    final ShowAppActivity activity;

    ShowAppHandler(ShowAppActivity showAppActivity) {
        activity = showAppActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                // Reads appAdapter and apps, which AppLoaderThread set before sending the message.
                activity.loadingDialog.dismiss();
                activity.appGrid.setAdapter(activity.appAdapter);
                // grid height: number of rows of 4 apps, rounded up, times the row height plus spacing
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (((float) (activity.apps.size() % 4 == 0 ? activity.apps.size() / 4 : 1 + (activity.apps.size() / 4))) * activity.rowStride));
                // For 10 apps: 10 % 4 is 2, so 10 / 4 + 1 = 3 rows, giving a height of 3 ×
                // rowStride.
                activity.appGrid.setLayoutParams(layoutParams);
            default:
        }
    }
}
