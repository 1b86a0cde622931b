package com.selnenix.smarttoucher.controls.settings;

import com.selnenix.smarttoucher.customcontrol.widget.OnChoiceChangedListener;

/**
 * Handles the second row of theme styles, which starts at the fourth entry of STYLES.
 */
class ThemeStyleOffsetChoiceListener implements OnChoiceChangedListener {
    final ThemeManagerSettings settings;

    @Override
    public void onChoiceChanged(int position, Object object, boolean notify) {
        // Position 0 maps to STYLES[3] and position 1 to STYLES[4].
        if (!ThemeManagerSettings.STYLES[position + 3]
                .equals(settings.styleValue)) {
            settings.offsetChoices.setCurrentChoice(-1);
            settings.styleValue = ThemeManagerSettings.STYLES[position + 3];
            settings.applyTheme();
        }
    }

    ThemeStyleOffsetChoiceListener(ThemeManagerSettings settings) {
        this.settings = settings;
    }
}
