/*
 * Process-wide singleton through which panel-side listeners reach the ControlCenterService and the
 * PanelService without holding references to them. The controller is set in setUp, and getLocation
 * reads the spot and overlay from it, so location queries must not come before setUp.
 */
package com.selnenix.smarttoucher.path.overlay;

import com.selnenix.smarttoucher.cc.service.PanelService;

public class PathManager {

    private static PathManager instance;

    ControlCenterService controller;

    PanelService service;

    private PathManager() {

    }

    public static PathManager getInstance() {
        if (instance == null) {
            instance = new PathManager();
        }
        return instance;
    }

    // 0-2: left half (top, bottom, middle), 3-5: right half (top, bottom, middle)
    public int getLocation(int span) {
        // span sets how near the top or bottom edge counts as top or bottom, and 0 means the
        // overlay width. Example: screen 1080 by 1920, span 300, spot at (900, 1700): 900 is not
        // below 540, so right half, and 1700 exceeds 1620, so the result is 4.
        final int cx = controller.floatingView.getCenterX();
        final int cy = controller.floatingView.getCenterY();
        if (span == 0) {
            span = controller.panelOverlay.getOverlayWidth();
        }
        int width = controller.floatingView.getScreenWidth();
        int height = controller.floatingView.getUsableHeight();
        if (cx < width / 2) {
            return cy < span ? 0 : cy > (height - span) ? 1
                            : 2;
        } else {
            return cy < span ? 3 : cy > (height - span) ? 4
                            : 5;
        }
    }

    public void onDragged(int x, int y) {
        controller.onDragged(x, y);
    }

    public void setService(PanelService service) {
        this.service = service;
    }

    public void setController(ControlCenterService controller) {
        this.controller = controller;

    }

    /**
     * Does nothing until setService has run.
     */
    public void setServiceVisible(boolean visible) {
        if (service != null) {
            service.setVisible(visible);
        }
    }

    public int currentLocation() {
        return this.getLocation(0);
    }

}
