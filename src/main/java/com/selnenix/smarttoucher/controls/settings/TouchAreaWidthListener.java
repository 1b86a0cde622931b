/*
 * Broadcasts the touch area settings on every width change, whether or not the user caused it. The
 * new width is paired with the current gravity, side and height.
 */
package com.selnenix.smarttoucher.controls.settings;

import android.content.Intent;
import android.widget.SeekBar;

class TouchAreaWidthListener implements SeekBar.OnSeekBarChangeListener {
    final TouchAreaSettings settings;

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Intent intent = new Intent("com.selnenix.smarttoucher.action.TOUCHABLE_SETTINGS");
        intent.putExtra("gravity", ((Integer) settings.gravityChoice.getCurrentItem()).intValue());
        int side = ((Integer) settings.sideChoice.getCurrentItem()).intValue();
        // The automatic side (-1) falls back to the stored disguise_side, defaulting to 80.
        if (side == -1)
            side = settings.prefs.getInt("disguise_side", 80);
        intent.putExtra("side", side);
        // Progress 30 sends a width of 40. The height keeps its +5 offset, matching the other
        // listeners.
        intent.putExtra("width", progress + 10);
        intent.putExtra("height", settings.heightBar.getProgress() + 5);
        settings.sendBroadcast(intent);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    TouchAreaWidthListener(TouchAreaSettings settings) {
        this.settings = settings;
    }    
}
