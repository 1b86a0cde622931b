/*
 * Runs the control center as a started service that hosts one panel, built from a style number
 * stored in the control_center_settings preferences. onCreate registers StyleReceiver, reads the
 * style (default 1) and uses that number twice: createPanel picks the host and createComponent
 * picks the content attached to it. StyleReceiver later rebuilds both through the same
 * package-private panel and preferences fields, so the two classes share that state. Configuration
 * changes are passed to whichever panel is current at the time.
 */
package com.selnenix.smarttoucher.cc.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.IBinder;

import com.selnenix.smarttoucher.controlcenter.panel.CustomPanelPage;
import com.selnenix.smarttoucher.controlcenter.panel.PanelBase;
import com.selnenix.smarttoucher.cc.ui.ControlCenterBase;
import com.selnenix.smarttoucher.cc.ui.ControlCenterController;
import com.selnenix.smarttoucher.path.overlay.ControlCenterService;
import com.selnenix.smarttoucher.path.overlay.RayTogglePanel;
import com.selnenix.smarttoucher.path.overlay.TogglePanel;
import com.selnenix.smarttoucher.toucher.ui.FloatingButton;
import com.selnenix.smarttoucher.toucher.ui.PanelView;

public class ControlsService extends Service{
    SharedPreferences preferences; 
    ControlCenterBase panel;
    /**
     * Maps a style number to its host; styles 3 and 4 share one host type, and any other value
     * returns null.
     */
    ControlCenterBase createPanel(int type){
    	ControlCenterBase result=null;
    	switch(type){
    	case 1:
    		result=new ControlCenterController();
    		break;
    	case 2:
    		result=new FloatingButton();
    		break;
    	case 3:
    	case 4:
    		result=new ControlCenterService();
    		break;
    	}
    	return result;
    }
    /**
     * Maps the same style number to the content, one distinct type for each style from 1 to 4, so
     * style 3 puts TogglePanel in the shared host while style 4 puts RayTogglePanel there; other
     * values return null.
     */
    PanelBase createComponent(int type){
    	PanelBase result=null;
    	switch(type){
    	case 1:
    		result=new CustomPanelPage();
    		break;
    	case 2:
    		result=new PanelView();
    		break;
    	case 3:
    		result=new TogglePanel();
    		break;
    	case 4:
    		result=new RayTogglePanel();
    		break;
    	}
    	return result;
    	
    }
    BroadcastReceiver styleReceiver=new StyleReceiver(this);
	@Override
	public IBinder onBind(Intent arg0) {
		// Returning null means clients cannot bind, so the service is only ever started.
		return null;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		this.panel.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The receiver is registered before the panel is built, but a broadcast is delivered on
		// the main thread and so cannot run until onCreate has returned.
		IntentFilter intentFilter=new IntentFilter("control.center.STYLE");
		this.registerReceiver(this.styleReceiver, intentFilter);
		this.preferences=this.getSharedPreferences("control_center_settings", MODE_PRIVATE);
		int style=this.preferences.getInt("control.center.style", 1);
		this.panel=createPanel(style);
		// The host gets its context before content is attached and setUp is called;
		// StyleReceiver repeats this same order.
		this.panel.context=this;
		this.panel.attachPanel(this.createComponent(style));
		this.panel.setUp();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The old panel is torn down through tearDown and the field cleared before the receiver
		// goes away.
		this.panel.tearDown();
		this.panel=null;
		this.unregisterReceiver(styleReceiver);
	}

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	// START_STICKY asks the system to recreate the service after it is killed, which runs
    	// onCreate again and rebuilds the panel from the stored style.
    	return Service.START_STICKY;
    }

}
