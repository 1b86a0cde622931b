/*
 * Button base whose two constructors each end by calling the package-private initTypeface hook,
 * which has an empty body here.
 */
package com.selnenix.smarttoucher.toucher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class TypefaceButton extends Button {

	public TypefaceButton(Context context) {
		super(context);
		initTypeface();
	}
	
	public TypefaceButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initTypeface();
	}
	
	void initTypeface() {
	}

}
