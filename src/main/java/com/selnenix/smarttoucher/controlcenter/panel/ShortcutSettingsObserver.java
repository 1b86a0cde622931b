package com.selnenix.smarttoucher.controlcenter.panel;

import android.database.ContentObserver;
import android.os.Handler;

class ShortcutSettingsObserver extends ContentObserver {
    final ShortcutPanel panel;

    ShortcutSettingsObserver(ShortcutPanel localShortcutPanel, Handler paramHandler) {
        super(paramHandler);
        panel = localShortcutPanel;
    }

    @Override
    public void onChange(boolean paramBoolean) {
        super.onChange(paramBoolean);
        panel.refreshPanel();
    }
}
