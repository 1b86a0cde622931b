/*
 * Supplies a SingleChoice with its choice count, one view per index and the item reported for each
 * index. Its DataSetObservable makes notifyDataSetChanged call onChanged on every registered
 * observer, which in SingleChoice rebuilds all the choice views.
 */
package com.selnenix.smarttoucher.customcontrol.widget;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public abstract class ChoiceAdapter
{

    private final DataSetObservable observable = new DataSetObservable();

    public abstract int getCount();
    
    public abstract View getView(int index, ViewGroup parent);
    
    public abstract Object getItem(int index);

    /**
     * DataSetObservable rejects a null observer or one already registered, so a caller unregisters
     * before it switches adapters.
     */
    public void registerDataSetObserver(DataSetObserver observer)
    {
        observable.registerObserver(observer);
    }
    
    public void notifyDataSetChanged()
    {
        observable.notifyChanged();
    }

    public void unregisterDataSetObserver(DataSetObserver observer)
    {
        observable.unregisterObserver(observer);
    }

}
