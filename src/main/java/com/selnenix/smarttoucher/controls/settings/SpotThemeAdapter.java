/*
 * Turns a PreviewList into choice rows. The count is zero until setData supplies a list, and each
 * row shows previews[i] as its image and labels[i] as its text. Replacing the list through setData
 * notifies the widget so it rebuilds its rows.
 */
package com.selnenix.smarttoucher.controls.settings;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnenix.smartcontrol.R;
import com.selnenix.smarttoucher.customcontrol.widget.ChoiceAdapter;

/**
 * Feeds spot theme previews from a PreviewList into a choice widget.
 */
final class SpotThemeAdapter extends ChoiceAdapter {
    final SpotThemeManagerSettings settings;
    PreviewList data;

    SpotThemeAdapter(SpotThemeManagerSettings settings) {
        this.settings = settings;
    }

    @Override
    public int getCount() {
        // A null list reads as empty, but getItem and getView dereference data, so they must only
        // be called after setData.
        return data == null ? 0 : data.previews.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the drawable resource id, boxed as an Integer.
        return data.previews[position];
    }


    @Override
    public View getView(int position, ViewGroup parent) {
        View view = settings.getLayoutInflater().inflate(R.layout.hi_settings_touchable_area_gravity, parent, false);
        ImageView preview = (ImageView) view.findViewById(R.id.preview);
        TextView indicator = (TextView) view.findViewById(R.id.indicator);
        preview.setImageResource(data.previews[position]);
        preview.setMinimumWidth(160);
        preview.setMinimumHeight(100);
        // labels must be at least as long as previews, because the count comes from previews
        // alone.
        indicator.setText(data.labels[position]);
        return view;
    }

    public void setData(PreviewList p) {
        this.data = p;
        notifyDataSetChanged();
    }
}
