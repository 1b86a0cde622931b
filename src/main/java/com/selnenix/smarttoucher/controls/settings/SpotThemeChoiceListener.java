package com.selnenix.smarttoucher.controls.settings;

import com.selnenix.smarttoucher.customcontrol.widget.OnChoiceChangedListener;

/**
 * Handles the first row of theme choices and saves the chosen entry of themeSuffixes.
 */
class SpotThemeChoiceListener implements OnChoiceChangedListener {
    final SpotThemeManagerSettings settings;

    SpotThemeChoiceListener(SpotThemeManagerSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onChoiceChanged(int index, Object value, boolean notifySource) {
        settings.secondChoice.setCurrentChoice(-1);
        // index is used directly, so the row must not have more entries than themeSuffixes.
        settings.currentTheme = SpotThemeManagerSettings.themeSuffixes[index];
        settings.applyTheme();
    }
}
