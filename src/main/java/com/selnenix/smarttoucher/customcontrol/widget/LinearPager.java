/*
 * LinearLayout that builds its children from a LinearPagerAdapter, one view per adapter position.
 * Setting an adapter moves the data observer to the new adapter and rebuilds all children. Each
 * child's size is a fixed fraction of the screen width or height, depending on orientation, using
 * screen metrics read once at construction, with equal padding on every side.
 */
package com.selnenix.smarttoucher.customcontrol.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class LinearPager extends LinearLayout {

    LinearPagerAdapter adapter;
    PagerCallback itemListener = null;
    /**
     * This observer is registered with each adapter that is set and unregistered when that adapter
     * is replaced.
     */
    private DataSetObserver observer = new PagerDataObserver(this);
	android.util.DisplayMetrics metrics = new android.util.DisplayMetrics();

    public LinearPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        android.view.WindowManager mWindowManager = (android.view.WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE);
        android.view.Display mDisplay = mWindowManager.getDefaultDisplay();
        mDisplay.getMetrics(metrics);
    }
    
    public LinearPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    void populate() {
        // Old children are cleared first, so repeated calls never duplicate items; a null adapter
        // leaves the pager empty.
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
    	int padding;
    	LayoutParams lp;
    	if (getOrientation() == HORIZONTAL) {
    		// On a 1080-pixel-wide screen, a horizontal item is 200 wide with a padding of 25. In
    		// a vertical layout on a 1920-pixel-high screen, an item is 325 high with a padding of
    		// 40.
    		int width = (int)(metrics.widthPixels/5.4f);
    		padding = width / 8;
    		lp = new LayoutParams(width, LayoutParams.WRAP_CONTENT);
    	} else {
    		int height = (int)(metrics.heightPixels/5.9f);
    		padding = height / 8;
    		lp = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
    	}
    	
        view.setPadding(padding, padding, padding, padding);
    	view.setLayoutParams(lp);
        addView(view);
    }

    public void setAdapter(LinearPagerAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }

        this.adapter = adapter;

        if (this.adapter != null) {
            this.adapter.registerDataSetObserver(observer);
        }
        populate();
    }
    
    public void setListItemListener(PagerCallback itemListener) {
        this.itemListener = itemListener;
    }
}
