/*
 * On a long press, hides the floating button and vibrates briefly. It then posts an ongoing
 * notification whose tap broadcasts toucher_show_action with show set to true. ShowReceiver picks
 * up that broadcast and brings the button back.
 */
package com.selnenix.smarttoucher.toucher.ui;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;

import com.selnenix.smartcontrol.R;
import com.selnenix.smarttoucher.path.overlay.OnLongPressListener;

class LongPressListener implements OnLongPressListener {

	final FloatingButton floatingButton;

	LongPressListener(FloatingButton floatingButton) {
		this.floatingButton = floatingButton;
	}

	@Override
	public void onLongPress(MotionEvent event) {
		// The button is only made invisible, not removed, so ShowReceiver can make it visible
		// again.
		floatingButton.floatingWindow.setVisibility(View.GONE);
		Vibrator vibrator = (Vibrator) floatingButton.context.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(50);
		Notification notification = new Notification();
		notification.icon = R.drawable.ic_launcher;
		notification.tickerText = floatingButton.context.getString(R.string.control_center_here);

		// The ongoing flag keeps the notification in place until ShowReceiver cancels it.
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		PendingIntent pendingIntent = null;
		// The action and the extra must match what ShowReceiver checks, or a tap on the
		// notification will not restore the button.
		Intent intent = new Intent("toucher_show_action");
		intent.putExtra("show", true);
		pendingIntent = PendingIntent.getBroadcast(floatingButton.context, 0, intent, 0);
		notification.setLatestEventInfo(floatingButton.context, floatingButton.context.getString(R.string.control_center_here),
				floatingButton.context.getString(R.string.control_conter_click_here_back_mianscreen), pendingIntent);
		// notificationManager is set in FloatingButton.setUp, which must run first; id 101 is
		// also cancelled in ShowReceiver.
		floatingButton.notificationManager.notify(101, notification);
	}

}
