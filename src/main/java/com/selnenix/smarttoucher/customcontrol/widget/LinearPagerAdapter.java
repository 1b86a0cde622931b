/*
 * Base for the pages of a LinearPager-style adapter: subclasses give the page count and build each
 * page's view, and observers registered here are told of changes through a DataSetObservable the
 * adapter owns.
 */
package com.selnenix.smarttoucher.customcontrol.widget;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Subclasses supply the count and the views. notifyDataSetChanged calls every observer registered
 * here.
 */
public abstract class LinearPagerAdapter
{
	/**
	 * DataSetObservable throws on a null observer, on registering the same observer twice and on
	 * unregistering one it does not hold, so register and unregister calls must be paired.
	 */
	private final DataSetObservable dataSetObservable;

	public LinearPagerAdapter()
	{
		super();
		dataSetObservable = new DataSetObservable();
	}

	public abstract int getCount();

	public abstract View getView(int position, ViewGroup parent);

	public void registerDataSetObserver(DataSetObserver observer)
	{
		dataSetObservable.registerObserver(observer);
	}

	public void notifyDataSetChanged()
	{
		dataSetObservable.notifyChanged();
	}

	public void unregisterDataSetObserver(DataSetObserver observer)
	{
		dataSetObservable.unregisterObserver(observer);
	}
	
}
