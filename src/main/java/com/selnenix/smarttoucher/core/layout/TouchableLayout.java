/*
 * Holds static lookup tables that pair gravity choices with icon drawables, plus plain
 * per-instance placement fields. The arrays are parallel by index. horizontalGravities (left,
 * center, right) lines up with bottomGravityIcons. verticalGravities (top, center, bottom) lines
 * up with rightGravityIcons and leftGravityIcons. Reordering one array therefore requires
 * reordering its partner.
 */
package com.selnenix.smarttoucher.core.layout;

import android.view.Gravity;

import com.selnenix.smartcontrol.R;

public class TouchableLayout {
    /**
     * Index 0 holds -1 instead of a Gravity constant; indexes 1 to 3 hold left, bottom and right.
     */
    public static final int[] gravityValues = new int[]{-1, Gravity.LEFT, Gravity.BOTTOM, Gravity.RIGHT};
    public static final int[] bottomGravityIcons;
    public static final int[] rightGravityIcons;
    public static final int[] leftGravityIcons;
    public static final int[] horizontalGravities;
    public static final int[] verticalGravities;

    static {
        bottomGravityIcons = new int[]{R.drawable.style_touchable_gravity_left, R.drawable.style_touchable_gravity_center, R.drawable.style_touchable_gravity_right};
        rightGravityIcons = new int[]{R.drawable.style_touchable_gravity_right_top, R.drawable.style_touchable_gravity_right_center, R.drawable.style_touchable_gravity_right_bottom};
        leftGravityIcons = new int[]{R.drawable.style_touchable_gravity_left_top, R.drawable.style_touchable_gravity_left_center, R.drawable.style_touchable_gravity_left_bottom};
        horizontalGravities = new int[]{Gravity.LEFT, Gravity.CENTER, Gravity.RIGHT};
        verticalGravities = new int[]{Gravity.TOP, Gravity.CENTER, Gravity.BOTTOM};
    }

    public int gravity;
    public int alignment;
    public int widthPercent;
    public int height;
    /**
     * Starts hidden until a caller sets it.
     */
    public boolean visible = false;
}
