/*
 * When built with refreshOnEnd set, queues an ArcRefreshTask on the ArcLayout after an animation
 * ends; start and repeat events are ignored.
 */
package com.selnenix.smarttoucher.path.ui;

import android.view.animation.Animation;

class ArcAnimationEndListener implements Animation.AnimationListener {
	final ArcLayout arcLayout;
	final boolean refreshOnEnd;

	ArcAnimationEndListener(final ArcLayout arcLayout, final boolean refreshOnEnd) {
		this.arcLayout = arcLayout;
		this.refreshOnEnd = refreshOnEnd;
	}

	@Override
	public void onAnimationEnd(final Animation animation) {
		// A zero delay still defers the task until after this end callback has returned.
		if(refreshOnEnd){
			arcLayout.postDelayed(new ArcRefreshTask(this), 0);
		}
	}

	@Override
	public void onAnimationRepeat(final Animation animation) {
	}

	@Override
	public void onAnimationStart(final Animation animation) {
	}
}
