package com.selnenix.smarttoucher.cc.ui;

import android.view.View;

class CollapseClickListener implements View.OnClickListener {
    private final ControlCenterController panel;

    CollapseClickListener(ControlCenterController panel) {
        this.panel = panel;
    }

    /**
     * Any click settles the panel at its halfway position.
     */
    @Override
    public void onClick(View v) {
        panel.settleHalfway();
    }
}
