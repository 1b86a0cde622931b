/*
 * Handles a tap on a tool: builds a broadcast whose action depends on whether FavoritesPanel
 * opened the activity, adds the tool's URI, package, icon and the target position, sends it and
 * finishes the activity.
 */
package com.selnenix.smarttoucher.core;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selnenix.smarttoucher.toucher.panels.FavoritesPanel;

class ToolItemClickListener implements AdapterView.OnItemClickListener {
    final ShowAppActivity activity;

    ToolItemClickListener(ShowAppActivity showAppActivity) {
        activity = showAppActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        ToolInfo toolInfo = (ToolInfo) adapterView.getItemAtPosition(i);
        Intent intent = FavoritesPanel.class.getSimpleName().equals(activity.sourceActivity) ? new Intent("com.selnenix.touch.TOOL") : new Intent("com.selnenix.cc.TOOL");
        // A tool with no URI is still broadcast, but without extras, and selectedPosition keeps
        // its value.
        if (toolInfo.uri != null) {
            intent.putExtra("tool_uri", toolInfo.uri);
            intent.putExtra("tool_pkgname", toolInfo.packageName);
            intent.putExtra("tool_iconres", toolInfo.iconRes);
            intent.putExtra("tool_iconname", toolInfo.iconName);
            intent.putExtra("item_position", activity.selectedPosition);
            activity.selectedPosition = -1;
        }
        // finish() runs whatever the tool, so one tap both sends and closes.
        activity.sendBroadcast(intent);
        activity.finish();
    }
}
