package com.selnenix.smarttoucher.controls.settings;

import com.selnenix.smarttoucher.customcontrol.widget.OnChoiceChangedListener;

/**
 * Handles the second row of theme choices, which holds the later entries of VALUES.
 */
class SpotThemeOffsetChoiceListener implements OnChoiceChangedListener {
    final SpotThemeManagerSettings settings;

    SpotThemeOffsetChoiceListener(SpotThemeManagerSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onChoiceChanged(int position, Object object, boolean notify) {
        settings.offsetChoiceView.setCurrentChoice(-1);
        // The row starts at the fourth entry: position 0 selects VALUES[3] and position 2 selects
        // VALUES[5].
        settings.selectedValue = SpotThemeManagerSettings.VALUES[position + 3];
        settings.applyChange();
    }
}
