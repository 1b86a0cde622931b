/*
 * Builds the row by inflating hi_settings_item_view into itself and keeps the state text and arrow
 * image for the two setters.
 */
package com.selnenix.smarttoucher.dnd.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnenix.smartcontrol.R;

/**
 * A settings row: the title from the layout's android:text, a state text on the right and a
 * check/arrow image that is hidden until shown.
 */
public class HiSettingsItemView extends LinearLayout {
    private TextView stateText;
    private ImageView arrowImage;

    public HiSettingsItemView(Context context) {
        this(context, null);
    }

    public HiSettingsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        // attachToRoot is true, so the layout's views become children of this row and the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.hi_settings_item_view, this, true);
        stateText = (TextView) findViewById(R.id.item_state);
        arrowImage = (ImageView) findViewById(R.id.item_arrow);
        // Only android:text is requested, so index 0 is that attribute; it is null when the layout
        // sets no text, and the array is recycled once read.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        ((TextView) findViewById(R.id.item_title)).setText(a.getText(0));
        a.recycle();
    }

    public void setCurrentState(int stringRes) {
        // Takes a string resource id, not text.
        stateText.setText(stringRes);
    }

    public void setArrowVisibility(int visibility) {
        arrowImage.setVisibility(visibility);
    }
}
