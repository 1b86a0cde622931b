/*
 * Tests read and write the stored theme settings and check the colors and drawables ThemeResources
 * builds for a theme. NATIVE graphics mode gives the tinted bitmaps real pixels, so getPixel
 * returns the drawn color.
 */
package com.selnenix.smarttoucher.core.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.selnenix.smartcontrol.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeResourcesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void settingsAreStoredAndReadBack() {
        // The defaults are returned before anything is stored.
        assertEquals("default", ThemeResources.getCurrentTheme(context));
        assertEquals("_default", ThemeResources.getCurrentArrow(context));
        assertEquals("_default", ThemeResources.getCurrentSpotArrow(context));
        assertEquals(166, ThemeResources.getAlphaValue(context));

        // The second set replaces the first; only black is read back.
        ThemeResources.setCurrentTheme(context, "pink");
        ThemeResources.setCurrentTheme(context, "black");
        ThemeResources.setCurrentArrow(context, "_love");
        ThemeResources.setCurrentSpotArrow(context, "_bird");
        ThemeResources.setAlphaValue(context, 200);
        assertEquals("black", ThemeResources.getCurrentTheme(context));
        assertEquals("_love", ThemeResources.getCurrentArrow(context));
        assertEquals("_bird", ThemeResources.getCurrentSpotArrow(context));
        assertEquals(200, ThemeResources.getAlphaValue(context));
    }

    @Test
    public void colorsAndDrawablesFollowTheTheme() {
        // The default theme has no color of its own and gives opaque black.
        assertEquals(0xff000000, ThemeResources.getThemeColor(context, "default"));
        assertEquals(context.getColor(R.color.pink_normal), ThemeResources.getThemeColor(context, "pink"));

        Drawable plain = ThemeResources.getBackgroundDrawable(context, "flash", "default");
        // With the default theme the background is the plain resource named after the item plus
        // _bg.
        assertEquals(R.drawable.flash_bg, shadowOf(plain).getCreatedFromResId());

        // Any other theme gives a state list whose bitmaps are filled with that theme's pressed
        // and normal colors.
        StateListDrawable tinted = (StateListDrawable) ThemeResources.getBackgroundDrawable(context, "flash", "pink");
        tinted.setState(new int[]{android.R.attr.state_pressed});
        Bitmap pressed = ((BitmapDrawable) tinted.getCurrent()).getBitmap();
        // An empty state array selects the non-pressed entry.
        tinted.setState(new int[0]);
        Bitmap normal = ((BitmapDrawable) tinted.getCurrent()).getBitmap();
        assertEquals(context.getColor(R.color.pink_pressed), pressed.getPixel(16, 16));
        assertEquals(context.getColor(R.color.pink_normal), normal.getPixel(16, 16));
        assertNotEquals(pressed.getPixel(16, 16), normal.getPixel(16, 16));

        // Looks up name plus suffix; when that resource is missing it falls back to the bare name,
        // and gives 0 when neither exists.
        assertEquals(R.drawable.cc_flash_normal, ThemeResources.getDrawableIdWithFallback(context, "cc_flash", "_normal"));
        assertEquals(R.drawable.flash_bg, ThemeResources.getDrawableIdWithFallback(context, "flash_bg", "_missing"));
        assertTrue(ThemeResources.getDrawableIdWithFallback(context, "nothing", "_here") == 0);
    }
}
