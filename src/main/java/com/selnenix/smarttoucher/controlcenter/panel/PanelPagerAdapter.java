/*
 * Feeds TogglePanel's outer pager, where each page is an already-built inner pager view taken from
 * a list the panel keeps and edits. The item returned for a position is that view itself, so
 * isViewFromObject compares references.
 */
package com.selnenix.smarttoucher.controlcenter.panel;

import android.view.View;

import com.selnenix.smarttoucher.customcontrol.widget.PagerAdapter;
import com.selnenix.smarttoucher.customcontrol.widget.VerticalViewPager;
import com.selnenix.smarttoucher.customcontrol.widget.ViewPager;

import java.util.List;

final class PanelPagerAdapter extends PagerAdapter {

	final TogglePanel panel;

	/**
	 * Same list object as TogglePanel.pagers, so removals made there are seen here at once.
	 */
	List pages;

	public PanelPagerAdapter(TogglePanel panel, List pages) {
		super();
		this.panel = panel;
		this.pages = pages;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public Object instantiateItem(View collection, int position) {
		if (collection instanceof ViewPager) {
			((ViewPager) collection).addView((View) pages.get(position));
		} else if (collection instanceof VerticalViewPager) {
			((VerticalViewPager) collection).addView((View) pages.get(position));
		}

		return pages.get(position);
	}

	@Override
	public void destroyItem(View collection, int position, Object view) {

		// After TogglePanel drops pages from the end, the pager can ask to destroy a position past
		// the end. E.g. when 3 pages shrink to 2, position 2 is clamped to 1.
		if (panel.pagesShrunk && position >= pages.size()) {
			position = pages.size() - 1;
		}
		if (collection instanceof ViewPager) {
			((ViewPager) collection).removeView((View) pages.get(position));
		} else if (collection instanceof VerticalViewPager) {
			((VerticalViewPager) collection).removeView((View) pages
					.get(position));
		}
	}

	@Override
	public boolean isViewFromObject(View v, Object obj) {
		return v == obj;
	}
}
