/*
 * Posts page-switch requests on its handler as message code 1, carrying the page id, for hand-off
 * to the callback's showPage.
 */
package com.selnenix.smarttoucher.toucher.ui;

import android.os.Handler;

/**
 * 调度器：通过Handler把切换页的请求转交给PanelCallback的showPage()
 * PanelView实现了PanelCallback，PageSwitchScheduler持有其引用
 */
public class PageSwitchScheduler implements PageSwitchListener {

	PanelCallback callback;

	Handler handler = new PageSwitchHandler(this);

	public PageSwitchScheduler(PanelCallback callback) {
		this.callback = callback;
	}

	@Override
	public void schedule(int pageId) {
		// Removing any pending code 1 first means only the latest request in a burst gets through.
		handler.removeMessages(1);
		handler.obtainMessage(1, Integer.valueOf(pageId)).sendToTarget();
	}

}
