/*
 * Handle view of the control center that shows either an arrow image or a short text prompt.
 * showPrompt swaps the arrow for text and posts message 1 to a CtrlMessageHandler 3 seconds later.
 * It cancels any earlier message first, so only one is pending. playAnimation runs the
 * anim_scale_alpha animation on the prompt with a CtrlAnimationListener. Child views are looked up
 * in onFinishInflate, so the other methods assume inflation has finished.
 */
package com.selnenix.smarttoucher.cc.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnenix.smartcontrol.R;
import com.selnenix.smarttoucher.core.theme.ThemeResources;

public class CtrlHandle extends FrameLayout {
    int arrowResId;
    ImageView arrowView;
    ControlCenterController controller;
    Handler hideHandler = new CtrlMessageHandler(this);
    TextView promptView;

    public CtrlHandle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getArrowHeight(float density) {
        // Returns the arrow bitmap's height plus a 6 dp gap, with the gap truncated to int: at
        // density 1.5 the gap is 9 px, so a 24 px bitmap gives 33. The bitmap is decoded again on
        // each call.
        return ((int) (density * 6.0f)) + BitmapFactory.decodeResource(getContext().getResources(), R.drawable.controls_panel_arrow_downward).getHeight();
    }

    public void playAnimation() {
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_scale_alpha);
        anim.setAnimationListener(new CtrlAnimationListener(this));
        this.promptView.startAnimation(anim);
    }

    public void showPrompt(String prompt) {
        this.hideHandler.removeMessages(1);
        this.arrowView.setVisibility(View.INVISIBLE);
        this.promptView.setText(prompt);
        this.promptView.setVisibility(View.VISIBLE);
        this.hideHandler.sendEmptyMessageDelayed(1, 3000);
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        this.promptView = (TextView) findViewById(R.id.opr_prompt);
        this.arrowView = (ImageView) findViewById(R.id.handle_arrow);
        // Being clickable lets the handle consume the touches that land on it.
        setClickable(true);
    }

    public void setHandleArrow(int resId) {
        // Skips theme recoloring when the same resource is set again; arrowResId starts at 0.
        if (this.arrowResId != resId) {
            this.arrowResId = resId;
            ThemeResources.applyImageWithColor(getContext(), this.arrowView, resId, ThemeResources.getCurrentTheme(getContext()));
        }
    }

    public void setMode(int mode) {
        // Mode 1 shows the arrow and hides the prompt; any other mode does the reverse.
        this.promptView.setVisibility(1 == mode ? View.GONE : View.VISIBLE);
        this.arrowView.setVisibility(1 != mode ? View.GONE : View.VISIBLE);
    }
}
