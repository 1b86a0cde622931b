/*
 * Abstract page source for a pager. Subclasses give the count, create and destroy page objects and
 * match views to them. Each ViewGroup overload forwards to its View overload, so a subclass may
 * override either form. By default every page has a width and a weight of 1, there is no saved
 * state and the item position is -1. instantiateItem and destroyItem throw
 * UnsupportedOperationException unless one of their two forms is overridden. Observer registration
 * is package-private, so only classes in this package can listen.
 */
package com.selnenix.smarttoucher.customcontrol.widget;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {
    private DataSetObservable observable = new DataSetObservable();
    
    public abstract int getCount();
    
    /**
     * The ViewGroup form ends here when neither form is overridden, so the failure shows at the
     * first page creation.
     */
    public Object instantiateItem(View view, int position) {
        throw new UnsupportedOperationException(
                "Required method instantiateItem was not overridden");
    }

    public Object instantiateItem(ViewGroup container, int position) {
        return instantiateItem((View) container, position);
    }
    
    public abstract boolean isViewFromObject(View view, Object object);

    /**
     * DataSetObservable throws on a null observer or on one that is registered twice.
     */
    void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    public float getPageWidth(int position) {
        return 1.f;
    }
    
    public void startUpdate(View container) {
    }
    
    public void destroyItem(View container, int position, Object object) {
        throw new UnsupportedOperationException(
                "Required method destroyItem was not overridden");
    }
    
    public void startUpdate(ViewGroup container) {
        startUpdate((View) container);
    }
    
    void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
    
    public void finishUpdate(View container) {
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        destroyItem((View) container, position, object);
    }

    public int getItemPosition(Object object) {
        return -1;
    }
    
    public float getPageWeight(int position) {
        return 1.f;
    }
    
    public void setPrimaryItem(View container, int position, Object object) {
    }
    
    public void finishUpdate(ViewGroup container) {
        finishUpdate((View) container);
    }

    public Parcelable saveState() {
        return null;
    }

    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        setPrimaryItem((View) container, position, object);
    }
}
