package com.selnenix.smarttoucher.cc.panel.shortcut;

import android.view.View;

import com.selnenix.smarttoucher.cc.service.ServiceController;

import java.lang.reflect.Method;

public class ExpandStatusBarLauncher implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        try {
            // Calls expandNotificationsPanel() on the status bar service through reflection
            Object statusBarService = v.getContext().getSystemService("statusbar");
            Method expand = statusBarService.getClass().getMethod("expandNotificationsPanel");
            expand.invoke(statusBarService);
        } catch (Exception e) {
        }
        ServiceController.getInstance().hidePanel();
    }

}
