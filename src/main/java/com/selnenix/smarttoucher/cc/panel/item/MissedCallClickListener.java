/*
 * Handles taps on the missed-call tile. When clicks are enabled, it opens the system dialer app
 * or, failing that, the recent-calls screen or the plain dialer, and then hides the panel.
 */
package com.selnenix.smarttoucher.cc.panel.item;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.selnenix.smarttoucher.cc.service.ServiceController;

class MissedCallClickListener implements OnClickListener
{

	final MissedCallPanel owner;

	MissedCallClickListener(MissedCallPanel owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v)
	{
		if (ServiceController.getInstance().isClickEnabled())
		{
			// The dialer package is launched only if the panel found it among the installed system
			// packages.
			if (owner.systemPackages.contains("com.android.htcdialer"))
			{
				owner.launchApp("com.android.htcdialer");
			} else
			{
				try
				{
					Intent newIntent = new Intent();
					newIntent.setAction("com.android.phone.action.RECENT_CALLS");
					newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					owner.context.startActivity(newIntent);
				} catch (Exception se)
				{
					// Reached only when the recent-calls action throws; an exception here
					// propagates and skips hidePanel.
					Intent call = new Intent(Intent.ACTION_DIAL);
					call.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					owner.context.startActivity(call);
				}
			}

			ServiceController.getInstance().hidePanel();
		}

	}

}
