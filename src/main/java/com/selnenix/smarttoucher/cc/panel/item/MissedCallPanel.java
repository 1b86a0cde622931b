/*
 * Shows the count of new missed calls in one panel tile and opens a call screen when the tile is
 * tapped. The constructor builds the view, reads the count once, creates a CallLogObserver and
 * records system package names for MissedCallClickListener. start registers the observer so
 * onChange keeps the badge current, while pause and stop both unregister it. The observing flag
 * stops the observer from being registered twice.
 */
package com.selnenix.smarttoucher.cc.panel.item;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.Handler;
import android.provider.CallLog.Calls;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.selnenix.smartcontrol.R;
import com.selnenix.smarttoucher.core.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class MissedCallPanel extends BasePanel
{
	PanelView view;
	private CallLogObserver observer = null;
	private PackageInfo packageInfo;
	private AppInfo appItem;
	/**
	 * Raw list of package-name strings, filled only with packages that have FLAG_SYSTEM set.
	 */
	ArrayList systemPackages = new ArrayList();
	private boolean observing = false;

	public MissedCallPanel(Context context)
	{
		super(context);
		this.context = context;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
		lp.weight = 1;
		view = new PanelView(context);
		view.setLayoutParams(lp);
		view.setProgressTextBarText(context.getResources().getString(
				R.string.notification_misscall));
		// The bar stays at 100; only the notify text changes after this.
		view.getProgressTextBar().setCurrent(100);
		view.setNotifyText(missedCallCount(context)+"");
		view.setOnClickListener(new MissedCallClickListener(this));
		observer = new CallLogObserver(this,new Handler(), context);
		loadInstalledPackages();

	}

	void launchApp(String launchable)
	{
		Intent i = new Intent(Intent.ACTION_MAIN, null);
		// A launchable of the form pkg:cls names an exact activity, with values[0] as the package
		// and values[1] as the class; any further colon-separated parts are ignored. A bare name
		// uses the package's launch intent instead.
		if (launchable.indexOf(":") != -1)
		{
			String[] values = launchable.split(":");
			i.setClassName(values[0], values[1]);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		} else
		{
			i = context.getPackageManager()
					.getLaunchIntentForPackage(launchable);
		}

		try
		{
			context.startActivity(i);
		} catch (Exception e)
		{
			try
			{
				Intent newIntent = new Intent();
				newIntent.setAction("com.android.phone.action.RECENT_CALLS");
				newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(newIntent);
			} catch (Exception se)
			{
				Intent call = new Intent(Intent.ACTION_DIAL);
				call.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(call);
			}
		}

	}

	// Collects the package names of all system applications
	private void loadInstalledPackages()
	{
		List<PackageInfo> pkgAppsList = context.getPackageManager().getInstalledPackages(0);
		for (int i = 0; i < pkgAppsList.size(); ++i)
		{
			packageInfo = pkgAppsList.get(i);
			appItem = new AppInfo();
			appItem.label = packageInfo.applicationInfo.loadLabel(context.getPackageManager())
					.toString();
			appItem.packageName = packageInfo.packageName;
			// A nonzero FLAG_SYSTEM bit marks a preinstalled system app.
			if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0)
			{
				systemPackages.add(appItem.packageName);
			}
		}
	}

	public int missedCallCount(Context context)
	{
		// Counts rows that are both NEW and MISSED_TYPE; a null cursor yields 0, and the cursor is
		// closed after counting.
		ContentResolver resolver=this.context.getContentResolver();
		Cursor c=resolver.query(Calls.CONTENT_URI,null,
			Calls.NEW + " = 1 and type=" +Calls.MISSED_TYPE,
			null,
			null);
		int count=0;
		if(c!=null)
		{
			count=c.getCount();
			c.close();
		}
		return count;
	}

	@Override
	public void start()
	{
		if (!observing)
		{
			// Reads the count again first, because changes made while the observer was
			// unregistered were never seen.
			view.setNotifyText(missedCallCount(context) + "");
			context.getContentResolver().registerContentObserver(Calls.CONTENT_URI, false, observer);
			observing = true;
		}
	}

	@Override
	public void stop() {
		if (observing) {
			context.getContentResolver().unregisterContentObserver(observer);
			observing = false;
		}
		
	}
	@Override
	public void pause() {
		if (observing) {
			context.getContentResolver().unregisterContentObserver(observer);
			observing = false;
		}
	}

	@Override
	public PanelView getView() {
		return view;
	}

}
