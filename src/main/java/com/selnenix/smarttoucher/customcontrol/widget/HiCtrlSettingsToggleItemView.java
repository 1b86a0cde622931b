/*
 * Settings row with a left label and a toggle button, inflated into itself at construction.
 * Callers read and set the toggle's checked state and can attach a listener for changes.
 */
package com.selnenix.smarttoucher.customcontrol.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.selnenix.smartcontrol.R;

public class HiCtrlSettingsToggleItemView extends LinearLayout{

	 private LayoutInflater layoutInflater;
	 private TextView leftText;
	 private ToggleButton toggle;
	 private CompoundButton.OnCheckedChangeListener toggleOnCheckListener;
	 
	public HiCtrlSettingsToggleItemView(Context context) {
		super(context);
		
		initViews(context, null);
	}
	
	public String getLeftTxt(){
		String ret = leftText.getText().toString();
		if(ret.equals("")){
			return "";
		}else{
			return ret;
		}
	}
	
	
	public HiCtrlSettingsToggleItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initViews(context, attrs);
	}

	private void initViews(Context context, AttributeSet attrs) {
		// The static from call works through the unassigned layoutInflater field. The inflated
		// label and toggle become children of this row.
		layoutInflater.from(context).inflate(R.layout.hi_ctrl_settings_toggle_item_view, this, true);
		
		leftText = (TextView) findViewById(R.id.left_txt);
		toggle = (ToggleButton) findViewById(R.id.toggle_view);
	}
	
	public void setLeftText(String text){
		leftText.setText(text);
	}
	
	/**
	 * setChecked fires the attached change listener whenever the state actually changes. To
	 * restore a state without getting a callback, set the state before attaching the listener.
	 */
	public void setToggleState(boolean checked){
		toggle.setChecked(checked);
	}
	
	public boolean getToggleState(){
		return toggle.isChecked();
	}
	
	public void setToggleListener(CompoundButton.OnCheckedChangeListener listener){
		toggleOnCheckListener = listener;
		toggle.setOnCheckedChangeListener(toggleOnCheckListener);
	}
}
