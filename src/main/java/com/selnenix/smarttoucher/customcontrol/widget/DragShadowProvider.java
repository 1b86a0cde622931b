package com.selnenix.smarttoucher.customcontrol.widget;

import android.graphics.Point;
import android.view.View;

/**
 * Makes the floating copy of a row that a DragSortListView draws under the finger.
 */
public interface DragShadowProvider
{
    /**
     * Returns the float view for the row at this list position, or null for no drag.
     */
    public View createDragView(int position);

    public void releaseDragView(View floatView);

    /**
     * Called on every move; floatPt is the float view's top left, touchPt the finger.
     */
    public void onDrag(View floatView, Point floatPt, Point touchPt);
}
