/*
 * Abstract source of panel slots for a panel group. Subclasses supply the count and, for each
 * position, the id, visibility state and view. A DataSetObservable tells registered observers,
 * such as GroupObserver, to refresh when notifyChanged is called.
 */
package com.selnenix.smarttoucher.controlcenter.panel;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public abstract class PanelAdapter {
	private final DataSetObservable observable = new DataSetObservable();

	public abstract int getCount();

	public abstract int getItemId(int position);

	public abstract PanelItemState getItemState(int position);

	public abstract View getView(int position, ViewGroup parent);

	public void notifyChanged() {
		// Calls each registered observer's onChanged synchronously on the calling thread.
		this.observable.notifyChanged();
	}

	public void registerObserver(DataSetObserver observer) {
		this.observable.registerObserver(observer);
	}

	public void unregisterObserver(DataSetObserver observer) {
		this.observable.unregisterObserver(observer);
	}
}
