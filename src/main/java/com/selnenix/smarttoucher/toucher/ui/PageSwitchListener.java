/*
 * PageSwitchScheduler implements this; PanelController.showPage calls every registered listener.
 */
package com.selnenix.smarttoucher.toucher.ui;

public interface PageSwitchListener {

	/**
	 * 请求显示指定的页
	 */
	public void schedule(int pageId);

}
