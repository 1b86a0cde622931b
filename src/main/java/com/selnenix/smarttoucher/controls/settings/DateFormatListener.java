/*
 * Saves the index of each newly chosen date format to the DateSettings preferences under
 * "date_format" with a synchronous commit. The choice object and the notify flag are not used.
 */
package com.selnenix.smarttoucher.controls.settings;

import com.selnenix.smarttoucher.customcontrol.widget.OnChoiceChangedListener;

class DateFormatListener implements OnChoiceChangedListener {
    final DateSettings settings;
    DateFormatListener(DateSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onChoiceChanged(int index, Object choice, boolean notifySource) {
        settings.preferences.edit()
            .putInt("date_format", index)
            .commit();
    }
}
