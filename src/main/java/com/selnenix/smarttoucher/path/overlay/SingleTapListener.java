/*
 * On a confirmed tap of the spot, hides the panel if the service is expanded and shows it
 * otherwise, animating both ways.
 */
package com.selnenix.smarttoucher.path.overlay;

import android.view.View;

class SingleTapListener implements OnSingleTapConfirmedListener {
    
    final ControlCenterService service;
    
    SingleTapListener(ControlCenterService service) {
        this.service = service;
    }
    
    @Override
    public void onTap(View view) {

        if (service.expanded) {
            service.hidePanel(true);
        } else {
            service.showPanel(true);
        }
    }
    
}
