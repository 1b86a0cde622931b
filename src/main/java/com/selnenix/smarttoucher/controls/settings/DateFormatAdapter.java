/*
 * Supplies date format choices to a choice widget, taking both the count and the items from the
 * owning DateSettings' formatNames array. Each row previews its pattern applied to the time at
 * which the row is built, so the preview does not change afterwards.
 */
package com.selnenix.smarttoucher.controls.settings;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnenix.smartcontrol.R;
import com.selnenix.smarttoucher.customcontrol.widget.ChoiceAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Each choice is a date pattern from settings.formatNames, shown as the current time formatted with
 * it.
 */
final class DateFormatAdapter extends ChoiceAdapter {
    final DateSettings settings;

    DateFormatAdapter(DateSettings settings) {
        this.settings = settings;
    }

    @Override
    public int getCount() {
        // The count follows the array's length, so formatNames must be set before the widget asks
        // for rows.
        return settings.formatNames.length;
    }

    @Override
    public Object getItem(int position) {
        return settings.formatNames[position];
    }

    @Override
    public View getView(int position, ViewGroup parent) {
        // If SimpleDateFormat rejects a pattern, it throws IllegalArgumentException here, when
        // that row is built.
        View view = settings.getLayoutInflater().inflate(R.layout.hi_settings_date_format_item, parent, false);
        ((TextView) view.findViewById(R.id.dateFormat))
                .setText(new SimpleDateFormat(settings.formatNames[position]).format(new Date()));
        return view;
    }
}
