/*
 * Opens this app's own launcher activity when its button is clicked, ignoring a failure to start
 * it, and then hides the panel through ServiceController.
 */
package com.selnenix.smarttoucher.cc.panel.shortcut;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.selnenix.smarttoucher.cc.service.ServiceController;

public class SelfLaunchListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        Context context = v.getContext();

        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            context.startActivity(intent);
        } catch (Exception e) {
        }
        ServiceController.getInstance().hidePanel();
    }

}
