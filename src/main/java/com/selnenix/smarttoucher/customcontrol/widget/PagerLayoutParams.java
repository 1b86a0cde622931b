package com.selnenix.smarttoucher.customcontrol.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;

public class PagerLayoutParams extends ViewGroup.LayoutParams {
    
    /**
     * Gravity of this view, read from the layout attributes.
     */
    public int gravity;
    
    /**
     * Indicates whether this view is a decor view.
     */
    public boolean isDecor;

    /* default */ int childIndex;
    
    /* default */ boolean needsMeasure;
    
    /* default */ int position;
    
    /* default */ float heightFactor = 0.f;
    
    /* default */ float widthFactor = 0.f;
    
    
    public PagerLayoutParams() {
        // Without attributes, the view fills its parent in both directions.
        super(FILL_PARENT, FILL_PARENT);
    }
    
    public PagerLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        // Only gravity comes from attributes, at index 0, and defaults to TOP. Every other field
        // keeps its default, so isDecor starts false.
        final TypedArray array = context.obtainStyledAttributes(attrs, VerticalViewPager.LAYOUT_ATTRS);
        
        gravity = array.getInteger(0, Gravity.TOP);
        
        array.recycle();
    }
}
