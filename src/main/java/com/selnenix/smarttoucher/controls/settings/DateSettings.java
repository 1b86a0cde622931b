/*
 * Settings screen for the date format. The single-choice list starts from the stored date_format
 * (default 0) and is enabled only while show_date is 1, the flag that PanelComponentsSettings
 * toggles. Choice changes go to DateFormatListener.
 */
package com.selnenix.smarttoucher.controls.settings;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.selnenix.smartcontrol.R;
import com.selnenix.smarttoucher.core.BaseActivity;
import com.selnenix.smarttoucher.customcontrol.widget.SingleChoice;

public class DateSettings extends BaseActivity {
    SingleChoice formatChoice;
    SharedPreferences preferences;
    String[] formatNames;

    void setupChoices() {
        this.formatChoice=(SingleChoice) this.findViewById(R.id.date_format);
        this.formatChoice.setOnChoiceChangedListener(new DateFormatListener(this));
        this.formatChoice.setAdapter(new DateFormatAdapter(this));
        int format=this.preferences.getInt("date_format", 0);
        this.formatChoice.setCurrentChoice(format);
        int visibility=this.preferences.getInt("show_date", 1);
        // A missing show_date counts as 1, so the list is enabled by default; any other value
        // disables it.
        this.formatChoice.setEnabled(visibility==1);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.hi_settings_date);
        this.preferences=this.getSharedPreferences("control_center_settings",MODE_PRIVATE);
        // formatNames is filled before setupChoices creates the listener and the adapter, both of
        // which receive this activity.
        this.formatNames=getResources().getStringArray(R.array.control_center_date_format);
        this.setupChoices();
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
    }

}
