/*
 * Clickable ImageView with a checked state. Each click toggles the state through performClick.
 * setChecked refreshes the drawable state so that state-list drawables can show state_checked, and
 * it tells the listener the state on every call.
 */
package com.selnenix.smarttoucher.customcontrol.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;

public class ToggleImageView extends ImageView implements Checkable
{

    /**
     * This attribute is checked state, just view this attributes for confirm
     * this view is checked
     */
    private boolean checked;

    /**
     * Called from setChecked even when the state is unchanged.
     */
    OnCheckedChangeListener checkedChangeListener;

    private static final int[] CHECKED_STATE_SET =
    { android.R.attr.state_checked };

    public ToggleImageView(Context context)
    {
        super(context);

        // Clickable, so taps reach performClick and toggle the state.
        setClickable(true);
    }

    public ToggleImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setClickable(true);
    }

    @Override
    public boolean isChecked()
    {
        return checked;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace)
    {
        // +1 for this checkbox state
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);

        // Fills the slot reserved above with state_checked only while checked.
        if (isChecked())
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);

        return drawableState;
    }

    @Override
    public boolean performClick()
    {
        // Toggles before super.performClick, so a click listener already sees the new state.
        toggle();

        return super.performClick();
    }

    /**
     * Change the checked state of the view
     * 
     * @param c
     *            The new checked state
     */
    @Override
    public void setChecked(boolean c)
    {
        if (checked != c)
        {
            checked = c;

            // Refreshed only when the state really changes.
            refreshDrawableState();
        }

        if (checkedChangeListener != null)
            checkedChangeListener.onCheckedChanged(this, checked);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener)
    {
        checkedChangeListener = listener;
    }

    @Override
    public void toggle()
    {
        setChecked(!checked);
    }

}
