package com.selnenix.smarttoucher.cc.panel.shortcut;

import android.content.Intent;
import android.view.View;

import com.selnenix.smarttoucher.cc.service.ServiceController;

public class HomeLauncher implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        try {
            // Shows the home screen, as the Home key does
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            v.getContext().startActivity(intent);
        } catch (Exception e) {
        }
        ServiceController.getInstance().hidePanel();
    }

}
