package com.selnenix.smarttoucher.cc.panel.item;

import android.app.ActivityManager;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.selnenix.smartcontrol.R;

/**
 * Memory cell: used and total memory in MB, the bar showing the used share. It is read again on
 * every start.
 */
public class MemoryItem extends BasePanel {
	PanelView view;

	public MemoryItem(Context context) {
		super(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.MATCH_PARENT);
		lp.weight = 1;
		view = new PanelView(context);
		view.setLayoutParams(lp);
		view.setProgressTextBarText(context.getResources().getString(
				R.string.notification_memory));
		update();
	}

	/**
	 * For example 1536 MB used of 2048 MB shows "1536/2048M" and a bar at 75.
	 */
	void update() {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(info);
		long used = info.totalMem - info.availMem;
		view.setNotifyText((used >> 20) + "/" + (info.totalMem >> 20) + "M");
		view.setTextBarProgress(info.totalMem > 0 ? (int) (used * 100 / info.totalMem) : 0);
	}

	@Override
	public void start() {
		update();
	}

	@Override
	public void pause() {
	}

	@Override
	public void stop() {
	}

	@Override
	public PanelView getView() {
		return view;
	}
}
