/*
 * Starts ControlsService with the SpotThemeManagerSettings context when run, so the start can be
 * posted or scheduled as a Runnable.
 */
package com.selnenix.smarttoucher.controls.settings;

import android.content.Intent;

import com.selnenix.smarttoucher.cc.service.ControlsService;

class StartControlsServiceTask implements Runnable {
    final SpotThemeManagerSettings settings;

    StartControlsServiceTask(SpotThemeManagerSettings settings) {
        this.settings = settings;
    }

    @Override
    public void run() {
    	settings.startService(new Intent(settings, ControlsService.class));		 
    }
    
}
