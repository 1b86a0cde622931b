/*
 * LinearLayout that fills itself from a ViewAdapter. When a divider drawable is set through XML
 * attributes, it places a divider view between consecutive items. Setting an adapter moves the
 * data observer to the new adapter and rebuilds every child. Dividers use the configured width, or
 * the drawable's own width when none is set.
 */
package com.selnenix.smarttoucher.customcontrol.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selnenix.smartcontrol.R;

public class SimpleLinearLayout extends LinearLayout {
    
    ViewAdapter adapter;

    Drawable divider;
    int dividerWidth;
    
    public SimpleLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public SimpleLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        
        // Reads the layoutDivider drawable and layoutDividerWidth in pixels. A width of 0, which
        // is the default, means the drawable's intrinsic width is used.
        TypedArray a = context.obtainStyledAttributes(attrs, 
                R.styleable.SimpleLinearLayout, defStyle, 0);
        divider = a.getDrawable(R.styleable.SimpleLinearLayout_layoutDivider);
        dividerWidth = a.getDimensionPixelSize(R.styleable.SimpleLinearLayout_layoutDividerWidth, 0);                
        a.recycle();
    }
    
    private DataSetObserver dataObserver = new SimpleLinearLayoutObserver(this);

    void populate() {
        // Removing all children first keeps item and divider views from piling up when the
        // adapter's data changes.
        removeAllViews();

        if (adapter != null) {
            // populate
            int count = adapter.getCount();
            for (int i=0; i<count; i++) {
                View view = adapter.getView(i, this);
                addItem(view, i);
            }
        }        
    }
    
    void addItem(View view, int position) {
        // There is no divider before the first item, so n items get n-1 dividers. For example, 3
        // items give: item, divider, item, divider, item.
        if (position != 0) {
            if (divider != null) {
                LayoutParams params = null;                
                ImageView imageView =  new ImageView(getContext());
                // The width runs along the layout's orientation. Between horizontal items the
                // divider is a full-height vertical strip; between vertical items it is a
                // full-width horizontal strip.
                int width = this.dividerWidth > 0 ? this.dividerWidth : divider.getIntrinsicWidth();
                if (getOrientation() == LinearLayout.HORIZONTAL) {
                    params = new LayoutParams(width, LayoutParams.MATCH_PARENT);
                } else {
                    params = new LayoutParams(LayoutParams.MATCH_PARENT, width);
                }
                params.setMargins(0, 0, 0, 0);
                imageView.setLayoutParams(params);
                imageView.setBackgroundDrawable(divider);

                addView(imageView);
            }
        }
        addView(view);
    }
        
    public void setAdapter(ViewAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        
        this.adapter = adapter;
        
        if (this.adapter != null) {
            this.adapter.registerDataSetObserver(dataObserver);
        }
        populate();
    }    
}
