/*
 * Lets the user pick a spot theme from two single-choice lists and applies the pick by restarting
 * ControlsService. The six theme suffixes are split in order between the lists: the first list
 * holds suffix indices 0 to 2, and the second holds indices 3 to 5 at its positions 0 to 2.
 * onCreate builds both lists, reads the stored suffix and marks it in the matching list.
 * applyTheme saves currentTheme and restarts the service after a short delay.
 */
package com.selnenix.smarttoucher.controls.settings;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;

import com.selnenix.smartcontrol.R;
import com.selnenix.smarttoucher.cc.service.ControlsService;
import com.selnenix.smarttoucher.core.theme.ThemeResources;
import com.selnenix.smarttoucher.customcontrol.widget.SingleChoice;

public class SpotThemeManagerSettings extends ActionBarActivity {

    /**
     * Order matters: indices 0 to 2 line up with defaultThemeIcons and 3 to 5 with
     * captainThemeIcons.
     */
    final static String[] themeSuffixes = { 
    	"_default",
    	"_bird",
		"_kitty",
        "_captain",
        "_earth",
        "_ball" 
    };
    private final static int[] defaultThemeIcons = {
    	R.drawable.spot_default, 
		R.drawable.spot_bird,
		R.drawable.spot_kitty 
    };
    private final static int[] captainThemeIcons = {
    	R.drawable.spot_captain,
    	R.drawable.spot_earth,
        R.drawable.spot_ball
    };
	
	private Handler handler = new Handler();
	private Runnable restartRunnable = new StartControlsServiceTask(this);
	private SpotThemeAdapter firstAdapter,secondAdapter;
	SingleChoice firstChoice, secondChoice;

	String currentTheme;

	/**
	 * An unknown suffix gives 0, so it shows as the default theme; "_earth" gives 4.
	 */
	private int indexOfTheme(String themeSuffix) {
		for (int i = 0; i < themeSuffixes.length; i++)if (themeSuffix.equals(themeSuffixes[i])) return i;
		return 0;
	}

	private void setupChoices() {
		firstChoice = (SingleChoice) findViewById(R.id.indicator_choice1);
		PreviewList firstList = new PreviewList(this);
		firstList.labels = getResources().getStringArray(R.array.spot1);
		firstList.previews = defaultThemeIcons;
		firstAdapter = new SpotThemeAdapter(this);
		firstAdapter.setData(firstList);
		firstChoice.setAdapter(firstAdapter);
		firstChoice.setOnChoiceChangedListener(new SpotThemeChoiceListener(this));

		secondChoice = (SingleChoice) findViewById(R.id.indicator_choice2);
		PreviewList secondList = new PreviewList(this);
		secondList.labels = getResources().getStringArray(R.array.spot2);
		secondList.previews = captainThemeIcons;
		secondAdapter = new SpotThemeAdapter(this);
		secondAdapter.setData(secondList);
		secondChoice.setAdapter(secondAdapter);
		secondChoice.setOnChoiceChangedListener(new SpotThemeOffsetChoiceListener(this));
	}

	final void applyTheme() {
		stopService(new Intent(this, ControlsService.class));
		ThemeResources.setCurrentSpotArrow(this, currentTheme);
		// Removing any pending restart first means several picks within 300 ms lead to a single
		// restart.
		handler.removeCallbacks(restartRunnable);
		handler.postDelayed(restartRunnable, 300);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hi_ctrl_spotthememanager_settings);
		setupChoices();
		currentTheme = ThemeResources.getCurrentSpotArrow(this);

		int currentPos = indexOfTheme(currentTheme);
		// For example, "_earth" at index 4 selects position 1 in the second list.
		if (currentPos < 3) {
			firstChoice.setCurrentChoice(currentPos);
		} else {
			secondChoice.setCurrentChoice(currentPos - 3);
		}
	}

}
