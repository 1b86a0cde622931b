/*
 * Lets the user pick one of four running styles for the control center from a single-choice list.
 * onCreate reads the stored style number from the "control_center_settings" preferences, using key
 * "control.center.style" and 1 when unset. It then builds the style list, finds the entry with
 * that number and marks it as chosen. Picking another entry is handled by a
 * RunningModeSelectListener built on this activity.
 */
package com.selnenix.smarttoucher.controls.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import com.selnenix.smartcontrol.R;
import com.selnenix.smarttoucher.customcontrol.widget.SingleChoice;

import java.util.ArrayList;
import java.util.List;

public class RunningModeSettings extends ActionBarActivity {

    SharedPreferences preferences;
    SingleChoice stylesChoice;
    List styleList = new ArrayList();
    int currentStyle;

    /**
     * Appends the four entries in display order with style numbers 1 to 4, so each entry's
     * position is its style number minus one. It appends without clearing, so a second call would
     * add four more entries.
     */
    void loadStyles()
    {
        RunningModeItem item = new RunningModeItem(this);
        item.label = getString(R.string.style_control_center);
        item.style = 1;
        styleList.add(item);
        
        item = new RunningModeItem(this);
        item.label = getString(R.string.style_touch);
        item.style = 2;
        styleList.add(item);
        
        item = new RunningModeItem(this);
        item.label = getString(R.string.style_path);
        item.style = 3;
        styleList.add(item);
        
        item = new RunningModeItem(this);
        item.label = getString(R.string.style_ray);
        item.style = 4;
        styleList.add(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = this.getSharedPreferences("control_center_settings", MODE_PRIVATE);
        setContentView(R.layout.control_center_style_manager);
        currentStyle = preferences.getInt("control.center.style", 1);
        
        loadStyles();
        
        // Stays -1 when the stored number matches no entry, for example a stored 7. A stored 3
        // matches the third entry and gives index 2.
        int selectedStyleIndex = -1; 
        for (int i = 0; i < styleList.size(); i++) {
            if (currentStyle == ((RunningModeItem)styleList.get(i)).style) {
                selectedStyleIndex = i;
                break;
            }
        }

        stylesChoice = (SingleChoice) findViewById(R.id.styles);
        stylesChoice.setAdapter(new RunningModeAdapter(this));
        stylesChoice.setOnChoiceChangedListener(new RunningModeSelectListener(this));
        stylesChoice.setCurrentChoice(selectedStyleIndex);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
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
