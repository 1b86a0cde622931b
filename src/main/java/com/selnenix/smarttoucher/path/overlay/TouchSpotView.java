/*
 * Shows a small draggable spot in its own system-alert window, remembers its position in shared
 * preferences and reports its centre to a scroll listener. initView inflates the image, resolves
 * the status bar height, builds the window params, adds a 1px probe window whose height feeds the
 * fullScreen flag, and starts the dim timer. Touches go first through onTouchEvent, which snaps
 * the window to the nearer side on release. They then go to a GestureDetector, whose
 * GestureHandler drags the window and calls the tap listeners. handler, params, trackX/trackY and
 * dragged are shared with GestureHandler and MoveAnimator through package access.
 */
package com.selnenix.smarttoucher.path.overlay;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.lang.reflect.Field;

import com.selnenix.smartcontrol.R;
import com.selnenix.smarttoucher.cc.util.DebugLog;

public class TouchSpotView extends FrameLayout {

    private Context context;
    private ImageView spotImage;
    WindowManager windowManager;
    /**
     * Layout params of the spot's own window; show, moves, configuration changes and the gesture
     * handler change them in place and then push them with updateViewLayout.
     */
    WindowManager.LayoutParams params;
    /**
     * Orientation last seen; handleConfigChange acts only when portrait and landscape swap.
     */
    private boolean portrait;
    /**
     * Touch offset within the view, with the status bar height added to y, so raw position minus
     * this offset gives the window origin.
     */
    private float touchX = 0, touchY = 0;
    /**
     * Added to touch y and subtracted from usable height; it falls back to 30 when the system
     * dimension cannot be read.
     */
    int statusBarHeight;

    DisplayMetrics displayMetrics = new DisplayMetrics();
    /**
     * dragged is reset on each press and set by scrolling; flipped is set by setFlipped and keeps
     * the spot opaque.
     */
    boolean dragged, flipped;
    /**
     * Last saved window position; the centre getters add half the window size to it.
     */
    int trackX = 0, trackY = 0;
    SharedPreferences prefs;
    GestureDetector gestureDetector;
    OnDoubleTapListener doubleTapListener;
    OnLongPressListener longPressListener;

    /**
     * A 1px wide, full height window whose height tells whether the screen is in full screen mode.
     */
    View probeView;
    boolean fullScreen = false;

    private Runnable dimRunnable = new DimRunnable(this);
    Handler handler = new Handler();

    OnScrollListener scrollListener;
    OnSingleTapConfirmedListener singleTapListener;

    /**
     * Converts a 0..1 fraction to the image's 0..255 integer alpha, truncating, so 0.3 gives 76.
     */
    final void setAlphaSelf(float alpha) {
        spotImage.setAlpha((int) (alpha * 255));
    }

    public void show() {
        if (getParent() == null) {
            // Restores the saved position; with nothing saved, the spot starts at the left edge,
            // half the display height down.
            params.x = prefs.getInt("track_x", 0);
            params.y = prefs.getInt("track_y", displayMetrics.heightPixels / 2);
            windowManager.addView(this, params);
            trackX = params.x;
            trackY = params.y;
            DebugLog.log("UI", "show x: " + trackX + " y:" + trackY);
        }
    }

    void saveTrackPosition(int trackX, int trackY) {
        DebugLog.log("UI", "track x: " + trackX + " y:" + trackY);
        this.trackX = trackX;
        this.trackY = trackY;
        // Each coordinate is committed separately and synchronously, so every move writes
        // preferences twice on the calling thread.
        prefs.edit().putInt("track_x", trackX).commit();
        prefs.edit().putInt("track_y", trackY).commit();
    }

    void initView(final Context context) {
        this.context = context;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.touch_spot, this);
        spotImage = (ImageView) findViewById(R.id.touch_spot);

        // Looks up the platform's internal status bar height resource id by reflection; any
        // failure in lookup, instantiation or parsing falls to the catch.
        try {
            Class<?> c = Class
                    .forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(o).toString());
            statusBarHeight = getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            statusBarHeight = 30;
        }

        windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        gestureDetector = new GestureDetector(context,
                new GestureHandler(this));

        // Display metrics are captured here and refreshed only in handleConfigChange.
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        params.format = PixelFormat.RGBA_8888;
        // Not focusable and not touch-modal, so key input and touches outside the spot go to the
        // windows underneath.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.height = (int) context.getResources().getDimension(
                R.dimen.spot_height);
        params.width = (int) context.getResources().getDimension(
                R.dimen.spot_width);
        prefs = context.getSharedPreferences("TouchSpot",
                Context.MODE_PRIVATE);

        // Must follow the windowManager and context setup above, because the probe window is added
        // through them.
        addProbeView();
        scheduleDim();
        // A square display counts as landscape.
        portrait = displayMetrics.heightPixels > displayMetrics.widthPixels;
    }

    private boolean isKitKatOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    private void addProbeView() {
        WindowManager.LayoutParams parms = new WindowManager.LayoutParams();
        // A transparent system overlay, 1px wide and full height at the top right, whose laid-out
        // height tells ScreenHeightWatcher how tall full-height windows are.
        parms.type = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;

        parms.gravity = Gravity.RIGHT | Gravity.TOP;
        parms.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        parms.width = 1;
        parms.height = LayoutParams.MATCH_PARENT;
        parms.format = PixelFormat.TRANSPARENT;
        probeView = new View(context);

        windowManager.addView(probeView, parms);
        probeView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ScreenHeightWatcher(this));

    }

    /**
     * Any call makes the spot fully opaque; only an active spot is dimmed again one second later.
     */
    public void setActive(boolean active) {
        handler.removeCallbacks(dimRunnable);
        setAlphaSelf(1.0f);
        if (active)
            handler.postDelayed(dimRunnable, 1000);
    }

    public void setFlipped(boolean flipped, boolean clockWise) {
        if (this.flipped != flipped) {
            this.flipped = flipped;
            // The rotation runs on the image, not the window, and keeps its end angle.
            spotImage.startAnimation(createRotateAnimation(flipped, clockWise));
            if (!this.flipped) {
                // Unflipping restarts the dim timer; flipping cancels it and leaves the spot
                // opaque.
                scheduleDim();
            } else {
                setActive(false);
            }

        }
    }

    private static Animation createRotateAnimation(boolean open,
                                                   boolean clockWise) {
        int multiplier = 360;
        if (clockWise) {
            multiplier *= -1;
        }
        // Opening turns from 0 to the multiplier and closing turns back, both about the image
        // centre; for example, opening clockwise rotates from 0 to -360 degrees.
        Animation animation = new RotateAnimation(open ? 0F : multiplier,
                open ? multiplier : 0F, Animation.RELATIVE_TO_SELF, 0.5F,
                Animation.RELATIVE_TO_SELF, 0.5F);
        animation.setStartOffset(0);
        animation.setDuration(300L);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setFillAfter(true);
        return animation;
    }

    public int getScreenWidth() {
        return displayMetrics.widthPixels;
    }

    public int getUsableHeight() {
        // From KitKat on, the status bar height is always subtracted; before KitKat, only when the
        // probe says the screen is not full screen.
        if (isKitKatOrLater()) {
            return displayMetrics.heightPixels - statusBarHeight;
        }
        return fullScreen ? displayMetrics.heightPixels
                : displayMetrics.heightPixels - statusBarHeight;
    }

    public void hide() {
        if (getParent() != null)
            windowManager.removeView(this);
    }

    public int getCenterX() {
        // Built from the saved position rather than from params, so it reflects the last
        // saveTrackPosition call.
        return trackX + params.width / 2;
    }

    public int getCenterY() {
        return trackY + params.height / 2;
    }

    public void scheduleDim() {
        handler.removeCallbacks(dimRunnable);
        handler.postDelayed(dimRunnable, 1000);
    }

    /**
     * A single reusable animator that reposts itself through handler under this name.
     */
    MoveAnimator moveRunnable = new MoveAnimator(this);

    public void handleConfigChange() {
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;

        DebugLog.log("UI", "onConfigutaionChanged" + " " + height
                + " x " + width);

        boolean portraitConfig = height > width;
        if (portrait != portraitConfig) {
            portrait = portraitConfig;
            // When orientation swaps, a spot away from the left edge goes to the right edge and y
            // is scaled by the new height over the new width. For example, y 900 leaving a
            // 1080x1920 portrait display for 1920x1080 landscape becomes 900*1080/1920 = 506.
            params.x = trackX != 0 ? width - getMeasuredWidth() : 0;
            params.y = (trackY * height) / width;
            saveTrackPosition(params.x, params.y);
            if (scrollListener != null) {
                scrollListener.onPositionChanged(getCenterX(), getCenterY());
            }
            // The position is saved and reported even while detached; only the window update needs
            // a parent.
            if (this.getParent() != null) {
                windowManager.updateViewLayout(this, params);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        // Adds the status bar height to the in-view y unless, before KitKat, the probe reports
        // full screen.
        if (isKitKatOrLater()) {
            touchY = statusBarHeight + event.getY();
        } else {
            touchY = fullScreen ? event.getY() : statusBarHeight
                    + event.getY();
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                dragged = false;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                setPressed(false);
                // Window origin implied by the finger's raw screen position and its offset within
                // the view.
                int targetX = (int) (event.getRawX() - touchX);
                int targetY = (int) (event.getRawY() - touchY);
                // Snap to the nearer screen edge
                int destX;
                // For example, on a 1080px-wide screen a target x of 400 snaps to 0 and 700 snaps
                // to 1080 minus the spot width.
                if (targetX < displayMetrics.widthPixels / 2) {
                    destX = 0;
                } else {
                    destX = displayMetrics.widthPixels - getMeasuredWidth();
                }
                // Only x snaps; the vertical position is kept.
                moveWindow(targetX, targetY, destX, targetY);
                break;

        }
        // Every event, including a release just handled, also reaches the gesture detector, and
        // its result is returned.
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Jumps the window straight to the destination, saves it, and reports the centre only when the
     * gesture was a drag.
     */
    private void moveWindow(int startX, int startY, int destX, int destY) {
        params.x = destX;
        params.y = destY;
        saveTrackPosition(params.x, params.y);

        if (dragged && scrollListener != null) {
            scrollListener.onPositionChanged(getCenterX(), getCenterY());
        }

        windowManager.updateViewLayout(this, params);
    }

    public void setIconRes(int resId) {
        spotImage.setImageResource(resId);
    }

    public void setOnDoubleTapListener(
            OnDoubleTapListener onDoubleTapListener) {
        this.doubleTapListener = onDoubleTapListener;
    }

    public void setOnLongPressedListener(OnLongPressListener l) {
        this.longPressListener = l;
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.scrollListener = onScrollListener;
    }

    public void setOnSingleTapConfirmedListener(
            OnSingleTapConfirmedListener listener) {
        this.singleTapListener = listener;
    }

    public TouchSpotView(Context context) {
        super(context);
        // All setup runs here, so the spot is ready for show as soon as it is constructed.
        initView(context);
    }

}
