/*
 * Broadcasts the touch area settings on every height change, whether or not the user caused it.
 * The new height is combined with the current gravity, side and width.
 */
package com.selnenix.smarttoucher.controls.settings;

import android.content.Intent;
import android.widget.SeekBar;

class TouchAreaHeightListener implements SeekBar.OnSeekBarChangeListener {
    final TouchAreaSettings settings;

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Intent intent = new Intent("com.selnenix.smarttoucher.action.TOUCHABLE_SETTINGS");
        intent.putExtra("gravity", ((Integer) settings.gravityChoice.getCurrentItem()).intValue());
        int side = ((Integer) settings.sideChoice.getCurrentItem()).intValue();
        // An automatic side (-1) is replaced by the stored disguise_side, or 80 if none is stored,
        // so the broadcast does not carry -1 from the choice.
        if (side == -1)
            side = settings.prefs.getInt("disguise_side", 80);
        intent.putExtra("side", side);
        intent.putExtra("width", settings.widthBar.getProgress() + 10);
        // Same offset as the other listeners: progress 20 sends a height of 25.
        intent.putExtra("height", progress + 5);
        settings.sendBroadcast(intent);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    TouchAreaHeightListener(TouchAreaSettings settings) {
        this.settings = settings;
    }
    
}
