/*
 * Abstract layout contract: subclasses implement the span, offset, expand and collapse, child-size
 * and side methods, and this base only stores the OnMeasuredListener and OnStateChangedListener
 * they report to.
 */
package com.selnenix.smarttoucher.path.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * Base for the expandable layouts. Subclasses call the protected listeners directly and must check
 * them for null; each setter replaces the previous listener.
 */
public abstract class ExpandableLayout extends ViewGroup {
    /**
     * Both start null and stay null until their setter runs.
     */
    protected OnMeasuredListener measuredListener;
    protected OnStateChangedListener stateListener;
        
    public ExpandableLayout(final Context context) {
        super(context);
    }

    public ExpandableLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }
    
    public abstract int measureSpan(final int startAngle, final int endAngle);
    
    public abstract void setOffset(final float startAngle, final float endAngle);
    /**
     * animate is passed through to the subclass; this class defines no animation of its own.
     */
    public abstract void expand(final boolean animate);
    public abstract void collapse(final boolean animate);
    public abstract int getChildSize();
    public abstract void setChildSize(final int childSize);
    public void setOnMeasuredListener(final OnMeasuredListener onMeasuredListener){
        this.measuredListener = onMeasuredListener;
    }
    public void setOnStateChangedListener(final OnStateChangedListener listener) {
    	this.stateListener = listener;
    }
    public abstract void setSide(final int side);
}
