/*
 * Drives an edge-swipe control panel drawn in overlay windows: a thin strip window on one screen
 * edge catches touches, and dragging or flinging from it slides a full-screen panel window in or
 * out along one of three directions. Touches arrive through onTouch, onScroll and onFling, which
 * move the panel with moveTo and, on release, pass a position and a signed velocity to
 * startSettle. startSettle picks expand or collapse and starts an 8 ms frame loop in which
 * stepAnimation integrates position under constant acceleration until expand or collapse ends it.
 * Position, velocity, acceleration, expanded and towards are shared by all of these, and each
 * position is one coordinate on the opening axis whose meaning depends on towards. setUp must run
 * before the rest, as it loads settings, dimensions, windows and receivers.
 */
package com.selnenix.smarttoucher.cc.ui;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Vibrator;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnenix.smartcontrol.R;
import com.selnenix.smarttoucher.core.clickpattern.ClickFrequencyDetector;
import com.selnenix.smarttoucher.core.layout.TouchableLayout;
import com.selnenix.smarttoucher.controlcenter.panel.PanelBase;
import com.selnenix.smarttoucher.cc.service.ControlCenterListener;
import com.selnenix.smarttoucher.cc.service.ServiceController;
import com.selnenix.smarttoucher.cc.service.ServiceStateAdapter;
import com.selnenix.smarttoucher.core.theme.ThemeResources;
import com.selnenix.smarttoucher.cc.util.DebugLog;
import com.selnenix.smarttoucher.cc.util.DeviceUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ControlCenterController extends ControlCenterBase
                                     implements ControlCenterListener {
    
	/**
	 * Speed used by animateExpand, which negates it because a negative velocity means expanding.
	 */
	private float selfExpandVelocity;
	/**
	 * Created on first use in dispatchKeyPattern, then reused for every later touch.
	 */
	private ClickFrequencyDetector keyPatternDetector;

    private boolean touching;
    /**
     * Panel velocity on the opening axis in pixels per second; negative values move toward
     * expanded in every direction, because computeOffset flips the sign for TOWARDS_RIGHT.
     */
    float velocity;
    /**
     * Current panel coordinate on the opening axis: a y for TOWARDS_UP, an x for the two side
     * directions; isOutOfBounds and isAtCollapseEdge define its two end values.
     */
    float position;
    /**
     * Set by startSettle or beginDrag to -expandAccel or collapseAccel and held constant for the
     * whole settle.
     */
    float acceleration;
    /**
     * Uptime of the last integration step; updateAnimation measures elapsed time from it.
     */
    long lastFrameTime;
    WindowManager.LayoutParams outsideTouchParams;
    DisplayMetrics displayMetrics;
    String[] dateFormats;
    Vibrator vibrator;
    boolean expanded;
    /**
     * Set only on beginDrag's animated-appearance path and cleared again by startSettle.
     */
    boolean settling;
    VelocityTracker velocityTracker;
    WindowManager.LayoutParams containerParams;
    LinearLayout controlCenterLayout;
    LinearLayout dateContainer;
    CtrlHandle ctrlHandle;
    SharedPreferences settings;
    /**
     * Panel height in pixels; the fully expanded TOWARDS_UP position is the screen height minus
     * this.
     */
    int panelHeight;
    private float expandAccel;
    private float collapseAccel;
    private float expandMinDisplayFraction;
    private float flingExpandMinVelocity;
    private float flingGestureMaxXVelocity;
    AbsControlCenterContainer controlCenterContainer;
    FrameLayout ctrlContainer;
    private float collapseMinDisplayFraction;
    boolean animating;
    TextView dateView;
    DisguiseView disguiseView;
    View outsideTouchMonitor;
    /**
     * Scheduled uptime of the next frame, advanced by exactly 8 ms per frame rather than from the
     * current time, so one late frame does not push every later one back.
     */
    long nextFrameTime;
    private float selfCollapseVelocity;
    Handler animHandler;
    PhoneStateListener phoneStateWatcher;
    BroadcastReceiver screenReceiver;
    SharedPreferences.OnSharedPreferenceChangeListener prefsListener;
    /**
     * Opening direction; replaced from the saved side in loadDisguiseSettings and
     * loadDisguiseIntent and by the gesture in onScroll.
     */
    private Direction towards = Direction.TOWARDS_UP;
    /**
     * Set once onScroll has chosen a direction for the current gesture; collapse and expand clear
     * it.
     */
    private boolean directionLocked = false;
    WindowManager windowManager;
    private float flingCollapseMinVelocity;
    WindowManager.LayoutParams disguiseParams;
    TouchableLayout disguiseConfig;
    TelephonyManager telephonyManager;
    String themeName;
    
    /**
     * Creates the handler, call-state listener and receiver that setUp uses or registers;
     * settings, services and views stay null until setUp runs.
     */
    public ControlCenterController() {
        this.displayMetrics = new DisplayMetrics();
        this.settling = false;
        this.animHandler = new AnimationHandler(this);
        this.phoneStateWatcher = new CallStateListener(this);
        this.screenReceiver = new ControlBroadcastReceiver(this);
        this.disguiseConfig = new TouchableLayout();
        this.themeName  = null;
    }
    
    /**
     * Shows the date only when the stored show_date value is exactly 1, and formats the current
     * time with the pattern at index date_format of dateFormats, so that stored index must lie
     * inside the array loaded in setUp. The text is set once per call, so it is only as current as
     * the last refresh.
     */
    void updateDateView(SharedPreferences sp) {
        boolean showDate = true;

		if (sp.getInt("show_date", 1) != 1) {
			showDate = false;
		}

		this.dateView.setVisibility(!showDate ? View.GONE : View.VISIBLE);
		SimpleDateFormat format = new SimpleDateFormat(
				this.dateFormats[sp.getInt("date_format", 0)]);
		Date date = new Date();
		this.dateView.setText(format.format(date));
	}
    
    /**
     * Feeds touches to the pattern detector only while the lab_keyboard_pattern setting is on; the
     * detector is built on the first such touch and kept afterwards, even if the setting is later
     * turned off.
     */
    void dispatchKeyPattern(MotionEvent event) {
        if (settings.getBoolean("lab_keyboard_pattern", false)) {
            if (keyPatternDetector == null) {
            	keyPatternDetector = new ClickFrequencyDetector(context,
                        new OverlayVisibilityListener(this));
            }
            keyPatternDetector.onTouchEvent(event);
        }
    }
    
    /**
     * The VelocityTracker is fed screen coordinates: the event is shifted by the gap between raw
     * and view-local coordinates, so motion is measured against the screen even while the window
     * under the finger moves, then shifted back so later handlers see the event unchanged.
     */
    private void addVelocityMovement(MotionEvent event) {
        float dx = event.getRawX() - event.getX();
        float dy = event.getRawY() - event.getY();
        event.offsetLocation(dx, dy);
        this.velocityTracker.addMovement(event);
        event.offsetLocation(-dx, -dy);
    }
    
    /**
     * Maps the strip's screen side to the way the panel opens: a strip on the left edge opens
     * rightward, one on the right edge opens leftward, and any other value, BOTTOM included, opens
     * upward.
     */
    private Direction towardsFromGravity(int side) {
        return side == Gravity.LEFT ? Direction.TOWARDS_RIGHT : side == Gravity.RIGHT ? Direction.TOWARDS_LEFT : Direction.TOWARDS_UP;
    }
    
    /**
     * The first reveal with the prompt enabled shrinks the strip to 30% width at its saved height
     * (on a side edge the two swap, as the strip runs vertically) and persists width 30. The prompt
     * flag is then cleared, so this runs only once.
     */
    private void showContainer() {
        // Runs only while the panel is hidden, so the move events after the first reveal do
        // nothing here.
        if (controlCenterContainer.getVisibility() != View.VISIBLE) {
            controlCenterContainer.setVisibility(View.VISIBLE);
            this.disguiseView.setArrowIndicatorEnabled(false);
            if (this.settings.getBoolean("settings_prompt_enabled", true)) {
                this.disguiseView.setPromptEnabled(false);
                // The prompt height is not added here because the prompt was just disabled; a
                // saved 22 at scaledDensity 3.0 gives 66 px.
                int height = (int)(this.settings.getInt("disguise_height", 22) * this.displayMetrics.scaledDensity);
                int width = (int)(this.displayMetrics.widthPixels * 0.3f);
                this.disguiseParams.height = this.towards == Direction.TOWARDS_UP ? height : width;
                this.disguiseParams.width = this.towards == Direction.TOWARDS_UP ? width : height;
                this.settings.edit().putInt("disguise_width", 30).commit();
                this.disguiseConfig.widthPercent = 30;
                this.disguiseConfig.height = this.settings.getInt("disguise_height", 22);
                this.windowManager.updateViewLayout(this.disguiseView, this.disguiseParams);
            }
            this.settings.edit().putBoolean("settings_prompt_enabled", false).commit();
        }
    }

	private void refreshDateView() {
		updateDateView(settings);
	}
    
    /**
     * Folds a 2D velocity into one signed speed on the opening axis: the size is the hypotenuse of
     * the axis component and the cross-axis component, whose absolute value is capped at
     * flingGestureMaxXVelocity, and the sign follows the axis component, negative meaning toward
     * expanded. For TOWARDS_UP with a cap of 200, x -300 and y -1200 give hypot(1200, 200), about
     * 1216.6, returned as -1216.6.
     */
    float signedVelocity(float xVel, float yVel) {
        if (this.towards == Direction.TOWARDS_UP) {
        	boolean decreasing = yVel - 0.0f < 0.0f;
        	if (xVel - 0.0f < 0.0f) {
                xVel =- xVel;
            }
            float vel = (float)Math.hypot(yVel, xVel > this.flingGestureMaxXVelocity ? this.flingGestureMaxXVelocity : xVel);
            if (decreasing) {
                vel = -vel;
            }
            return vel;
        }
        if (this.towards == Direction.TOWARDS_LEFT) {
            boolean decreasing2 = xVel - 0.0f < 0.0f;
            if (yVel - 0.0f < 0.0f) {
                yVel = -yVel;
            }
            float vel = (float)Math.hypot((yVel > this.flingGestureMaxXVelocity ? this.flingGestureMaxXVelocity : yVel), xVel);
            if (decreasing2) {
                vel = -vel;
            }
            return vel;
        }
        if (this.towards == Direction.TOWARDS_RIGHT) {
            boolean decreasing2 = xVel - 0.0f < 0.0f;
            if (yVel - 0.0f < 0.0f) {
                yVel = -yVel;
            }
            float vel = (float)Math.hypot((yVel > this.flingGestureMaxXVelocity ? this.flingGestureMaxXVelocity : yVel), xVel);
            // A left-edge panel opens by rightward motion, so for TOWARDS_RIGHT a zero or positive
            // x velocity is made negative to keep the expanding-is-negative rule.
            if (!decreasing2) {
                vel = -vel;
            }
            return vel;
        }
        return 0.0f;
    }
    
    /**
     * One step of constant-acceleration motion, adding the velocity and acceleration terms
     * computed by updateAnimation. TOWARDS_RIGHT subtracts both because its position grows while
     * expanding, so the shared negative-means-expanding velocity still moves it the right way.
     */
    float computeOffset(float initialOffset, float initialVelocity, float accelPerTwo) {
        float result = 0.0f;
        switch (this.towards) {
            case TOWARDS_RIGHT: {
                result = initialOffset - initialVelocity - accelPerTwo;
                break;
            }
            case TOWARDS_LEFT: {
                result = initialOffset + initialVelocity + accelPerTwo;
                break;
            }
            case TOWARDS_UP: {
                result = initialOffset + initialVelocity + accelPerTwo;
                break;
            }
        }
        return result;
    }
    
    /**
     * Distance of the pointer from the screen edge the panel enters from: x for a left-edge panel,
     * width minus x for a right-edge one, height minus y for the bottom. onTouch compares it with
     * the strip thickness; on a 1920 px tall screen a finger at y 1800 is 120 px in, past a 66 px
     * strip.
     */
    int relativePosition(int x, int y, final Direction towards) {
        int result = 0;
        switch (towards) {
            case TOWARDS_RIGHT: {
                result = x;
                break;
            }
            case TOWARDS_LEFT: {
                result = this.displayMetrics.widthPixels - x;
                break;
            }
            case TOWARDS_UP: {
                result = this.displayMetrics.heightPixels - y;
                break;
            }
        }
        return result;
    }
    
    /**
     * Fully expanded position for each direction, the value moveTo substitutes for -10001; it
     * matches expandedOffset, with TOWARDS_LEFT left at zero because that panel is fully in once
     * its left edge reaches x 0.
     */
    int panelExtent(Direction towards) {
        int result = 0;
        switch (towards) {
            case TOWARDS_LEFT: {
                break;
            }
            case TOWARDS_RIGHT: {
                result = this.displayMetrics.widthPixels;
                break;
            }
            case TOWARDS_UP: {
                result = this.displayMetrics.heightPixels - this.panelHeight;
                break;
            }
        }
        return result;
    }
    
    /**
     * Turns a position into the panel layout's x. For TOWARDS_RIGHT the panel sits off screen to
     * the left by width minus position: width 1080 and position 400 give x -680, leaving 400 px
     * visible. For TOWARDS_LEFT the position is the x itself, so 700 shows 380 px. TOWARDS_UP
     * moves only in y, so x stays 0.
     */
    int edgeOffset(final Direction towards, int extent) {
        int result = 0;
        switch (towards) {
            case TOWARDS_RIGHT: {
                result = extent - this.displayMetrics.widthPixels;
                break;
            }
            case TOWARDS_LEFT: {
                result = extent;
                break;
            }
            case TOWARDS_UP: {
                result = 0;
                break;
            }
        }
        return result;
    }
    
    /**
     * Stores the window brightness on the panel's params and pushes it to the window manager only
     * while the panel window is attached, since updateViewLayout needs a view that is currently
     * added.
     */
    @Override
    public void setBrightness(float brightness) {
        if (this.containerParams != null && this.controlCenterContainer != null) {
            this.containerParams.screenBrightness = brightness;
            if (this.controlCenterContainer.getParent() != null) {
                this.windowManager.updateViewLayout(this.controlCenterContainer, this.containerParams);
            }
        }
    }
    
    /**
     * Chooses the settle direction and starts the frame loop from position with speed vel. When
     * force is true it forces the transition away from the current state: collapse if
     * expanded, expand otherwise.
     */
    void startSettle(final int position, final float vel, final boolean force) {
        this.settling = false;
        this.position = position;
        this.velocity = vel;
        if (this.expanded) {
        	DebugLog.log("UI", "Collapse[FlingCollapseMinVelocityPx: " + this.flingCollapseMinVelocity + " FlingExpandMinVelocityPx: " + this.flingExpandMinVelocity + "]");
        	DebugLog.log("UI", "always: " + force + " vel: " + vel + " pos: " + position);
            // Collapse wins when forced, on a closing fling faster than flingCollapseMinVelocity,
            // or when too little of the panel shows and the release is not an opening fling faster
            // than that same threshold. A velocity pointing the other way is zeroed so the
            // acceleration does not first have to cancel it.
            if (force || vel > this.flingCollapseMinVelocity || (this.shouldAccelCollapse(position) && vel > -this.flingCollapseMinVelocity)) {
            	DebugLog.log("UI", "collapse accel...");
                this.acceleration = this.collapseAccel;
                if (vel < 0.0f) {
                    this.velocity = 0.0f;
                }
            } else {
            	DebugLog.log("UI", "show expanded...");
                this.acceleration = -this.expandAccel;
                if (vel > 0.0f) {
                    this.velocity = 0.0f;
                }
            }
        }
        else if (force || vel < -this.flingExpandMinVelocity || (this.shouldAccelExpand(position) && vel < this.flingCollapseMinVelocity)) {
            // From the collapsed state the rules mirror the above: expand when forced, on an
            // opening fling faster than flingExpandMinVelocity, or when enough shows and the
            // release is not a fast closing fling. For TOWARDS_UP with height 1920, panelHeight
            // 600 and an expand fraction of 0.3, a release at y 1700 shows 220 px, above 180, so a
            // slow release expands.
            this.acceleration = -this.expandAccel;
            if (vel > 0.0f) {
                this.velocity = 0.0f;
            }
        }
        else {
            this.acceleration = this.collapseAccel;
            if (vel < 0.0f) {
                this.velocity = 0.0f;
            }
        }
        this.lastFrameTime = SystemClock.uptimeMillis();
        this.nextFrameTime = this.lastFrameTime + 8L;
        this.animating = true;
        // Pending frame messages of both kinds are cleared so only one loop runs; the first frame
        // is due 8 ms from now.
        this.animHandler.removeMessages(100);
        this.animHandler.removeMessages(101);
        this.animHandler.sendMessageAtTime(this.animHandler.obtainMessage(100), this.nextFrameTime);
        // The velocity has already been read from the tracker, so the tracker is released and
        // touching cleared.
        this.resetTracking();
    }
    
    /**
     * Starts a touch sequence, marking touching and taking a fresh VelocityTracker that
     * resetTracking later recycles. With animateAppearance it seeds an expanding motion from the
     * strip's thickness and queues message 101; animateExpand calls startSettle right after, which
     * removes that message and clears settling again. Otherwise it stops a running settle, places
     * the panel at the given coordinate and may vibrate for 30 ms. The date text is refreshed
     * either way.
     */
    void beginDrag(final int rawPos, final boolean animateAppearance) {
        this.touching = true;
        this.velocityTracker = VelocityTracker.obtain();
        if (animateAppearance) {
            this.acceleration = -this.expandAccel;
            this.velocity = -this.flingExpandMinVelocity;
            this.position = ((this.towards == Direction.TOWARDS_UP) ? this.disguiseView.getMeasuredHeight() : this.disguiseView.getMeasuredWidth());
            this.moveTo((int)this.position);
            this.animating = true;
            this.settling = true;
            this.animHandler.removeMessages(100);
            this.animHandler.removeMessages(101);
            this.lastFrameTime = SystemClock.uptimeMillis();
            this.nextFrameTime = this.lastFrameTime + 8L;
            this.animating = true;
            this.animHandler.sendMessageAtTime(this.animHandler.obtainMessage(101), this.nextFrameTime);
        }
        else {
            // Only message 100 is removed here, the message stepAnimation reposts each frame.
            if (this.animating) {
                this.animating = false;
                this.animHandler.removeMessages(100);
            }
            this.moveTo(rawPos);
            // This also runs for programmatic calls from animateCollapse.
            if (this.settings.getBoolean("touch_vibration", true)) {
                this.vibrator.vibrate(30L);
            }
        }
        this.refreshDateView();
    }
    
    /**
     * Applies strip geometry from intent extras without saving it. The strip's length along its
     * edge is the given percent of the screen width for a bottom strip, or of the screen height
     * minus the status bar for a side strip; its thickness is the height in scaled pixels plus the
     * prompt height while the prompt is on. Width 50 on a 1080 px wide screen gives 540 px, and
     * height 22 at scaledDensity 3.0 gives 66 px.
     */
    void loadDisguiseIntent(final Intent i) {
        final int disguiseAlignment = i.getIntExtra("gravity", Gravity.CENTER);
        final int side = i.getIntExtra("side", Gravity.BOTTOM);
        this.disguiseConfig.visible = this.settings.getBoolean("disguise_auto", false);
        this.disguiseConfig.gravity = side;
        this.disguiseConfig.alignment = disguiseAlignment;
        this.disguiseConfig.widthPercent = i.getIntExtra("width", 100);
        this.disguiseConfig.height = i.getIntExtra("height", 22);
        this.towards = this.towardsFromGravity(side);
        final int localWidth = ((this.towards == Direction.TOWARDS_UP) ? this.displayMetrics.widthPixels : (this.displayMetrics.heightPixels - DeviceUtils.getStatusBarHeight(context, 30))) * this.disguiseConfig.widthPercent / 100;
        final int actualHeight = (int)(this.displayMetrics.scaledDensity * this.disguiseConfig.height) + ((this.settings.getBoolean("settings_prompt_enabled", true)) ? this.disguiseView.getPromptHeight() : 0);
        // Length and thickness swap for side strips because those run vertically.
        if (this.towards == Direction.TOWARDS_UP) {
            this.disguiseParams.height = actualHeight;
            this.disguiseParams.width = localWidth;
        }
        else {
            this.disguiseParams.height = localWidth;
            this.disguiseParams.width = actualHeight;
        }
        this.disguiseParams.windowAnimations = this.getWindowAnimation();
        this.disguiseParams.gravity = this.disguiseConfig.gravity | this.disguiseConfig.alignment;
        this.disguiseView.setArrowImage(getArrowResource(), this.arrowGravity());
        this.windowManager.updateViewLayout(this.disguiseView, this.disguiseParams);
    }
    
    /**
     * Rebuilds what depends on screen size or orientation: display metrics are re-read first, as
     * every size below uses them; the strip is resized from saved settings; the date block is
     * shown only in portrait; the panel content is recreated for the new orientation; and the
     * panel layout is resized and placed at its expanded y.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        final int localHeight = this.settings.getInt("disguise_height", 22);
        int actualHeight = localHeight;
        // -2 is WRAP_CONTENT and -1 is MATCH_PARENT in layout params, so those values pass through
        // unscaled; other stored values are scaled pixels and percent.
        if (actualHeight != -2) {
            actualHeight = (int)(actualHeight * this.displayMetrics.scaledDensity);
        }
        actualHeight += ((this.settings.getBoolean("settings_prompt_enabled", true)) ? this.disguiseView.getPromptHeight() : 0);
        int localWidth = this.settings.getInt("disguise_width", -1);
        // Percent of the screen width, whichever edge the strip is on; 30 on a 1080 px wide screen
        // gives 324 px.
        if (localWidth != -1) {
            localWidth = localWidth * this.displayMetrics.widthPixels / 100;
        }
        if (this.towards == Direction.TOWARDS_UP) {
            this.disguiseParams.height = actualHeight;
            this.disguiseParams.width = localWidth;
        }
        else {
            this.disguiseParams.height = localWidth;
            this.disguiseParams.width = actualHeight;
        }
        this.disguiseParams.windowAnimations = this.getWindowAnimation();
        this.disguiseView.setArrowImage(getArrowResource(), this.arrowGravity());
        this.windowManager.updateViewLayout(this.disguiseView, this.disguiseParams);
        if (this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.dateContainer.setVisibility(View.VISIBLE);
            if (this.controlCenterContainer.getParent() != null) {
                AbsoluteLayout.LayoutParams locParams = (AbsoluteLayout.LayoutParams)this.dateContainer.getLayoutParams();
                locParams.y = 0;
                this.dateContainer.setLayoutParams(locParams);
                this.dateContainer.invalidate();
            }
        }
        else {
            this.dateContainer.setVisibility(View.GONE);
        }
        // The old panel view is destroyed before a new one is built for the new orientation.
        if (panel != null) {
        	panel.onDestroy();
            final View view = panel.createView(this.context.getResources().getConfiguration().orientation, this.context);
            if (view != null) {
                this.ctrlContainer.removeAllViews();
                this.ctrlContainer.addView(view);
                // Only one of these two views forwards touches to this controller: the panel's own
                // intercept view when it has one, otherwise the panel layout, which the cast
                // requires to be a TouchInterceptView.
                final TouchInterceptView intView = (TouchInterceptView)view.findViewById(R.id.intercept_view);
                if (intView != null) {
                    intView.controller = this;
                    ((TouchInterceptView)this.controlCenterLayout).controller = null;
                }
                else {
                    ((TouchInterceptView)this.controlCenterLayout).controller = this;
                }
            }
        }
        // Puts the panel at the expanded y for the new screen height, the same placement
        // addControlCenterView uses.
        if (this.controlCenterContainer.getParent() != null) {
            AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams)this.controlCenterLayout.getLayoutParams();
            lp.width = AbsoluteLayout.LayoutParams.MATCH_PARENT;
            lp.height = this.panelHeight;
            lp.y = this.displayMetrics.heightPixels - this.panelHeight;
            this.controlCenterLayout.setLayoutParams(lp);
        }
    }
    
    /**
     * Moves the panel with a scroll gesture; while the strip's auto setting (disguise_auto) is on,
     * the first 60 px of travel also pick the opening direction, which then stays locked until
     * collapse or expand clears the lock.
     */
    public void onScroll(MotionEvent e1, MotionEvent e2) {
    	// determine direction
        if (this.disguiseConfig.visible && !this.directionLocked) {
        	float dy = e2.getRawY() - e1.getRawY();
            float dx = e2.getRawX() - e1.getRawX();
            double dist = Math.sqrt(dx * dx + dy * dy);
            
            if (dist >= 60.0) { // drag threshold filter, 60px
                // A dx of zero counts as vertical. A slope under 1 in size means mostly
                // horizontal: dx 50 and dy -40 travel 64 px with slope -0.8, so this rightward
                // drag sets TOWARDS_LEFT; dx 10 and dy -70 is vertical and sets TOWARDS_UP.
                double rawSlope = dx != 0 ? dy / dx : Double.POSITIVE_INFINITY;
                if (Math.abs(rawSlope) < 1.0) {
                    towards = dx > 0 ? Direction.TOWARDS_LEFT
                            : Direction.TOWARDS_RIGHT;
                } else {
                    towards = Direction.TOWARDS_UP;
                }
                directionLocked = true;
            }
        }
        // scrollDistance turns the drag into a position measured from the fully expanded offset,
        // so the panel follows the finger.
        this.moveTo(this.scrollDistance(e1, e2));
    }
    
    /**
     * Ends a scroll: turns the release into a position and a signed velocity, hands them to
     * startSettle and, in auto mode, saves the strip's new side.
     */
    public void onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        float xVel = 0.0f;
    	DebugLog.log("UI", "onFling velX: " + velocityX + " velY:" + velocityY);
        // A release starts no settle while one runs or while the panel is hidden, as after a long
        // press that asked it to close.
        if (this.animating || this.controlCenterContainer.getVisibility() != View.VISIBLE) {
            return;
        }
        float dy = e2.getRawY() - e1.getRawY();
        float dx = e2.getRawX() - e1.getRawX();
        double dist = Math.sqrt(dy * dy + dx * dx);
        // short flings carry no velocity at all
        if (dist < 60.0) {
            velocityY = 0;
        } else {
            xVel = velocityX;
        }
        // With both components zero, signedVelocity returns 0 in every direction, so startSettle
        // then decides from position alone.
        float signedVel = this.signedVelocity(xVel, velocityY);
        // Same formula as scrollDistance: for TOWARDS_UP with height 1920 and panelHeight 600, a
        // 200 px downward drag gives 1320 + 200 = 1520.
        int position = this.towards == Direction.TOWARDS_UP ? this.displayMetrics.heightPixels - this.panelHeight + (int) (e2.getRawY() - e1.getRawY())
                : (this.towards == Direction.TOWARDS_RIGHT ? this.displayMetrics.widthPixels + (int) (e2.getRawX() - e1.getRawX())
                : (int) (e2.getRawX() - e1.getRawX()));
        startSettle(position, signedVel, false);
        if (disguiseConfig.visible) {
            updateSideAndGravity();
        }
    }
    
    /**
     * Stores the panel and registers a height listener; its view is built in inflateControlCenter
     * and onConfigurationChanged, each of which checks for a panel first.
     */
    @Override
    public void attachPanel(PanelBase panel) {
        this.panel = panel;
        panel.setHeightListener(new PanelHeightUpdater(this));
    }
    
    @Override
	public void showPrompt(String text) {
    	ctrlHandle.showPrompt(text);
	}

	/**
	 * Collapses through animateCollapse at speed factor 0.5 for either value of animate.
	 */
	@Override
	public void hidePanel(boolean animate) {
		animateCollapse();
	}
    
    /**
     * Clicks pass when the panel is open and nearly still, under 2 px/s either way, or when it is
     * not expanded and moving toward collapsed; a panel that is opening rejects them.
     */
    @Override
    public boolean isClickEnabled() {
        return (this.expanded && Math.abs(this.velocity) < 2.0f) || (!this.expanded && this.velocity > 0.0f);
    }
    
    /**
     * True when enough of the panel shows for it to finish opening: more than
     * expandMinDisplayFraction of the panel height for TOWARDS_UP, or of the screen width for the
     * side directions. For TOWARDS_LEFT the visible part is width minus position, hence the 1 -
     * fraction bound.
     */
    boolean shouldAccelExpand(int position) {
    	DebugLog.log("UI", "isShouldAccelExpand mTowards: " + towards);
        switch (this.towards) {
            case TOWARDS_UP: {
                return this.displayMetrics.heightPixels - position > this.panelHeight * this.expandMinDisplayFraction;
            }
            case TOWARDS_LEFT: {
                return position < this.displayMetrics.widthPixels * (1.0f - this.expandMinDisplayFraction);
            }
            case TOWARDS_RIGHT: {
                return position > this.displayMetrics.widthPixels * this.expandMinDisplayFraction;
            }
            default: {
                return false;
            }
        }
    }
    
    /**
     * Handles raw touches on the strip. Move events reveal the panel once the finger is past the
     * strip's thickness and keep the panel under the finger; up or cancel turns the tracker
     * velocity, in pixels per second capped at 8000, into a settle. It returns false for every
     * event, so none is consumed here.
     */
    boolean onTouch(MotionEvent event) {
        int panelEdgeSize = 0;
        final int action = event.getAction();
        if (this.towards == Direction.TOWARDS_UP) {
            panelEdgeSize = this.disguiseView.getMeasuredHeight();
        }
        else {
            panelEdgeSize = this.disguiseView.getMeasuredWidth();
        }
        final int rawY = (int)event.getRawY();
        final int rawX = (int)event.getRawX();
        // Action down starts a drag at the raw coordinate on the opening axis.
        if (action == MotionEvent.ACTION_DOWN) {
            this.beginDrag((this.towards == Direction.TOWARDS_UP) ? rawY : rawX, false);
            this.addVelocityMovement(event);
        }
        else if (this.touching) {
            // Reached only while a drag begun by ACTION_DOWN is live; startSettle calls
            // resetTracking, which clears touching, so events after a release are ignored until
            // the next down.
            this.addVelocityMovement(event);
            if (action == MotionEvent.ACTION_MOVE) {
                final int offset = this.relativePosition(rawX, rawY, this.towards);
                if (offset > panelEdgeSize) {
                    this.showContainer();
                }
                this.moveTo((this.towards == Direction.TOWARDS_UP) ? rawY : rawX);
            }
            else if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
                this.velocityTracker.computeCurrentVelocity(1000, 8000.0f);
                final float yVel = this.velocityTracker.getYVelocity();
                final float xVel = this.velocityTracker.getXVelocity();
                final float signedVel = this.signedVelocity(xVel, yVel);
                this.startSettle((this.towards == Direction.TOWARDS_UP) ? rawY : rawX, signedVel, false);
            }
        }
        return false;
    }
    
    /**
     * Fully expanded offset plus the drag on the opening axis: TOWARDS_LEFT starts from 0 and
     * TOWARDS_RIGHT from the width. The result is not clamped; moveTo clamps values past expanded.
     */
    int scrollDistance(MotionEvent e1, MotionEvent e2) {
        return (this.towards == Direction.TOWARDS_UP) ? (this.displayMetrics.heightPixels - this.panelHeight + (int)(e2.getRawY() - e1.getRawY())) : ((this.towards == Direction.TOWARDS_RIGHT) ? (this.displayMetrics.widthPixels + (int)(e2.getRawX() - e1.getRawX())) : ((int)(e2.getRawX() - e1.getRawX())));
    }
    
    /**
     * Fully expanded position that moveTo clamps to; TOWARDS_LEFT keeps the initial 0.
     */
    int expandedOffset(final Direction t) {
        int result = 0;
        switch (t) {
            case TOWARDS_RIGHT: {
                result = this.displayMetrics.widthPixels;
                break;
            }
            case TOWARDS_UP: {
                result = this.displayMetrics.heightPixels - this.panelHeight;
                break;
            }
        }
        return result;
    }
    
    /**
     * Acts only with the keyguard setting on. The panel window is removed and not re-added here;
     * the strip's type is set from the current lock state before it is removed and re-added, since
     * the window manager takes a window's type when it is added; the outside monitor is re-added
     * with its existing params.
     */
    void reattachWindows() {
        if (this.settings.getBoolean("settings_keyguard_enabled", false)) {
            if (this.controlCenterContainer != null && this.containerParams != null && this.controlCenterContainer.getParent() != null) {
                this.windowManager.removeViewImmediate(this.controlCenterContainer);
            }
            if (this.disguiseView != null && this.disguiseParams != null && this.disguiseView.getParent() != null) {
                this.disguiseParams.type = (this.isKeyguardLocked() ? WindowManager.LayoutParams.TYPE_SYSTEM_ERROR : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                this.windowManager.removeViewImmediate(this.disguiseView);
                this.disguiseParams.gravity = (this.disguiseConfig.gravity | this.disguiseConfig.alignment);
                this.windowManager.addView(this.disguiseView, this.disguiseParams);
            }
            if (this.outsideTouchMonitor != null && this.outsideTouchMonitor.getParent() != null) {
                this.windowManager.removeViewImmediate(this.outsideTouchMonitor);
                this.windowManager.addView(this.outsideTouchMonitor, this.outsideTouchParams);
            }
        }
    }
    
    /**
     * Opens through animateExpand for either value of animate; nothing happens when the panel is
     * already expanded.
     */
    @Override
    public void showPanel(boolean animate) {
        this.animateExpand();
    }
    
    /**
     * Same test as isOutOfBounds on a float: true once the animated position reaches or passes
     * fully expanded, which ends the settle in stepAnimation.
     */
    boolean isBeyondEdge(float pos) {
        switch (this.towards) {
            case TOWARDS_RIGHT:
                return pos >= this.displayMetrics.widthPixels;
            case TOWARDS_LEFT:
                return pos <= 0;
            case TOWARDS_UP:
                return pos <= this.displayMetrics.heightPixels - this.panelHeight;
            default:
                return false;
        }
    }
    
        /**
         * True when little enough shows for the panel to close: for TOWARDS_UP, less than 1 -
         * expandMinDisplayFraction of the panel height. With panelHeight 600 and fraction 0.3, a
         * release at y 1600 on a 1920 px screen shows 320 px, under 420, so it collapses. The side
         * directions apply the same rule to the screen width.
         */
        boolean shouldAccelCollapse(int pos) {
            DebugLog.log("UI", "isShouldAccelCollapse mTowards: " + towards);
            switch (this.towards) {
                case TOWARDS_UP:
                    return (this.displayMetrics.heightPixels - pos < this.panelHeight
                            * (1 - this.expandMinDisplayFraction));
                case TOWARDS_RIGHT:
                    return (pos < this.displayMetrics.widthPixels * (1 - this.expandMinDisplayFraction));
                case TOWARDS_LEFT:
                    return (pos > this.displayMetrics.widthPixels
                            * this.expandMinDisplayFraction);
                default:
                    return false;

            }
        }
    
        /**
         * Puts the arrow on the strip's inner side, facing where the panel opens, centred along
         * the strip.
         */
        int arrowGravity() {
        	int result = 0;

        	switch (towards) {
        	case TOWARDS_RIGHT:
        		result = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        		break;
        	case TOWARDS_LEFT:
        		result = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        		break;
        	case TOWARDS_UP:
        		result = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        		break;
        	}

        	return result;
        }
    
    /**
     * Hidden edge for each direction. TOWARDS_UP uses height - 1, matching collapsedEdge.
     */
    boolean isAtCollapseEdge(float y) {
        switch (this.towards) {
            case TOWARDS_RIGHT:
                return y <= 0;
            case TOWARDS_LEFT:
                return y >= this.displayMetrics.widthPixels;
            case TOWARDS_UP:
                return y >= this.displayMetrics.heightPixels - 1;
            default:
                return false;
        }
    }
    
    /**
     * True at or past fully expanded; moveTo then clamps to expandedOffset and shows the downward
     * handle arrow.
     */
    boolean isOutOfBounds(int position) {
        switch (this.towards) {
            case TOWARDS_UP:
                return position <= this.displayMetrics.heightPixels - this.panelHeight;
            case TOWARDS_LEFT:
                return position <= 0;
            case TOWARDS_RIGHT:
                return position >= this.displayMetrics.widthPixels;
            default:
                return false;
        }
    }
    
    /**
     * Picks a drawable name for each direction and resolves it together with the current arrow
     * name from ThemeResources.
     */
    int getArrowResource() {
        int resId = 0;
        String arrowName = ThemeResources.getCurrentArrow(context);
        switch (this.towards) {
            case TOWARDS_RIGHT: {
                resId = ThemeResources.getDrawableIdWithFallback(this.context, "controls_center_arrow_towards_right", arrowName);
                break;
            }
            case TOWARDS_LEFT: {
                resId = ThemeResources.getDrawableIdWithFallback(this.context, "controls_center_arrow_towards_left", arrowName);
                break;
            }
            case TOWARDS_UP: {
                resId = ThemeResources.getDrawableIdWithFallback(this.context, "controls_center_arrow_upward", arrowName);
                break;
            }
        }
        return resId;
    }
    
    /**
     * Slides the date block with the panel for TOWARDS_UP only. With height 1920, panelHeight 600
     * and a 60 px status bar, addControlCenterView sizes the container to 1380, so y = 1380 *
     * (1320 - position) / 600: 0 when fully open, -690 at position 1620 and -1380 when hidden.
     * Multiplying before dividing keeps integer precision. Other directions keep y at 0.
     */
    int computeDateY(final int panelDistance) {
        int clock = 0;
        if (this.towards == Direction.TOWARDS_UP) {
            clock = this.dateContainer.getHeight() * (this.dateContainer.getHeight() - DeviceUtils.getStatusBarHeight(context,30) - panelDistance) / this.panelHeight;
        }
        else if (this.towards == Direction.TOWARDS_RIGHT) {
        }
        return clock;
    }
    
    /**
     * Collapses an open panel at selfCollapseVelocity scaled by speedFactor, starting from the
     * animated position if a settle is running, otherwise from the open position. beginDrag stops
     * that settle and places the panel, then startSettle with force set always chooses collapse.
     */
    public void animateCollapse(final float speedFactor) {
        if (this.expanded) {
            final int position = this.animating ? ((int)this.position) : this.visiblePosition();
            this.expanded = true;
            this.beginDrag(position, false);
            this.startSettle(position, this.selfCollapseVelocity * speedFactor, true);
        }
    }
    
    /**
     * Date x for the side directions: a left-edge panel at position 400 on a 1080 px screen gives
     * 680, a right-edge panel at 700 gives -700; TOWARDS_UP keeps x at 0.
     */
    int computeDateX(final int panelDistance) {
        return (this.towards == Direction.TOWARDS_UP) ? 0 : ((this.towards == Direction.TOWARDS_RIGHT) ? (this.displayMetrics.widthPixels - panelDistance) : (-panelDistance));
    }
    
    /**
     * Field mapping: gravity is the side, alignment is the alignment, widthPercent is the width
     * percentage, and height is the height.
     */
    void loadDisguiseSettings() {
        this.disguiseConfig.visible = this.settings.getBoolean("disguise_auto", false);
        this.disguiseConfig.gravity = this.settings.getInt("disguise_side", Gravity.BOTTOM);
        this.disguiseConfig.alignment = this.settings.getInt("disguise_gravity", Gravity.CENTER);
        // -1 stands for MATCH_PARENT and setUp passes it through as the strip length.
        this.disguiseConfig.widthPercent = this.settings.getInt("disguise_width", -1);
        this.disguiseConfig.height = this.settings.getInt("disguise_height", 22);
        // towards is derived from the saved side here, so this must run before anything reads
        // towards.
        this.towards = this.towardsFromGravity(this.disguiseConfig.gravity);
    }
    
    /**
     * Wires the controller in order: settings and their listener, saved strip geometry, date
     * patterns, call-state listening, display metrics and dimensions, then the panel views, the
     * outside-touch window, the strip window and a broadcast receiver, and finally the theme
     * background. Settings must exist before loadDisguiseSettings, and metrics before any size is
     * computed. The panel window itself is added later by addControlCenterView.
     */
    @Override
    public void setUp() {
        ServiceController.getInstance().addListener(new ServiceStateAdapter(this));
        this.settings = context.getSharedPreferences("control_center_settings", 0);
        this.settings.registerOnSharedPreferenceChangeListener(this.prefsListener = new PrefsChangeListener(this));
        this.loadDisguiseSettings();
        this.dateFormats = context.getResources().getStringArray(R.array.control_center_date_format);
        this.telephonyManager = (TelephonyManager)this.context.getSystemService(Context.TELEPHONY_SERVICE);
        this.telephonyManager.listen(this.phoneStateWatcher, PhoneStateListener.LISTEN_CALL_STATE);
        this.windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        this.windowManager.getDefaultDisplay().getMetrics(this.displayMetrics);
        this.vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
        this.loadDimens();
        this.inflateControlCenter();
        // A full-width window 1 px high at the bottom with FLAG_WATCH_OUTSIDE_TOUCH, so its
        // listener gets ACTION_OUTSIDE for touches elsewhere while FLAG_NOT_TOUCH_MODAL lets those
        // touches reach the windows behind.
        this.outsideTouchMonitor = LayoutInflater.from(context).inflate(R.layout.outside_touch_monitor, null);
        this.outsideTouchMonitor.setOnTouchListener(new ControlTouchListener(this));
        (this.outsideTouchParams = new WindowManager.LayoutParams()).type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        this.outsideTouchParams.format = PixelFormat.RGBA_8888;
        this.outsideTouchParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        this.outsideTouchParams.gravity = Gravity.BOTTOM;
        this.outsideTouchParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        this.outsideTouchParams.height = 1;
        this.windowManager.addView(this.outsideTouchMonitor, this.outsideTouchParams);
        final DisguiseView v = (DisguiseView)LayoutInflater.from(context).inflate(R.layout.cc_disguise, null);
        v.controller = this;
        v.setPromptEnabled(this.settings.getBoolean("settings_prompt_enabled", true));
        v.setArrowIndicatorEnabled(this.settings.getBoolean("settings_arrow_enabled", true));
        v.setArrowEffectEnabled(this.settings.getBoolean("settings_arrow_click_effect_enabled", true));
        this.disguiseView = v;
        (this.disguiseParams = new WindowManager.LayoutParams()).type = (this.isKeyguardLocked() && this.settings.getBoolean("settings_keyguard_enabled", false)) ? WindowManager.LayoutParams.TYPE_SYSTEM_ERROR : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        // The type set just above draws the strip over the lock screen only when the device is
        // locked and the keyguard setting is on; reattachWindows revisits that choice later.
        this.disguiseParams.format = PixelFormat.RGBA_8888;
        this.disguiseParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        this.disguiseParams.gravity = (this.disguiseConfig.gravity | this.disguiseConfig.alignment);
        this.disguiseParams.windowAnimations = this.getWindowAnimation();
        final int actualHeight = (int)(this.disguiseConfig.height * this.displayMetrics.scaledDensity) + ((this.settings.getBoolean("settings_prompt_enabled", true)) ? v.getPromptHeight() : 0);
        // -1 stays -1, which is MATCH_PARENT; otherwise the percent of the screen width, so 50 on
        // 1080 px gives 540.
        final int actualWidth = (this.disguiseConfig.widthPercent == -1) ? -1 : (this.disguiseConfig.widthPercent * this.displayMetrics.widthPixels / 100);
        if (this.towards == Direction.TOWARDS_UP) {
            this.disguiseParams.height = actualHeight;
            this.disguiseParams.width = actualWidth;
        }
        else {
            this.disguiseParams.height = actualWidth;
            this.disguiseParams.width = actualHeight;
        }
        this.disguiseParams.setTitle("ControlsCenterDisguise");
        this.disguiseParams.packageName = context.getPackageName();
        this.disguiseView.setArrowImage(this.getArrowResource(), this.arrowGravity());
        this.windowManager.addView(this.disguiseView, this.disguiseParams);
        
        IntentFilter f = new IntentFilter();
        f.addAction("com.selnenix.smarttoucher.action.ARROW_INDICATOR_ENABLED");
        f.addAction("com.selnenix.smarttoucher.action.ARROW_EFFECT_ENABLED");
        f.addAction("com.selnenix.smarttoucher.action.TOUCHABLE_AT_SETTING");
        f.addAction("com.selnenix.smarttoucher.action.TOUCHABLE_SETTINGS");
        f.addAction(Intent.ACTION_SCREEN_OFF);
        f.addAction(Intent.ACTION_SCREEN_ON);
        f.addAction("com.selnenix.smarttoucher.action.USER_PRESENT");
        f.addAction("com.selnenix.smarttoucher.action.THEME_SETTINGS");
        f.addAction("com.selnenix.smarttoucher.cc");
        // The same receiver is unregistered in tearDown.
        context.registerReceiver(screenReceiver, f);
        
        // The theme name is read once and cached; moveTo loads it the same way if it is still
        // null.
        if (themeName == null) {
        	themeName = ThemeResources.getCurrentTheme(context);
        }
        
        int bgId = ThemeResources.getControlCenterBgId(context, themeName);
        if (bgId != 0) {
        	controlCenterLayout.setBackgroundResource(bgId);
        }
        
        // The theme alpha is applied to the panel layout's background drawable, which therefore
        // has to exist at this point.
        int alphaPercent = ThemeResources.getAlphaValue(context);
        controlCenterLayout.getBackground().setAlpha(alphaPercent);
    }
    
    /**
     * Places the panel at a position on the opening axis. -10001 stands for fully expanded and is
     * replaced by panelExtent; positions at or past expanded are clamped, switching the handle to
     * its downward arrow. Layout params change only while the panel window is attached, and the
     * date block moves with the panel: the date by computeDateX and computeDateY, the panel by y
     * for TOWARDS_UP and by edgeOffset's x otherwise.
     */
    void moveTo(int panelDistance) {
    	if (themeName == null) {
    		themeName = ThemeResources.getCurrentTheme(context);
    	}
        if (panelDistance == -10001) {
            panelDistance = this.panelExtent(this.towards);
        }
        if (this.isOutOfBounds(panelDistance)) {
            panelDistance = this.expandedOffset(this.towards);
            this.ctrlHandle.setHandleArrow(R.drawable.controls_panel_arrow_downward);
        }
        else {
            this.ctrlHandle.setHandleArrow(R.drawable.controls_panel_indicator);
        }
        if (this.controlCenterContainer.getParent() != null) {
            AbsoluteLayout.LayoutParams locParams = (AbsoluteLayout.LayoutParams)this.dateContainer.getLayoutParams();
            locParams.y = this.computeDateY(panelDistance);
            locParams.x = this.computeDateX(panelDistance);
            this.dateContainer.setLayoutParams(locParams);
            AbsoluteLayout.LayoutParams lpChild = (AbsoluteLayout.LayoutParams)controlCenterLayout.getLayoutParams();
            lpChild.y = ((this.towards == Direction.TOWARDS_UP) ? panelDistance : (this.displayMetrics.heightPixels - this.panelHeight));
            lpChild.x = this.edgeOffset(this.towards, panelDistance);
            controlCenterLayout.setLayoutParams(lpChild);
        }
    }
    
    /**
     * Window animation style for the strip, chosen per direction; any direction other than up or
     * right gets the left style.
     */
    int getWindowAnimation() {
        return (this.towards == Direction.TOWARDS_UP) ? R.style.arraw_window_animation : ((this.towards == Direction.TOWARDS_RIGHT) ? R.style.arrow_window_animation_towards_right : R.style.arrow_window_animation_towards_left);
    }
    
    /**
     * Teardown of what setUp() set up. The receiver is unregistered here, so this must follow
     * setUp(). The strip view is kept, but the outside monitor reference is dropped.
     */
    @Override
    public void tearDown() {
        if (this.disguiseView != null && this.disguiseView.getParent() != null) {
            this.windowManager.removeViewImmediate(this.disguiseView);
            this.disguiseView.controller = null;
        }
        if (this.outsideTouchMonitor != null && this.outsideTouchMonitor.getParent() != null) {
            this.windowManager.removeViewImmediate(this.outsideTouchMonitor);
            this.outsideTouchMonitor = null;
        }
        if (this.controlCenterContainer != null && this.controlCenterContainer.getParent() != null) {
            this.windowManager.removeViewImmediate(this.controlCenterContainer);
        }
        if (this.ctrlHandle != null) {
            this.ctrlHandle.controller = null;
        }
        if (this.panel != null) {
        	this.panel.onDestroy();
        }
        if (this.screenReceiver != null) {
            this.context.unregisterReceiver(this.screenReceiver);
        }
        if (this.telephonyManager != null) {
            // Listening with 0, which is LISTEN_NONE, stops the call-state callbacks registered in
            // setUp.
            this.telephonyManager.listen(this.phoneStateWatcher, 0);
        }
        ServiceController.getInstance().clearListeners();
    }
    
    /**
     * Inflates the panel hierarchy and looks up its parts without adding it to a window;
     * addControlCenterView does that. The panel's content view is built here only when a panel is
     * already attached.
     */
    void inflateControlCenter() {
        this.controlCenterContainer = (AbsControlCenterContainer)View.inflate(this.context, R.layout.control_center, null);
        this.controlCenterContainer.setOnClickListener(new CollapseClickListener(this));
        this.controlCenterContainer.controller = this;
        this.controlCenterLayout = (LinearLayout)this.controlCenterContainer.findViewById(R.id.control_center);
        this.ctrlHandle  = (CtrlHandle)this.controlCenterContainer.findViewById(R.id.ctrl_handle);
        this.ctrlHandle.controller = this;
        this.dateContainer = (LinearLayout)this.controlCenterContainer.findViewById(R.id.date_container);
        this.dateView = (TextView)this.controlCenterContainer.findViewById(R.id.date);
        this.ctrlContainer = (FrameLayout)this.controlCenterContainer.findViewById(R.id.ctrl_container);
        if (panel != null) {
            final View view = panel.createView(this.context.getResources().getConfiguration().orientation, this.context);
            if (view != null) {
                this.ctrlContainer.removeAllViews();
                this.ctrlContainer.addView(view);
                final TouchInterceptView intView = (TouchInterceptView)view.findViewById(R.id.intercept_view);
                if (intView != null) {
                    intView.controller = this;
                    ((TouchInterceptView)this.controlCenterLayout).controller = null;
                }
                else {
                    ((TouchInterceptView)this.controlCenterLayout).controller = this;
                }
            }
        }
        this.controlCenterContainer.setDrawingCacheEnabled(true);
        this.controlCenterContainer.setAlwaysDrawnWithCacheEnabled(true);
        this.controlCenterContainer.setAnimationCacheEnabled(true);
    }
    
    /**
     * Adds the full-screen panel window, puts the panel layout at its expanded y, and sizes the
     * date block to cover the space above the panel plus the status bar.
     */
    void addControlCenterView() {
        // The window type follows the same lock-screen rule as the strip in setUp.
        this.containerParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, (this.isKeyguardLocked() && this.settings.getBoolean("settings_keyguard_enabled", false)) ? WindowManager.LayoutParams.TYPE_SYSTEM_ERROR : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, PixelFormat.TRANSLUCENT);
        this.containerParams.gravity = Gravity.BOTTOM | Gravity.FILL_HORIZONTAL;
        this.containerParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN;
        this.containerParams.setTitle("ControlsCenterView");
        if (this.ctrlHandle != null) {
            this.ctrlHandle.setMode(1);
        }
        this.windowManager.addView(this.controlCenterContainer, this.containerParams);
        if (this.controlCenterContainer.getParent() != null) {
            AbsoluteLayout.LayoutParams layoutparams = (AbsoluteLayout.LayoutParams)this.controlCenterLayout.getLayoutParams();
            layoutparams.width = AbsoluteLayout.LayoutParams.MATCH_PARENT;
            layoutparams.height = this.panelHeight;
            layoutparams.y = this.displayMetrics.heightPixels - this.panelHeight;
            this.controlCenterLayout.setLayoutParams(layoutparams);
        }
        // This height is what computeDateY treats as the date container's extent.
        ViewGroup.LayoutParams animBackground = this.dateContainer.getLayoutParams();
        // With height 1920, panelHeight 600 and a 60 px status bar this is 1380.
        animBackground.height = this.displayMetrics.heightPixels - this.panelHeight + DeviceUtils.getStatusBarHeight(context, 30);
        this.dateContainer.setLayoutParams(animBackground);
    }
    
    /**
     * Asks the keyguard on every call instead of caching, so each window built afterwards sees the
     * current lock state.
     */
    boolean isKeyguardLocked() {
        KeyguardManager keyguard = (KeyguardManager)this.context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguard.inKeyguardRestrictedInputMode();
    }
    
    /**
     * Final state after a collapse: hides the panel content, restores the strip arrow from
     * settings, tells the panel it is hidden and unlocks the direction for the next gesture.
     * onHidden is called even when the panel was already collapsed.
     */
    void collapse() {
        this.controlCenterContainer.setVisibility(View.GONE);
        this.disguiseView.setArrowIndicatorEnabled(this.settings.getBoolean("settings_arrow_enabled", true));
        if (this.panel != null) {
            this.panel.onHidden(true);
        }
        this.expanded = false;
        this.velocity = 0.0f;
        this.directionLocked = false;
    }
    
    /**
     * Final state after an expand: pins the panel at fully expanded; onShown fires only on the
     * change from collapsed, so repeated calls do not repeat it.
     */
    void expand() {
        moveTo(-10001);
        if (!this.expanded) {
            if (this.panel != null) {
                this.panel.onShown(true);
            }
        }
        this.expanded = true;
        this.velocity = 0.0f;
        this.directionLocked = false;
    }
    
    /**
     * getDimension returns pixels; updateAnimation uses the velocities as pixels per second and
     * the accelerations as pixels per second squared. getFraction with base 1 returns the plain
     * fraction.
     */
    void loadDimens() {
        Resources resources = context.getResources();
        selfExpandVelocity = resources.getDimension(R.dimen.self_expand_velocity);
        selfCollapseVelocity = resources.getDimension(R.dimen.self_collapse_velocity);
        flingExpandMinVelocity = resources.getDimension(R.dimen.fling_expand_min_velocity);
        flingCollapseMinVelocity = resources.getDimension(R.dimen.fling_collapse_min_velocity);
        collapseMinDisplayFraction = resources.getFraction(R.dimen.collapse_min_display_fraction, 1, 1);
        expandMinDisplayFraction = resources.getFraction(R.dimen.expand_min_display_fraction, 1, 1);
        expandAccel = resources.getDimension(R.dimen.expand_accel);
        collapseAccel = resources.getDimension(R.dimen.collapse_accel);
        flingGestureMaxXVelocity = resources.getDimension(R.dimen.fling_gesture_max_x_velocity);
    }
    
    /**
     * Ends a touch sequence; a second call changes nothing more, since the tracker is nulled after
     * recycling.
     */
    void resetTracking() {
        this.touching = false;
        if (this.velocityTracker != null) {
            this.velocityTracker.recycle();
            this.velocityTracker = null;
        }
    }
    
    /**
     * Advances position and velocity by the real time since the last frame, in seconds, so late
     * frames do not slow the motion. For TOWARDS_UP, 8 ms with velocity -1000 and acceleration
     * -5000 moves the position by -8 and -0.16, and the velocity becomes -1040.
     */
    void updateAnimation() {
        final long now = SystemClock.uptimeMillis();
        final float t = (now - this.lastFrameTime) / 1000.0f;
        this.position = this.computeOffset(this.position, this.velocity * t, 0.5f * this.acceleration * t * t);
        this.velocity += t * this.acceleration;
        this.lastFrameTime = now;
    }
    
    /**
     * Fully collapsed position for each direction, matching isAtCollapseEdge; TOWARDS_RIGHT keeps
     * the initial 0.
     */
    int collapsedEdge() {
        int result = 0;
        switch (this.towards) {
            case TOWARDS_LEFT: {
                result = this.displayMetrics.widthPixels;
                break;
            }
            case TOWARDS_RIGHT: {
                break;
            }
            case TOWARDS_UP: {
                result = this.displayMetrics.heightPixels - 1;
                break;
            }
        }
        return result;
    }
    
    /**
     * One animation frame: integrates, then ends the settle at either end by snapping exactly to
     * that end, or moves the panel and reposts message 100 for the next 8 ms slot. Once animating
     * is cleared a frame already queued has no effect.
     */
    void stepAnimation() {
        if (this.animating) {
            this.updateAnimation();
            if (this.isBeyondEdge(this.position)) {
                this.animating = false;
                this.moveTo(-10001);
                this.expand();
            }
            else if (this.isAtCollapseEdge(this.position)) {
                this.animating = false;
                this.moveTo(this.collapsedEdge());
                this.collapse();
            }
            else {
                this.moveTo((int)this.position);
                this.nextFrameTime += 8L;
                this.animHandler.sendMessageAtTime(this.animHandler.obtainMessage(100), this.nextFrameTime);
            }
        }
    }

	/**
	 * Opens from the hidden position with selfExpandVelocity, negated to mean expanding, after
	 * showContainer makes the panel visible; nothing happens when already expanded.
	 */
	public void animateExpand() {
		if (!this.expanded) {
            this.showContainer();
            final int beginPosition = this.hiddenPosition();
            this.beginDrag(beginPosition, true);
            this.startSettle(beginPosition, -this.selfExpandVelocity, true);
        }
	}
    
    /**
     * Start position for animateExpand at the off-screen end: the screen height for up, 0 for a
     * left-edge panel, the width for a right-edge one.
     */
    int hiddenPosition() {
        return (this.towards == Direction.TOWARDS_UP) ? this.displayMetrics.heightPixels : ((this.towards == Direction.TOWARDS_RIGHT) ? 0 : this.displayMetrics.widthPixels);
    }
    
    /**
     * Open position used when collapsing a panel that is not animating; for TOWARDS_UP it is one
     * pixel past expanded, which moveTo clamps.
     */
    int visiblePosition() {
        return (this.towards == Direction.TOWARDS_UP) ? (this.displayMetrics.heightPixels - this.panelHeight - 1) : ((this.towards == Direction.TOWARDS_RIGHT) ? this.displayMetrics.widthPixels : 0);
    }
    
    /**
     * Default collapse runs at half of selfCollapseVelocity.
     */
    public void animateCollapse() {
        this.animateCollapse(0.5f);
    }
    
    /**
     * Moves the strip to the edge matching the gesture's direction and keeps its alignment usable
     * there: for a bottom strip TOP becomes LEFT and BOTTOM becomes RIGHT; for a side strip LEFT
     * becomes TOP and RIGHT becomes BOTTOM; other alignments such as CENTER stay. It then resizes
     * and repositions the strip as loadDisguiseIntent does, saves the geometry and broadcasts
     * action_touch_area_settings.
     */
    void updateSideAndGravity() {
        if (this.towards == Direction.TOWARDS_UP) {
            this.disguiseConfig.gravity = Gravity.BOTTOM;
            if (this.disguiseConfig.alignment == Gravity.TOP) {
                this.disguiseConfig.alignment = Gravity.LEFT;
            }
            else if (this.disguiseConfig.alignment == Gravity.BOTTOM) {
                this.disguiseConfig.alignment = Gravity.RIGHT;
            }
        }
        else if (this.towards == Direction.TOWARDS_RIGHT) {
            this.disguiseConfig.gravity = Gravity.LEFT;
            if (this.disguiseConfig.alignment == Gravity.LEFT) {
                this.disguiseConfig.alignment = Gravity.TOP;
            }
            else if (this.disguiseConfig.alignment == Gravity.RIGHT) {
                this.disguiseConfig.alignment = Gravity.BOTTOM;
            }
        }
        else {
            this.disguiseConfig.gravity = Gravity.RIGHT;
            if (this.disguiseConfig.alignment == Gravity.LEFT) {
                this.disguiseConfig.alignment = Gravity.TOP;
            }
            else if (this.disguiseConfig.alignment == Gravity.RIGHT) {
                this.disguiseConfig.alignment = Gravity.BOTTOM;
            }
        }

        int displayWidth = (this.towards == Direction.TOWARDS_UP) ? displayMetrics.widthPixels
                : (displayMetrics.heightPixels - DeviceUtils.getStatusBarHeight(
                        context, 30));
        int realWidth = displayWidth * disguiseConfig.widthPercent / 100;
        int realHeight = (int) (displayMetrics.scaledDensity * disguiseConfig.height)
                + ((settings.getBoolean("settings_prompt_enabled", true)) ? disguiseView
                        .getPromptHeight() : 0);
        if (towards == Direction.TOWARDS_UP) {
            disguiseParams.height = realHeight;
            disguiseParams.width = realWidth;
        } else {
            disguiseParams.height = realWidth;
            disguiseParams.width = realHeight;
        }

        disguiseParams.windowAnimations = getWindowAnimation();
        disguiseParams.gravity = (disguiseConfig.gravity | disguiseConfig.alignment);
        disguiseView.setArrowImage(getArrowResource(), arrowGravity());

        windowManager.updateViewLayout(disguiseView, disguiseParams);
        saveDisguiseSettings();
        context.sendBroadcast(new Intent("action_touch_area_settings"));
    }
    
    /**
     * Writes back the four keys loadDisguiseSettings reads, each with its own synchronous commit.
     */
    void saveDisguiseSettings() {
        this.settings.edit().putInt("disguise_side", this.disguiseConfig.gravity).commit();
        this.settings.edit().putInt("disguise_gravity", this.disguiseConfig.alignment).commit();
        this.settings.edit().putInt("disguise_width", this.disguiseConfig.widthPercent).commit();
        this.settings.edit().putInt("disguise_height", this.disguiseConfig.height).commit();
    }
}
