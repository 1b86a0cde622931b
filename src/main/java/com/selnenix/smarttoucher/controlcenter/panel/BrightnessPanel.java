/*
 * Shows a brightness seek bar and an auto-brightness switch, kept in step with the system
 * settings. Dragging writes the progress plus brightnessOffset into screen_brightness and forwards
 * it to ServiceController. The two ContentObservers report setting changes as messages to the
 * shared BrightnessHandler, which moves the seek bar and the icon. createView registers both
 * observers and onRelease unregisters them.
 */
package com.selnenix.smarttoucher.controlcenter.panel;

import android.app.KeyguardManager;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selnenix.smartcontrol.R;
import com.selnenix.smarttoucher.cc.service.ServiceController;
import com.selnenix.smarttoucher.core.theme.ThemeResources;
import com.selnenix.smarttoucher.cc.util.BrightnessSettings;

public class BrightnessPanel extends BasePanel implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener {

	View view;

	/**
	 * Seek bar progress is system brightness minus this offset, and progress plus it goes back to
	 * the system, e.g. progress 0 means brightness 15.
	 */
	static int brightnessOffset = 15;

	SeekBar seekBar;

	ImageView autoIcon;

	/**
	 * The no-argument Handler binds to the Looper of the thread constructing the panel. It must be
	 * declared before the observers, whose initializers receive it.
	 */
	Handler handler = new BrightnessHandler(this);

	private ContentObserver brightnessObserver = new BrightnessObserver(this,
			handler);

	private ContentObserver modeObserver = new BrightnessModeObserver(this,
			handler);

	public BrightnessPanel(Context context) {
		super(context);
	}

	@Override
	public View createView(Bundle extras) {
		// Inflated first because bindViews and updateIcons look up children in this view.
		view = LayoutInflater.from(context).inflate(
				R.layout.control_center_brightness_panel, null);
		bindViews();
		updateIcons();

		int brightness = 0;
		try {
			brightness = android.provider.Settings.System.getInt(
					context.getContentResolver(), "screen_brightness");
		} catch (Settings.SettingNotFoundException e) {
		}

		autoIcon.setSelected((BrightnessSettings.getBrightnessMode(context) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC));
		// the seek bar starts at brightnessOffset
		brightness = brightness - brightnessOffset;
		seekBar.setProgress(brightness);

		// Registered after the initial values are read; each later change reaches the handler as
		// message 1 or 2.
		context.getContentResolver().registerContentObserver(
				Settings.System.getUriFor("screen_brightness"), true,
				brightnessObserver);

		context.getContentResolver().registerContentObserver(
				Settings.System.getUriFor("screen_brightness_mode"), true,
				modeObserver);

		return view;
	}

	@Override
	public void onRelease() {
		super.onRelease();
		context.getContentResolver().unregisterContentObserver(
				brightnessObserver);
		context.getContentResolver().unregisterContentObserver(modeObserver);
	}

	void bindViews() {
		seekBar = (SeekBar) view.findViewById(R.id.brightnessAdjustment);
		seekBar.setOnSeekBarChangeListener(this);
		autoIcon = (ImageView) view.findViewById(R.id.auto_brightness);
		view.findViewById(R.id.auto_brightness_container).setOnClickListener(
				this);
	}

	boolean isKeyguardLocked() {
		KeyguardManager kgm = (KeyguardManager) context
				.getSystemService(Context.KEYGUARD_SERVICE);
		return kgm.inKeyguardRestrictedInputMode();
	}

	public void updateIcons() {
		String theme = ThemeResources.getCurrentTheme(context);

		ImageView iconDark = (ImageView) view.findViewById(R.id.dark_indicator);
		ImageView iconBright = (ImageView) view
				.findViewById(R.id.bright_indicator);

		ThemeResources.applyArrowImage(context, iconDark, "cc_icon_dark", theme);
		ThemeResources.applyArrowImage(context, iconBright, "cc_icon_bright",
				theme);

		ThemeResources.applySeekBarTheme(context, seekBar, "seekbar_style",
				theme);

		TextView labelText = (TextView) view
				.findViewById(R.id.brightnessTextView);

		if (labelText != null) {
			ThemeResources.applyTextColor(context, labelText, theme);
		}
	}

	@Override
	public void onClick(View v) {
		// Flips between automatic and manual; any other mode value is left as is. The icon is set
		// before the write, and the mode observer later sets it again from the stored value.
		switch (v.getId()) {
		case R.id.auto_brightness_container:
			if (BrightnessSettings.getBrightnessMode(context) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
				autoIcon.setSelected(false);
				BrightnessSettings.setBrightnessMode(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, context);
			} else if (BrightnessSettings.getBrightnessMode(context) == Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) {
				autoIcon.setSelected(true);
				BrightnessSettings.setBrightnessMode(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, context);
			}
			break;
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		switch (seekBar.getId()) {
		case R.id.brightnessAdjustment:
			// E.g. progress 100 gives 115, which is stored and passed on as 115/255, about 0.45.
			// The write also fires BrightnessObserver, whose message switches the mode to manual
			// and sets the bar back to 100.
			int toSystem = progress + brightnessOffset;
			android.provider.Settings.System.putInt(
					context.getContentResolver(), "screen_brightness",
					toSystem);
			ServiceController.getInstance().setBrightness(toSystem * 1.0f / 255);
			break;

		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// The prompt appears only when the finger is lifted while the device is locked.
		if (isKeyguardLocked()) {
			ServiceController.getInstance().showPrompt(
					context.getString(R.string.brightness_adjustment_prompt));
		}
	}
}
