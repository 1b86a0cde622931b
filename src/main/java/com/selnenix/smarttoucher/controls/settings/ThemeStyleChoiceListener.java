/*
 * Picks an arrow style from the first row. When the suffix differs from savedArrow, it clears the
 * second row's choice, stores the suffix and applies the theme; choosing the same style again does
 * nothing.
 */
package com.selnenix.smarttoucher.controls.settings;

import com.selnenix.smarttoucher.customcontrol.widget.OnChoiceChangedListener;

class ThemeStyleChoiceListener implements OnChoiceChangedListener {
    final ThemeManagerSettings settings;

    @Override
    public void onChoiceChanged(int index, Object object, boolean notifySource) {
        if (!ThemeManagerSettings.arrowSuffixes[index]
                .equals(settings.savedArrow)) {
            settings.indicatorChoice2.setCurrentChoice(-1);
            settings.savedArrow = ThemeManagerSettings.arrowSuffixes[index];
            settings.applyTheme();
        }
    }

    ThemeStyleChoiceListener(ThemeManagerSettings settings) {
        this.settings = settings;
    }    
}
