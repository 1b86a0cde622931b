/*
 * Reacts to a side choice. The value -1 means automatic and is saved as disguise_auto true. Any
 * other side turns automatic off, stores the side and swaps in that side's gravity options. In
 * every case the current gravity choice is then set again.
 */
package com.selnenix.smarttoucher.controls.settings;

import com.selnenix.smarttoucher.customcontrol.widget.OnChoiceChangedListener;

class DisguiseSideChoiceListener implements OnChoiceChangedListener {
    final TouchAreaSettings settings;

    @Override
    public void onChoiceChanged(int position, Object object, boolean notifySource) {
        int side = ((Integer) object).intValue();
        if (side != -1) {
        	settings.prefs.edit().putBoolean("disguise_auto", false).commit();
        	settings.prefs.edit().putInt("disguise_side", side).commit();
            // sideGravities is keyed by the side value; a side with no entry leaves the current
            // gravity options in place.
            GravityOptions item = (GravityOptions) settings.sideGravities.get(side);
            if (item != null)
            	settings.gravityAdapter.setData(item);
        } else {
        	settings.prefs.edit().putBoolean("disguise_auto", true).commit();
        }
        // Re-applies the current gravity index, which after setData may point into the new side's
        // options.
        settings.gravityChoice.setChoice(settings.gravityChoice
                .getCurrentIndex());
    }

    DisguiseSideChoiceListener(TouchAreaSettings settings) {
        this.settings = settings;
    }
}
