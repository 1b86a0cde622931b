package com.selnenix.smarttoucher.controls.settings;

import com.selnenix.smarttoucher.customcontrol.widget.OnChoiceChangedListener;

/**
 * Saves the disguise side choice; -1 switches to automatic side selection.
 */
class DisguiseSideChoiceListener implements OnChoiceChangedListener {
    final TouchAreaSettings settings;

    @Override
    public void onChoiceChanged(int position, Object object, boolean notify) {
        int side = ((Integer) object).intValue();
        if (side != -1) {
        	settings.preferences.edit().putBoolean("disguise_auto", false).commit();
        	// Turns automatic mode off and saves the fixed side as two separate commits.
        	settings.preferences.edit().putInt("disguise_side", side).commit();
            // sideItems is keyed by the side value; a side with no entry leaves the current
            // gravity options in place.
            GravityOptions item = (GravityOptions) settings.sideItems.get(side);
            if (item != null)
            	settings.sideSettings.setData(item);
        } else {
        	settings.preferences.edit().putBoolean("disguise_auto", true).commit();
        }
        // Selects the current gravity choice again, so it is applied with the new side.
        settings.gravityChoices.setChoice(settings.gravityChoices
                .getCurrentIndex());
    }

    DisguiseSideChoiceListener(TouchAreaSettings settings) {
        this.settings = settings;
    }
}
