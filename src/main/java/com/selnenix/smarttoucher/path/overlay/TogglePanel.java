/*
 * Builds and runs the panel of up to six toggles that opens from the floating spot. createView
 * inflates the arc or ray layout by layoutMode, registers preference, settings-provider and view
 * listeners, fills the icon map and loads toggles, then starts collapsed. The toggle order comes
 * from the settings provider when it has a row, else from preferences, and is rebuilt when either
 * source changes. onSizeChanged places the items around the spot and picks arc angles from the
 * region PathManager reports; onShown and onHidden expand and collapse the items, and onDestroy
 * unregisters the settings observer and recycles the toggle views.
 */
package com.selnenix.smarttoucher.path.overlay;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.selnenix.smartcontrol.R;
import com.selnenix.smarttoucher.core.SettingsUris;
import com.selnenix.smarttoucher.cc.util.DebugLog;
import com.selnenix.smarttoucher.controlcenter.panel.PanelBase;
import com.selnenix.smarttoucher.cc.panel.toggle.ScreenTimeoutToggle;
import com.selnenix.smarttoucher.cc.panel.toggle.Toggle;
import com.selnenix.smarttoucher.cc.panel.toggle.ToggleFactory;
import com.selnenix.smarttoucher.cc.panel.toggle.ToggleView;
import com.selnenix.smarttoucher.path.ui.ExpandableLayout;
import com.selnenix.smarttoucher.path.ui.PanelFrameLayout;

import java.util.HashMap;

public class TogglePanel extends PanelBase {

    /**
     * Each array is indexed by a toggle's value, ordered off then on.
     */
    private static final int[] sleepIcons={R.drawable.spot_sleep_off,R.drawable.spot_sleep_on};
    private static final int[] wifiIcons={R.drawable.spot_wifi_off,R.drawable.spot_wifi_on};
    private static final int[] rotateIcons={R.drawable.spot_rotate_off,R.drawable.spot_rotate_on};
    private static final int[] dataIcons={R.drawable.spot_data_off,R.drawable.spot_data_on};
    private static final int[] muteIcons={R.drawable.spot_mute_off,R.drawable.spot_mute_on};
    private static final int[] airplaneIcons={R.drawable.spot_airplane_off,R.drawable.spot_airplane_on};
    private static final int[] bluetoothIcons={R.drawable.spot_bluetooth_off,R.drawable.spot_bluetooth_on};
    private static final int[] gpsIcons={R.drawable.spot_gps_off,R.drawable.spot_gps_on};
    private static final int[] syncIcons={R.drawable.spot_sync_off,R.drawable.spot_sync_on};
    private static final int[] wifiHotIcons={R.drawable.spot_wifihot_off,R.drawable.spot_wifihot_on};
    private static final int[] vibrateIcons={R.drawable.spot_vibrate_off,R.drawable.spot_vibrate_on};
    /**
     * Six entries for the six indexes that ToggleDrawableFetcher derives from timeout
     * milliseconds.
     */
    private static final int[] timeoutIcons={R.drawable.spot_timeout_15s,R.drawable.spot_timeout_30s,R.drawable.spot_timeout_1m,R.drawable.spot_timeout_2m,
        R.drawable.spot_timeout_5m,R.drawable.spot_timeout_10m};

    SharedPreferences prefs;
    PanelFrameLayout panelLayout;
    Context context;
    ExpandableLayout itemLayout;
    
    /**
     * Created with the panel so createView registers this same instance.
     */
    SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new PrefsListener(this); 
    /**
     * 0 inflates the arc layout and centers items horizontally on the spot; 1 inflates the ray
     * layout with a zero left margin.
     */
    protected int layoutMode = 0;

    /**
     * Bound to the thread that constructs the panel; onShown posts expansion through it.
     */
    Handler handler = new Handler();
    ViewGroup.OnHierarchyChangeListener hierarchyListener = new HierarchyListener(this);
    ContentObserver settingsObserver = new SettingsObserver(this, new Handler());
    
    /**
     * Maps toggle ids to icon arrays; the map is raw, so ToggleDrawableFetcher casts each value to
     * int[]. Id 10 has no entry.
     */
    HashMap drawableMap = new HashMap<>();

    /**
     * Adds a fetcher only when the id has icons; other toggles are returned unchanged.
     */
    private Toggle attachFetcher(Toggle toggle, int id) {
        if(drawableMap.get(id) != null) {
            boolean isScreenTimeout = toggle instanceof ScreenTimeoutToggle;
            toggle.setDrawableFetcher(new ToggleDrawableFetcher(this, isScreenTimeout, id));
        }
        return toggle;
    }

    private String removeDefaultItem(String togglesString) {
        // drops toggle 10 from the order
        if (togglesString.contains(",10")) {
            return togglesString.replace(",10", "");
        } else {
            return togglesString;
        }
    }

    /**
     * Rebuilds the toggle views from the stored order; it needs context, prefs and itemLayout from
     * createView, and SettingsObserver also calls it on each change.
     */
    final void loadToggles() {
        // Clearing first lets HierarchyListener recycle each old ToggleView.
        itemLayout.removeAllViews();
        Cursor cur = context.getContentResolver()
                .query(SettingsUris.controlSettingUri, null,
                        "name = ?", new String[] { "spot_toggles_visible_order" }, null);
        String togglesStrings;
        // Only the first matching row is read.
        if (cur != null && cur.moveToNext()) {
            // order stored in the settings provider
            togglesStrings = cur.getString(cur.getColumnIndex("value"));
        } else {
            // else order from the panel preferences
            togglesStrings = prefs.getString("toggles_sort","0,1,2,3,4,5,6,7,8,9,10,11,12");
            // A custom preference order gets 11 and 12 appended, so "3,1,0" becomes "3,1,0,11,12";
            // the default already ends with them.
            if (!togglesStrings.equals("0,1,2,3,4,5,6,7,8,9,10,11,12")) {
                togglesStrings = togglesStrings + ",11,12";
            }
        }
        if (cur != null) {
            cur.close();
        }
        // The trailing -1 pads the list, so "3,1,0,11,12" fills the six slots as 3,1,0,11,12,-1.
        // Slots whose factory result is null are left out; a shorter list fills fewer slots.
        String[] togglesIndex = (removeDefaultItem(togglesStrings) + ",-1").split(",");
        // At most six toggles are tried; with the default order, 10 is removed and slots 0 to 5
        // come out. Integer.valueOf throws NumberFormatException on a non-numeric entry.
        for (int i=0;i<Math.min(6, togglesIndex.length);i++) {
            Toggle toggle = ToggleFactory.createToggle(context, Integer.valueOf(togglesIndex[i]));
            if (toggle != null)
            this.addToggleView(attachFetcher(toggle,Integer.valueOf(togglesIndex[i]).intValue()));
        }
        // Asks for a layout pass so the new children are measured and placed.
        itemLayout.requestLayout();
    }
    
    /**
     * initToggles calls this before loadToggles so attachFetcher finds the arrays.
     */
    private void fillIconMap() {

        drawableMap.put(12, sleepIcons);
        drawableMap.put(0, airplaneIcons);
        drawableMap.put(1, wifiIcons);
        drawableMap.put(4, rotateIcons);
        drawableMap.put(3, dataIcons);
        drawableMap.put(2, muteIcons);
        drawableMap.put(5, timeoutIcons);

        drawableMap.put(6, vibrateIcons);
        drawableMap.put(7, bluetoothIcons);
        drawableMap.put(9, syncIcons);

        drawableMap.put(8, gpsIcons);
        drawableMap.put(11, wifiHotIcons);
        
    }

    @Override
    public View createView(int orientation, Context context) {
        this.context = context;
        // The same preferences file that loadToggles and PrefsListener read.
        prefs = context.getSharedPreferences("control_center_settings", Context.MODE_PRIVATE);
        prefs.registerOnSharedPreferenceChangeListener(prefsListener);
        // Passing true also observes descendant URIs, so any change under the control settings URI
        // reloads the toggles.
        context.getContentResolver().registerContentObserver(SettingsUris.controlSettingUri, true, settingsObserver);
        if( layoutMode == 0)
            panelLayout = (PanelFrameLayout)LayoutInflater.from(context).inflate(R.layout.arc_layout, null);
        else
            panelLayout = (PanelFrameLayout)LayoutInflater.from(context).inflate(R.layout.ray_layout, null);

        
        // The same item_layout view is used here as a ViewGroup for the hierarchy listener and
        // below as an ExpandableLayout.
        ViewGroup group = (ViewGroup)panelLayout.findViewById(R.id.item_layout);
        group.setOnHierarchyChangeListener(hierarchyListener);
        panelLayout.setOnClickListener(new PanelClickListener(this));
        panelLayout.setOnTouchListener(new PanelTouchListener(this));
        itemLayout = (ExpandableLayout)panelLayout.findViewById(R.id.item_layout);
        // Must follow the itemLayout assignment, since loadToggles adds views to it.
        initToggles();
        itemLayout.setOnStateChangedListener(new StateChangeListener(this));
        itemLayout.setOnMeasuredListener(new MeasuredListener(this));
        // Starts collapsed without animation, matching the controller's initial unexpanded state.
        itemLayout.collapse(false);
        return panelLayout;
    }

    void initToggles() {
        fillIconMap();
        loadToggles();
    }


    @Override
    public void onSizeChanged(int x,int y) {
        
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)itemLayout.getLayoutParams();
        if (layoutMode == 1) {
            layoutParams.leftMargin = 0;
        } else {
            layoutParams.leftMargin = x-itemLayout.getMeasuredWidth()/2;
        }
        layoutParams.topMargin = y-itemLayout.getMeasuredHeight()/2;
        itemLayout.setLayoutParams(layoutParams);
        
        // The value measureSpan returns for -90 to 90 becomes the edge band in getLocation; a 0
        // there falls back to the overlay width.
        int location = PathManager.getInstance().getLocation(itemLayout.measureSpan(-90,90));
        
        DebugLog.log("UI", "layoutParamsUpdated x: " + x + " y:" + y + " location: " + location);
        
        // 0-2: left half (top, bottom, middle), 3-5: right half (top, bottom, middle)
        switch(location) {
        case 0:
            itemLayout.setOffset(0f, 90f);
            itemLayout.setSide(0);
            break;
        case 1:
            itemLayout.setOffset(270f, 360f);
            itemLayout.setSide(0);
            break;
        case 2:
            itemLayout.setOffset(-90f, 90f);
            itemLayout.setSide(0);
            break;
        case 3:
            itemLayout.setOffset(180f, 90f);
            itemLayout.setSide(1);
            break;
        case 4:
            itemLayout.setOffset(270f, 180f);
            itemLayout.setSide(1);
            break;
        case 5:
            itemLayout.setOffset(270f, 90f);
            itemLayout.setSide(1);
            break;
        }
        itemLayout.requestLayout();
    }

    /**
     * Wraps the toggle in a new ToggleView, which HierarchyListener recycles when it is removed.
     */
    public void addToggleView(Toggle toggle) {
        ToggleView view = new ToggleView(context);
        view.setToggle(toggle);
        itemLayout.addView(view);
    }

    /**
     * Rebuilds toggles from a preference value as given: unlike loadToggles it neither removes
     * ",10" nor appends 11 and 12, and it does not query the settings provider.
     */
    void applyToggleOrder(String orderString) {
        String[] togglesIndex = (orderString + ",-1").split(",");
        itemLayout.removeAllViews();
        for (int i=0;i<Math.min(6, togglesIndex.length);i++) {
            Toggle toggle = ToggleFactory.createToggle(context, Integer.valueOf(togglesIndex[i]));
            if (toggle != null)
            this.addToggleView(attachFetcher(toggle,Integer.valueOf(togglesIndex[i]).intValue()));
        }
        itemLayout.requestLayout();
    }

    @Override
    public void onShown(boolean animate) {
        DebugLog.log("ACTIVITY", "onResume");
        if(panelLayout!=null)
        {
            panelLayout.setVisibility(View.VISIBLE);
            // Visibility is set at once, while the expansion is posted to run on a later message.
            handler.post(new ResumeRunnable(this, animate));
        }
    }

    @Override
    public void onHidden(boolean animate) {
        DebugLog.log("ACTIVITY", "onPause");

        // Only collapses; StateChangeListener hides the frame once the layout reports the
        // collapsed state.
        if (panelLayout != null) {
            itemLayout.collapse(animate);
        }
    }

    @Override
    public void onDestroy() {
        context.getContentResolver().unregisterContentObserver(settingsObserver);
        ViewGroup group = (ViewGroup)panelLayout.findViewById(R.id.item_layout);
        // Views still attached are recycled directly, since they are not removed here and
        // HierarchyListener never sees them.
        for (int i=0;i<group.getChildCount();i++) {
            View child = group.getChildAt(i);
            if (child instanceof ToggleView) {
                ToggleView tv = (ToggleView) child;
                tv.recycle();
            }
        }
    }

}
