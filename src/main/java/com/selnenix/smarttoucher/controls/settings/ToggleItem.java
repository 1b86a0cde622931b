package com.selnenix.smarttoucher.controls.settings;

import android.content.Context;

/**
 * One row of the toggle order screens: the toggle id (0 to 12) that is saved, and the icon and
 * title that are shown.
 */
class ToggleItem {
    private int key;
    private int iconResId;
    private String title;

    ToggleItem(Context owner, int key, int iconResId, String title) {
        this.key = key;
        this.iconResId = iconResId;
        this.title = title;
    }

    public int getKey() {
        return key;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getTitle() {
        return title;
    }
}
