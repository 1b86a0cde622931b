/*
 * On a long press, hides the floating spot, vibrates briefly and posts an ongoing notification
 * whose tap broadcasts path_show_action with show set to true. ShowActionReceiver, registered in
 * ControlCenterService.setUp, handles that broadcast by making the spot visible again and
 * cancelling the notification, so the two classes form a hide-and-restore pair.
 */
package com.selnenix.smarttoucher.path.overlay;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;

import com.selnenix.smartcontrol.R;

class LongPressListener implements OnLongPressListener {
    
    final ControlCenterService service;
    
    LongPressListener(ControlCenterService service) {
        this.service = service;
    }
    
    @Override
    public void onLongPress(MotionEvent event) {
        service.floatingView.setVisibility(View.GONE);
        Vibrator vibrator = (Vibrator) service.context
                .getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 50 milliseconds as feedback for the press.
        vibrator.vibrate(50);
        Notification notification = new Notification();
        notification.icon = R.drawable.ic_launcher;
        notification.tickerText = service.context
                .getString(R.string.control_center_here);
        // The ongoing flag keeps the notification in place until the receiver cancels it.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        Intent intent = new Intent("path_show_action");
        // The receiver ignores the broadcast unless this extra is true.
        intent.putExtra("show", true);
        PendingIntent pi = PendingIntent.getBroadcast(service.context, 0,
                intent, 0);
        notification.setLatestEventInfo(
                service.context,
                service.context
                        .getString(R.string.control_center_here),
                service.context
                        .getString(R.string.control_conter_click_here_back_mianscreen),
                pi);
        // Id 101 must match the cancel in ShowActionReceiver. notifier is created in setUp.
        service.notifier.notify(101, notification);
    }

}
