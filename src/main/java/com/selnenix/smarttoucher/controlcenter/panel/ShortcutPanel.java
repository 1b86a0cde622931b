/*
 * Builds and maintains the control-center shortcut grid: rows of item_type 2 are read from the
 * shortcut content provider, laid out into pages of five slots and handed to a ViewPager or
 * VerticalViewPager found in the inflated layout. createView inflates the root, registers
 * ShortcutSettingsObserver, copies legacy preferences once via seedDefaultShortcuts, builds the
 * pages and registers ShortcutReceiver; onRelease undoes those registrations. The observer and
 * receiver work through this object: the observer reruns refreshPanel, and the receiver writes
 * rows using getIconBytes, defaultShortcuts and markShortcutCustomized. clickListeners maps action
 * strings to the listeners that run built-in tools.
 */
package com.selnenix.smarttoucher.controlcenter.panel;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.selnenix.smartcontrol.R;
import com.selnenix.smarttoucher.core.ShortcutUris;
import com.selnenix.smarttoucher.core.SettingsUris;
import com.selnenix.smarttoucher.core.device.DeviceInfo;
import com.selnenix.smarttoucher.cc.util.ImageScaler;
import com.selnenix.smarttoucher.cc.ui.PageIndicator;
import com.selnenix.smarttoucher.customcontrol.widget.LinearPager;
import com.selnenix.smarttoucher.customcontrol.widget.VerticalViewPager;
import com.selnenix.smarttoucher.customcontrol.widget.ViewPager;
import com.selnenix.smarttoucher.cc.panel.shortcut.CalculatorLauncher;
import com.selnenix.smarttoucher.cc.panel.shortcut.CameraShortcut;
import com.selnenix.smarttoucher.cc.panel.shortcut.ClockLauncher;
import com.selnenix.smarttoucher.cc.panel.shortcut.ExpandStatusBarLauncher;
import com.selnenix.smarttoucher.cc.panel.shortcut.FlashlightToggle;
import com.selnenix.smarttoucher.cc.panel.shortcut.HomeLauncher;
import com.selnenix.smarttoucher.cc.panel.shortcut.LockScreenListener;
import com.selnenix.smarttoucher.cc.panel.shortcut.MemoryCleaner;
import com.selnenix.smarttoucher.cc.panel.shortcut.RecentAppsToggle;
import com.selnenix.smarttoucher.cc.panel.shortcut.SelfLaunchListener;
import com.selnenix.smarttoucher.cc.panel.shortcut.SettingsLauncher;
import com.selnenix.smarttoucher.cc.panel.shortcut.ShortcutInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class ShortcutPanel extends BasePanel {
    ArrayList shortcuts = new ArrayList();
    private ArrayList pages;
    ViewGroup bottomControl;
    View rootView;
    private LayoutInflater inflater;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    /**
     * Rows parsed on the last refresh, in position order; replaced by a new list on every
     * refreshPanel call.
     */
    ArrayList items;
    private int itemCount = 0;
    /**
     * Keyed by the same action strings that tool shortcuts store as their intent action; refilled
     * on every refresh, so later puts replace earlier listeners.
     */
    private HashMap clickListeners = new HashMap();
    private PageIndicator indicator;
    /**
     * Page index the pager is set to after every rebuild.
     */
    int currentPage = 0;
    /**
     * Maps tool keys such as default_home to the action strings used in clickListeners;
     * ShortcutReceiver resolves its tool_uri extra through this map.
     */
    HashMap defaultShortcuts = new HashMap();
    HashMap defaultLinks = new HashMap();
    /**
     * The Handler is created on the thread that constructs the panel, so onChange and the refresh
     * it triggers run on that thread's looper.
     */
    ContentObserver settingsObserver = new ShortcutSettingsObserver(this, new Handler());
    BroadcastReceiver receiver = new ShortcutReceiver(this);
    private LinearLayout pagerContainer;

    public ShortcutPanel(Context context) {
        super(context);
    }

    /**
     * Returns null for an action with no registered listener.
     */
    View.OnClickListener getClickListener(String action) {
        return (View.OnClickListener) this.clickListeners.get(action);
    }

    private void setClickListener(String tag, View.OnClickListener l) {
        this.clickListeners.put(tag, l);
    }

    /**
     * Resolves the first activity matching the intent, draws its icon into a bitmap of the quick
     * launch icon size, scales it to that same size and returns it PNG-encoded. This is the form
     * stored in the icon column when icon_type is 2. Returns null if the stream write fails.
     */
    byte[] getIconBytes(Intent intent) {
        ResolveInfo resolveInfo = this.context.getPackageManager().queryIntentActivities(intent, 0).get(0);
        Drawable icon = resolveInfo.loadIcon(this.context.getPackageManager());
        Bitmap bmp = ImageScaler.drawBitmap(icon, (int) this.context.getResources().getDimension(R.dimen.quick_launch_icon_width),
                (int) this.context.getResources().getDimension(R.dimen.quick_launch_icon_height));
        bmp = ImageScaler.scaleBitmap(bmp,
                (int) this.context.getResources().getDimension(R.dimen.quick_launch_icon_width),
                (int) this.context.getResources().getDimension(R.dimen.quick_launch_icon_height));
        byte[] iconBytes = null;

        // Initial buffer capacity is the raw ARGB size at four bytes per pixel; for example, a 48
        // by 48 icon reserves 9216 bytes, and the stream grows past that if needed.
        int bytes = bmp.getHeight() * bmp.getWidth() * 4;
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream(bytes);
        try {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
            iconBytes = outputStream.toByteArray();
        } catch (IOException ioe) {
        }
        return iconBytes;
    }

    /**
     * One-time migration of up to nine apps saved in the settings_pkg SharedPreferences into the
     * shortcut provider. A settings row named settings_pkg marks that the migration has run, and
     * it is inserted before the copy. Each copied app updates the row already at its position, or
     * is inserted as a new row.
     */
    private void seedDefaultShortcuts() {
        ContentValues localContentValues2 = new ContentValues();
        ContentResolver localContentResolver = this.context.getContentResolver();
        Cursor localCursor2 = localContentResolver.query(SettingsUris.controlSettingUri,
                null,
                null, null, null);
        // Scans every settings row for the marker; a null or empty cursor falls through to the
        // migration.
        if (localCursor2 != null && localCursor2.getCount() > 0) {
            localCursor2.moveToFirst();
            do {
                String name = localCursor2.getString(localCursor2
                        .getColumnIndexOrThrow("name"));
                if (name.equals("settings_pkg")) {
                    // Already migrated
                    localCursor2.close();
                    return;
                }
            } while (localCursor2.moveToNext());
        }

        localContentValues2.put("name", "settings_pkg");
        localContentValues2.put("value", "true");
        localContentResolver.insert(
                SettingsUris.controlSettingUri, localContentValues2);
        SharedPreferences localSharedPreferences = this.context.getSharedPreferences("settings_pkg", Context.MODE_PRIVATE);
        // Keys preference_01 through preference_09 map to positions 1 through 9; missing keys are
        // skipped.
        for (int i = 1; i < 10; i++) {
            // Stored as "package:activity"
            String component = localSharedPreferences.getString("preference_0" + i, null);
            if (component == null)
                continue;
            String selection = "position=" + String.valueOf(i);
            localContentValues2.clear();
            Intent localIntent = new Intent("android.intent.action.MAIN");
            // Splits at the first colon: com.example:com.example.Main gives package com.example
            // and class com.example.Main.
            localIntent.setComponent(new ComponentName(component.substring(0, component.indexOf(":")), component.substring(1 + component.indexOf(":"), component.length())));
            // A saved app that is no longer installed is not carried over.
            if (this.context.getPackageManager().queryIntentActivities(localIntent, 0).isEmpty())
                continue;

            localContentValues2.put("intent", localIntent.toUri(0));
            // icon_type 2 pairs with the PNG bytes stored below, the same encoding
            // ShortcutReceiver uses for app icons that have no resource id.
            localContentValues2.put("icon_type", Integer.valueOf(2));

            localContentValues2.put("icon", getIconBytes(localIntent));
            localContentValues2.put("item_type", Integer.valueOf(2));
            localContentValues2.put("changeable", Integer.valueOf(1));
            localContentValues2.put("position", Integer.valueOf(i));
            // The previous cursor, first the settings query and later the last position lookup, is
            // closed before being replaced.
            if (localCursor2 != null)
                localCursor2.close();
            // Looks up an existing row at the same position, so it is updated rather than
            // duplicated.
            localCursor2 = localContentResolver.query(ShortcutUris.controlDataUri, null, selection, null, null);
            if (localCursor2 != null && localCursor2.moveToFirst())
                localContentResolver.update(ShortcutUris.controlDataUriForId(localCursor2.getInt(localCursor2.getColumnIndexOrThrow("_id")), true), localContentValues2, null, null);
            else
                localContentResolver.insert(ShortcutUris.controlDataUri, localContentValues2);
        }
        if (localCursor2 != null)
            localCursor2.close();
    }

    /**
     * Ensures a settings row named shortcut_customized exists; an existing row is left untouched,
     * so its value is never rewritten. ShortcutReceiver calls this after every add, replace or
     * removal.
     */
    final void markShortcutCustomized() {
        ContentResolver localContentResolver = this.context.getContentResolver();
        ContentValues localContentValues = new ContentValues();
        Cursor localCursor = localContentResolver.query(SettingsUris.controlSettingUri, null, null, null, null);
        boolean found = false;
        localContentValues.put("name", "shortcut_customized");
        localContentValues.put("value", "true");
        if (localCursor != null) {
            if (localCursor.getCount() > 0) {
                localCursor.moveToFirst();
                do {
                    String name = localCursor.getString(localCursor.getColumnIndexOrThrow("name"));
                    if (name.equals("shortcut_customized")) {
                        found = true;
                    }
                } while (localCursor.moveToNext() && !found);
            }
            localCursor.close();
        }
        if (found == false) {
            localContentResolver.insert(SettingsUris.controlSettingUri, localContentValues);
        }
    }

    /**
     * Rebuilds every page from the provider and installs a new ShortcutPagerAdapter. It is called
     * from createView and from ShortcutSettingsObserver, and needs rootView and inflater already
     * set by createView. Each call replaces pages and items with new lists.
     */
    final void refreshPanel() {
        this.bottomControl = ((ViewGroup) this.rootView.findViewById(R.id.bottom_control));
        this.pagerContainer = (LinearLayout) this.rootView.findViewById(R.id.view_pager_container);
        this.pages = new ArrayList();
        this.items = new ArrayList();
        // Refills the default listeners first, so the flashlight replacement just below overrides
        // the plain FlashlightToggle.
        registerShortcutDefaults();
        ContentResolver localContentResolver = this.context.getContentResolver();
        if (localContentResolver != null) {
            // Only item_type 2 rows are read, sorted by position so the padding pass below sees
            // stored positions in ascending order.
            Cursor localCursor = localContentResolver.query(ShortcutUris.controlDataUri, null, "item_type=2", null, "position");
            // On devices where this check passes, a SurfaceView is added to the root, and a
            // FlashlightToggle bound to its holder replaces the default one.
            if (DeviceInfo.isNexusS()) {
                this.clickListeners.remove("com.selnenix.smarttoucher.cc.flashlite");
                addSurfaceView();
                setClickListener("com.selnenix.smarttoucher.cc.flashlite",
                        new FlashlightToggle(this.surfaceView, this.surfaceHolder));
            }
            if (localCursor != null) {
                this.itemCount = localCursor.getCount();
                ShortcutInfo localShortcutInfo = new ShortcutInfo();
                if (itemCount > 0) {
                    Intent localIntent1 = null;
                    localCursor.moveToFirst();
                    do {
                        // A row whose intent URI fails to parse, or that throws anything else, is
                        // logged and left out, so items can hold fewer entries than itemCount.
                        try {
                            boolean changeable = localCursor.getInt(localCursor.getColumnIndexOrThrow("changeable")) > 0;
                            String intentUri = localCursor.getString(localCursor.getColumnIndexOrThrow("intent"));
                            localIntent1 = Intent.parseUri(intentUri, 268435456);
                            localShortcutInfo = new ShortcutInfo(localIntent1, changeable,
                                    localCursor.getInt(localCursor.getColumnIndexOrThrow("item_type")),
                                    localCursor.getInt(localCursor.getColumnIndexOrThrow("page")),
                                    localCursor.getInt(localCursor.getColumnIndexOrThrow("position")),
                                    localCursor.getInt(localCursor.getColumnIndexOrThrow("icon_type")),
                                    localCursor.getInt(localCursor.getColumnIndexOrThrow("icon_resource")),
                                    localCursor.getBlob(localCursor.getColumnIndexOrThrow("icon")),
                                    localCursor.getString(localCursor.getColumnIndexOrThrow("icon_name")),
                                    localCursor.getString(localCursor.getColumnIndexOrThrow("key")));
                            this.items.add(localShortcutInfo);
                        } catch (Exception e) {
                            Log.e("ShortcutPanel", "Exception : " + e.toString());
                        }
                    } while (localCursor.moveToNext());

                    // Pad with empty slots so each item lands on its stored position
                    ArrayList localArrayList1 = new ArrayList();
                    int i = 0;
                    boolean blank = false;
                    // Blank ShortcutInfo entries are inserted while an item's getIconId() exceeds
                    // the number of slots so far; for example, items with getIconId 0 and 2
                    // produce item, blank, item. blank records whether any padding happened.
                    while (i < this.items.size()) {
                        while (((ShortcutInfo) this.items.get(i)).getIconId() > localArrayList1
                                .size()) {
                            blank = true;
                            localArrayList1.add(new ShortcutInfo());
                        }
                        localArrayList1.add(this.items.get(i));
                        i++;
                    }
                    // Five slots per page, at most five pages
                    int pageCount = localArrayList1.size() / 5 + 1;
                    if ((localArrayList1.size() % 5 == 0) && (blank)) {
                        pageCount--;
                    }
                    // Caps the count at five pages, so slots past index 24 are never shown.
                    if (pageCount <= 5) {
                        i = pageCount;
                    } else {
                        i = 5;
                    }
                    ArrayList localArrayList2 = new ArrayList();
                    LinearPager localLinearPager;
                    for (int k = 0; k < i; k++) {
                        localArrayList2.clear();
                        localLinearPager = (LinearPager) this.inflater.inflate(
                                R.layout.control_center_shortcut_panel_screen, null);

                        ShortcutPageAdapter localShortcutPageAdapter = new ShortcutPageAdapter(this, k);
                        // Copies slots from k*5 up to the smaller of (k+1)*5 and the slot count;
                        // for example, page 1 of 7 slots takes slots 5 and 6. On an extra page the
                        // start is already past the end, which gives an empty page.
                        for (int m = k * 5; ; m++) {
                            if (m >= Math.min((k + 1) * 5, localArrayList1.size())) {
                                localShortcutPageAdapter.setItems(localArrayList2);
                                localLinearPager.setAdapter(localShortcutPageAdapter);
                                if (localLinearPager != null) {
                                    this.pages.add(localLinearPager);
                                }
                                break;
                            }
                            localArrayList2.add(localArrayList1.get(m));
                        }
                    }
                } else {
                    // With a cursor that has no rows, two pages of five blank slots are built, so
                    // an empty table still shows two pages.
                    ArrayList localArrayList1 = new ArrayList();
                    for (int i = 0; i < 2; i++) {
                        localArrayList1.clear();
                        LinearPager localLinearPager = (LinearPager) this.inflater.inflate(R.layout.control_center_shortcut_panel_screen, null);

                        ShortcutPageAdapter localShortcutPageAdapter = new ShortcutPageAdapter(this, i);
                        for (int j = 0; j < 5; j++) {
                            localArrayList1.add(new ShortcutInfo());
                        }
                        localShortcutPageAdapter.setItems(localArrayList1);
                        localLinearPager.setAdapter(localShortcutPageAdapter);
                        if (localLinearPager != null) {
                            this.pages.add(localLinearPager);
                        }
                    }
                }
                localCursor.close();
            }
        }

        // Only the horizontal pager gets a PageIndicator, which is reset and sized to the new page
        // count before being attached.
        if (bottomControl instanceof ViewPager) {
            indicator = (PageIndicator) rootView.findViewById(R.id.indicator);
            indicator.resetPage();
            ViewPager viewPager = ((ViewPager) this.bottomControl);
            viewPager.setAdapter(new ShortcutPagerAdapter(this, pages));
            indicator.setMaxPage(pages.size());
            indicator.setViewPager(viewPager);
            viewPager.setCurrentItem(currentPage);
        } else if (bottomControl instanceof VerticalViewPager) {
            VerticalViewPager viewPager = ((VerticalViewPager) this.bottomControl);
            viewPager.setAdapter(new ShortcutPagerAdapter(this, pages));
            viewPager.setCurrentItem(currentPage);
        }
    }


    /**
     * Runs on every refresh, so puts replace earlier entries under the same keys. defaultShortcuts
     * holds the action strings that ShortcutReceiver stores for tool shortcuts; defaultLinks maps
     * link keys to web pages.
     */
    private void registerShortcutDefaults() {
        setClickListener("com.selnenix.smarttoucher.cc.flashlite", new FlashlightToggle());
        setClickListener("com.selnenix.smarttoucher.cc.systemsettings", new SettingsLauncher());
        setClickListener("com.selnenix.smarttoucher.cc.controlsettings", new SelfLaunchListener());
        setClickListener("com.selnenix.smarttoucher.cc.clock", new ClockLauncher());
        setClickListener("com.selnenix.smarttoucher.cc.calculator", new CalculatorLauncher());
        setClickListener("com.selnenix.smarttoucher.cc.camera", new CameraShortcut());
        setClickListener("com.selnenix.smarttoucher.cc.cleanmemory", new MemoryCleaner());
        setClickListener("com.selnenix.smarttoucher.cc.expand_status_bar", new ExpandStatusBarLauncher());
        setClickListener("com.selnenix.smarttoucher.cc.home", new HomeLauncher());
        setClickListener("com.selnenix.smarttoucher.cc.recentapps", new RecentAppsToggle());
        setClickListener("com.selnenix.smarttoucher.cc.lockscreen", new LockScreenListener());

        this.defaultShortcuts.put("default_flashlight", "com.selnenix.smarttoucher.cc.flashlite");
        this.defaultShortcuts.put("default_cleanmemory", "com.selnenix.smarttoucher.cc.cleanmemory");
        this.defaultShortcuts.put("default_expand_bar", "com.selnenix.smarttoucher.cc.expand_status_bar");
        this.defaultShortcuts.put("default_home", "com.selnenix.smarttoucher.cc.home");
        this.defaultShortcuts.put("default_recent_apps", "com.selnenix.smarttoucher.cc.recentapps");
        this.defaultShortcuts.put("default_lock_screen", "com.selnenix.smarttoucher.cc.lockscreen");

        this.defaultLinks.put("default_link_baidu", "http://m.baidu.com/?from=PARTNER_ID");
        this.defaultLinks.put("default_link_baidunews", "http://m.baidu.com/news?from=PARTNER_ID");
        this.defaultLinks.put("default_link_baidumusic", "http://mp3.baidu.com/?from=PARTNER_ID");
        this.defaultLinks.put("default_link_baiduapp", "http://m.baidu.com/app?from=PARTNER_ID");
        this.defaultLinks.put("default_link_hao123", "http://m.hao123.com/?from=PARTNER_ID");
    }

    private void addSurfaceView() {
        // 1x1 surface used by the flashlight toggle for the camera preview
        this.surfaceView = new SurfaceView(context);
        LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(1, 1);
        ((LinearLayout) this.rootView).addView(this.surfaceView, ((LinearLayout) this.rootView).getChildCount(), localLayoutParams);
        this.surfaceHolder = this.surfaceView.getHolder();
    }

    /**
     * Sets inflater and rootView first, because refreshPanel reads both. Legacy data is seeded
     * before the first build, so migrated apps appear in it.
     */
    @Override
    public View createView(Bundle savedInstanceState) {
        inflater = LayoutInflater.from(this.context);
        rootView = this.inflater.inflate(R.layout.control_center_shortcut_panel, null);
        registerSettingsObserver();
        seedDefaultShortcuts();
        refreshPanel();

        // Adding an app, adding a tool and removing a slot arrive as these three broadcasts, all
        // handled by ShortcutReceiver.
        IntentFilter filter = new IntentFilter("com.selnenix.cc.APP");
        filter.addAction("com.selnenix.cc.TOOL");
        filter.addAction("com.selnenix.cc.REMOVE_APP");
        context.registerReceiver(receiver, filter);

        return rootView;
    }

    @Override
    public void onShow() {

    }

    /**
     * Undoes createView: clears the page and pager views and unregisters the receiver and the
     * observer. It must follow exactly one createView, since unregisterReceiver throws for a
     * receiver that is not registered.
     */
    @Override
    public void onRelease() {
        for(LinearPager p : (ArrayList<LinearPager>) pages)
            p.removeAllViews();
        bottomControl.removeAllViews();
        context.unregisterReceiver(receiver);
        context.getContentResolver().unregisterContentObserver(settingsObserver);
    }

    void registerSettingsObserver() {
        // notifyForDescendants is true, so changes to single-row URIs under controlDataUri also
        // trigger a refresh.
        this.context.getContentResolver().registerContentObserver(ShortcutUris.controlDataUri, true, this.settingsObserver);
    }
}
