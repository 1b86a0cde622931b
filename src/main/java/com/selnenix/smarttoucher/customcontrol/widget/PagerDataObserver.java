/*
 * Forwards dataset changes to a LinearPager by calling its populate method; invalidation does
 * nothing.
 */
package com.selnenix.smarttoucher.customcontrol.widget;

import android.database.DataSetObserver;

class PagerDataObserver extends DataSetObserver
	{
		final LinearPager pager;

		PagerDataObserver(LinearPager pager)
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
