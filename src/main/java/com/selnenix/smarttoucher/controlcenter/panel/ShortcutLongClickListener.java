package com.selnenix.smarttoucher.controlcenter.panel;

import android.content.Intent;
import android.view.View;

import com.selnenix.smarttoucher.core.ShowAppActivity;
import com.selnenix.smarttoucher.cc.service.ServiceController;
import com.selnenix.smarttoucher.customcontrol.widget.VerticalViewPager;
import com.selnenix.smarttoucher.customcontrol.widget.ViewPager;

/**
 * A long press opens ShowAppActivity for the slot. `position` is the page-wide id (page * 5 +
 * position) built by the adapter.
 */
class ShortcutLongClickListener implements View.OnLongClickListener {

	final ShortcutPageAdapter owner;

	final int position;

	ShortcutLongClickListener(ShortcutPageAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public boolean onLongClick(View v) {
		// Records which pager page is showing before the activity starts.
		if (owner.owner.bottomControl instanceof ViewPager) {
			ViewPager viewPager = (ViewPager) owner.owner.bottomControl;
			owner.owner.currentPage = viewPager.getCurrentItem();
		} else if (owner.owner.bottomControl instanceof VerticalViewPager) {
			VerticalViewPager viewPager = (VerticalViewPager) owner.owner.bottomControl;
			owner.owner.currentPage = viewPager.getCurrentItem();
		}
		Intent intent = new Intent();
		intent.setClass(owner.owner.context, ShowAppActivity.class);
		intent.setAction(Intent.ACTION_VIEW);
		intent.putExtra("item_position", position);
		intent.putExtra("source_activity",
				ShortcutPanel.class.getSimpleName());
		// Needed so the activity can be started from a context that is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		owner.owner.context.startActivity(intent);

		ServiceController.getInstance().hidePanel();

		// Returning true consumes the long press, so no click follows it.
		return true;
	}
}
