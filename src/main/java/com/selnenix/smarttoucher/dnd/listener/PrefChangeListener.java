/*
 * Logs each shared-preference change and passes only the key to onKeyChanged, which subclasses
 * implement; the SharedPreferences instance is not handed on.
 */
package com.selnenix.smarttoucher.dnd.listener;

import android.content.SharedPreferences;
import android.util.Log;

public abstract class PrefChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public abstract  void onKeyChanged(String key);

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                          String key) {
        Log.i("disturb", "SharedPreferenceChanged -->" + key);
        onKeyChanged(key);

    }
}
