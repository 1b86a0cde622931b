/*
 * LinearLayout that builds its children from a LinearPagerAdapter, one view per position. Setting
 * an adapter moves the registered data observer to the new adapter and rebuilds all children, and
 * each child gets an equal share of the space.
 */
package com.selnenix.smarttoucher.customcontrol.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class NotificationLinearPager extends LinearLayout {

    LinearPagerAdapter adapter;
    NotificationItemListener itemListener = null;
    private DataSetObserver observer = new NotificationPagerDataObserver(this);

    public NotificationLinearPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
    }
    
    public NotificationLinearPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    void populate() {
        removeAllViews();

        if (adapter != null) {
            int count = adapter.getCount();
            for (int i = 0; i < count; i++) {
                View view = adapter.getView(i, this);
                addItem(view);
            }
        }
    }

    void addItem(View view) {
    	// In a horizontal layout, zero width with weight 1 splits the space evenly; with 4 items,
    	// each gets a quarter.
    	LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT);
    	lp.weight = 1;
    	view.setLayoutParams(lp);
        addView(view);
    }

    public void setAdapter(LinearPagerAdapter adapter) {
        // Unregistering from the previous adapter first means its later data changes no longer
        // rebuild this pager.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }

        this.adapter = adapter;

        if (this.adapter != null) {
            this.adapter.registerDataSetObserver(observer);
        }
        populate();
    }
    
    public void setListItemListener(NotificationItemListener itemListener) {
        this.itemListener = itemListener;
    }
}
