/*
 * Handles a long press on a shortcut slot. It stores the outer pager's current page in the owning
 * ShortcutPanel and opens ShowAppActivity, passing the slot id and ShortcutPanel's simple class
 * name as extras. Finally it hides the panel.
 */
package com.selnenix.smarttoucher.controlcenter.panel;

import android.content.Intent;
import android.view.View;

import com.selnenix.smarttoucher.core.ShowAppActivity;
import com.selnenix.smarttoucher.cc.service.ServiceController;
import com.selnenix.smarttoucher.customcontrol.widget.VerticalViewPager;
import com.selnenix.smarttoucher.customcontrol.widget.ViewPager;

class ShortcutLongClickListener implements View.OnLongClickListener {

	final ShortcutPageAdapter adapter;

	/**
	 * Slot id built by ShortcutPageAdapter as page * 5 + position.
	 */
	final int position;

	ShortcutLongClickListener(ShortcutPageAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public boolean onLongClick(View v) {
		if (adapter.owner.bottomControl instanceof ViewPager) {
			ViewPager viewPager = (ViewPager) adapter.owner.bottomControl;
			adapter.owner.currentPage = viewPager.getCurrentItem();
		} else if (adapter.owner.bottomControl instanceof VerticalViewPager) {
			VerticalViewPager viewPager = (VerticalViewPager) adapter.owner.bottomControl;
			adapter.owner.currentPage = viewPager.getCurrentItem();
		}
		Intent intent = new Intent();
		intent.setClass(adapter.owner.context, ShowAppActivity.class);
		intent.setAction(Intent.ACTION_VIEW);
		intent.putExtra("item_position", position);
		intent.putExtra("source_activity",
				ShortcutPanel.class.getSimpleName());
		// startActivity needs a new task when it is called from a context that is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		adapter.owner.context.startActivity(intent);

		ServiceController.getInstance().hidePanel();

		// Returning true consumes the long press, so it is not also handled as a click.
		return true;
	}
}
