/*
 * Base for control-center pages. A page builds its view from an id and a context, is told when the
 * center is shown, hidden or destroyed, and can report height changes through an optional
 * HeightListener.
 */
package com.selnenix.smarttoucher.controlcenter.panel;

import android.content.Context;
import android.view.View;

public abstract class PanelBase {
	/**
	 * May be null; CustomPanelPage checks it before calling.
	 */
	protected HeightListener heightListener;

	public abstract View createView(int panelId, Context context);

	// 删除视图，回收所有的资源
	public abstract void onDestroy();

	// 当控制中心消失的时候调用该接口
	public abstract void onHidden(boolean isAnimationFinished);

	public void onSizeChanged(int width, int height) {
	}

	public void setHeightListener(HeightListener listener) {
		this.heightListener = listener;
	}

	public abstract void onShown(boolean isAnimationFinished);
}
