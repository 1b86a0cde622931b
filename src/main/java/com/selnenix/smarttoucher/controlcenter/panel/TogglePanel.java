/*
 * Shows the toggles as pages of at most five inside an outer pager. loadToggles reads the visible
 * order from the control settings row, or from shared preferences when no row exists, and builds
 * one inner pager and adapter per page. ToggleOrderObserver later calls updateToggles, which adds
 * or drops pages and refills each one in place. The pagers and pagerAdapters lists stay
 * index-aligned, and PanelPagerAdapter reads pagers directly. createView must run first, since it
 * sets prefs, the container and the indicator.
 */
package com.selnenix.smarttoucher.controlcenter.panel;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnenix.smartcontrol.R;
import com.selnenix.smarttoucher.core.SettingsUris;
import com.selnenix.smarttoucher.cc.panel.toggle.Toggle;
import com.selnenix.smarttoucher.cc.panel.toggle.ToggleFactory;
import com.selnenix.smarttoucher.customcontrol.widget.LinearPager;
import com.selnenix.smarttoucher.customcontrol.widget.UnderlinePageIndicator;
import com.selnenix.smarttoucher.customcontrol.widget.VerticalViewPager;
import com.selnenix.smarttoucher.customcontrol.widget.ViewPager;

import java.util.ArrayList;
import java.util.Iterator;

public class TogglePanel extends BasePanel {

	/**
	 * Inner pager views, one per page; index n matches pagerAdapters index n.
	 */
	ArrayList pagers = new ArrayList();

	SharedPreferences prefs;

	ArrayList pagerAdapters = new ArrayList();

	View view;

	UnderlinePageIndicator indicator;

	ViewGroup pagerContainer;

	SharedPreferences.OnSharedPreferenceChangeListener prefListener = new TogglePreferenceListener(
			this);

	/**
	 * Set when updateToggles drops pages, so that PanelPagerAdapter.destroyItem clamps stale
	 * positions; cleared when a page is added.
	 */
	boolean pagesShrunk = false;

	ViewGroup.OnHierarchyChangeListener hierarchyListener = new ToggleHierarchyListener(
			this);

	/**
	 * The Handler binds to the Looper of the thread constructing the panel, so onChange runs on
	 * that thread.
	 */
	ContentObserver orderObserver = new ToggleOrderObserver(this, new Handler());

	private String stripDefaultToggle(String toggles) {
		// Removes every ",10" substring, e.g. "9,10,11" becomes "9,11"; an id 10 at the very start
		// has no leading comma and stays.
		if (toggles.contains(",10")) {
			toggles = toggles.replace(",10", "");
		}
		return toggles;
	}

	final void updateToggles(String toggles) {

		toggles = stripDefaultToggle(toggles);
		toggles = toggles + ",-1";

		String[] items = toggles.split(",");
		int size = items.length;
		int pageCount;
		// Page count is the ceiling of size / 5. E.g. the default order without 10 has 12 ids plus
		// -1, so 13 items fill 3 pages holding items 0-4, 5-9 and 10-12.
		if (size % 5 == 0) {
			pageCount = size / 5;
		} else {
			pageCount = size / 5 + 1;
		}
		for (int i = 1; i <= pageCount; i++) {
			// This is checked on every pass, so a short list gains one pager per pass until it
			// reaches pageCount. Each new pager is appended at the end, and the refill below then
			// rewrites the adapter at index i - 1.
			if (pageCount > pagerAdapters.size()) {
				LinearPager pager = (LinearPager) LayoutInflater.from(context)
						.inflate(R.layout.hi_ctrl_toggle_pager, null);
				pager.setOnHierarchyChangeListener(hierarchyListener);

				TogglePageAdapter adapter = new TogglePageAdapter(this);

				ArrayList pageItems = new ArrayList();
				int limit = i == pageCount ? size : i * 5;
				for (int j = (i - 1) * 5; j < limit; j++) {
					Toggle t = ToggleFactory.createToggle(context,
							Integer.valueOf(items[j]));
					// Ids for which ToggleFactory returns null are skipped, so a page can hold
					// fewer than five toggles.
					if (t != null) {
						pageItems.add(t);
					}
				}
				adapter.setToggles(pageItems);

				pager.setAdapter(adapter);

				pagers.add(pager);
				pagerAdapters.add(adapter);

				pagesShrunk = false;
				// The outer pager is reset with a fresh PanelPagerAdapter over the same pagers
				// list; only a horizontal ViewPager gets the indicator.
				if (pagerContainer instanceof ViewPager) {
					pagerContainer.removeAllViews();
					ViewPager vp = (ViewPager) pagerContainer;
					vp.setAdapter(new PanelPagerAdapter(this, pagers));
					indicator.setViewPager(vp);
				} else if (pagerContainer instanceof VerticalViewPager) {
					pagerContainer.removeAllViews();
					VerticalViewPager vp = (VerticalViewPager) pagerContainer;
					vp.setAdapter(new PanelPagerAdapter(this, pagers));
				}
			}
			TogglePageAdapter adapter = (TogglePageAdapter) pagerAdapters
					.get(i - 1);

			ArrayList pageItems = new ArrayList();
			int limit = i == pageCount ? size : i * 5;
			for (int j = (i - 1) * 5; j < limit; j++) {
				Toggle t = ToggleFactory.createToggle(context,
						Integer.valueOf(items[j]));
				if (t != null) {
					pageItems.add(t);
				}
			}
			adapter.setToggles(pageItems);
			adapter.notifyDataSetChanged();

			// This runs on the first pass, before later pages are refilled. E.g. 3 pagers with
			// pageCount 2 removes index 2 only.
			if (pagers.size() > pageCount) {
				// remove surplus pages from the end so no index is skipped
				for (int n = pagers.size() - 1; n >= pageCount; n--) {
					pagers.remove(n);
					pagerAdapters.remove(n);
				}
				pagesShrunk = true;

				if (pagerContainer instanceof ViewPager) {
					pagerContainer.removeAllViews();
					ViewPager vp = (ViewPager) pagerContainer;
					vp.setAdapter(new PanelPagerAdapter(this, pagers));
					indicator.setViewPager(vp);
				} else if (pagerContainer instanceof VerticalViewPager) {
					pagerContainer.removeAllViews();
					VerticalViewPager vp = (VerticalViewPager) pagerContainer;
					vp.setAdapter(new PanelPagerAdapter(this, pagers));
				}
			}
		}
	}

	public TogglePanel(Context context) {
		super(context);
	}

	@Override
	public View createView(Bundle extras) {

		// Preferences are opened before loadToggles, whose fallback reads toggles_sort from them.
		prefs = context.getSharedPreferences("control_center_settings",
				Context.MODE_PRIVATE);
		prefs.registerOnSharedPreferenceChangeListener(prefListener);

		view = LayoutInflater.from(context).inflate(R.layout.hi_ctrl_toggle_panel,
				null);

		pagerContainer = (ViewGroup) view.findViewById(R.id.TogglePager);
		indicator = (UnderlinePageIndicator) view.findViewById(R.id.indicator);

		// Registered with descendants included, so any change under the settings URI reloads the
		// order.
		context.getContentResolver().registerContentObserver(
				SettingsUris.controlSettingUri, true, orderObserver);

		loadToggles();

		return view;
	}

	/**
	 * Only refills existing adapters, so at least pageCount adapters must already exist. It does
	 * not strip id 10 and keeps null results from ToggleFactory in the page lists.
	 */
	void applyOrder(String toggles) {

		toggles = toggles + ",-1";
		String[] items = toggles.split(",");
		int size = items.length;
		int pageCount;
		if (size % 5 == 0) {
			pageCount = size / 5;
		} else {
			pageCount = size / 5 + 1;
		}
		for (int i = 1; i <= pageCount; i++) {

			TogglePageAdapter adapter = (TogglePageAdapter) pagerAdapters
					.get(i - 1);

			ArrayList pageItems = new ArrayList();
			int limit = i == pageCount ? size : i * 5;
			for (int j = (i - 1) * 5; j < limit; j++) {
				Toggle t = ToggleFactory.createToggle(context, Integer
						.valueOf(items[j]).intValue());
				pageItems.add(t);
			}
			adapter.setToggles(pageItems);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRelease() {
		super.onRelease();
		// Clearing each inner pager fires ToggleHierarchyListener, which recycles every removed
		// ToggleView.
		for (Iterator i = pagers.iterator(); i.hasNext();) {
			LinearPager page = (LinearPager) i.next();
			page.removeAllViews();
		}
		pagerContainer.removeAllViews();
		context.getContentResolver().unregisterContentObserver(orderObserver);
	}

	void loadToggles() {

		String toggles = null;
		Cursor settings = context.getContentResolver().query(
				SettingsUris.controlSettingUri, null, "name = ?",
				new String[] { "toggles_visible_order" }, null);
		// A settings row takes priority. Otherwise the preference is used, and a customised order
		// gets 11 and 12 appended, since only the default already contains them.
		if (settings != null && settings.moveToNext()) {
			int toggleColIdx = settings.getColumnIndex("value");
			toggles = settings.getString(toggleColIdx);
		} else {
			toggles = prefs.getString("toggles_sort",
					"0,1,2,3,4,5,6,7,8,9,10,11,12");

			if (!toggles.equals("0,1,2,3,4,5,6,7,8,9,10,11,12")) {
				toggles = toggles + ",11,12";
			}
		}
		if (settings != null) {
			settings.close();
		}

		toggles = stripDefaultToggle(toggles);
		toggles = toggles + ",-1";

		String[] items = toggles.split(",");
		int size = items.length;
		int pageCount;
		if (size % 5 == 0) {
			pageCount = size / 5;
		} else {
			pageCount = size / 5 + 1;
		}
		// Appends fresh pagers and adapters without clearing the existing lists first.
		for (int i = 1; i <= pageCount; i++) {
			LinearPager pager = (LinearPager) LayoutInflater.from(context)
					.inflate(R.layout.hi_ctrl_toggle_pager, null);
			pager.setOnHierarchyChangeListener(hierarchyListener);

			TogglePageAdapter adapter = new TogglePageAdapter(this);

			ArrayList list = new ArrayList();
			int limit = i == pageCount ? size : i * 5;
			for (int j = (i - 1) * 5; j < limit; j++) {
				Toggle t = ToggleFactory.createToggle(context,
						Integer.valueOf(items[j]));
				if (t != null) {
					list.add(t);
				}
			}
			adapter.setToggles(list);

			pager.setAdapter(adapter);

			pagers.add(pager);
			pagerAdapters.add(adapter);
		}
		if (pagerContainer instanceof ViewPager) {
			ViewPager vp = (ViewPager) pagerContainer;
			vp.setAdapter(new PanelPagerAdapter(this, pagers));
			indicator.setViewPager(vp);
		} else if (pagerContainer instanceof VerticalViewPager) {
			VerticalViewPager vp = (VerticalViewPager) pagerContainer;
			vp.setAdapter(new PanelPagerAdapter(this, pagers));
		}
	}

}
