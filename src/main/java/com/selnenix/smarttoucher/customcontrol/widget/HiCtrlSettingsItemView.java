/*
 * Settings row with a left label and a right value text, inflated into itself at construction.
 * updateState colors both texts for the enabled or disabled state and sets the row's own enabled
 * state to match.
 */
package com.selnenix.smarttoucher.customcontrol.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnenix.smartcontrol.R;

public class HiCtrlSettingsItemView extends LinearLayout{
	 private LayoutInflater layoutInflater;
	 private TextView leftText;
	 private TextView rightText;
	 
	
	public HiCtrlSettingsItemView(Context context) {
		super(context);
		initViews(context, null);
	}
	
	public HiCtrlSettingsItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initViews(context, attrs);
	}

	/**
	 * from is static, so this call works even though the layoutInflater field is never assigned.
	 * attachToRoot true makes the inflated views children of this row.
	 */
	private void initViews(Context context, AttributeSet attrs) {
		layoutInflater.from(context).inflate(R.layout.hi_ctrl_settings_item_view, this, true);
		
		leftText = (TextView) findViewById(R.id.left_txt);
		rightText = (TextView) findViewById(R.id.right_txt);
	}
	
	/**
	 * Returns the label's text as a String; an empty label gives an empty string in either branch.
	 */
	public String getLeftTxt(){
		String ret = leftText.getText().toString();
		if(ret.equals("")){
			return "";
		}else{
			return ret;
		}
	}
	
	public String getRightTxt(){
		String ret = rightText.getText().toString();
		if(ret.equals("")){
			return ""; 
		}else{
			return ret;
		}	
	}
	
	public void setRightText(String text){
		rightText.setText(text);
	}
	
	public void setLeftText(String text){
		leftText.setText(text);
	}
	
	public void setLeftTextColor(int color){
		leftText.setTextColor(color);
	}
	
	public void updateState(Context context, boolean enabled) {
		if (enabled) {
			// An enabled row shows its value in dark gray and its label in the enabled color. A
			// disabled row uses the disabled color for both texts.
			rightText.setTextColor(context.getResources().getColor(R.color.darkgray));
			leftText.setTextColor(context.getResources().getColor(R.color.text_enabled_color));
		} else {
			rightText.setTextColor(context.getResources().getColor(R.color.text_disabled_color));
			leftText.setTextColor(context.getResources().getColor(R.color.text_disabled_color));
		}
		setEnabled(enabled);
	}
}
