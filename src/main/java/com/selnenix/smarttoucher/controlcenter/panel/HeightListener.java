/*
 * Receives the total height of the visible panels each time a page recomputes it.
 */
package com.selnenix.smarttoucher.controlcenter.panel;

public interface HeightListener {
	void onHeightChanged(int height);
}
