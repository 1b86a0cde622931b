/*
 * Builds a control-center page that stacks five panels and shows or hides each one according to
 * the "custom_panel" preference. createView reads prefs, registers CustomPanelPrefListener,
 * inflates the group, attaches a CustomPanelAdapter and calls reloadPanels. It must therefore run
 * before reloadPanels or onDestroy, which use prefs, context and adapter. reloadPanels fills
 * visibilities, creates any missing panels through PanelFactory and caches their views, then
 * notifies the adapter and reports the summed height. Show, hide and destroy events are forwarded
 * to every created panel.
 */
package com.selnenix.smarttoucher.controlcenter.panel;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;

import com.selnenix.smartcontrol.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class CustomPanelPage extends PanelBase {
	ArrayList panels = new ArrayList();
	CustomPanelGroup panelGroup;
	SharedPreferences prefs;
	Context context;

	// 外观设置改变事件监听器
	SharedPreferences.OnSharedPreferenceChangeListener prefListener = new CustomPanelPrefListener(
			this);

	HashMap viewCache = new HashMap();
	PanelAdapter adapter;

	/**
	 * Ids double as indexes into visibilities, so each id listed in the preference must be in 0 to
	 * 4.
	 */
	final int[] panelIds = new int[] { 0, 1, 2, 3, 4 };

	int visibilities[] = new int[] { View.GONE, View.GONE, View.GONE,
			View.GONE, View.GONE };

	@Override
	public View createView(int panelId, Context context) {
		this.context = context;

		prefs = this.context.getSharedPreferences("control_center_settings",
				Context.MODE_PRIVATE);
		prefs.registerOnSharedPreferenceChangeListener(prefListener);
		LayoutInflater inflater = LayoutInflater.from(context);
		panelGroup = (CustomPanelGroup) inflater.inflate(
				R.layout.control_center_custom_panel_group, null);
		adapter = new CustomPanelAdapter(this);
		panelGroup.setAdapter(adapter);
		reloadPanels();
		return panelGroup;
	}

	// 计算可见面板的总高度并通知监听器
	void updateHeight() {
		int height = 0;

		// 判断每个控制面板的可见性
		for (int i = 0; i < panelGroup.getChildCount(); i++) {
			View v = panelGroup.getChildAt(i);
			if (v.getVisibility() == View.VISIBLE) {
				// Adds the height declared in each child's layout params, not a measured height.
				height += v.getLayoutParams().height;
			}
		}
		if (heightListener != null) {
			heightListener.onHeightChanged(height);
		}
	}

	@Override
	public void onDestroy() {
		// Releases every created panel, then empties the list and cache so that a later
		// reloadPanels would create fresh panels.
		Iterator iter = panels.iterator();
		while (iter.hasNext())
			((BasePanel) iter.next()).onRelease();
		panels.clear();
		viewCache.clear();
		prefs.unregisterOnSharedPreferenceChangeListener(prefListener);
	}

	@Override
	public void onHidden(boolean isAnimationFinished) {
		Iterator iter = panels.iterator();
		while (iter.hasNext())
			((BasePanel) iter.next()).onHide();
	}

	void reloadPanels() {
		for (int i = 0; i < panelIds.length; i++)
			visibilities[i] = View.GONE;

		// A missing preference shows all five panels. The value is a comma-separated id list: for
		// example "0,2" makes panels 0 and 2 VISIBLE and leaves 1, 3 and 4 GONE.
		String panels = prefs.getString("custom_panel", "0,1,2,3,4");
		String[] panelList = panels.split(",");

		boolean landscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

		// 横屏时显示全部面板，否则按设置显示
		if (landscape) {
			for (int i = 0; i < visibilities.length; i++) {
				visibilities[i] = View.VISIBLE;
			}
		} else {
			for (int i = 0; i < panelList.length; i++) {
				// A non-numeric entry throws NumberFormatException and an id outside 0 to 4 throws
				// ArrayIndexOutOfBoundsException. An empty string splits into one empty entry, so
				// it throws as well.
				int panelId = Integer.valueOf(panelList[i]);
				visibilities[panelId] = View.VISIBLE;
			}
		}

		for (int i = 0; i < panelIds.length; i++) {
			// The cache keeps each panel's view across reloads, so a panel is created only on the
			// first reload; later reloads change only visibilities.
			if (viewCache.get(panelIds[i]) == null) {
				BasePanel panel = PanelFactory
						.createPanel(context, panelIds[i]);
				this.panels.add(panel);
				viewCache.put(panelIds[i], panel.createView(null));
			}
		}

		// DataSetObservable calls the registered observers synchronously, so the group refreshes
		// from the new visibilities before updateHeight reads its children.
		adapter.notifyChanged();
		updateHeight();
	}

	@Override
	public void onShown(boolean isAnimationFinished) {
		Iterator iter = panels.iterator();
		while (iter.hasNext())
			((BasePanel) iter.next()).onShow();
	}
}
