/*
 * Dialog for choosing the icon an app shortcut will use. setAppInfo must be called before showing:
 * it builds the candidate list, with the app's own icon first and six built-in drawables after it,
 * and binds it to the gallery. A gallery selection records selectedIndex and previews the icon in
 * the ImageSwitcher, whose views come from makeView. OK broadcasts the app, the chosen icon and
 * the target position and finishes the activity; Cancel only dismisses the dialog.
 */
package com.selnenix.smarttoucher.core;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.selnenix.smartcontrol.R;
import com.selnenix.smarttoucher.toucher.panels.FavoritesPanel;

import java.util.ArrayList;

class IconPickerDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemSelectedListener, ViewSwitcher.ViewFactory {
    AppInfo appInfo;
    final ShowAppActivity activity;
    Button cancelButton;
    Context context;
    ArrayList icons;
    IconGridAdapter iconAdapter;
    ImageSwitcher iconSwitcher;
    Gallery gallery;
    Button okButton;
    /**
     * Index into icons of the current choice; 0, the app's own icon, until the gallery reports
     * another selection.
     */
    int selectedIndex = 0;

    protected IconPickerDialog(ShowAppActivity showAppActivity, Context context) {
        super(context);
        activity = showAppActivity;
        // The content must be set before findViewById can find the gallery, switcher and buttons.
        setContentView(R.layout.gridview_app_select_icon);
        setTitle(R.string.select_app_icon);
        this.context = context;
        gallery = (Gallery) findViewById(R.id.gallery);
        gallery.setOnItemSelectedListener(this);
        iconSwitcher = (ImageSwitcher) findViewById(R.id.icon_switcher);
        // The switcher calls makeView to build its child views, so the factory is set before any
        // image is shown.
        iconSwitcher.setFactory(this);
        okButton = (Button) findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
    }

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
        icons = new ArrayList();
        // Resource id 0 and an empty name mark the app's own icon; the other entries pair a
        // drawable id with the name sent in the broadcast.
        icons.add(new IconItem(activity, 0, this.appInfo.icon, ""));
        icons.add(new IconItem(activity, R.drawable.cc_flash_normal, context.getResources().getDrawable(R.drawable.cc_flash_normal), "flash_bg"));
        icons.add(new IconItem(activity, R.drawable.cc_clock_normal, context.getResources().getDrawable(R.drawable.cc_clock_normal), "clock_bg"));
        icons.add(new IconItem(activity, R.drawable.cc_computer_normal, context.getResources().getDrawable(R.drawable.cc_computer_normal), "computer_bg"));
        icons.add(new IconItem(activity, R.drawable.cc_photo_normal, context.getResources().getDrawable(R.drawable.cc_photo_normal), "photo_bg"));
        icons.add(new IconItem(activity, R.drawable.cc_systemset_normal, context.getResources().getDrawable(R.drawable.cc_systemset_normal), "systemset_bg"));
        icons.add(new IconItem(activity, R.drawable.cc_control_setting_normal, context.getResources().getDrawable(R.drawable.cc_control_setting_normal), "control_setting_bg"));
        iconAdapter = new IconGridAdapter(activity, context, icons);
        gallery.setAdapter(iconAdapter);
        // Starts on index 0 unless selectedIndex was changed by an earlier selection.
        gallery.setSelection(selectedIndex);
    }

    @Override
    public View makeView() {
        ImageView imageView = new ImageView(context);
        // Each switcher view fills its frame, scales the icon to fit and uses the settings
        // background colour.
        imageView.setBackgroundColor(context.getResources().getColor(R.color.settings_bg_color));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                // The action depends on who opened the activity: FavoritesPanel's simple name
                // selects the touch action, anything else the cc action.
                Intent intent = FavoritesPanel.class.getSimpleName().equals(activity.sourceActivity) ? new Intent("com.selnenix.touch.APP") : new Intent("com.selnenix.cc.APP");
                // Without a package name the broadcast goes out with no extras and
                // selectedPosition is left unchanged.
                if (appInfo.packageName != null) {
                    intent.putExtra("package_name", appInfo.packageName);
                    intent.putExtra("activity_name", appInfo.activityName);
                    intent.putExtra("item_position", activity.selectedPosition);
                    // index 0 is the app's own icon and carries no resource id
                    if (((IconItem) icons.get(selectedIndex)).getIconRes() != 0) {
                        intent.putExtra("app_iconres", ((IconItem) icons.get(selectedIndex)).getIconRes());
                        intent.putExtra("app_iconname", ((IconItem) icons.get(selectedIndex)).getIconName());
                    }
                    // -1 clears the pending position once it has been sent.
                    activity.selectedPosition = -1;
                }
                activity.sendBroadcast(intent);
                // OK closes the whole activity. Cancel only closes the dialog and leaves
                // selectedPosition set.
                activity.finish();
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
            default:
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        // Example: selecting the third cell sets selectedIndex to 2, so OK sends the clock
        // drawable's id and "clock_bg".
        selectedIndex = i;
        // The item comes from the gallery's adapter, which wraps the same icons list.
        IconItem iconItem = (IconItem) adapterView.getAdapter().getItem(i);
        iconSwitcher.setImageDrawable(iconItem.getIcon());
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
