/*
 * Grid adapter for the icon choices in the picker: it shows each IconItem's drawable in its own
 * inflated cell and reports the size of the list it was given.
 */
package com.selnenix.smarttoucher.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selnenix.smartcontrol.R;

import java.util.ArrayList;

class IconGridAdapter extends BaseAdapter {
    final ShowAppActivity activity;
    ArrayList icons;
    LayoutInflater inflater;

    public IconGridAdapter(ShowAppActivity showAppActivity, Context context, ArrayList arrayList) {
    	super();
        activity = showAppActivity;
        // The list is kept by reference.
        icons = arrayList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list yields zero cells.
        return this.icons != null ? this.icons.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return this.icons.get(i);
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every call inflates a new cell rather than using convertView.
        View view = inflater.inflate(R.layout.gridview_app_select_icon_item, null);
        ((ImageView) view.findViewById(R.id.app_icon)).setImageDrawable(((IconItem) icons.get(position)).getIcon());
        return view;
    }
}
