/*
 * Applies a chosen running mode. It stores the item's style in activity.currentStyle and
 * broadcasts control.center.STYLE with that style as the style extra.
 */
package com.selnenix.smarttoucher.controls.settings;

import android.content.Intent;

import com.selnenix.smarttoucher.customcontrol.widget.OnChoiceChangedListener;

/**
 * 切换运行模式的样式，并发送"control.center.STYLE"广播
 * 
 *
 */
class RunningModeSelectListener implements OnChoiceChangedListener
{

	final RunningModeSettings activity;
	
	RunningModeSelectListener(RunningModeSettings activity)
    {
        this.activity = activity;
    }

	public void onChoiceChanged(int index, Object choice, boolean notifySource)
    {
        // Choosing the style that is already current sends nothing. Example: if currentStyle is 2
        // and the chosen item's style is 2, no broadcast is sent.
        if(activity.currentStyle != ((RunningModeItem)choice).style)
        {
            activity.currentStyle = ((RunningModeItem)choice).style;
            Intent intent = new Intent("control.center.STYLE");
            intent.putExtra("style", activity.currentStyle);
            activity.sendBroadcast(intent);
            
        }
    }
	
}
