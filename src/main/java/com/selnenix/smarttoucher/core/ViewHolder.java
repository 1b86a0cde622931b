/*
 * Holds a row's name and icon views so adapters can reuse rows without repeated findViewById.
 */
package com.selnenix.smarttoucher.core;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    final ShowAppActivity activity;
    public TextView nameView;
    public ImageView iconView;

    ViewHolder(ShowAppActivity showAppActivity) {
        activity = showAppActivity;
    }
}
