/*
 * Settings screen for choosing a music player and for showing whether this app's notification
 * listener is enabled. The player list is loaded by a MusicPlayerLoader posted on the activity's
 * handler. onResume repeats that load and the access check each time the screen returns. Before
 * KitKat the notification section is hidden and the access check always reports false.
 */
package com.selnenix.smarttoucher.controls.settings;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selnenix.smartcontrol.R;
import com.selnenix.smarttoucher.core.BaseActivity;
import com.selnenix.smarttoucher.cc.service.MediaAppNotificationListenerService;
import com.selnenix.smarttoucher.customcontrol.widget.ChoiceAdapter;
import com.selnenix.smarttoucher.customcontrol.widget.SingleChoice;

import java.util.ArrayList;

public class MusicControllerSettings extends BaseActivity {
    static final String[] musicPackages=new String[]{"com.selnenix.free.music","com.selnenix.music"};
    SharedPreferences preferences;
    SingleChoice playerChoice;
    ChoiceAdapter playerAdapter;
    LinearLayout activeNotification;
    ImageView notificationIndicator;
    Handler handler=new MusicControllerHandler(this);
    ArrayList players=new ArrayList();
    boolean refreshing=false;
    /**
     * Looks for this app's listener in the secure setting enabled_notification_listeners, which
     * holds a colon-separated list of flattened component names.
     */
    private boolean hasNotificationAccess() {
		boolean result=false;
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
			// The expected entry is the package name, a slash and the service's fully qualified
			// class name. It must match one entry of the list exactly, so a list of two entries is
			// split at the colon and each entry is compared in turn.
			String componentName=this.getPackageName()+"/"+MediaAppNotificationListenerService.class.getName();
			String flatString=Settings.Secure.getString(this.getContentResolver(), "enabled_notification_listeners");
			// A null or empty setting means no listener is enabled, so the result is false.
			if(flatString==null||"".equals(flatString)) return result;
			String[] enabledListeners=flatString.split(":");
			for(int i=0;i<enabledListeners.length;i++){
				if(componentName.equals(enabledListeners[i])) return true;
			}
		}
		return result;
	}
    void refreshPlayers(){
    	// Posting defers the load until the handler's queue reaches it, instead of running it
    	// inside onResume.
    	this.handler.post(new MusicPlayerLoader(this));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.settings_music_player);
        this.preferences=this.getSharedPreferences("control_center_settings",MODE_PRIVATE);
        this.playerChoice=(SingleChoice) this.findViewById(R.id.music_player_choice);
        this.playerChoice.setOnChoiceChangedListener(new MusicPlayerSelectListener(this));
        this.playerAdapter=new MusicPlayerAdapter(this);
        this.playerChoice.setAdapter(this.playerAdapter);
        this.activeNotification=(LinearLayout) this.findViewById(R.id.active_notification);
        this.activeNotification.setOnClickListener(new NotificationAccessClickListener(this));
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.KITKAT){
        	// Hidden below KitKat, the same version line that hasNotificationAccess checks.
        	this.findViewById(R.id.notification_container).setVisibility(View.GONE);
        }
        this.notificationIndicator=(ImageView) findViewById(R.id.notification_indicator);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running on every resume lets the indicator follow access that was granted or revoked
        // while the screen was away.
        this.refreshPlayers();
        this.notificationIndicator.setSelected(this.hasNotificationAccess());
    }

}
