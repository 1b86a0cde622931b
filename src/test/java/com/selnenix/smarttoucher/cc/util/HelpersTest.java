/*
 * Checks small helpers: the system brightness mode setting, a device-model test, the
 * installed-package lookup and bitmap scaling.
 */
package com.selnenix.smarttoucher.cc.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import com.selnenix.smarttoucher.core.device.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void brightnessModeReadsManualUntilSetToAuto() {
        // Unset, the mode reads 0, the manual mode; setting 1 selects automatic.
        assertEquals(0, BrightnessSettings.getBrightnessMode(context));
        BrightnessSettings.setBrightnessMode(1, context);
        assertEquals(1, BrightnessSettings.getBrightnessMode(context));
    }

    @Test
    public void deviceChecksAndScaling() {
        assertFalse(DeviceInfo.isNexusS());
        // The check follows Build.MODEL, which ShadowBuild changes for this test.
        ShadowBuild.setModel("Nexus S");
        assertTrue(DeviceInfo.isNexusS());
        assertTrue(DeviceUtils.isPackageInstalled(context, context.getPackageName()));
        assertFalse(DeviceUtils.isPackageInstalled(context, "com.example.absent"));

        // A 100 by 50 bitmap comes back 200 by 200, so the target size is used as given and the
        // 2:1 aspect is not kept.
        Bitmap scaled = ImageScaler.scaleBitmap(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888), 200, 200);
        assertEquals(200, scaled.getWidth());
        assertEquals(200, scaled.getHeight());
    }
}
