/*
 * Shows touch-area sides as a choice list, reading names and values from the activity's parallel
 * arrays sideNames and sideValues. The count comes from sideValues, so sideNames needs at least
 * that many entries.
 */
package com.selnenix.smarttoucher.controls.settings;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnenix.smartcontrol.R;
import com.selnenix.smarttoucher.customcontrol.widget.ChoiceAdapter;

/**
 * 一个Adapter类，用来做触控区域所在边的选择列表
 *
 */
final class SideAdapter extends ChoiceAdapter
{

	// 所属的设置页面
	final TouchAreaSettings activity;

	SideAdapter(TouchAreaSettings activity)
	{
		this.activity = activity;
	}

	public int getCount()
	{
		return activity.sideValues.length;
	}

	public View getView(int position, ViewGroup parent)
	{
		View view = activity.getLayoutInflater().inflate(R.layout.hi_settings_touchable_area_side, parent, false);
		TextView textview = (TextView) view.findViewById(R.id.name);
		textview.setText(activity.sideNames[position]);
		return view;
	}

	public Object getItem(int position)
	{
		// The boxed side value is what choice listeners receive, not the row view.
		return Integer.valueOf(activity.sideValues[position]);
	}
}
