/*
 * Maps a background choice index to backgroundNames and re-applies the theme only when the name
 * differs from savedTheme, so picking the current background again does nothing.
 */
package com.selnenix.smarttoucher.controls.settings;

import com.selnenix.smarttoucher.customcontrol.widget.OnChoiceChangedListener;

class ThemeColorChoiceListener implements OnChoiceChangedListener {
    final ThemeManagerSettings settings;

    @Override
    public void onChoiceChanged(int index, Object object, boolean notifySource) {
        if (!ThemeManagerSettings.backgroundNames[index]
                .equals(settings.savedTheme)) {
            settings.savedTheme = ThemeManagerSettings.backgroundNames[index];
            settings.applyTheme();
        }
    }

    ThemeColorChoiceListener(ThemeManagerSettings settings) {
        this.settings = settings;
    }


}
