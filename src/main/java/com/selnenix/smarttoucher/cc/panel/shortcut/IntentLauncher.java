/*
 * Starts the intent given at construction when its button is clicked, ignores any failure to start
 * it, and then hides the panel through ServiceController.
 */
package com.selnenix.smarttoucher.cc.panel.shortcut;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.selnenix.smarttoucher.cc.service.ServiceController;

public class IntentLauncher implements View.OnClickListener {

    Intent intent;

    public IntentLauncher(Intent intent) {
        this.intent = intent;
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();

        try {
            context.startActivity(intent);
        } catch (Exception e) {
        }
        ServiceController.getInstance().hidePanel();
    }

}
