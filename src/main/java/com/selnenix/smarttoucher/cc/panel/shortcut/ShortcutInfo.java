/*
 * Holds the data for one panel shortcut: the intent to fire, whether it is enabled, layout values,
 * and an icon and label given as resource ids or as raw data and text. Values are set through the
 * constructor and only read afterwards. The no-argument constructor leaves every field at its
 * default.
 */
package com.selnenix.smarttoucher.cc.panel.shortcut;

import android.content.Intent;

public class ShortcutInfo {
    private Intent intent;
    private boolean enabled;
    private int sortOrder;
    private int spanSize;
    private int iconId;
    private int labelId;
    private int extraFlags;
    /**
     * Icon bytes are stored as passed in, and the getter returns the same array rather than a
     * copy.
     */
    private byte[] iconData;
    private String title;
    private String summary;

    public ShortcutInfo() {

    }

    public ShortcutInfo(Intent intent, boolean enabled, int sortOrder, int spanSize, int iconId, int labelId, int extraFlags, byte[] iconData,
                        String title, String summary) {
        this.intent = intent;
        this.enabled = enabled;
        this.sortOrder = sortOrder;
        this.spanSize = spanSize;
        this.iconId = iconId;
        this.labelId = labelId;
        this.extraFlags = extraFlags;
        this.iconData = iconData;
        this.title = title;
        this.summary = summary;
    }

    public Intent getIntent() {
        return intent;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getIconId() {
        return iconId;
    }

    public int getLabelId() {
        return labelId;
    }

    public byte[] getIconData() {
        return iconData;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

}
