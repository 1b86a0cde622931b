/*
 * Linear layout that, when inflated, reads a drawable and a border width in pixels from its
 * DialogContainer styled attributes.
 */
package com.selnenix.smarttoucher.cc.spread;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.selnenix.smartcontrol.R;

public class DialogContainer extends LinearLayout {
    private Drawable background;
    private int borderWidth;

    public DialogContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DialogContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        // Indexes 0 and 1 follow the styleable's attribute order; the width defaults to 0 when
        // unset, and recycle releases the TypedArray.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DialogContainer, defStyle, 0);
        this.background = a.getDrawable(0);
        this.borderWidth = a.getDimensionPixelSize(1, 0);
        a.recycle();
    }
}
