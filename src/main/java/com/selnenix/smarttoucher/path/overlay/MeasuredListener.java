package com.selnenix.smarttoucher.path.overlay;

import android.view.View;

import com.selnenix.smarttoucher.path.ui.OnMeasuredListener;

class MeasuredListener implements OnMeasuredListener {

	final TogglePanel panel;
	
	MeasuredListener(TogglePanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void onMeasured(int width, int height) {
		// After each measure the panel is re-anchored to the spot; while collapsed it stays hidden
		// until shown.
		PathManager.getInstance().onDragged(width, height);
		if (!PathManager.getInstance().controller.expanded)
			panel.panelLayout.setVisibility(View.GONE);
	}
}
