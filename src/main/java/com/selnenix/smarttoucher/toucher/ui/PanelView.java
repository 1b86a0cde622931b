/*
 * Panel holding three pages inside one container: 1 home shortcuts, 2 favorites and 3 touch
 * device. createView inflates the layout, builds every page hidden, and registers a scheduler with
 * PanelController so page switches reach showPage. Showing the panel makes its view visible and
 * shows page 1, while hiding only sets the view gone. onDestroy releases the controller and each
 * page.
 */
package com.selnenix.smarttoucher.toucher.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnenix.smartcontrol.R;
import com.selnenix.smarttoucher.controlcenter.panel.BasePanel;
import com.selnenix.smarttoucher.controlcenter.panel.PanelBase;
import com.selnenix.smarttoucher.toucher.panels.FavoritesPanel;
import com.selnenix.smarttoucher.toucher.panels.HomeShortcutPanel;
import com.selnenix.smarttoucher.toucher.panels.TouchDevicePanel;

import java.util.HashMap;

public class PanelView extends PanelBase implements PanelCallback {

	/** 装载各个页的容器 */
	ViewGroup container;
	/** 当前页 */
	BasePanel currentPage;

	Context context;

	View view;

	/**
	 * Every id here needs a case in createPage, because initPages calls methods on the result
	 * without a null check.
	 */
	final int[] pageIds = new int[] { 1, 2, 3 };
	/** 面板上要显示的各个页 */
	HashMap pages = new HashMap();

	@Override
	public View createView(int orientation, Context context) {
		// 这里对面板的相应控制进行监听
		PanelController.getInstance().registerListener(
				new PageSwitchScheduler(this));

		this.context = context;
		view = LayoutInflater.from(context).inflate(R.layout.toucher_panel,
				null);
		container = (ViewGroup) view.findViewById(R.id.container);
		initPages();

		view.setOnClickListener(new PanelClickListener(this));
		return view;
	}

	BasePanel createPage(int id) {

		BasePanel panel = null;
		switch (id) {
		case 2:
			panel = new FavoritesPanel(context);
			break;
		case 1:
			panel = new HomeShortcutPanel(context);
			break;
		case 3:
			panel = new TouchDevicePanel(context);
			break;
		}

		return panel;
	}

	void initPages() {
		for (int i = 0; i < pageIds.length; i++) {
			BasePanel p = createPage(pageIds[i]);
			pages.put(pageIds[i], p);
			// Each page is hidden right after its view is built, so only showPage makes one
			// visible.
			View pageView = p.createView(new Bundle());
			p.onHide();
			if (pageView != null) {
				container.addView(pageView);
			}
		}
	}

	@Override
	public void onShown(boolean refresh) {
		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}
		// 默认显示第一页
		showPage(1);
	}

	@Override
	public void showPage(int pageId) {
		// The previous page is hidden first, so only one page shows at a time.
		if (currentPage != null) {
			currentPage.onHide();
		}
		// pageId must be one of pageIds, because the map lookup has no fallback before onShow is
		// called.
		currentPage = (BasePanel) pages.get(pageId);
		currentPage.onShow();
	}

	@Override
	public void onHidden(boolean refresh) {
		// 只隐藏，不移除
		if (view != null) {
			view.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDestroy() {
		// The controller is released before the pages, and pages 3, 2 and 1 must all exist from
		// initPages.
		PanelController.getInstance().release();

		((BasePanel) pages.get(3)).onRelease();
		((BasePanel) pages.get(2)).onRelease();
		((BasePanel) pages.get(1)).onRelease();
	}

}
