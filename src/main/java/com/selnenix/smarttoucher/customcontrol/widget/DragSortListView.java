package com.selnenix.smarttoucher.customcontrol.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * ListView whose rows can be dragged to a new place. A DragSortController starts, moves and
 * stops the drag; the float view comes from the DragShadowProvider and the drop goes to the
 * DragSortListener as list positions.
 */
public class DragSortListView extends ListView
{
    private DragSortListener dropListener;

    private DragShadowProvider floatViewManager;

    private View floatView;

    private int srcPos;

    /**
     * Distance from the dragged row's top to the finger, kept so the float view stays under it.
     */
    private int touchOffset;

    private Point floatPt = new Point();

    private Point touchPt = new Point();

    public DragSortListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setDropListener(DragSortListener l)
    {
        dropListener = l;
    }

    public void setFloatViewManager(DragShadowProvider manager)
    {
        floatViewManager = manager;
    }

    /**
     * Returns false, and no drag starts, when no float view is made.
     */
    public boolean startDrag(int position, int x, int y)
    {
        View v = floatViewManager.createDragView(position);
        if (v == null)
            return false;
        floatView = v;
        srcPos = position;
        View row = getChildAt(position - getFirstVisiblePosition());
        touchOffset = row != null ? y - row.getTop() : 0;
        // Sized as the row, so the controller's first onDrag reads the row's height.
        v.layout(0, 0, getWidth(), row != null ? row.getHeight() : 0);
        dragTo(x, y);
        return true;
    }

    public void dragTo(int x, int y)
    {
        touchPt.set(x, y);
        floatPt.set(0, y - touchOffset);
        floatViewManager.onDrag(floatView, floatPt, touchPt);

        // A height of 0 or less means the view's natural height.
        ViewGroup.LayoutParams lp = floatView.getLayoutParams();
        int heightSpec = lp != null && lp.height > 0
                ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        floatView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), heightSpec);
        floatView.layout(0, 0, floatView.getMeasuredWidth(), floatView.getMeasuredHeight());
        invalidate();
    }

    /**
     * With drop set, the row goes to the position under the finger, clamped to the list.
     */
    public void stopDrag(boolean drop)
    {
        if (drop)
        {
            int target = pointToPosition(touchPt.x, touchPt.y);
            if (target == INVALID_POSITION)
            {
                View first = getChildAt(0);
                target = first != null && touchPt.y < first.getTop()
                        ? getFirstVisiblePosition() : getLastVisiblePosition();
            }
            dropListener.moveItem(srcPos, target);
        }
        View v = floatView;
        floatView = null;
        floatViewManager.releaseDragView(v);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        super.dispatchDraw(canvas);
        if (floatView != null)
        {
            canvas.save();
            canvas.translate(floatPt.x, floatPt.y);
            floatView.draw(canvas);
            canvas.restore();
        }
    }
}
