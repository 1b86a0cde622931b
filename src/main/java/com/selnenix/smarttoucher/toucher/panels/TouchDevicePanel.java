/*
 * Inflates the device page and gives each of its six ToggleWidget views a toggle object built with
 * the panel's context. The widgets array keeps the views in a fixed order, and the setToggle calls
 * rely on that order. onRelease walks the same array to undo the pairing. rootView and widgets are
 * set only in createView, so onShow, onHide and onRelease must come after it.
 */
package com.selnenix.smarttoucher.toucher.panels;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.selnenix.smartcontrol.R;
import com.selnenix.smarttoucher.cc.panel.toggle.BatteryToggle;
import com.selnenix.smarttoucher.cc.panel.toggle.BrightnessToggle;
import com.selnenix.smarttoucher.cc.panel.toggle.FlashLightToggle;
import com.selnenix.smarttoucher.cc.panel.toggle.HapticToggle;
import com.selnenix.smarttoucher.cc.panel.toggle.VolumeDownToggle;
import com.selnenix.smarttoucher.cc.panel.toggle.VolumeUpToggle;
import com.selnenix.smarttoucher.controlcenter.panel.BasePanel;
import com.selnenix.smarttoucher.toucher.widget.ToggleWidget;

/**
 * Page 3 of the touch panel: device toggles. Each widget acts on a tap, opens its settings on a
 * long press and follows its toggle's state.
 */
public class TouchDevicePanel extends BasePanel {

	View rootView;

	ToggleWidget[] widgets;

	public TouchDevicePanel(Context context) {
		super(context);
	}

	@Override
	public View createView(Bundle savedInstanceState) {
		rootView = LayoutInflater.from(context).inflate(R.layout.toucher_page_device, null);
		// The index of each view here decides which toggle it receives below; for example index 2
		// is the flashlight view and gets FlashLightToggle, so reordering one list without the
		// other pairs views with the wrong toggles.
		widgets = new ToggleWidget[] {
				(ToggleWidget) rootView.findViewById(R.id.toucher_toggle_brightness),
				(ToggleWidget) rootView.findViewById(R.id.toucher_toggle_battery),
				(ToggleWidget) rootView.findViewById(R.id.toucher_toggle_flashlight),
				(ToggleWidget) rootView.findViewById(R.id.toucher_toggle_haptic),
				(ToggleWidget) rootView.findViewById(R.id.toucher_toggle_volume_up),
				(ToggleWidget) rootView.findViewById(R.id.toucher_toggle_volume_down) };
		widgets[0].setToggle(new BrightnessToggle(context));
		widgets[1].setToggle(new BatteryToggle(context));
		widgets[2].setToggle(new FlashLightToggle(context));
		widgets[3].setToggle(new HapticToggle(context));
		widgets[4].setToggle(new VolumeUpToggle(context));
		widgets[5].setToggle(new VolumeDownToggle(context));
		return rootView;
	}

	@Override
	public void onShow() {
		rootView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onHide() {
		rootView.setVisibility(View.GONE);
	}

	@Override
	public void onRelease() {
		// Calls releaseToggle on every widget given a toggle in createView; widgets is still null
		// if createView never ran.
		for (int i = 0; i < widgets.length; i++) {
			widgets[i].releaseToggle();
		}
	}

}
