/*
 * Redraws the attached toggle view whenever its data source reports a change; invalidation is
 * ignored.
 */
package com.selnenix.smarttoucher.cc.panel.toggle;

import android.database.DataSetObserver;

class ToggleViewDataObserver extends DataSetObserver {
	final ToggleView view;

	ToggleViewDataObserver(final ToggleView toggleView) {
		this.view = toggleView;
	}

	public void onChanged() {
		this.view.refresh();
	}

	public void onInvalidated() {
	}
}
