/*
 * Builds a JSONObject of device properties under fixed key names. Most values come straight from
 * Build fields. The SDK level and manufacturer are read through reflection, and their static
 * fields keep the last value read successfully, which is returned when reflection fails. isNexusS
 * reuses that object and compares its Model entry against a fixed string.
 */
package com.selnenix.smarttoucher.core.device;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;

public abstract class DeviceInfo {
    private static String manufacturerCache;
    private static int sdkInt = 0;
    private static String osLevelKey = "OS_Level";
    private static String manufacturerKey = "Manufacturer";
    private static String productKey = "Product";
    private static String modelKey = "Model";
    private static String deviceKey = "Device";
    private static String boardKey = "Board";
    private static String nexusModel = "Nexus S";

    public static JSONObject getDeviceInfo() {
        JSONObject info = new JSONObject();

        try {
            info.put(osLevelKey, getSdkLevel());
            info.put(manufacturerKey, getManufacturer());
            info.put(productKey, Build.PRODUCT);
            info.put(modelKey, Build.MODEL);
            info.put(deviceKey, Build.DEVICE);
            info.put(boardKey, Build.BOARD);
            // If a put throws, the partly filled object is returned, so later keys may be missing.
            return info;
        } catch (JSONException e) {
            e.printStackTrace();
            return info;
        }
    }

    public static int getSdkLevel() {
        try {
            Field field = Build.VERSION.class.getDeclaredField("SDK_INT");
            // Stored so that a later failed lookup returns this value; before any success the
            // fallback is 0.
            sdkInt = field.getInt(null);
            return sdkInt;
        } catch (Exception e) {
            e.printStackTrace();
            return sdkInt;
        }
    }

    public static String getManufacturer() {
        try {
            Field field = Build.class.getField("MANUFACTURER");
            manufacturerCache = (String) field.get(null);
            // A null field becomes an empty string, so a successful read never yields null.
            if (manufacturerCache == null) {
                manufacturerCache = "";
            }

            return manufacturerCache;
        } catch (Exception e) {
            // Still null if no read has ever succeeded.
            return manufacturerCache;
        }
    }

    public static boolean isNexusS() {
        JSONObject info = getDeviceInfo();

        try {
            // A missing Model key, which org.json also produces when Build.MODEL is null, makes
            // get throw, so the method returns false.
            if (info.get(modelKey).toString().equals(nexusModel)) {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }
}
