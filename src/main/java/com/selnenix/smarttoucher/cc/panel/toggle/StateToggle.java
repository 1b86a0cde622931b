package com.selnenix.smarttoucher.cc.panel.toggle;

import android.content.Context;

/**
 * Toggle with an int state of its own meaning (a level, a timeout, a battery state).
 */
public abstract class StateToggle extends Toggle {

	protected int mState;

	public StateToggle(Context context) {
		super(context);
	}

	public void setState(int state) {
		mState = state;
		notifyChanged();
	}

	@Override
	public int getState() {
		return mState;
	}

	@Override
	public String getToggleText() {
		return getStateText(getState());
	}

	public abstract String getStateText(int state);

	public abstract String getStateInfo(int state);
}
