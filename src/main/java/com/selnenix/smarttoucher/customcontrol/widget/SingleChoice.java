/*
 * LinearLayout of selectable views built from a ChoiceAdapter; setCurrentChoice only ever marks
 * one view selected. setAdapter and adapter changes, through SingleChoiceObserver, call
 * setupChoice. setupChoice clears the layout and adds, for each adapter index, an optional divider
 * and the view wired to a ChoiceClickListener. A click or setChoice goes through setCurrentChoice,
 * which moves the selected state and currentIndex, and then notifyChoiceChanged reports the index
 * and adapter item to the listener. choiceViews holds only choice views, so its indices match
 * adapter indices even though dividers sit between them in the layout.
 */
package com.selnenix.smarttoucher.customcontrol.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selnenix.smartcontrol.R;

import java.util.ArrayList;

public class SingleChoice extends LinearLayout
{
    private ArrayList choiceViews = new ArrayList();

    ChoiceAdapter adapter;

    private DataSetObserver observer = new SingleChoiceObserver(this);

    /**
     * Index of the selected choice; setCurrentChoice needs it to name an existing choice whenever
     * there are choices.
     */
    int currentIndex;

    OnChoiceChangedListener listener;

    Drawable divider;

    int dividerSize;

    /**
     * Create a new SingleChoice.
     *
     * @param context
     */
    public SingleChoice(Context context, AttributeSet attrs)
    {
        this(context, attrs, R.attr.HiSingleChoiceStyle);
    }

    /**
     * Create a new SingleChoice.
     *
     * @param context
     */
    public SingleChoice(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs);

        // Starts at 0 before any choices exist; setupChoice resets it again when it falls past the
        // end.
        resetCurrentIndex();

        TypedArray arr = context.obtainStyledAttributes(attrs,
                        R.styleable.SingleChoice, defStyle, 0);

        divider = arr.getDrawable(R.styleable.SingleChoice_choiceDivider);
        // A size of 0 makes addDivider fall back to the drawable's intrinsic width.
        dividerSize = arr.getDimensionPixelSize(R.styleable.SingleChoice_choiceDividerSize, 0);

        arr.recycle();
    }

    private void resetCurrentIndex()
    {
        currentIndex = 0;
    }

    public View getChoiceView(int index)
    {

        return (View) choiceViews.get(index);
    }

    void addDivider()
    {
        // Without a divider drawable nothing is added, and the choices sit next to each other.
        if (divider != null)
        {
            ImageView v = new ImageView(getContext());

            // With dividerSize 0 and a drawable 2 pixels wide, the divider is a full-width strip 2
            // pixels tall.
            int ds = dividerSize > 0 ? dividerSize : divider
                            .getIntrinsicWidth();

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.FILL_PARENT, ds);

            lp.setMargins(0, 0, 0, 0);

            v.setLayoutParams(lp);

            v.setBackgroundDrawable(divider);

            addView(v);
        }
    }

    void notifyChoiceChanged(int index, Object source,
                    boolean notifySource)
    {
        if (listener != null)
            listener.onChoiceChanged(index, source, notifySource);
    }

    void addChoice(View v, int index)
    {
        // Called before every choice, the first one included, so with a divider drawable each
        // choice is preceded by a divider.
        addDivider();

        v.setClickable(true);

        // The listener keeps the adapter index, so clicks report it even though dividers shift the
        // layout's child indices.
        v.setOnClickListener(new ChoiceClickListener(this, index));

        addView(v);

        // Appended after addView in the same loop, which keeps choiceViews in adapter order.
        choiceViews.add(v);
    }

    public int getChoiceCount()
    {
        return choiceViews.size();
    }

    public int getCurrentIndex()
    {
        return currentIndex;
    }

    public Object getCurrentItem()
    {
        Object obj = null;

        // Without an adapter the result is null.
        if (adapter != null)
            obj = adapter.getItem(currentIndex);

        return obj;
    }

    public void setAdapter(ChoiceAdapter ad)
    {
        if (adapter != null)
            adapter.unregisterDataSetObserver(observer);

        adapter = ad;

        if (adapter != null)
            adapter.registerDataSetObserver(observer);

        // The rebuild uses -1, so no choice is shown selected, but currentIndex keeps its previous
        // value while the new choices still reach it.
        setupChoice(-1);
    }

    /**
     * Sets the current choice. If there is an adapter, the listener is
     * called with notifySource set to false.
     *
     * @param index
     */
    public void setChoice(int index)
    {
        // Runs before the listener call, so the listener already sees the new getCurrentIndex.
        setCurrentChoice(index);

        if (adapter != null)
            notifyChoiceChanged(index, adapter.getItem(index), false);
    }

    public void setCurrentChoice(int index)
    {
        // An out-of-range index other than -1 changes nothing.
        if (index >= 0 && index < getChoiceCount())
        {
            // Deselects the old view first, which works only while currentIndex names an existing
            // choice; setupChoice ensures that after each rebuild.
            View vCurrent = getChoiceView(currentIndex);

            vCurrent.setSelected(false);

            currentIndex = index;

            vCurrent = getChoiceView(currentIndex);

            vCurrent.setSelected(true);
        }
        else
        {
            // -1 clears the selected state of every choice but leaves currentIndex as it was.
            if (index == -1)
            {
                // this request is for remove the current state

                for (int i = 0; i < getChoiceCount(); i++)
                {
                    getChoiceView(i).setSelected(false);
                }
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);

        // Passes the state down to each choice view, because a disabled view does not perform
        // clicks, so its ChoiceClickListener never runs.
        int count = getChoiceCount();

        for (int i = 0; i < count; i++)
        {
            getChoiceView(i).setEnabled(enabled);
        }
    }

    public void setOnChoiceChangedListener(OnChoiceChangedListener lis)
    {
        listener = lis;
    }

    void setupChoice(int selectIndex)
    {

        // Removes the dividers and the old choices together, so the layout is rebuilt from
        // scratch.
        removeAllViews();
        choiceViews.clear();

        if (adapter != null)
        {
            int count = adapter.getCount();

            for (int i = 0; i < count; i++)
            {
                // Each view is requested with this layout as the parent and is then added by
                // addChoice.
                View choiceView = adapter.getView(i, this);

                addChoice(choiceView, i);
            }
        }

        // Fewer choices than before may leave currentIndex past the end; it then goes back to 0.
        if (currentIndex >= getChoiceCount())
            resetCurrentIndex();

        // With -1, as passed by setAdapter and the observer, the rebuilt choices all show as
        // unselected.
        setCurrentChoice(selectIndex);
    }

}
