/*
 * RayLayout counterpart of ArcAnimationEndListener: only a listener built with refreshOnEnd queues
 * a RayRefreshTask, which calls finishAnimations.
 */
package com.selnenix.smarttoucher.path.ui;

import android.view.animation.Animation;

class RayAnimationListener implements Animation.AnimationListener {
	final RayLayout rayLayout;
	final boolean refreshOnEnd;

	RayAnimationListener(final RayLayout rayLayout, final boolean refreshOnEnd) {
		this.rayLayout = rayLayout;
		this.refreshOnEnd = refreshOnEnd;
	}

	@Override
	public void onAnimationEnd(final Animation animation) {
		// RayLayout.animateChild sets this flag only for the child at index 0, so among one
		// toggle's animations only one queues a task.
		if(refreshOnEnd){
			// Clearing the animation will show the view in the new position.
			rayLayout.postDelayed(new RayRefreshTask(this), 0);
		}
	}

	@Override
	public void onAnimationRepeat(final Animation animation) {
	}

	@Override
	public void onAnimationStart(final Animation animation) {
	}
}
