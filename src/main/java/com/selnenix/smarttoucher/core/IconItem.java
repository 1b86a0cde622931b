package com.selnenix.smarttoucher.core;

import android.graphics.drawable.Drawable;

/**
 * One icon choice of the icon picker: resource 0 and an empty name stand for the app's own icon.
 */
class IconItem {
    final ShowAppActivity activity;
    private int iconRes;
    private Drawable icon;
    private String iconName;

    IconItem(ShowAppActivity showAppActivity, int iconRes, Drawable icon, String iconName) {
        activity = showAppActivity;
        this.iconRes = iconRes;
        this.icon = icon;
        this.iconName = iconName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getIconName() {
        return iconName;
    }
}
