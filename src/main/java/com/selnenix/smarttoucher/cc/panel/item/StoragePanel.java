package com.selnenix.smarttoucher.cc.panel.item;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.selnenix.smartcontrol.R;

import java.text.DecimalFormat;

public class StoragePanel extends BasePanel {
	PanelView view;
	/**
	 * Storage is queried on this handler; results are posted to handler, bound to the constructing
	 * thread.
	 */
	Handler workHandler = DeviceInfoThread.getHandler();
	Context context2;
	Handler handler = new Handler();
	Runnable updater = new StorageUpdater(this);

	public StoragePanel(Context context) {
		super(context);
		context2 = context;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.MATCH_PARENT);
		lp.weight = 1;
		view = new PanelView(context);
		view.setLayoutParams(lp);
		view.setProgressTextBarText(context.getResources().getString(
				R.string.notification_storage));
		view.setOnClickListener(new StorageClickListener(this));

	}

	/**
	 * Sizes stay zero and the text stays "unknown" unless storage is mounted, read-only included.
	 */
	final StorageInfo queryStorage() {
		StorageInfo sm = new StorageInfo(this);
		String text = context2
				.getString(R.string.notifier_storage_unknown);

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)
				|| Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED_READ_ONLY))
		{

			StatFs fs = new StatFs(Environment.getExternalStorageDirectory()
					.getPath());
			// Byte sizes are block counts times block size.
			long bs = fs.getBlockSize();
			long m = fs.getBlockCount() * bs;
			long a = fs.getAvailableBlocks() * bs;
			sm.total = m;
			sm.available = a;
			// Above 10 GiB whole numbers show, otherwise one decimal: 64.3 gives "64G", 7.46 gives
			// "7.5G".
			double tv = m / (1024.0 * 1024.0 * 1024.0);
			String tvs;
			if (tv > 10) {
				int tvi = (int) tv;
				tvs = tvi + "G";
			} else {
				tvs = new DecimalFormat("#0.0").format(tv) + "G";
			}
			double av = (m - a) / (1024.0 * 1024.0 * 1024.0);
			if (av > 10) {
				int avi = (int) av;
				text = avi + "";
			} else {
				DecimalFormat decimalFormat = new DecimalFormat("#0.0");
				text = decimalFormat.format(av) + "";
			}

			// Result reads used/total, e.g. "3.2/7.5G"; only the total carries the unit.
			text = text + "/" + tvs;

		}
		sm.text = text;

		return sm;
	}

	@Override
	public void stop() {
		workHandler.removeCallbacks(updater);
	}

	@Override
	public void start() {
		// Removing first keeps a single pending update after repeated starts.
		workHandler.removeCallbacks(updater);
		workHandler.post(updater);
	}

	@Override
	public void pause() {
		workHandler.removeCallbacks(updater);
	}

	@Override
	public PanelView getView() {
		return view;
	}

}
