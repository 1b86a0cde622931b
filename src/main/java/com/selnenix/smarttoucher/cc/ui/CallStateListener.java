package com.selnenix.smarttoucher.cc.ui;

import android.telephony.PhoneStateListener;

class CallStateListener extends PhoneStateListener {
    final ControlCenterController controller;

    CallStateListener(ControlCenterController controller) {
        this.controller = controller;
    }

    public void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
        // State 1 is TelephonyManager.CALL_STATE_RINGING. An incoming call settles an expanded
        // panel halfway.
        if (state == 1 && this.controller.expanded) {
            this.controller.animateCollapse();
        }
    }
}
