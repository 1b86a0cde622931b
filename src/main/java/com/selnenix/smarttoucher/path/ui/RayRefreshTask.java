/*
 * Runnable posted by RayAnimationListener that calls finishAnimations on its listener's RayLayout.
 */
package com.selnenix.smarttoucher.path.ui;

class RayRefreshTask implements Runnable {

	final RayAnimationListener listener;
	
	RayRefreshTask(final RayAnimationListener listener){
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.rayLayout.finishAnimations();
	}
}
