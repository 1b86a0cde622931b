package com.selnenix.smarttoucher.cc.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

public class AbsControlCenterContainer extends AbsoluteLayout implements View.OnClickListener {
    ControlCenterController controller;
    Context context;

    public void onClick(View view) {
    }

    public AbsControlCenterContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Back (4) and Menu (82) are always reported as handled, on both down and up, and never reach
     * the children. Only the down event acts. Menu calls animateCollapse and then starts this
     * package's launch intent. Any exception there, including from a null intent, is swallowed.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = true;
        boolean down;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            down = true;
        } else {
            down = false;
        }
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                if (down && this.controller != null) {
                    this.controller.animateCollapse();
                }
                break;
            case KeyEvent.KEYCODE_MENU:
                if (down) {
                    try {
                        if (this.controller != null) {
                            this.controller.animateCollapse();
                        }
                        this.context.startActivity(this.context.getPackageManager().getLaunchIntentForPackage(this.context.getPackageName()));
                    } catch (Exception e) {
                    }
                }
                break;
            default:
                handled = super.dispatchKeyEvent(event);
                break;
        }
        return handled;
    }
}
