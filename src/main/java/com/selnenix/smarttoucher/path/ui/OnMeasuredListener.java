package com.selnenix.smarttoucher.path.ui;

/**
 * RayLayout reports only when its child size changes; width is the measure spec size.
 */
public interface OnMeasuredListener {
    /**
     * Layout has been measured and its children sized
     * 
     * @param width      measured full width
     * @param childSize  child size
     */
    public void onMeasured(final int width, final int childSize);
    
}
