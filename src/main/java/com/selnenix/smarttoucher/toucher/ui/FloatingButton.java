package com.selnenix.smarttoucher.toucher.ui;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.view.View;

import com.selnenix.smarttoucher.controlcenter.panel.PanelBase;
import com.selnenix.smarttoucher.cc.service.ControlCenterListener;
import com.selnenix.smarttoucher.cc.service.ServiceStateAdapter;
import com.selnenix.smarttoucher.core.theme.ThemeResources;
import com.selnenix.smarttoucher.cc.ui.ControlCenterBase;
import com.selnenix.smarttoucher.path.overlay.TouchSpotView;

/**
 *  按钮状态监控、点击、长按操作
 */
public class FloatingButton extends ControlCenterBase implements ControlCenterListener {

	/**
	 * Registered in setUp and unregistered in tearDown; calling tearDown without an earlier
	 * setUp makes the unregister throw.
	 */
	private BroadcastReceiver receiver = new ShowReceiver(this);

	TouchSpotView floatingWindow;

	// -----与用户界面叠加的View------
	WindowOverlay overlay;

	// -----用于发出通知条------
	NotificationManager notificationManager;

	/**
	 * 初始化浮动按钮、面板并注册广播
	 */
	@Override
	public void setUp() {
		if (notificationManager == null) {
			notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}

		// register panel listener
		PanelController.getInstance().registerListener(
				new ServiceStateAdapter(this));
		// Overlay must exist before addPanelView, and setBrightness relies on it too.
		overlay = new WindowOverlay(context);

		floatingWindow = new TouchSpotView(context);
		floatingWindow.setIconRes(getIconRes());

		// 显示浮动窗口
		floatingWindow.show();

		// 添加panel
		addPanelView();

		floatingWindow.setOnSingleTapConfirmedListener(new TapListener(this));
		floatingWindow.setOnLongPressedListener(new LongPressListener(this));

		// 广播注册
		IntentFilter intentFilter = new IntentFilter(
				"toucher_show_action");
		// Receives the broadcast posted by the long-press notification to restore the button.
		context.registerReceiver(receiver, intentFilter);
	}

	@Override
	public void tearDown() {
		if (panel != null) {
			// Panel is destroyed before the button is hidden; floatingWindow must already exist
			// from setUp.
			panel.onDestroy();
		}

		// 取消掉浮动窗口
		floatingWindow.hide();

		if (receiver != null) {
			context.unregisterReceiver(receiver);
		}
	}

	/**
	 * 隐藏panel并重新显示浮动按钮
	 */
	@Override
	public void hidePanel(boolean hide) {
		if (panel != null) {
			panel.onHidden(hide);
		}
		// Button is shown again and made active once the panel is hidden.
		floatingWindow.show();
		floatingWindow.setActive(true);
	}

	@Override
	public void showPanel(boolean show) {// 显示
		// Button is hidden before the panel is shown, so they never appear together.
		floatingWindow.hide();
		if (panel != null) {
			panel.onShown(show);
		}
	}

	@Override
	public void showPrompt(String event) {

	}

	/**
	 * 设置要使用的panel
	 */
	@Override
	public void attachPanel(PanelBase panel) {
		// Null is ignored, keeping any panel already attached.
		if (panel != null) {
			this.panel = panel;
		}
	}

	@Override
	public boolean isClickEnabled() {
		return floatingWindow.isShown();
	}

	/**
	 * 屏幕配置发生变化，通知浮动按钮
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// May run before setUp has created the window, hence the null check.
		if (floatingWindow != null) {
			floatingWindow.handleConfigChange();
		}
	}

	@Override
	public void setBrightness(float brightness) {
		overlay.setBrightness(brightness);
	}

	int getIconRes() {
		String theme = ThemeResources.getCurrentSpotArrow(context);
		// Icon resource is looked up by the name "spot" with the spot icon picked in the settings.
		return ThemeResources.getDrawableIdWithFallback(context,
				"spot", theme);
	}

	/**
	 * 添加指定panel的view：将其添加到overlay上，即可铺满屏幕
	 *
	 */
	void addPanelView() {
		if (panel != null) {
			Configuration config = context.getResources().getConfiguration();
			View panelView = panel.createView(config.orientation, context);
			if (panelView != null) {
				overlay.addView(panelView);
				// 让view隐藏，需要时在显示
				panelView.setVisibility(View.GONE);
			}
		}
	}

}
