package com.selnenix.smarttoucher.controls.settings;

import com.selnenix.smarttoucher.customcontrol.widget.OnChoiceChangedListener;

/**
 * Handles the second row of theme choices, which holds the later entries of themeSuffixes.
 */
class SpotThemeOffsetChoiceListener implements OnChoiceChangedListener {
    final SpotThemeManagerSettings settings;

    SpotThemeOffsetChoiceListener(SpotThemeManagerSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onChoiceChanged(int position, Object object, boolean notifySource) {
        settings.firstChoice.setCurrentChoice(-1);
        // The row starts at the fourth entry: position 0 selects themeSuffixes[3] and position 2
        // selects themeSuffixes[5].
        settings.currentTheme = SpotThemeManagerSettings.themeSuffixes[position + 3];
        settings.applyTheme();
    }
}
