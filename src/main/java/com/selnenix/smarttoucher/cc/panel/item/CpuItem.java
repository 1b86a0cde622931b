package com.selnenix.smarttoucher.cc.panel.item;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.selnenix.smartcontrol.R;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * CPU cell: the busy share of all cores since the previous reading of /proc/stat, in percent.
 * While started it reads the file once a second on the DeviceInfoThread and shows the result on
 * the thread that built the cell.
 */
public class CpuItem extends BasePanel {
	PanelView view;
	Handler workHandler = DeviceInfoThread.getHandler();
	Handler handler = new Handler();
	Runnable sampler = new CpuSampler(this);
	long lastTotal;
	long lastIdle;
	// Cleared on pause and stop, so a reading already running does not post the next one.
	volatile boolean running;

	public CpuItem(Context context) {
		super(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.MATCH_PARENT);
		lp.weight = 1;
		view = new PanelView(context);
		view.setLayoutParams(lp);
		view.setProgressTextBarText(context.getResources().getString(
				R.string.notification_cpu));
	}

	/**
	 * The first line reads "cpu user nice system idle iowait irq softirq ...". Idle time is idle
	 * plus iowait; the result is 0 for an unreadable file or when no time has passed.
	 */
	int readUsage() {
		String line = null;
		try {
			BufferedReader reader = new BufferedReader(new FileReader("/proc/stat"));
			try {
				line = reader.readLine();
			} finally {
				reader.close();
			}
		} catch (IOException e) {
		}
		if (line == null || !line.startsWith("cpu")) {
			return 0;
		}
		String[] fields = line.trim().split("\\s+");
		long total = 0;
		long idle = 0;
		for (int i = 1; i < fields.length; i++) {
			long value = Long.parseLong(fields[i]);
			total += value;
			if (i == 4 || i == 5) {
				idle += value;
			}
		}
		long totalDelta = total - lastTotal;
		long idleDelta = idle - lastIdle;
		lastTotal = total;
		lastIdle = idle;
		if (totalDelta <= 0) {
			return 0;
		}
		return (int) ((totalDelta - idleDelta) * 100 / totalDelta);
	}

	@Override
	public void start() {
		// Removing first keeps a single pending reading after repeated starts.
		running = true;
		workHandler.removeCallbacks(sampler);
		workHandler.post(sampler);
	}

	@Override
	public void pause() {
		running = false;
		workHandler.removeCallbacks(sampler);
	}

	@Override
	public void stop() {
		running = false;
		workHandler.removeCallbacks(sampler);
	}

	@Override
	public PanelView getView() {
		return view;
	}
}
