/*
 * Drives a DragSortListView from touch events: on ACTION_DOWN onTouch asks startDragPosition for a
 * row and asks the list to start the drag, then forwards moves and the final drop or cancel. The
 * list calls back through createDragView, onDrag and releaseDragView, which route to the
 * createFloatView, onDragFloatView and onDestroyFloatView hooks that subclasses override. The
 * dragging flag ties the down, move and up events of one gesture together.
 */
package com.selnenix.smarttoucher.customcontrol.widget;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Touch listener and float view manager of a DragSortListView: a press on a row's drag handle
 * starts the drag, moves follow the finger, and release drops the row there. Subclasses pick the
 * rows and make the float view through the hooks.
 */
public class DragSortController extends ListDragShadowBuilder implements View.OnTouchListener
{
    private DragSortListView list;

    private int dragHandleId;

    private boolean removeEnabled;

    private boolean dragging;

    public DragSortController(DragSortListView list, int dragHandleId, int initMode, int removeMode)
    {
        super(list);
        this.list = list;
        this.dragHandleId = dragHandleId;
    }

    public void setRemoveEnabled(boolean enabled)
    {
        removeEnabled = enabled;
    }

    /**
     * The list position of the row under the touch, or -1 unless the touch is on that row's
     * drag handle.
     */
    public int dragHandleHitPosition(MotionEvent ev)
    {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        int position = list.pointToPosition(x, y);
        if (position == AdapterView.INVALID_POSITION)
            return -1;
        // The child index is the position minus the first visible position, because children exist
        // only for visible rows.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        View handle = row == null ? null : row.findViewById(dragHandleId);
        if (handle == null)
            return -1;
        Rect r = new Rect();
        handle.getDrawingRect(r);
        // Moves the handle's drawing rectangle into the list's coordinate space so it can be
        // tested against the touch point.
        list.offsetDescendantRectToMyCoords(handle, r);
        return r.contains(x, y) ? position : -1;
    }

    public int startDragPosition(MotionEvent ev)
    {
        return dragHandleHitPosition(ev);
    }

    public View createFloatView(int position)
    {
        // Calls super explicitly, because calling createDragView here would loop back through the
        // override below.
        return super.createDragView(position);
    }

    public void onDragFloatView(View floatView, Point floatPt, Point touchPt)
    {
    }

    public void onDestroyFloatView(View floatView)
    {
        super.releaseDragView(floatView);
    }

    @Override
    public View createDragView(int position)
    {
        return createFloatView(position);
    }

    @Override
    public void onDrag(View floatView, Point floatPt, Point touchPt)
    {
        onDragFloatView(floatView, floatPt, touchPt);
    }

    @Override
    public void releaseDragView(View floatView)
    {
        onDestroyFloatView(floatView);
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev)
    {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getActionMasked())
        {
        case MotionEvent.ACTION_DOWN:
            int position = startDragPosition(ev);
            // A drag begins only when a row was hit and the list made a float view; otherwise the
            // touch is not consumed.
            dragging = position >= 0 && list.startDrag(position, x, y);
            return dragging;
        case MotionEvent.ACTION_MOVE:
            if (dragging)
                list.dragTo(x, y);
            return dragging;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // Only ACTION_UP drops the row; a cancel just removes the float view.
            if (dragging)
                list.stopDrag(ev.getActionMasked() == MotionEvent.ACTION_UP);
            // Reports whether this gesture was a drag, then clears the flag for the next gesture.
            boolean wasDragging = dragging;
            dragging = false;
            return wasDragging;
        }
        return false;
    }
}
