package com.selnenix.smarttoucher.customcontrol.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DragSortListViewTest {

    /** Rows 40 px high, a coloured text on the left and a drag handle on the right; row 2 is a divider. */
    static class Rows extends BaseAdapter implements DragSortListener {
        static final int[] COLORS = {0xFFFF0000, 0xFF00FF00, 0xFF808080, 0xFF0000FF};
        final List<String> moves = new ArrayList<>();

        @Override public int getCount() { return COLORS.length; }
        @Override public Object getItem(int position) { return position; }
        @Override public long getItemId(int position) { return position; }

        @Override public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setLayoutParams(new AbsListView.LayoutParams(-1, 40));
            row.setBackgroundColor(COLORS[position]);
            row.addView(new TextView(parent.getContext()), new LinearLayout.LayoutParams(0, 40, 1));
            if (position != 2) {
                ImageView handle = new ImageView(parent.getContext());
                handle.setId(android.R.id.icon);
                row.addView(handle, new LinearLayout.LayoutParams(100, 40));
            }
            return row;
        }

        @Override public void moveItem(int from, int to) { moves.add(from + "->" + to); }
    }

    private static void touch(View v, int action, float x, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** DOWN at (x, y0), MOVE to y1, then the given end action there. */
    private static void drag(View v, float x, float y0, float y1, int end) {
        touch(v, MotionEvent.ACTION_DOWN, x, y0);
        touch(v, MotionEvent.ACTION_MOVE, x, y1);
        touch(v, end, x, y1);
    }

    @Test
    public void rowDraggedByItsHandleIsReportedToTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DragSortListView list = new DragSortListView(activity, null);
        activity.setContentView(list, new ViewGroup.LayoutParams(300, 400));
        Rows rows = new Rows();
        list.setDropListener(rows);
        DragSortController controller = new DragSortController(list, android.R.id.icon, 0, 0);
        list.setFloatViewManager(controller);
        list.setOnTouchListener(controller);
        list.setAdapter(rows);
        shadowOf(Looper.getMainLooper()).idle();

        // Handle of row 0 down to row 3: a red copy of row 0 follows the finger over row 3.
        touch(list, MotionEvent.ACTION_DOWN, 250, 20);
        touch(list, MotionEvent.ACTION_MOVE, 250, 140);
        Bitmap b = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        list.draw(new Canvas(b));
        assertEquals(0xFFFF0000, b.getPixel(10, 140));
        touch(list, MotionEvent.ACTION_UP, 250, 140);
        assertEquals(Arrays.asList("0->3"), rows.moves);

        // Row 3 up onto the divider row: the divider counts as a position.
        drag(list, 250, 130, 100, MotionEvent.ACTION_UP);
        // A cancelled drag, a press beside the handle and a press on the divider move nothing.
        drag(list, 250, 20, 60, MotionEvent.ACTION_CANCEL);
        drag(list, 50, 20, 60, MotionEvent.ACTION_UP);
        drag(list, 250, 100, 20, MotionEvent.ACTION_UP);
        assertEquals(Arrays.asList("0->3", "3->2"), rows.moves);
    }
}
