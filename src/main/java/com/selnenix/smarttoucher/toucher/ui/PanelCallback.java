/*
 * Implemented by the panel to switch its visible page to the given id.
 */
package com.selnenix.smarttoucher.toucher.ui;

public interface PanelCallback {

	public void showPage(int pageId);

}
