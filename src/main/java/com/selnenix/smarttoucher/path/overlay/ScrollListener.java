/*
 * While the spot is dragged, collapses an open panel without animation and moves the panel anchor
 * to the new position.
 */
package com.selnenix.smarttoucher.path.overlay;

class ScrollListener implements OnScrollListener {
    
    final ControlCenterService service;
    
    ScrollListener(ControlCenterService service) {
        this.service = service;
    }
    
    @Override
    public void onPositionChanged(int x, int y) {
        if (service.expanded) {
            service.hidePanel(false);
        }
        // Runs on every move, whether or not the panel was open.
        service.panel.onSizeChanged(x, y);
    }

}
