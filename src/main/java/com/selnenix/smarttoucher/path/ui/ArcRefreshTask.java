/*
 * Runnable posted by ArcAnimationEndListener that calls clearChildAnimations on that listener's
 * ArcLayout.
 */
package com.selnenix.smarttoucher.path.ui;

class ArcRefreshTask implements Runnable {

	final ArcAnimationEndListener listener;
	
	ArcRefreshTask(final ArcAnimationEndListener listener){
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.arcLayout.clearChildAnimations();
	}
}
