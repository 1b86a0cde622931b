package com.selnenix.smarttoucher.cc.panel.item;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.selnenix.smartcontrol.R;

/**
 * Battery cell: the charge level in percent. The battery broadcast is received only between start
 * and pause or stop; being sticky, it shows the current level at once on registering.
 */
public class BatteryPanel extends BasePanel {
	PanelView view;
	private boolean registered = false;
	BroadcastReceiver batteryReceiver = new BatteryLevelReceiver(this);

	public BatteryPanel(Context context) {
		super(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.MATCH_PARENT);
		lp.weight = 1;
		view = new PanelView(context);
		view.setLayoutParams(lp);
		view.setProgressTextBarText(context.getResources().getString(
				R.string.notification_battery));
	}

	/**
	 * level is scaled to 0-100; a missing scale counts as 100.
	 */
	void setLevel(int level, int scale) {
		int percent = level * 100 / scale;
		view.setNotifyText(percent + "%");
		view.setTextBarProgress(percent);
	}

	@Override
	public void start() {
		if (!registered) {
			context.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
			registered = true;
		}
	}

	@Override
	public void pause() {
		stop();
	}

	@Override
	public void stop() {
		if (registered) {
			context.unregisterReceiver(batteryReceiver);
			registered = false;
		}
	}

	@Override
	public PanelView getView() {
		return view;
	}
}
