/*
 * Handler that turns a message whose what value is 1 into a playAnimation call on its CtrlHandle;
 * it ignores messages with any other what value.
 */
package com.selnenix.smarttoucher.cc.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Handler for ControlCenterController Handle
 */
class CtrlMessageHandler extends Handler {
    private final CtrlHandle ctrlHandle;

    CtrlMessageHandler(CtrlHandle ctrlHandle) {
        this.ctrlHandle = ctrlHandle;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                ctrlHandle.playAnimation();
                break;
        }
    }
}
