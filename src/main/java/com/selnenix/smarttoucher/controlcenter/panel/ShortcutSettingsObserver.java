/*
 * Reruns ShortcutPanel.refreshPanel on the given handler whenever the observed shortcut data
 * reports a change, so the pages are rebuilt from the provider after each notification.
 */
package com.selnenix.smarttoucher.controlcenter.panel;

import android.database.ContentObserver;
import android.os.Handler;

class ShortcutSettingsObserver extends ContentObserver {
    final ShortcutPanel panel;

    ShortcutSettingsObserver(ShortcutPanel panel, Handler handler) {
        super(handler);
        this.panel = panel;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        panel.refreshPanel();
    }
}
