package com.selnenix.smarttoucher.cc.panel.shortcut;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.selnenix.smarttoucher.cc.service.ServiceController;

/**
 * Opens the web link stored for a named shortcut; a slot whose name has no link only hides the
 * panel.
 */
public class NamedShortcutClickListener implements View.OnClickListener {

    String url;

    public NamedShortcutClickListener(String url) {
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        if (url != null) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                v.getContext().startActivity(intent);
            } catch (Exception e) {
            }
        }
        ServiceController.getInstance().hidePanel();
    }

}
