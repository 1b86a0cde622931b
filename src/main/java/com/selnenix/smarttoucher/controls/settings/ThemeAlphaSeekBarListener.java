/*
 * Maps the seek bar to theme opacity. Progress is shown as a transparency percentage, and the
 * inverted alpha is previewed on every background choice. The theme is saved only when the user
 * lets go.
 */
package com.selnenix.smarttoucher.controls.settings;

import android.os.Build;
import android.widget.SeekBar;

class ThemeAlphaSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final ThemeManagerSettings settings;

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress measures transparency. Example: progress 51 gives alpha 204 and shows
        // 51*100/255 = 20%.
        settings.alpha = 255 - progress;
        settings.percentText.setText(String.valueOf(progress * 100 / 255) + "%");
        for (int i = 0; i < settings.backgroundChoice.getChoiceCount(); i++) {
            // View.setAlpha needs API 11, and this check admits only levels above Honeycomb.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                settings.backgroundChoice.getChoiceView(i).setAlpha(settings.alpha / 255f);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        settings.saveTheme(settings.savedTheme, settings.alpha, settings.savedArrow);
    }

    ThemeAlphaSeekBarListener(ThemeManagerSettings settings) {
        this.settings = settings;
    }    
}
