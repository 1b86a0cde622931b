package com.selnenix.smarttoucher.cc.ui;

import android.view.View;

class CollapseClickListener implements View.OnClickListener {
    private final ControlCenterController panel;

    CollapseClickListener(ControlCenterController panel) {
        this.panel = panel;
    }

    /**
     * Any click collapses the panel at half the self-collapse speed.
     */
    @Override
    public void onClick(View v) {
        panel.animateCollapse();
    }
}
