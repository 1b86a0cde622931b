/*
 * Phone-state callback bound to one ControlCenterController that starts an animated collapse when
 * a call rings, but only while the controller reports its panel expanded.
 */
package com.selnenix.smarttoucher.cc.ui;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class CallStateListener extends PhoneStateListener {
    final ControlCenterController controller;

    CallStateListener(ControlCenterController controller) {
        this.controller = controller;
    }

    public void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
        // An incoming call collapses an expanded panel.
        if (state == TelephonyManager.CALL_STATE_RINGING && this.controller.expanded) {
            this.controller.animateCollapse();
        }
    }
}
