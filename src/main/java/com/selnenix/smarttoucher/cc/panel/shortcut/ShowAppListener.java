/*
 * Opens ShowAppActivity for a shortcut slot when a panel button is clicked. It passes the slot
 * position, the panel's simple class name as the source, and show_delete set to false. When
 * DeviceUtils.isChinese and ControlsApplication.ready are both false, positions above 9 open
 * UpgradeActivity instead. The panel is hidden afterwards.
 */
package com.selnenix.smarttoucher.cc.panel.shortcut;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.selnenix.smarttoucher.core.ControlsApplication;
import com.selnenix.smarttoucher.core.ShowAppActivity;
import com.selnenix.smarttoucher.cc.activity.UpgradeActivity;
import com.selnenix.smarttoucher.controlcenter.panel.ShortcutPanel;
import com.selnenix.smarttoucher.cc.service.ServiceController;
import com.selnenix.smarttoucher.cc.util.DeviceUtils;

public class ShowAppListener implements View.OnClickListener {

    /**
     * Slot index forwarded as the item_position extra; it is -1 when the no-argument constructor
     * is used.
     */
    int position = -1;

    public ShowAppListener() {
        position = -1;
    }

    public ShowAppListener(int position) {
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        if (!DeviceUtils.isChinese(context)) {
            if (!ControlsApplication.ready) {
                // Example: with ready false outside the isChinese case, position 10 opens
                // UpgradeActivity, while positions -1 through 9 still open ShowAppActivity.
                if (position > 9) {
                    Intent intent = new Intent();
                    // Unlike the ShowAppActivity starts, this one is not wrapped in try, so an
                    // exception here propagates and the panel is not hidden.
                    intent.setClass(context, UpgradeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setClass(context, ShowAppActivity.class);
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.putExtra("item_position", position);
                        intent.putExtra("source_activity", ShortcutPanel.class.getSimpleName());
                        intent.putExtra("show_delete", false);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } catch (Exception e) {
                    }
                }
            } else {
                // The three ShowAppActivity starts build identical intents, so any change to the
                // extras must be made in each.
                try {
                    Intent intent = new Intent();
                    intent.setClass(context, ShowAppActivity.class);
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.putExtra("item_position", position);
                    intent.putExtra("source_activity", ShortcutPanel.class.getSimpleName());
                    intent.putExtra("show_delete", false);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception e) {
                }
            }
        } else {
            try {
                Intent intent = new Intent();
                intent.setClass(context, ShowAppActivity.class);
                intent.setAction(Intent.ACTION_VIEW);
                intent.putExtra("item_position", position);
                intent.putExtra("source_activity", ShortcutPanel.class.getSimpleName());
                intent.putExtra("show_delete", false);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
            }
        }

        ServiceController.getInstance().hidePanel();
    }

}
