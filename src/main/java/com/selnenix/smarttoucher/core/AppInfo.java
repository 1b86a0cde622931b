package com.selnenix.smarttoucher.core;

import android.graphics.drawable.Drawable;

/**
 * One launcher activity as listed by the picker: its label, package, activity class and icon.
 */
public class AppInfo {
    public String label;
    public String packageName;
    public String activityName;
    public Drawable icon;
}
