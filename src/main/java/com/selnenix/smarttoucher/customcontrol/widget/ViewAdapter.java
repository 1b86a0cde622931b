/*
 * Abstract view source: subclasses give the count and one view per index. Observers register on an
 * internal DataSetObservable, which throws on a null observer or on one registered twice.
 */
package com.selnenix.smarttoucher.customcontrol.widget;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewAdapter {

    private DataSetObservable observable = new DataSetObservable();

    public abstract int getCount();

    public abstract View getView(int index, ViewGroup parent);

    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }

}
