/*
 * Edits the quiet-hours start and end with an hour wheel and a minute wheel. editTarget picks
 * which of the two the wheels control: tapping a row switches it, highlights that row and loads
 * its time into the wheels, and each wheel change rewrites that time string and its label.
 * onResume reloads both times and targets the start; saveTimes commits both on back and on pause.
 */
package com.selnenix.smarttoucher.dnd;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnenix.smartcontrol.R;
import com.selnenix.smarttoucher.dnd.widget.wheel.NumericWheelAdapter;
import com.selnenix.smarttoucher.dnd.widget.wheel.OnWheelChangedListener;
import com.selnenix.smarttoucher.dnd.widget.wheel.WheelView;

public class SilentTimeSet  extends ActionBarActivity implements View.OnClickListener, OnWheelChangedListener {
	
	private LinearLayout fromRow;
	private LinearLayout toRow;
	private TextView fromText;
	private TextView toText;
	private WheelView alarmHour;
	private WheelView alarmMins;
	private SharedPreferences prefs;
	private String startTime,endTime;
	/**
	 * Holds [hour, minute] from DisturbHelper.parseTime, used directly as wheel item indexes.
	 */
	private int[] time = new int[2];
	private static int EDITING_FROM = 0;
	private static int EDITING_TO = 1;
	/**
	 * Static, so it is shared by every instance of this screen; onResume resets it to
	 * EDITING_FROM.
	 */
	private static int editTarget;
	
	/**
	 * Called from onBackPressed and onPause, so leaving by Home or Up keeps the edit too. The times
	 * are written together with one synchronous commit.
	 */
	public void saveTimes(){
		// These keys are the ones DisturbPrefs.load reads and SettingChangeListener watches.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("time_start", startTime);
		editor.putString("time_end", endTime);
		editor.commit();
	}
	
	@Override
	public void onWheelChanged(WheelView wheel, int oldValue, int newValue) {
		// Both wheels are read on either wheel's change, so the stored time always pairs the
		// current hour with the current minute.
		int hours = alarmHour.getCurrentItem();
		int min = alarmMins.getCurrentItem();
		if(editTarget == EDITING_FROM){
			// No zero padding: hour 7 and minute 5 give 7:5, which DisturbHelper.formatTime turns
			// into the label text.
			startTime = hours+":"+min;
			fromText.setText(getString(R.string.silent_set_time_from, DisturbHelper.formatTime(startTime)));
		}else if(editTarget == EDITING_TO){
			endTime = hours+":"+min;
			toText.setText(getString(R.string.silent_set_time_to, DisturbHelper.formatTime(endTime)));
		}
	}
	
	@Override
	public void onBackPressed() {
		saveTimes();
		super.onBackPressed();
	}
	
	@Override
	public void onClick(View v) {
		alarmHour.getCurrentItem();
		alarmMins.getCurrentItem();
		switch(v.getId()){
		case R.id.silent_time_from_ll:
			editTarget = EDITING_FROM;
			fromRow.setBackgroundResource(R.drawable.settings_item_bg_pressed);
			toRow.setBackgroundResource(R.drawable.settings_item_bg_normal);
			// editTarget is set before the stored time moves the wheels, so any change they report
			// is written to the newly chosen time.
			time = DisturbHelper.parseTime(startTime);
			alarmHour.setCurrentItem(time[0]); 
			alarmMins.setCurrentItem(time[1]);
			break;
		case R.id.silent_time_to_ll:
			editTarget = EDITING_TO;
			fromRow.setBackgroundResource(R.drawable.settings_item_bg_normal);
			toRow.setBackgroundResource(R.drawable.settings_item_bg_pressed);
			time = DisturbHelper.parseTime(endTime);
			alarmHour.setCurrentItem(time[0]); 
			alarmMins.setCurrentItem(time[1]);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.disturb_silent_time_set);
		prefs = getSharedPreferences(getPackageName(), Context.MODE_MULTI_PROCESS);
		
		fromRow = (LinearLayout) findViewById(R.id.silent_time_from_ll);
		fromRow.setOnClickListener(this);
		fromRow.setBackgroundResource(R.drawable.settings_item_bg_pressed);
		toRow = (LinearLayout) findViewById(R.id.silent_time_to_ll);
		toRow.setOnClickListener(this);
	    
		fromText = (TextView) findViewById(R.id.time_start_tv);
		toText = (TextView) findViewById(R.id.time_end_tv);
		alarmHour = (WheelView) findViewById(R.id.alarmHour);
	    alarmMins = (WheelView) findViewById(R.id.alarmMins);
	    // Both ranges start at 0, so a wheel's item index equals the hour or minute it shows;
	    // cyclic lets 23 wrap to 0 and 59 to 0.
	    alarmHour.setAdapter(new NumericWheelAdapter(0, 23));
	    alarmMins.setAdapter(new NumericWheelAdapter(0, 59));
	    alarmHour.setCyclic(true);
	    alarmMins.setCyclic(true);
	    alarmHour.addChangingListener(this);
	    alarmMins.addChangingListener(this);
	    
	    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		saveTimes();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Times are read here, not in onCreate, so values changed elsewhere while paused are shown
		// on return.
		editTarget = EDITING_FROM;
		startTime = prefs.getString("time_start", "22:00");
		endTime = prefs.getString("time_end", "7:00");
		Log.d("disturb", "---mTimeSetStart:"+startTime+"--mTimeSetEnd:"+endTime);
		time = DisturbHelper.parseTime(startTime);
		alarmHour.setCurrentItem(time[0]); 
		alarmMins.setCurrentItem(time[1]);
		fromText.setText(getString(R.string.silent_set_time_from, DisturbHelper.formatTime(startTime)));
		toText.setText(getString(R.string.silent_set_time_to, DisturbHelper.formatTime(endTime)));
	}
	
}
