/*
 * Shows external storage use in one tile, as used/total gigabytes and a percentage bar. start
 * posts a StorageUpdater to the worker handler, which runs queryStorage and posts a
 * StorageUiUpdate back through handler. Each start yields one reading, because the updater does
 * not post itself again; pause and stop only drop a pending run.
 */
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
	Handler workHandler = DeviceInfoThread.getHandler();
	Context context2;
	/**
	 * Bound to the looper of the thread that built the panel; view updates are posted here.
	 */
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

	final StorageInfo queryStorage() {
		StorageInfo info = new StorageInfo(this);
		String text = context2
				.getString(R.string.notifier_storage_unknown);

		// Any state other than mounted or mounted read-only keeps the unknown text and zero sizes.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)
				|| Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED_READ_ONLY))
		{

			StatFs fs = new StatFs(Environment.getExternalStorageDirectory()
					.getPath());
			long blockSize = fs.getBlockSize();
			// blockSize is a long, so the int block count is widened before multiplying. For
			// example, 3,000,000 blocks of 4096 bytes give 12,288,000,000 bytes, about 11.44G,
			// shown as "11G".
			long total = fs.getBlockCount() * blockSize;
			long available = fs.getAvailableBlocks() * blockSize;
			info.total = total;
			info.available = available;
			double totalGb = total / (1024.0 * 1024.0 * 1024.0);
			String totalText;
			if (totalGb > 10) {
				totalText = (int) totalGb + "G";
			} else {
				totalText = new DecimalFormat("#0.0").format(totalGb) + "G";
			}
			double usedGb = (total - available) / (1024.0 * 1024.0 * 1024.0);
			// Above 10G the value is cut to whole gigabytes; otherwise it keeps one decimal. With
			// 1,000,000 blocks free in the example above, 8,192,000,000 bytes are used, about
			// 7.63G, giving "7.6/11G". Only the total carries the G suffix.
			if (usedGb > 10) {
				text = (int) usedGb + "";
			} else {
				text = new DecimalFormat("#0.0").format(usedGb) + "";
			}

			text = text + "/" + totalText;

		}
		info.text = text;

		return info;
	}

	@Override
	public void stop() {
		workHandler.removeCallbacks(updater);
	}

	@Override
	public void start() {
		// Removing first keeps at most one updater pending when start is called repeatedly.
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
