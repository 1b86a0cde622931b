package com.selnenix.smarttoucher.controls.settings;

import com.selnenix.smarttoucher.customcontrol.widget.OnChoiceChangedListener;

/**
 * Handles the first row of theme styles.
 */
class ThemeStyleChoiceListener implements OnChoiceChangedListener {
    final ThemeManagerSettings settings;

    @Override
    public void onChoiceChanged(int index, Object object, boolean isCheckBox) {
        // Choosing the style already active does nothing.
        if (!ThemeManagerSettings.STYLES[index]
                .equals(settings.styleValue)) {
            settings.styleChoices.setCurrentChoice(-1);
            settings.styleValue = ThemeManagerSettings.STYLES[index];
            settings.applyTheme();
        }
    }

    ThemeStyleChoiceListener(ThemeManagerSettings settings) {
        this.settings = settings;
    }    
}
