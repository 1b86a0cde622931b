/*
 * Lets the user pick which callers get through, as one of four modes: everyone, none, favorite or
 * contacts. onResume reads the mode from the package-named shared preferences under incall_allow,
 * defaulting to none, and marks its row. Each row click changes only the in-memory mode and its
 * marker, and saveConfig writes it back on pause and on back. DisturbSetting reads the same key to
 * show its summary.
 */
package com.selnenix.smarttoucher.dnd;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selnenix.smartcontrol.R;

public class AllowIncallGroupSet extends ActionBarActivity implements View.OnClickListener{
	
	private ImageView everyoneIcon;
	private ImageView noneIcon;
	private ImageView favoriteIcon;
	private ImageView contactsIcon;
	private LinearLayout everyoneRow;
	private LinearLayout noneRow;
	private LinearLayout favoriteRow;
	private LinearLayout contactsRow;
	/**
	 * Mode string held between the onResume read and the next saveConfig; it is one of the four
	 * literals once a row is clicked.
	 */
	private String allowMode;
	private SharedPreferences prefs;
	
	/**
	 * Shows the marker icon of the matching row and hides the other three; an unknown mode string
	 * leaves all four icons as they were.
	 */
	private void updateIcons(String mode){
		if("everyone".equals(mode)){
			everyoneIcon.setVisibility(View.VISIBLE);
			noneIcon.setVisibility(View.GONE);
			favoriteIcon.setVisibility(View.GONE);
			contactsIcon.setVisibility(View.GONE);
		}else if("none".equals(mode)){
			everyoneIcon.setVisibility(View.GONE);
			noneIcon.setVisibility(View.VISIBLE);
			favoriteIcon.setVisibility(View.GONE);
			contactsIcon.setVisibility(View.GONE);
		}else if("favorite".equals(mode)){
			everyoneIcon.setVisibility(View.GONE);
			noneIcon.setVisibility(View.GONE);
			favoriteIcon.setVisibility(View.VISIBLE);
			contactsIcon.setVisibility(View.GONE);
		}else if("contacts".equals(mode)){
			everyoneIcon.setVisibility(View.GONE);
			noneIcon.setVisibility(View.GONE);
			favoriteIcon.setVisibility(View.GONE);
			contactsIcon.setVisibility(View.VISIBLE);
		}
	}
	
	public void saveConfig(){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("incall_allow", allowMode);
		Log.i("disturb", "saveConfig()  :[incall_allow:"+allowMode+"]");
		// commit writes synchronously before returning, so a screen that resumes next and reloads
		// sees the new value.
		editor.commit();
	}
	
	@Override
	public void onBackPressed() {
		saveConfig();
		super.onBackPressed();
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.incall_everyone_ll:
			updateIcons("everyone");
			allowMode = "everyone";
			break;
		case R.id.incall_none_ll:
			updateIcons("none");
			allowMode = "none";
			break;
		case R.id.incall_favorite_ll:
			updateIcons("favorite");
			allowMode = "favorite";
			break;
		case R.id.incall_contacts_ll:
			updateIcons("contacts");
			allowMode = "contacts";
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.disturb_allow_incall_group_set);
		// MODE_MULTI_PROCESS makes each getSharedPreferences call recheck the file, so values
		// written by other processes are picked up.
		prefs = getSharedPreferences(getPackageName(), Context.MODE_MULTI_PROCESS);
		everyoneIcon = (ImageView) findViewById(R.id.incall_everyone_iv);
		noneIcon = (ImageView) findViewById(R.id.incall_none_iv);
		favoriteIcon = (ImageView) findViewById(R.id.incall_favorite_iv);
		contactsIcon = (ImageView) findViewById(R.id.incall_contacts_iv);
		
		everyoneRow = (LinearLayout) findViewById(R.id.incall_everyone_ll);
		everyoneRow.setOnClickListener(this);
		noneRow = (LinearLayout) findViewById(R.id.incall_none_ll);
		noneRow.setOnClickListener(this);
		favoriteRow = (LinearLayout) findViewById(R.id.incall_favorite_ll);
		favoriteRow.setOnClickListener(this);
		contactsRow = (LinearLayout) findViewById(R.id.incall_contacts_ll);
		contactsRow.setOnClickListener(this);
	
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		saveConfig();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reading here rather than in onCreate means returning from another screen shows the
		// stored mode, not a stale one.
		allowMode = prefs.getString("incall_allow", "none");
		Log.i("disturb", "read config  :[incall_allow:"+allowMode+"]");
		updateIcons(allowMode);
	}

	
}
