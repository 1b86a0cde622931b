/*
 * Resizes the control center when its panel reports a new content height. It recomputes the panel
 * height from the screen orientation and, if the container is attached, anchors the panel layout
 * to the bottom of the screen. It then gives the date container the remaining screen height.
 */
package com.selnenix.smarttoucher.cc.ui;

import android.content.res.Configuration;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import com.selnenix.smarttoucher.controlcenter.panel.HeightListener;
import com.selnenix.smarttoucher.cc.util.DeviceUtils;

class PanelHeightUpdater implements HeightListener {
    private final ControlCenterController panel;

    PanelHeightUpdater(ControlCenterController panel) {
        this.panel = panel;
    }

    @Override
    public void onHeightChanged(int height) {
        boolean portrait = panel.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        // In portrait, the panel height is the arrow height plus the reported height. In
        // landscape, it is the full screen height minus the status bar height.
        panel.panelHeight = portrait
                ? panel.ctrlHandle.getArrowHeight(panel.displayMetrics.scaledDensity) + height
                : panel.displayMetrics.heightPixels
                - DeviceUtils.getStatusBarHeight(panel.context, 30);
        if (panel.controlCenterContainer.getParent() != null) {
            AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) panel.controlCenterLayout.getLayoutParams();
            lp.width = AbsoluteLayout.LayoutParams.MATCH_PARENT;
            lp.height = panel.panelHeight;
            // This anchors the panel to the bottom of the screen. With heightPixels at 1920 and
            // panelHeight at 800, y is 1120.
            lp.y = panel.displayMetrics.heightPixels - panel.panelHeight;
            panel.controlCenterLayout.setLayoutParams(lp);
        }

        ViewGroup.LayoutParams lp = panel.dateContainer.getLayoutParams();
        // The date area fills the space above the panel and adds the status bar height to it; in
        // the example above, that is 1120 plus the status bar height.
        lp.height = panel.displayMetrics.heightPixels - panel.panelHeight
                + DeviceUtils.getStatusBarHeight(panel.context, 30);
        panel.dateContainer.setLayoutParams(lp);
    }
}
