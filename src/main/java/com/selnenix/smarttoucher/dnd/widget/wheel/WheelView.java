/*
 * Shows NumericWheelAdapter items. setCurrentItem wraps or clamps the index and notifies the
 * changing listeners, onDraw paints up to five items around currentItem, and onTouchEvent turns
 * vertical drags into setCurrentItem calls. An adapter must be set before setCurrentItem is
 * called.
 */
package com.selnenix.smarttoucher.dnd.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker wheel: the current item in the middle, its neighbours dimmed above and below.
 * A vertical drag turns it one item per item height.
 */
public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 5;

    private NumericWheelAdapter adapter;
    private boolean cyclic;
    private int currentItem;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int itemHeight;
    private float lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Sizes are in dp: at density 2 an item is 80 px high and the text is 48 px.
        itemHeight = (int) (40 * density);
        paint.setTextSize(24 * density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setAdapter(NumericWheelAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = adapter.getItemsCount();
        if (cyclic) {
            // Cyclic wheels wrap, so with 24 items -1 becomes 23 and 25 becomes 1; otherwise the
            // index is clamped to 0..count-1.
            index = (index % count + count) % count;
        } else {
            index = Math.max(0, Math.min(index, count - 1));
        }
        // Listeners run only for a real change, after currentItem is updated, and get the old and
        // new index.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onWheelChanged(this, old, index);
            }
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for two item heights of width and five of height, limited by the parent's specs.
        setMeasuredDimension(resolveSize(itemHeight * 2, widthMeasureSpec),
                resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (adapter == null) {
            return;
        }
        int count = adapter.getItemsCount();
        float x = getWidth() / 2f;
        // Shifts the baseline by half of ascent plus descent so the middle item's text is
        // vertically centred.
        float centerY = getHeight() / 2f - (paint.ascent() + paint.descent()) / 2f;
        for (int i = -VISIBLE_ITEMS / 2; i <= VISIBLE_ITEMS / 2; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = (index % count + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            paint.setAlpha(i == 0 ? 255 : 90);
            canvas.drawText(adapter.getItem(index), x, centerY + i * itemHeight, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            lastY = event.getY();
            return true;
        case MotionEvent.ACTION_MOVE:
            // Dragging up brings the following items into the middle.
            int steps = (int) ((lastY - event.getY()) / itemHeight);
            if (steps != 0) {
                // Only whole steps are consumed: with an 80 px item, a 170 px drag up gives 2
                // steps and keeps the 10 px remainder for the next move. The cast truncates toward
                // zero, so downward drags give negative steps.
                lastY -= steps * itemHeight;
                setCurrentItem(currentItem + steps);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
