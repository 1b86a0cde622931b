package com.selnenix.smarttoucher.controls.settings;

import com.selnenix.smarttoucher.customcontrol.widget.OnChoiceChangedListener;

/**
 * Handles the second row of theme styles, which starts at the fourth entry of arrowSuffixes.
 */
class ThemeStyleOffsetChoiceListener implements OnChoiceChangedListener {
    final ThemeManagerSettings settings;

    @Override
    public void onChoiceChanged(int position, Object object, boolean notifySource) {
        // Position 0 maps to arrowSuffixes[3] and position 1 to arrowSuffixes[4].
        if (!ThemeManagerSettings.arrowSuffixes[position + 3]
                .equals(settings.savedArrow)) {
            settings.indicatorChoice1.setCurrentChoice(-1);
            settings.savedArrow = ThemeManagerSettings.arrowSuffixes[position + 3];
            settings.applyTheme();
        }
    }

    ThemeStyleOffsetChoiceListener(ThemeManagerSettings settings) {
        this.settings = settings;
    }
}
