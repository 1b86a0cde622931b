/*
 * Drives the app under Robolectric with native graphics. It first makes ActivityManager report
 * ControlsService as running, opens MainActivity, prints each visible settings row and saves a
 * screenshot. Then, for each style from 1 to 4, it writes the style preference, creates the
 * service, saves every window added since the previous snapshot, and destroys the service. The
 * main looper is idled after each step, so posted work has run before views are read.
 */
package com.selnenix.smarttoucher;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.selnenix.smarttoucher.cc.service.ControlsService;
import com.selnenix.smarttoucher.core.MainActivity;
import com.selnenix.smarttoucher.customcontrol.widget.HiCtrlSettingsItemView;
import com.selnenix.smarttoucher.customcontrol.widget.HiCtrlSettingsToggleItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Starts the app as its users do, on Robolectric as the host: the settings home screen, then the
 * overlay of each style. Prints what shows and saves screenshots under target/launcher/.
 * Run with: mvn test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    private final Application app = RuntimeEnvironment.getApplication();
    private final File out = new File("target/launcher");

    @Test
    public void launch() throws IOException {
        out.mkdirs();
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, ControlsService.class);
        // With this entry, a lookup of running services through ActivityManager finds
        // ControlsService.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs messages that setup posted, so the rows show their settled state.
        shadowOf(Looper.getMainLooper()).idle();
        // The rows are the children of the parent that holds controls_center.
        ViewGroup rows = (ViewGroup) ((ViewGroup) main.findViewById(com.selnenix.smartcontrol.R.id.controls_center).getParent());
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (row.getVisibility() != View.VISIBLE) {
                continue;
            }
            // getResourceEntryName throws for a view without an id, so every visible row must have
            // one.
            String id = app.getResources().getResourceEntryName(row.getId());
            if (row instanceof HiCtrlSettingsItemView) {
                HiCtrlSettingsItemView item = (HiCtrlSettingsItemView) row;
                System.out.println(id + " | " + item.getLeftTxt() + " | " + item.getRightTxt() + " | " + row.isEnabled());
            } else if (row instanceof HiCtrlSettingsToggleItemView) {
                // Toggle rows print the controls-center title and the word switch in place of
                // their texts.
                System.out.println(id + " | " + app.getString(com.selnenix.smartcontrol.R.string.title_controls_center) + " | switch | " + row.isEnabled());
            }
        }
        save(main.getWindow().getDecorView(), "main.png");

        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        ShadowWindowManagerImpl windows = Shadow.extract(wm);
        for (int style = 1; style <= 4; style++) {
            // commit writes the preference synchronously, so the service created next reads this
            // style.
            app.getSharedPreferences("control_center_settings", 0).edit().putInt("control.center.style", style).commit();
            // Snapshot of the windows that already exist, so that only the windows this service
            // adds are saved.
            List<View> before = new ArrayList<>(windows.getViews());
            ServiceController<ControlsService> service = Robolectric.buildService(ControlsService.class).create();
            shadowOf(Looper.getMainLooper()).idle();
            int k = 0;
            for (View window : windows.getViews()) {
                if (before.contains(window)) {
                    continue;
                }
                System.out.println("style " + style + " window " + k + ": " + window.getClass().getName());
                // k++ numbers each style's windows from 0, for example style-2-0.png then
                // style-2-1.png.
                save(window, "style-" + style + "-" + k++ + ".png");
            }
            // Destroys the service before the next style, so each style gets a newly created
            // service.
            service.destroy();
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("screenshots in " + out.getAbsolutePath());
    }

    private void save(View view, String name) throws IOException {
        // Views that were never laid out have zero size. They are measured with the screen as an
        // upper bound and then laid out.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            int width = app.getResources().getDisplayMetrics().widthPixels;
            int height = app.getResources().getDisplayMetrics().heightPixels;
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
            // Math.max keeps each side at least 1, because createBitmap rejects a zero width or
            // height; a view measured at 0 by 0 is drawn as 1 by 1.
            view.layout(0, 0, Math.max(1, view.getMeasuredWidth()), Math.max(1, view.getMeasuredHeight()));
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // try-with-resources closes the file even if compress throws; PNG is lossless, so the
        // quality of 100 has no effect.
        try (FileOutputStream stream = new FileOutputStream(new File(out, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}
