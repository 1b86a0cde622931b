/*
 * Frame that intercepts the Back and Menu keys and passes every other key to the normal dispatch.
 * On key down, both keys make the path service visible through the PathManager singleton, and Menu
 * also starts this package's launch activity.
 */
package com.selnenix.smarttoucher.path.ui;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.selnenix.smarttoucher.path.overlay.PathManager;

public class PanelFrameLayout extends FrameLayout {

    private Context context;

    public PanelFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean isDown = (event.getAction() == KeyEvent.ACTION_DOWN);
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                // Up events for both keys are consumed without action.
                if (isDown)
                    PathManager.getInstance().setServiceVisible(true);
                break;
            case KeyEvent.KEYCODE_MENU:
                if (isDown) {
                    PathManager.getInstance().setServiceVisible(true);
                    try {
                        // Any exception from resolving or starting the launch activity is ignored,
                        // and the key still counts as handled.
                        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                        context.startActivity(intent);
                    } catch (Exception e) {
                    }
                }
                break;
            default:
                return super.dispatchKeyEvent(event);
        }
        return true;
    }
}
