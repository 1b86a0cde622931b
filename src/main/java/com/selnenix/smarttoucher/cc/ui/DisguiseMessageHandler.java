/*
 * Handler that sets the disguise view's arrow alpha to 123 when it receives a message whose what
 * value is 1; it ignores other messages.
 */
package com.selnenix.smarttoucher.cc.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Handler for disguise view
 */
class DisguiseMessageHandler extends Handler {
    private final DisguiseView disguiseView;

    DisguiseMessageHandler(DisguiseView disguiseView) {
        this.disguiseView = disguiseView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                disguiseView.arrowView.setAlpha(123);
                break;
        }
    }
}
