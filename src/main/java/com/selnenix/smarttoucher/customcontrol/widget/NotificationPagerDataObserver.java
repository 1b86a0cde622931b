/*
 * Bridges an adapter's DataSetObserver callbacks to NotificationLinearPager: a change re-runs
 * populate on the pager, while invalidation is ignored.
 */
package com.selnenix.smarttoucher.customcontrol.widget;

import android.database.DataSetObserver;

class NotificationPagerDataObserver extends DataSetObserver
	{
		final NotificationLinearPager pager;

		NotificationPagerDataObserver(NotificationLinearPager pager)
		{
			super();
			this.pager = pager;
		}

		@Override
		public void onChanged()
		{
			this.pager.populate();
		}

		@Override
		public void onInvalidated()
		{
		}
	}
