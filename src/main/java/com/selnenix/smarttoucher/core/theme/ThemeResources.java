/*
 * Resolves themed colors and images by building resource names at runtime and looking them up with
 * getIdentifier. It also stores theme settings as name/value rows through a ContentResolver. The
 * theme "default" selects stock drawables unchanged. Any other theme name is a color prefix: its
 * "<theme>_normal" and "<theme>_pressed" colors tint bitmaps with SRC_IN, and these are often
 * wrapped in state lists. Each setter queries its row first, then inserts it with a name or
 * updates it by name. Each getter substitutes a fixed default when no row is found.
 */
package com.selnenix.smarttoucher.core.theme;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selnenix.smarttoucher.core.SettingsUris;

public class ThemeResources {
    /**
     * Filled from the first Context passed to getResolver and reused for every later call.
     */
    private static ContentResolver resolver;

    /**
     * Theme "blue" resolves the color "blue_normal". A missing color gives id 0, and
     * Resources.getColor throws NotFoundException for it.
     */
    public static int getThemeColor(Context ctx, String theme) {
        Resources r = ctx.getResources();
        if (!theme.equals("default")) {
            int resId = r.getIdentifier(theme + "_normal", "color", ctx.getPackageName());
            return r.getColor(resId);
        }
        return Color.BLACK;
    }

    /**
     * A null suffix tints with "<theme>_normal", otherwise with "<theme>_<suffix>", such as
     * "blue_pressed". The default theme returns the drawable named name, untinted.
     */
    public static Drawable getThemeDrawable(Context ctx, String name, String theme, String suffix) {
        Resources r = ctx.getResources();
        if (!theme.equals("default")) {
            Bitmap bmp;
            if (suffix == null) {
                int colorId = r.getIdentifier(theme + "_normal", "color", ctx.getPackageName());
                bmp = loadTintedBitmap(ctx, name, r.getColor(colorId));
                return new BitmapDrawable(r, bmp);
            }
            int colorId = r.getIdentifier(theme + "_" + suffix, "color", ctx.getPackageName());
            bmp = loadTintedBitmap(ctx, name, r.getColor(colorId));
            return new BitmapDrawable(r, bmp);
        }
        int drawId = r.getIdentifier(name, "drawable", ctx.getPackageName());
        return r.getDrawable(drawId);
    }

    /**
     * Returns a recolored copy in which each pixel takes the given color but keeps its own alpha;
     * returns null if decoding or copying runs out of memory.
     */
    public static Bitmap tintBitmap(Context ctx, int drawableId, int color) {
        try {
            Bitmap src = BitmapFactory.decodeResource(ctx.getResources(), drawableId);
            // Decoded bitmaps can be immutable, and a Canvas needs a mutable target, so a mutable
            // ARGB_8888 copy is drawn on.
            Bitmap result = src.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            paint.setColor(color);
            // With SRC_IN, the paint color is kept only where the bitmap already has alpha, so
            // transparent areas stay transparent.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawPaint(paint);
            return result;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Bitmap loadTintedBitmap(Context ctx, String name, int color) {
        Resources r = ctx.getResources();
        int drawId = r.getIdentifier(name, "drawable", ctx.getPackageName());
        // An unknown drawable name returns null instead of throwing.
        if (drawId != 0) {
            return tintBitmap(ctx, drawId, color);
        }
        return null;
    }

    /**
     * Returns the id of the theme's own <name>_<theme> drawable, else that of plain <name> (0 when
     * neither exists).
     */
    public static int getThemedDrawableId(Context ctx, String name, String theme) {
        return getDrawableIdWithFallback(ctx, name, "_" + theme);
    }

    /**
     * "name" is added only on insert; the update matches the existing row by name.
     */
    public static void setCurrentTheme(Context ctx, String theme) {
        ContentValues cv = new ContentValues();
        cv.put("value", theme);

        String current = queryCurrentTheme(ctx);
        if (current == null) {
            cv.put("name", "current_theme");
            getResolver(ctx).insert(SettingsUris.controlSettingUri, cv);
        } else {
            getResolver(ctx).update(SettingsUris.controlSettingUri, cv, "name = ?", new String[]{"current_theme"});
        }
    }

    public static String getCurrentTheme(Context ctx) {
        String current = queryCurrentTheme(ctx);
        if (current == null) {
            return "default";
        }
        return current;
    }

    /**
     * Returns null when the provider gives no cursor or no matching row, and reads only the first
     * row. The finally block closes the cursor on every path, including the early return.
     */
    private static String queryCurrentTheme(Context ctx) {
        Cursor c = getResolver(ctx).query(SettingsUris.controlSettingUri, null, "name = ?", new String[]{"current_theme"}, null);
        if (c == null) {
            return null;
        }
        try {
            if (c.moveToFirst()) {
                return c.getString(c.getColumnIndex("value"));
            }
            return null;
        } finally {
            c.close();
        }
    }

    public static void setCurrentArrow(Context ctx, String arrow) {
        ContentValues cv = new ContentValues();
        cv.put("value", arrow);

        String current = queryCurrentArrow(ctx);
        if (current == null) {
            cv.put("name", "current_arrow");
            getResolver(ctx).insert(SettingsUris.controlSettingUri, cv);
        } else {
            getResolver(ctx).update(SettingsUris.controlSettingUri, cv, "name = ?", new String[]{"current_arrow"});
        }
    }

    /**
     * The fallback "_default" starts with an underscore, unlike getCurrentTheme's "default".
     */
    public static String getCurrentArrow(Context ctx) {
        String current = queryCurrentArrow(ctx);
        if (current == null) {
            return "_default";
        }
        return current;
    }

    private static String queryCurrentArrow(Context ctx) {
        Cursor c = getResolver(ctx).query(SettingsUris.controlSettingUri, null, "name = ?", new String[]{"current_arrow"}, null);
        if (c == null) {
            return null;
        }
        try {
            if (c.moveToFirst()) {
                return c.getString(c.getColumnIndex("value"));
            }
            return null;
        } finally {
            c.close();
        }
    }

    /**
     * Same query-then-insert-or-update pattern, under the row name "current_spot_arrow".
     */
    public static void setCurrentSpotArrow(Context ctx, String arrow) {
        ContentValues cv = new ContentValues();
        cv.put("value", arrow);

        String current = queryCurrentSpotArrow(ctx);
        if (current == null) {
            cv.put("name", "current_spot_arrow");
            getResolver(ctx).insert(SettingsUris.controlSettingUri, cv);
        } else {
            getResolver(ctx).update(SettingsUris.controlSettingUri, cv, "name = ?", new String[]{"current_spot_arrow"});
        }
    }

    public static String getCurrentSpotArrow(Context ctx) {
        String current = queryCurrentSpotArrow(ctx);
        if (current == null) {
            return "_default";
        }
        return current;
    }

    private static String queryCurrentSpotArrow(Context ctx) {
        Cursor c = getResolver(ctx).query(SettingsUris.controlSettingUri, null, "name = ?", new String[]{"current_spot_arrow"}, null);
        if (c == null) {
            return null;
        }
        try {
            if (c.moveToFirst()) {
                return c.getString(c.getColumnIndex("value"));
            }
            return null;
        } finally {
            c.close();
        }
    }

    /**
     * Stored as a decimal string under "alpa_bg"; getAlphaValue parses it back.
     */
    public static void setAlphaValue(Context ctx, int alpha) {
        ContentValues cv = new ContentValues();
        cv.put("value", Integer.toString(alpha));

        String current = queryAlphaValue(ctx);
        if (current == null) {
            cv.put("name", "alpa_bg");
            getResolver(ctx).insert(SettingsUris.controlSettingUri, cv);
        } else {
            getResolver(ctx).update(SettingsUris.controlSettingUri, cv, "name = ?", new String[]{"alpa_bg"});
        }
    }

    private static String queryAlphaValue(Context ctx) {
        Cursor c = getResolver(ctx).query(SettingsUris.controlSettingUri, null, "name = ?", new String[]{"alpa_bg"}, null);
        if (c == null) {
            return null;
        }
        try {
            if (c.moveToFirst()) {
                return c.getString(c.getColumnIndex("value"));
            }
            return null;
        } finally {
            c.close();
        }
    }

    /**
     * Returns 166 when no row exists. A stored value that is not an integer makes parseInt throw
     * NumberFormatException.
     */
    public static int getAlphaValue(Context ctx) {
        String current = queryAlphaValue(ctx);
        if (current != null) {
            return Integer.parseInt(current);
        }
        return 166;
    }

    /**
     * Color "blue" looks up "control_center_bg_blue"; returns 0 when there is no such drawable.
     */
    public static int getControlCenterBgId(Context ctx, String color) {
        Resources r = ctx.getResources();
        return r.getIdentifier("control_center_bg_" + color, "drawable", ctx.getPackageName());
    }

    /**
     * For the default theme, returns the "<name>_bg" drawable or null. For name "btn" and theme
     * "blue", "btn_normal" is tinted "blue_normal" and "btn_pressed" is tinted "blue_pressed".
     * Null is returned if either color is missing.
     */
    public static Drawable getBackgroundDrawable(Context ctx, String name, String theme) {
        Resources r = ctx.getResources();
        if (theme.equals("default")) {
            int resId = r.getIdentifier(name + "_bg", "drawable", ctx.getPackageName());
            if (resId != 0) {
                return r.getDrawable(resId);
            }
        } else {
            int normalColorId = r.getIdentifier(theme + "_normal", "color", ctx.getPackageName());
            int pressedColorId = r.getIdentifier(theme + "_pressed", "color", ctx.getPackageName());
            if (normalColorId == 0 || pressedColorId == 0) {
                return null;
            }

            int normalColor = r.getColor(normalColorId);
            int pressedColor = r.getColor(pressedColorId);
            return createPressStateDrawable(ctx, name, normalColor, pressedColor);
        }

        return null;
    }

    /**
     * A non-default color with no "<color>_normal" resource leaves the background unchanged;
     * "default" paints black.
     */
    public static void applyBackground(Context ctx, View v, String color) {
        Resources r = ctx.getResources();
        if (!color.equals("default")) {
            int colorId = getColorId(ctx, color);
            if (colorId != 0) {
                int trueColor = r.getColor(colorId);
                v.setBackgroundColor(trueColor);
            }
        } else {
            v.setBackgroundColor(Color.BLACK);
        }
    }

    /**
     * Tints the given image id with "<color>_normal". A missing color or a failed tint leaves the
     * current image in place.
     */
    public static void applyImageWithColor(Context ctx, ImageView v, int imgId, String color) {
        Resources r = ctx.getResources();
        if (color.equals("default")) {
            v.setImageResource(imgId);
        } else {
            int colorId = r.getIdentifier(color + "_normal", "color", ctx.getPackageName());
            if (colorId != 0) {
                Bitmap b = tintBitmap(ctx, imgId, r.getColor(colorId));
                if (b != null) {
                    v.setImageBitmap(b);
                }
            }
        }
    }

    /**
     * name is a drawable name. Tinting goes through loadTintedBitmap, so an unknown name leaves
     * the view unchanged.
     */
    public static void applyArrowImage(Context ctx, ImageView v, String name, String color) {
        Resources r = ctx.getResources();
        if (color.equals("default")) {
            int resId = r.getIdentifier(name, "drawable", ctx.getPackageName());
            if (resId != 0) {
                v.setImageResource(resId);
            }
        } else {
            int colorId = r.getIdentifier(color + "_normal", "color", ctx.getPackageName());
            if (colorId != 0) {
                Bitmap b = loadTintedBitmap(ctx, name, r.getColor(colorId));
                if (b != null) {
                    v.setImageBitmap(b);
                }
            }
        }
    }

    public static int getColorId(Context ctx, String name) {
        Resources r = ctx.getResources();
        return r.getIdentifier(name + "_normal", "color", ctx.getPackageName());
    }

    public static int getDrawableId(Context ctx, String name, String suffix) {
        Resources r = ctx.getResources();
        return r.getIdentifier(name, "drawable", ctx.getPackageName());
    }

    /**
     * Name "arrow" with suffix "_blue" tries "arrow_blue" first, then "arrow"; returns 0 if
     * neither exists.
     */
    public static int getDrawableIdWithFallback(Context ctx, String name, String suffix) {
        Resources r = ctx.getResources();
        int drawableId = r.getIdentifier(buildSuffixedName(name, suffix), "drawable", ctx.getPackageName());
        if (drawableId == 0) {
            drawableId = r.getIdentifier(name, "drawable", ctx.getPackageName());
        }

        return drawableId;
    }

    /**
     * "a_b_c" becomes "a_b". With no underscore, lastIndexOf gives -1 and substring throws; the
     * exception is swallowed and the input is returned unchanged, as it is for null.
     */
    public static String stripLastSuffix(String s) {
        try {
            int split = s.lastIndexOf("_");
            s = s.substring(0, split);
        } catch (Exception e) {
        }

        return s;
    }

    /**
     * suffix must be non-null. "_superman" replaces the whole name with one fixed drawable name,
     * whatever name was passed.
     */
    public static String buildSuffixedName(String name, String suffix) {
        if (suffix.equals("_superman")) {
            name = "controls_center_arrow_upward_superman";
        } else {
            name = name + suffix;
        }

        return name;
    }

    /**
     * A null or empty name does nothing. The default theme prefers "<name>_bg" and falls back to
     * name. Other themes need both the normal and pressed colors, or the view is left as is.
     */
    public static void applyImageTheme(Context ctx, ImageView v, String name, String theme) {
        if (name != null && !name.equals("")) {
            Resources res = ctx.getResources();
            if (theme.equals("default")) {
                int resId = res.getIdentifier(name + "_bg", "drawable", ctx.getPackageName());
                if (resId != 0) {
                    v.setImageResource(resId);
                } else {
                    resId = res.getIdentifier(name, "drawable", ctx.getPackageName());
                    if (resId != 0) {
                        v.setImageResource(resId);
                    }
                }
            } else {
                int normalColorId = res.getIdentifier(theme + "_normal", "color", ctx.getPackageName());
                int pressedColorId = res.getIdentifier(theme + "_pressed", "color", ctx.getPackageName());
                if (normalColorId != 0 && pressedColorId != 0) {
                    int normalColor = res.getColor(normalColorId);
                    int pressedColor = res.getColor(pressedColorId);
                    StateListDrawable drawable = createPressStateDrawable(ctx, name, normalColor, pressedColor);
                    if (drawable != null) {
                        v.setImageDrawable(drawable);
                    }
                }
            }
        }
    }

    /**
     * Themed play and pause images each become press-state lists. They are then combined so that
     * pause shows while the view is checked and play shows otherwise.
     */
    public static void applyMusicToggle(Context ctx, ImageView v, String theme) {
        Resources res = ctx.getResources();
        if (theme.equals("default")) {
            int resId = res.getIdentifier("hi_ctrl_music_play_toggle_bg", "drawable", ctx.getPackageName());
            if (resId != 0) {
                v.setImageResource(resId);
            }
        } else {
            int normalColorId = res.getIdentifier(theme + "_normal", "color", ctx.getPackageName());
            int pressedColorId = res.getIdentifier(theme + "_pressed", "color", ctx.getPackageName());
            if (normalColorId != 0 && pressedColorId != 0) {
                int normalColor = res.getColor(normalColorId);
                int pressedColor = res.getColor(pressedColorId);
                StateListDrawable playDrawable = createPressStateDrawable(ctx, "hi_ctrl_music_play", normalColor, pressedColor);
                StateListDrawable pauseDrawable = createPressStateDrawable(ctx, "hi_ctrl_music_pause", normalColor, pressedColor);
                if (playDrawable != null && pauseDrawable != null) {
                    StateListDrawable drawable = createCheckedStateDrawable(ctx, playDrawable, pauseDrawable);
                    if (drawable != null) {
                        v.setImageDrawable(drawable);
                    }
                }
            }
        }
    }

    /**
     * Themed bars use a prepared "<name>_<theme>" drawable without tinting or fallback; if it is
     * missing, the current progress drawable stays.
     */
    public static void applySeekBarTheme(Context ctx, SeekBar seekBar, String name, String theme) {
        Resources res = ctx.getResources();
        if (theme.equals("default")) {
            int resId = res.getIdentifier(name, "drawable", ctx.getPackageName());
            if (resId != 0) {
                seekBar.setProgressDrawable(res.getDrawable(resId));
            }
        } else {
            int resId = res.getIdentifier(name + "_" + theme, "drawable", ctx.getPackageName());
            if (resId != 0) {
                seekBar.setProgressDrawable(res.getDrawable(resId));
            }
        }
    }

    /**
     * Unlike applyBackground, the default theme leaves the text color untouched instead of setting
     * one.
     */
    public static void applyTextColor(Context ctx, TextView view, String theme) {
        Resources res = ctx.getResources();
        if (!theme.equals("default")) {
            int resId = getColorId(ctx, theme);
            if (resId != 0) {
                view.setTextColor(res.getColor(resId));
            }
        }

    }

    /**
     * StateListDrawable uses the first entry whose states match. The empty state set matches
     * everything, so it must be added after the checked entry.
     */
    public static StateListDrawable createCheckedStateDrawable(Context ctx, Drawable unselected, Drawable selected) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_checked}, selected);
        drawable.addState(new int[0], unselected);
        return drawable;
    }

    /**
     * Returns a list with no states, never null, when either tinted bitmap is missing. Pressed and
     * selected share the pressed bitmap, and the empty set comes last as the catch-all.
     */
    public static StateListDrawable createPressStateDrawable(Context ctx, String name, int normalColor, int pressedColor) {
        StateListDrawable drawable = new StateListDrawable();
        Bitmap normal = loadTintedBitmap(ctx, name + "_normal", normalColor);
        Bitmap pressed = loadTintedBitmap(ctx, name + "_pressed", pressedColor);
        if (normal != null && pressed != null) {
            BitmapDrawable normalD = new BitmapDrawable(ctx.getResources(), normal);
            BitmapDrawable pressedD = new BitmapDrawable(ctx.getResources(), pressed);
            drawable.addState(new int[]{android.R.attr.state_pressed}, pressedD);
            drawable.addState(new int[]{android.R.attr.state_selected}, pressedD);
            drawable.addState(new int[0], normalD);
        }
        return drawable;
    }

    private static ContentResolver getResolver(Context ctx) {
        if (resolver == null) {
            resolver = ctx.getContentResolver();
        }

        return resolver;
    }
}
