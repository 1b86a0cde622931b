/*
 * Shows touch-area position options as a choice list, with a preview image and a name in each row.
 * The options arrive through setData as one GravityOptions bundle of parallel arrays, and the
 * adapter reads from whichever bundle it holds at the time. getItem returns the boxed position
 * value rather than a row, so choice listeners receive an Integer.
 */
package com.selnenix.smarttoucher.controls.settings;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnenix.smartcontrol.R;
import com.selnenix.smarttoucher.customcontrol.widget.ChoiceAdapter;

/**
 * 一个Adapter类，用来做触控区域位置的选择列表，显示预览图和名称
 *
 */
final class GravityAdapter extends ChoiceAdapter
{

	// 所属的设置页面
	final TouchAreaSettings activity;
	GravityOptions data;

	GravityAdapter(TouchAreaSettings activity)
	{
		this.activity = activity;
	}

	public int getCount()
	{
		// Reports no rows until setData has supplied a bundle, so a new adapter draws an empty
		// list.
		return data != null ? data.values.length : 0;
	}

	public View getView(int position, ViewGroup parent)
	{
		View view = activity.getLayoutInflater().inflate(R.layout.hi_settings_touchable_area_gravity, parent, false);
		ImageView imageview = (ImageView) view.findViewById(R.id.preview);
		TextView textview = (TextView) view.findViewById(R.id.indicator);
		// The same position indexes icons, labels and values, so icons and labels need at least
		// values.length entries, the count reported above.
		imageview.setImageResource(data.icons[position]);
		textview.setText(data.labels[position]);
		return view;
	}

	public Object getItem(int position)
	{
		return Integer.valueOf(data.values[position]);
	}

	public void setData(GravityOptions data)
	{
		this.data = data;
		notifyDataSetChanged();
	}
}
