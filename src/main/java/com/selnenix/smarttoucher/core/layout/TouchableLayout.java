package com.selnenix.smarttoucher.core.layout;

import com.selnenix.smartcontrol.R;

public class TouchableLayout {
    /**
     * 3, 80 and 5 are Gravity.LEFT, Gravity.BOTTOM and Gravity.RIGHT.
     */
    public static final int[] gravityValues = new int[]{-1, 3, 80, 5};
    public static final int[] leftGravityIcons;
    public static final int[] rightGravityIcons;
    public static final int[] leftTopGravityIcons;
    public static final int[] horizontalGravities;
    public static final int[] verticalGravities;

    static {
        leftGravityIcons = new int[]{R.drawable.style_touchable_gravity_left, R.drawable.style_touchable_gravity_center, R.drawable.style_touchable_gravity_right};
        rightGravityIcons = new int[]{R.drawable.style_touchable_gravity_right_top, R.drawable.style_touchable_gravity_right_center, R.drawable.style_touchable_gravity_right_bottom};
        leftTopGravityIcons = new int[]{R.drawable.style_touchable_gravity_left_top, R.drawable.style_touchable_gravity_left_center, R.drawable.style_touchable_gravity_left_bottom};
        // Gravity.LEFT, Gravity.CENTER and Gravity.RIGHT.
        horizontalGravities = new int[]{3, 17, 5};
        // Gravity.TOP, Gravity.CENTER and Gravity.BOTTOM.
        verticalGravities = new int[]{48, 17, 80};
    }

    public int gravity;
    public int offsetX;
    public int offsetY;
    public int sizeIndex;
    public boolean visible = false;
}
