/*
 * Overlay view that passes touches to a ControlCenterController and hosts an arrow indicator and a
 * sliding prompt. onInterceptTouchEvent offers each event to the controller and takes the gesture
 * from the children when the controller accepts it; onTouchEvent forwards the events that follow.
 * Each attach to a window asks the controller to add its control-center view. After inflation,
 * message 1 is posted to a DisguiseMessageHandler with a 3-second delay, and
 * setArrowIndicatorEnabled restarts that timer.
 */
package com.selnenix.smarttoucher.cc.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.selnenix.smartcontrol.R;
import com.selnenix.smarttoucher.customcontrol.widget.SlideText;

public class DisguiseView extends FrameLayout {
    ControlCenterController controller;
    Context context;
    ImageView arrowView;
    boolean arrowEffectEnabled = false;
    FrameLayout indicatorLayout;
    NotificationManager notificationManager;
    SlideText slidePrompt;

    Handler hideArrowHandler = new DisguiseMessageHandler(this);

    public DisguiseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setArrowImage(int resId, int gravity) {
        this.arrowView.setImageResource(resId);
        // Gravity only takes effect through the FrameLayout params, so they are fetched, changed
        // and set back.
        LayoutParams params = (LayoutParams) this.arrowView.getLayoutParams();
        params.gravity = gravity;
        this.arrowView.setLayoutParams(params);
    }

    public int getPromptHeight() {
        return this.slidePrompt.getPreferredHeight();
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Every attach while a controller is set calls addControlCenterView again.
        if (this.controller != null) {
            this.controller.addControlCenterView();
        }
    }

    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        this.slidePrompt = (SlideText) findViewById(R.id.ctrl_opr_prompt);
        this.indicatorLayout = (FrameLayout) findViewById(R.id.ctrl_opr_indicator);
        this.arrowView = (ImageView) findViewById(R.id.ctrl_opr_arraw);
        this.indicatorLayout.setOnClickListener(new DisguiseClickListener(this));
        // The first arrow timer: message 1 fires 3000 ms after inflation.
        this.hideArrowHandler.sendEmptyMessageDelayed(1, 3000);
        this.notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.indicatorLayout.setOnLongClickListener(new DisguiseLongClickListener(this));
    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (this.controller == null) {
            return super.onInterceptTouchEvent(ev);
        }
        // Returning true makes this view intercept, so the rest of the gesture goes to
        // onTouchEvent instead of the children.
        return this.controller.onTouch(ev) ? true : super.onInterceptTouchEvent(ev);
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public boolean onTouchEvent(MotionEvent event) {
        // The down event is skipped here because onInterceptTouchEvent already gave it to the
        // controller. The method always returns true, so later events of the gesture keep
        // arriving.
        if (!(event.getAction() == MotionEvent.ACTION_DOWN || this.controller == null)) {
            this.controller.onTouch(event);
        }
        return true;
    }

    public void setArrowEffectEnabled(boolean enabled) {
        this.arrowEffectEnabled = enabled;
    }

    public void setArrowIndicatorEnabled(boolean enabled) {
        this.arrowView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        if (enabled) {
            // Removing any pending message 1 first keeps a single 3-second timer running.
            this.hideArrowHandler.removeMessages(1);
            this.hideArrowHandler.sendEmptyMessageDelayed(1, 3000);
            return;
        }
        // Disabling restores full opacity, which is 255 on ImageView's 0–255 alpha scale.
        this.arrowView.setAlpha(255);
    }

    public void setPromptEnabled(boolean enabled) {
        this.slidePrompt.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }
}
