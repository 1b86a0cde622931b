/*
 * Adapter for the app list: it keeps its own list of AppInfo entries and turns each one into a row
 * showing the app's label and icon, reusing recycled rows through a ViewHolder kept in the row's
 * tag.
 */
package com.selnenix.smarttoucher.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnenix.smartcontrol.R;

import java.util.ArrayList;

public class AppListAdapter extends BaseAdapter {
    final ShowAppActivity activity;
    Context context;
    ArrayList items = new ArrayList();

    public AppListAdapter(ShowAppActivity showAppActivity, ArrayList arrayList) {
    	super();
        activity = showAppActivity;
        items.clear();
        // Copies each element of the passed list into this adapter's list, so entries added to the
        // passed list afterwards do not change getCount().
        for (int i = 0; i < arrayList.size(); i++) {
            items.add(arrayList.get(i));
        }
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int i) {
        return this.items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id.
        return (long) i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        AppInfo appInfo = (AppInfo) this.items.get(i);
        ViewHolder holder;
        // A null view means no recycled row is available: inflate app_row, cache its two child
        // views in a holder stored as the tag, and fix the row height from the app_row_height
        // dimension.
        if (view == null) {
            holder = new ViewHolder(activity);
            view = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.app_row, null);
            holder.iconView = (ImageView) view.findViewById(R.id.icon);
            holder.nameView = (TextView) view.findViewById(R.id.appName);
            view.setTag(holder);
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) activity.context.getResources().getDimension(R.dimen.app_row_height)));
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The null checks cover a layout that lacks either child id.
        if (holder.nameView != null) {
            holder.nameView.setText(appInfo.label);
        }
        if (holder.iconView != null) {
            holder.iconView.setImageDrawable(appInfo.icon);
        }
        return view;
    }
}
