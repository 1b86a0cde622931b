/*
 * Shows and edits the do-not-disturb settings. onCreate starts DisturbService, binds the views and
 * registers SettingChangeListener on the package-named shared preferences; each onResume reloads a
 * DisturbPrefs snapshot and redraws everything from it. Toggle and row handlers write single keys
 * with commit, while the manual switch goes through DisturbHelper.saveEnableMode and the ongoing
 * notification built by showQuietNotification. Choosing the allowed caller group or the quiet
 * times opens AllowIncallGroupSet or SilentTimeSet, whose saved values come back on the next
 * onResume and, for the times, through the listener.
 */
package com.selnenix.smarttoucher.dnd;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.selnenix.smartcontrol.R;
import com.selnenix.smarttoucher.dnd.service.DisturbService;
import com.selnenix.smarttoucher.dnd.widget.HiSettingsItemView;

public class DisturbSetting  extends ActionBarActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Package-private so SettingChangeListener can resync it when enable_mode changes.
     */
    ToggleButton manualControlToggle;
    private ToggleButton timeSetToggle;
    private ToggleButton repeatedCallToggle;
    private LinearLayout timeSetStub;
    private HiSettingsItemView silentAlwaysItem;
    private HiSettingsItemView silentLockOnlyItem;
    private HiSettingsItemView incallEndCallItem;
    private HiSettingsItemView incallSilenceOnlyItem;
    private HiSettingsItemView allowIncallGroup;
    private TextView timeStartText;
    private TextView timeEndText;
    private TextView silentSummary;
    private TextView incallSummary;
    private TextView incallAllowSummary;
    /**
     * Snapshot loaded in onResume; SettingChangeListener reloads and reads it directly, as it does
     * prefs and notificationManager.
     */
    DisturbPrefs settings; 
    SharedPreferences prefs;
    /**
     * Held in a field because SharedPreferences keeps registered listeners only weakly; a local
     * would let it be collected.
     */
    SettingChangeListener listener;
    NotificationManager notificationManager;
    
    /**
     * Because listeners are attached in bindViews, each setChecked here that flips a toggle also
     * runs onCheckedChanged, which can post or cancel the notification, commit time_set or
     * repeated_incall, or call saveEnableMode again.
     */
    private void updateUi(){
        manualControlToggle.setChecked(settings.enabled);
        timeStartText.setText(DisturbHelper.formatTime(settings.timeStart));
        timeEndText.setText(DisturbHelper.formatTime(settings.timeEnd));
    	timeSetToggle.setChecked(settings.quietTimeSet);
		setTimeSetVisible(settings.quietTimeSet);
		// An incall_allow value outside the four literals leaves the group item and its summary as
		// previously drawn.
		if("everyone".equals(settings.incallAllow)){
			allowIncallGroup.setCurrentState(R.string.incall_allow_everyone);
			incallAllowSummary.setText(R.string.allow_incall_summary_everyone);
		}else if("none".equals(settings.incallAllow)){
			allowIncallGroup.setCurrentState(R.string.incall_allow_none);
			incallAllowSummary.setText(R.string.allow_incall_summary_none);
		}else if("favorite".equals(settings.incallAllow)){
			allowIncallGroup.setCurrentState(R.string.incall_allow_favorite);
			incallAllowSummary.setText(R.string.allow_incall_summary_favorite);
		}else if("contacts".equals(settings.incallAllow)){
			allowIncallGroup.setCurrentState(R.string.incall_allow_contacts);
			incallAllowSummary.setText(R.string.allow_incall_summary_contacts);
		}
		repeatedCallToggle.setChecked(settings.repeatedInCall);
		updateSilentMode(settings.silentMode);
		updateIncallMode(settings.incallMode);
		
		// With quiet hours set, manual mode off and the current time outside the period, the
		// notification is cancelled and enable mode saved as false.
		if(!settings.enabled && settings.quietTimeSet && !DisturbHelper.isInQuietPeriod(settings.timeStart, settings.timeEnd)){
			Log.i("disturb", "cur time is not InQuietHours ,so hide the moon .");
			DisturbSetting.showQuietNotification(this,notificationManager,false);
			DisturbHelper.saveEnableMode(this,false);
		}
    }
    
	/**
	 * Static so SettingChangeListener can call it. Both branches use notification id 0, so cancel
	 * removes exactly what notify posted and a repeated show replaces the earlier one.
	 */
	public static void showQuietNotification(Context context, NotificationManager nm, boolean show){
		    if(show){
		    	    Intent intent = new Intent(context, DisturbSetting.class);
		    	    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    	    // Tapping the notification reopens this screen; NEW_TASK is required to start
		    	    // an activity from a context that may not be an activity.
		    	    PendingIntent pi = PendingIntent.getActivity(context, 0, intent, 0);
		    	    Notification n = new Notification();
		    	    n.icon = R.drawable.icon_disturbmode;
		    	    n.tickerText = context.getString(R.string.app_name);
		    	    n.defaults = Notification.DEFAULT_SOUND;
		    	    // FLAG_ONGOING_EVENT keeps the user from swiping it away, so it stays until
		    	    // cancel(0).
		    	    n.flags = Notification.FLAG_ONGOING_EVENT;
		    	    n.setLatestEventInfo(context, context.getString(R.string.app_name) , "", pi);
		    	    nm.notify(0, n);
		    }else{
		    	    nm.cancel(0);
		    }
	}
    
    /**
     * Any mode other than the allways literal is drawn as lock-only, including null.
     */
    private void updateSilentMode(String mode){
		if("allways".equals(mode)){
			silentAlwaysItem.setArrowVisibility(View.VISIBLE);
			silentLockOnlyItem.setArrowVisibility(View.GONE);
			silentSummary.setText(R.string.silentmode_set_summary_allways);
		}else{
			silentAlwaysItem.setArrowVisibility(View.GONE);
			silentLockOnlyItem.setArrowVisibility(View.VISIBLE);
			silentSummary.setText(R.string.silentmode_set_summary_lockonly);
		}
	}
	
	/**
	 * Likewise, anything other than incall_mode_endcall is drawn as silence-only.
	 */
	private void updateIncallMode(String mode){
		if("incall_mode_endcall".equals(mode)){
			incallEndCallItem.setArrowVisibility(View.VISIBLE);
			incallSilenceOnlyItem.setArrowVisibility(View.GONE);
			incallSummary.setText(R.string.incallmode_set_summary_endcall);
		}else{
			incallEndCallItem.setArrowVisibility(View.GONE);
			incallSilenceOnlyItem.setArrowVisibility(View.VISIBLE);
			incallSummary.setText(R.string.incallmode_set_summary_silenceonly);
		}
	}
	
    private void setTimeSetVisible(boolean visible){
    		if(visible){
    			timeSetStub.setVisibility(View.VISIBLE);
    		}else{
    			timeSetStub.setVisibility(View.GONE);
    		}
    }
    
    /**
     * Must run after setContentView and before updateUi, which dereferences the fields found here.
     */
    private void bindViews(){
        manualControlToggle = (ToggleButton) findViewById(R.id.manual_control_tb);
        manualControlToggle.setOnCheckedChangeListener(this);
        timeSetToggle = (ToggleButton) findViewById(R.id.time_set_tb);
        timeSetToggle.setOnCheckedChangeListener(this);
        repeatedCallToggle = (ToggleButton) findViewById(R.id.repeatedcall_set_tb);
        repeatedCallToggle.setOnCheckedChangeListener(this);
        timeSetStub = (LinearLayout) findViewById(R.id.time_set_stub_ll);
        timeSetStub.setOnClickListener(this);
        silentAlwaysItem = (HiSettingsItemView) findViewById(R.id.silentmode_allways);
        silentAlwaysItem.setOnClickListener(this);
        silentLockOnlyItem = (HiSettingsItemView) findViewById(R.id.silentmode_lockonly);
        silentLockOnlyItem.setOnClickListener(this);
        silentSummary = (TextView) findViewById(R.id.silentmode_summary_tv);
        
        incallEndCallItem = (HiSettingsItemView) findViewById(R.id.incallmode_endcall);
        incallEndCallItem.setOnClickListener(this);
        incallSilenceOnlyItem = (HiSettingsItemView) findViewById(R.id.incallmode_silenceonly);
        incallSilenceOnlyItem.setOnClickListener(this);
        incallSummary = (TextView) findViewById(R.id.incallmode_summary_tv);
        
        allowIncallGroup = (HiSettingsItemView) findViewById(R.id.allow_incall_group);
        allowIncallGroup.setOnClickListener(this);
                
        timeStartText = (TextView) findViewById(R.id.time_start_tv);
        timeEndText = (TextView) findViewById(R.id.time_end_tv);
        incallAllowSummary = (TextView) findViewById(R.id.incall_allow_summary_tv);
        
    }
 

	/**
	 * manual_control_tb does not touch the editor; it delegates the enable flag to
	 * DisturbHelper.saveEnableMode after posting or cancelling the notification.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SharedPreferences.Editor editor = prefs.edit();
		switch(buttonView.getId()){
		case R.id.manual_control_tb:
			DisturbSetting.showQuietNotification(this,notificationManager,isChecked);
			DisturbHelper.saveEnableMode(this, isChecked);
			break;
		case R.id.time_set_tb:
			editor.putBoolean("time_set", isChecked);
			editor.commit();
			// Turning quiet hours on switches manual mode on only when the current time already
			// falls inside the stored period; turning them off always forces it off. setChecked on
			// the manual toggle reenters this method for manual_control_tb when its state changes,
			// repeating the notify and save.
			if(isChecked){
				setTimeSetVisible(true);
				if(DisturbHelper.isInQuietPeriod(settings.timeStart, settings.timeEnd)){
					DisturbSetting.showQuietNotification(this,notificationManager,true);
					manualControlToggle.setChecked(true);
					DisturbHelper.saveEnableMode(this, true);
				}
			}else{
				setTimeSetVisible(false);
				DisturbSetting.showQuietNotification(this,notificationManager,false);
				manualControlToggle.setChecked(false);
				DisturbHelper.saveEnableMode(this, false);
			}
			break;
		case R.id.repeatedcall_set_tb:
			editor.putBoolean("repeated_incall", isChecked);
			editor.commit();
			break;
		}
	}


	@Override
	public void onClick(View v) {
		SharedPreferences.Editor editor = prefs.edit();
		switch(v.getId()){
		// Nothing is saved here; the chosen group is written by AllowIncallGroupSet and redrawn
		// when this screen resumes.
		case R.id.allow_incall_group:
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setClass(getApplicationContext(), AllowIncallGroupSet.class);
			startActivity(intent);
			break;
		case R.id.silentmode_allways:
			// The view is updated before the commit; the stored string is what DisturbPrefs.load
			// later returns as silentMode.
			updateSilentMode("allways");
			editor.putString("silent_mode", "allways");
			editor.commit();
			break;
		case R.id.silentmode_lockonly:
			updateSilentMode("lockonly");
			editor.putString("silent_mode", "lockonly");
			editor.commit();
			break;
		case R.id.incallmode_endcall:
			updateIncallMode("incall_mode_endcall");
			editor.putString("incall_mode", "incall_mode_endcall");
			editor.commit();
			break;
		case R.id.incallmode_silenceonly:
			updateIncallMode("incall_mode_silenceonly");
			editor.putString("incall_mode", "incall_mode_silenceonly");
			editor.commit();
			break;
		// Edited times are saved by SilentTimeSet and reach this screen through
		// SettingChangeListener and the next onResume.
		case R.id.time_set_stub_ll:
			Intent intent2 = new Intent(Intent.ACTION_MAIN);
			intent2.setClass(getApplicationContext(), SilentTimeSet.class);
			startActivity(intent2);
			break;
		}
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.disturb_setting);
        // Started on every create; starting a running service again only delivers another start
        // request.
        startService(new Intent(this, DisturbService.class));
        settings = new DisturbPrefs();
        listener = new SettingChangeListener(this);
        prefs = getSharedPreferences(getPackageName(), Context.MODE_MULTI_PROCESS);
        prefs.registerOnSharedPreferenceChangeListener(listener);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    		bindViews();
    		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate so the listener stops touching this activity's
        // views after destroy.
        prefs.unregisterOnSharedPreferenceChangeListener(listener);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("disturb", "DisturbSetting -->onResume()");
        // Reloading on every resume picks up values other screens committed while this one was
        // paused.
        settings.load(this);
        updateUi();
    }


}
