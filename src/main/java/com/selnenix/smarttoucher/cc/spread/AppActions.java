/*
 * Static helpers that launch other apps through implicit intents: the store page, an arbitrary
 * URL, a feedback email and a share sheet. The feedback email takes its body from buildDeviceInfo,
 * which collects brand, model, build, Android version, display language, app name and app version
 * into labelled lines. openUrl and sendFeedbackEmail catch ActivityNotFoundException and show a
 * long toast instead, while openStore and shareApp let it reach the caller.
 */
package com.selnenix.smarttoucher.cc.spread;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import com.selnenix.smartcontrol.R;
import com.selnenix.smarttoucher.cc.util.DeviceUtils;

public class AppActions {
    /**
     * Starts whatever intent DeviceUtils.createMainIntent builds; no exception is caught here.
     */
    public static void openStore(Context context) {
        context.startActivity(DeviceUtils.createMainIntent(context));
    }

    /**
     * Returns true once an activity accepted the VIEW intent, and false after the unavailable
     * toast when none could handle the URL.
     */
    public static boolean openUrl(Context context, String url) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context.getApplicationContext(), R.string.market_unavailable, Toast.LENGTH_LONG).show();
            e.printStackTrace();
            return false;
        }
    }

    public static void sendFeedbackEmail(Context context) {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("plain/text");
        // Recipients come from a string-array resource, so each entry in config_Email becomes an
        // address.
        intent.putExtra("android.intent.extra.EMAIL", context.getResources().getStringArray(R.array.config_Email));
        intent.putExtra("android.intent.extra.CC", "");
        intent.putExtra("android.intent.extra.SUBJECT", "");
        intent.putExtra("android.intent.extra.TEXT", buildDeviceInfo(context));
        try {
            // The chooser shows the resource string as the picker title.
            context.startActivity(Intent.createChooser(intent, context.getResources().getString(R.string.str_title_email)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.str_email_unavaliable, Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    public static void shareApp(Context context) {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        // The share text is a format string filled with this package's name.
        intent.putExtra("android.intent.extra.TEXT", context.getResources().getString(R.string.hi_share_text, new Object[]{context.getPackageName()}));
        context.startActivity(Intent.createChooser(intent, "Share..."));
    }

    private static String buildDeviceInfo(Context context) {
        StringBuilder sb = new StringBuilder();
        // Two leading newlines leave the top of the email body empty before the device details.
        sb.append("\n").append("\n");
        sb.append(context.getText(R.string.str_email_brand_name) + " ").append(Build.BRAND).append("\n");
        sb.append(context.getText(R.string.str_email_device_name) + " ").append(Build.MODEL).append("\n");
        sb.append(context.getText(R.string.str_email_build_num) + " ").append(Build.DISPLAY).append("\n");
        sb.append(context.getText(R.string.str_email_android_version) + " ").append(Build.VERSION.RELEASE).append("\n");
        sb.append(context.getText(R.string.str_email_language) + " ").append(context.getResources().getConfiguration().locale.getDisplayLanguage()).append("\n");
        sb.append(context.getText(R.string.str_email_software_name) + " ").append(context.getText(R.string.app_name)).append("\n");
        // The version line has no trailing newline, and it is dropped if the package lookup
        // throws; the rest of the body is still returned.
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            sb.append(context.getText(R.string.str_email_software_version) + " ").append(versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
