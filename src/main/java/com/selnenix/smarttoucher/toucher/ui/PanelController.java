package com.selnenix.smarttoucher.toucher.ui;

import com.selnenix.smarttoucher.cc.service.ControlSink;

import java.util.ArrayList;

/**
 * 触摸按钮的面板控制器：把面板的请求转交给已注册的ControlSink（FloatingButton的ServiceStateAdapter）
 * 和PageSwitchListener（PanelView的PageSwitchScheduler）。Twin of cc.service.ServiceController.
 */
public class PanelController {

	private static PanelController instance;

	ArrayList sinks = new ArrayList();

	ArrayList pageSwitchListeners = new ArrayList();

	private PanelController() {
	}

	public static PanelController getInstance() {
		// Created on first use.
		if (instance == null) {
			instance = new PanelController();
		}
		return instance;
	}

	public void registerListener(ControlSink sink) {
		sinks.add(sink);
	}

	public void registerListener(PageSwitchListener listener) {
		pageSwitchListeners.add(listener);
	}

	/**
	 * 隐藏面板，重新显示浮动按钮（hide slot）
	 */
	public void hide() {
		for (int i = 0; i < sinks.size(); i++) {
			((ControlSink) sinks.get(i)).hidePanel(false);
		}
	}

	/**
	 * Back and Menu keys close the panel the same way as hide.
	 */
	public void dismiss() {
		hide();
	}

	/**
	 * @param brightness window brightness from 0 to 1
	 */
	public void setBrightness(float brightness) {
		for (int i = 0; i < sinks.size(); i++) {
			((ControlSink) sinks.get(i)).setBrightness(brightness);
		}
	}

	public void showPage(int pageId) {
		for (int i = 0; i < pageSwitchListeners.size(); i++) {
			((PageSwitchListener) pageSwitchListeners.get(i)).schedule(pageId);
		}
	}

	/**
	 * Drops every sink and listener; the next host registers its own.
	 */
	public void release() {
		sinks.clear();
		pageSwitchListeners.clear();
	}

}
