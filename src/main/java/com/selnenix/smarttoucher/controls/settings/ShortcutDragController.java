/*
 * Drives drag-sorting of the shortcut list: it decides which touched row may start a drag, builds
 * the floating copy of that row from the adapter, and stretches it as it moves right. The
 * adapter's section index marks the divider row. It is read in the constructor and read again at
 * every drag start, so createFloatView compares against the current divider. Removing rows by
 * dragging is turned off.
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

class ShortcutDragController extends DragSortController {

    DragSortListView listView;
    final ShortcutToggleSettings settings;
    private ShortcutListAdapter source;
    private int pressedPosition;
    /**
     * Height of the floating view, taken on its first update.
     */
    private int floatHeight = -1;
    /**
     * Position of the divider row as last reported by the adapter's getSectionIndex.
     */
    private int visibleCount;

    public ShortcutDragController(ShortcutToggleSettings settings,
            DragSortListView dslv, ShortcutListAdapter adapter) {
        super(dslv, R.id.drag_handle, 0, 0);
        this.settings = settings;
        setRemoveEnabled(false);
        listView = dslv;
        source = adapter;
        visibleCount = adapter.getSectionIndex();
    }

    /**
     * Any row but the section divider can be dragged, and only when touched
     * right of the first third of the list.
     */
    @Override
    public int startDragPosition(MotionEvent event) {
        // Example: on a list 900 px wide, a touch at x = 250 is not past 300, so -1 is returned
        // and no drag starts. On any row but the divider, x = 400 returns that row's position.
        int position = super.dragHandleHitPosition(event);
        visibleCount = source.getSectionIndex();
        if(position!=visibleCount) {
            int listWidth = listView.getWidth();
            int x = (int) event.getX();
            if (x > listWidth / 3) {
                return position;
            }
        }
        return -1;
    }

    @Override
    public View createFloatView(int position) {
        pressedPosition = position;
        View view = source.getView(position, null, listView);
        if (position < visibleCount) {
            view.setBackgroundColor(Color.GRAY);
        } else {
            view.setBackgroundColor(Color.GRAY);
        }
        // 10000 is the highest drawable level, so the background is set to its full level.
        view.getBackground().setLevel(10000);
        return view;
    }

    @Override
    public void onDestroyFloatView(View floatView) {
    }

    /**
     * Past the middle of the list the floating view is set to full width
     * and grows with the touch's distance to the right.
     */
    @Override
    public void onDragFloatView(View v, Point floatPoint, Point touchPoint) {
        int firstPos = listView.getFirstVisiblePosition();
        int divHeight = listView.getDividerHeight();

        // The height is captured once and kept for the life of the controller, so later stretched
        // heights never become the base.
        if (floatHeight == -1) {
            floatHeight = v.getHeight();
        }
        View srcView = listView.getChildAt(visibleCount - firstPos);

        if (touchPoint.x > listView.getWidth() / 2) {
            // Example: width 1000 and touch x = 800 give (800 - 500) / 200 = 1.5, so a 100 px
            // float becomes 150 px. At x = 550 the ratio is 0.25, and Math.max keeps 100 px, so
            // the view never shrinks.
            float zoomRatio = (float) (touchPoint.x - listView.getWidth() / 2) / (listView.getWidth() / 5);
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            lp.height = Math.max(floatHeight,  (int) (zoomRatio * floatHeight));
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            v.setLayoutParams(lp);
        }
    }

}
