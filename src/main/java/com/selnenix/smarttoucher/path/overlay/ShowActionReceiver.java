/*
 * Handles the path_show_action broadcast sent from the long-press notification: when the show
 * extra is true it makes the floating spot visible again and cancels that notification.
 */
package com.selnenix.smarttoucher.path.overlay;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class ShowActionReceiver extends BroadcastReceiver {
    
    final ControlCenterService service;
    
    ShowActionReceiver(ControlCenterService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("path_show_action".equals(intent.getAction())) {
            // A missing extra reads as false, so such broadcasts do nothing.
            if (intent.getBooleanExtra("show", false)) {
                NotificationManager notificationManager = (NotificationManager) service.context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                service.floatingView.setVisibility(View.VISIBLE);
                // The same id that LongPressListener posts.
                notificationManager.cancel(101);
            }
        }

    }

}
