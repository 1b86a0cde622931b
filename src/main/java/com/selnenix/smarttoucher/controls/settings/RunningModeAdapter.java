/*
 * Shows activity.styleList as a choice list of running modes, one label per row. getItem returns
 * the RunningModeItem itself, so choice listeners can read its style. The count and the items are
 * read from that list on every call.
 */
package com.selnenix.smarttoucher.controls.settings;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnenix.smartcontrol.R;
import com.selnenix.smarttoucher.customcontrol.widget.ChoiceAdapter;

/**
 * 一个Adapter类，用来显示Running Mode的选择列表
 *
 */
final class RunningModeAdapter extends ChoiceAdapter
{

    final RunningModeSettings activity;

    public RunningModeAdapter(RunningModeSettings activity)
    {
        this.activity = activity;
    }

    public int getCount()
    {
    	return activity.styleList.size();
    }

    public View getView(int position, ViewGroup parent)
    {
        View view = activity.getLayoutInflater().inflate(R.layout.hi_settings_touchable_area_side, parent, false);
        TextView textview = (TextView)view.findViewById(R.id.name);
         // Each row reuses the touchable-area side layout and fills only its name text.
         RunningModeItem  runningModeItem= (RunningModeItem)getItem(position);
        textview.setText(runningModeItem.label);
        return view;
    }

    public Object getItem(int position)
    {
        return activity.styleList.get(position);
    }
}
