/*
 * Opens the icon picker for an app tapped in the list: the tapped AppInfo is handed to a new
 * IconPickerDialog, whose window is centred and sized before it is shown.
 */
package com.selnenix.smarttoucher.core;

import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;

class AppItemClickListener implements AdapterView.OnItemClickListener {
    final ShowAppActivity activity;

    AppItemClickListener(ShowAppActivity showAppActivity) {
        activity = showAppActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        AppInfo appInfo = (AppInfo) adapterView.getItemAtPosition(i);
        // The activity is passed both as the dialog's owner and as its Context.
        IconPickerDialog iconPickerDialog = new IconPickerDialog(activity, activity);
        iconPickerDialog.setAppInfo(appInfo);
        Window window = iconPickerDialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // Width is the screen width divided by 1.2, e.g. 1080 px gives 900 px; the height
        // attribute is left as it was.
        attributes.width = (int) (activity.metrics.widthPixels / 1.2f);
        window.setAttributes(attributes);
        iconPickerDialog.show();
    }
}
