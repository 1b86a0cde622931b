/*
 * Base for a panel that builds its own view; the show, hide and release hooks do nothing by
 * default, so subclasses override only what they need.
 */
package com.selnenix.smarttoucher.controlcenter.panel;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

public abstract class BasePanel
{
	public Context context;

	public BasePanel(Context context)
	{
		this.context = context;
	}

	public abstract View createView(Bundle savedInstanceState);

	public void onShow()
	{
		// nothing..
	}
	
	public void onHide()
	{
		// nothing..
	}

	public void onRelease()
	{
		// nothing..
	}
}
