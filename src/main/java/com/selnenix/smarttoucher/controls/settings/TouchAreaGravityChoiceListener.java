/*
 * Broadcasts the full touch area settings whenever the gravity changes. The broadcast carries both
 * seek bars' progress plus offsets as height and width, the chosen gravity, and the chosen side,
 * falling back to the stored disguise_side when the side choice is automatic.
 */
package com.selnenix.smarttoucher.controls.settings;

import android.content.Intent;

import com.selnenix.smarttoucher.customcontrol.widget.OnChoiceChangedListener;

class TouchAreaGravityChoiceListener implements OnChoiceChangedListener {
    final TouchAreaSettings settings;

    @Override
    public void onChoiceChanged(int position, Object object, boolean notifySource) {
        int gravity = ((Integer) object).intValue();
        Intent intent = new Intent("com.selnenix.smarttoucher.action.TOUCHABLE_SETTINGS");
        // Progress 0 sends a height of 5 and a width of 10; the seek bar listeners use the same
        // offsets.
        intent.putExtra("height", settings.heightBar.getProgress() + 5);
        intent.putExtra("width", settings.widthBar.getProgress() + 10);
        intent.putExtra("gravity", gravity);
        int side = ((Integer) settings.sideChoice.getCurrentItem()).intValue();
        // -1 is the automatic side; 80 is used when no side has been stored yet.
        if (side == -1)
            side = settings.prefs.getInt("disguise_side", 80);
        intent.putExtra("side", side);
        settings.sendBroadcast(intent);
    }

    TouchAreaGravityChoiceListener(TouchAreaSettings settings) {
        this.settings = settings;
    }    
}
