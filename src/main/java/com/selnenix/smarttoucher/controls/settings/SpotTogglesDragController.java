/*
 * Drives dragging in the toggles list. A drag starts only from the drag handle, never on the
 * divider row and never in the left third of the list. The floating copy is built from the
 * adapter's own row view, and while it moves, its height grows the further right the finger goes.
 * Removal by drag is turned off. headerPosition is read again from the adapter at each drag start,
 * so a divider moved through setHeaderPosition is respected.
 */
package com.selnenix.smarttoucher.controls.settings;

import android.graphics.Color;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.selnenix.smartcontrol.R;
import com.selnenix.smarttoucher.customcontrol.widget.DragSortController;
import com.selnenix.smarttoucher.customcontrol.widget.DragSortListView;

class SpotTogglesDragController extends DragSortController
{
	final SpotTogglesSettings settings;
	
    DragSortListView listView;
    private int headerPosition;
    private int itemHeight;
    private SpotTogglesAdapter adapter;
    private int position;

    public SpotTogglesDragController(SpotTogglesSettings settings, DragSortListView listView, SpotTogglesAdapter adapter)
    {
        super(listView, R.id.drag_handle, 0, 0);
        this.settings = settings;
        // -1 marks the item height as not yet measured; the first drag callback records the
        // floating view's height.
        itemHeight = -1;
        setRemoveEnabled(false);
        this.listView = listView;
        this.adapter = adapter;
        headerPosition = adapter.getHeaderPosition();
    }

    @Override
    public int startDragPosition(MotionEvent event)
    {
        int hitPosition = super.dragHandleHitPosition(event);
        headerPosition = adapter.getHeaderPosition();
        // The divider cannot be dragged; drags start only right of the first third
        if(hitPosition != headerPosition && (int)event.getX() > listView.getWidth() / 3)
        {
            return hitPosition;
        } else
        {
            return -1;
        }
    }

    @Override
    public View createFloatView(int i)
    {
    	position = i;
        View view = adapter.getView(i, null, listView);
        if(i < headerPosition)
        {
            view.setBackgroundColor(Color.GRAY);
        } else
        {
            view.setBackgroundColor(Color.GRAY);
        }
        view.getBackground().setLevel(10000);
        return view;
    }

    @Override
    public void onDestroyFloatView(View view)
    {
    }

    @Override
    public void onDragFloatView(View view, Point floatPoint, Point touchPoint)
    {
        int firstVisiblePos = listView.getFirstVisiblePosition();
        listView.getDividerHeight();
        // The height is measured only once, so the base stays the unzoomed height even after later
        // resizes have made the view taller.
        if(itemHeight == -1)
        {
            itemHeight = view.getHeight();
        }
        listView.getChildAt(headerPosition - firstVisiblePos);
        // Past the middle, the height becomes itemHeight × (x − width/2) / (width/5) and never
        // drops below itemHeight. Example with width 1000: x 900 gives a ratio of 400/200 = 2,
        // doubling the height, while x 600 gives 0.5, which keeps itemHeight.
        if(touchPoint.x > listView.getWidth() / 2)
        {
            float zoomRatio = (float)(touchPoint.x - listView.getWidth() / 2) / (float)(listView.getWidth() / 5);
            ViewGroup.LayoutParams layoutparams = view.getLayoutParams();
            layoutparams.height = Math.max(itemHeight, (int)(zoomRatio * itemHeight));
            layoutparams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            view.setLayoutParams(layoutparams);
        }
    }    
}
