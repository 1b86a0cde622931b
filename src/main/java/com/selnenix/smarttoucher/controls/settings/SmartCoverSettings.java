/*
 * Edits smart cover sensor thresholds and starts or stops the smart cover service. Each of four
 * text fields is filled from a SettingsStore and gets its own watcher built on this activity. The
 * service is bound only between onResume and onPause. updateServiceButton sets the button label
 * and the registered listener from whether the service reports that it is running.
 */
package com.selnenix.smarttoucher.controls.settings;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v7.app.ActionBarActivity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selnenix.smartcontrol.R;
import com.selnenix.smarttoucher.smartcover.IMainService;
import com.selnenix.smarttoucher.smartcover.MainService;
import com.selnenix.smarttoucher.smartcover.SettingsStore;

public class SmartCoverSettings extends ActionBarActivity {
	TextView proximityView;
	TextView magneticView;

	private EditText magneticMinInput;
	private EditText proximityMinInput;
	private EditText magneticImproveInput;
	private EditText magneticReduceInput;
	private Button startButton;

	SettingsStore config;
	
	/**
	 * Never assigned in this class; while it is null, updateServiceButton leaves the button
	 * unchanged.
	 */
	IMainService service;
	private ServiceConnection serviceConnection = new SmartCoverServiceConnection(this);	

	final void updateServiceButton()
	{
		try {
			if (service != null) {
				if (service.isRunning()) {
					startButton.setText(R.string.str_stop_service);
					// A new callback object is registered on each call while the service runs;
					// when it is stopped, null is registered instead.
					service.registerListener(new SmartCoverCallback(this));
				} else {
					startButton.setText(R.string.str_start_service);
					service.registerListener(null);
				}
			}
		} catch (RemoteException e) {
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cc_smart_cover_settings);

		config = new SettingsStore(this);

		magneticView = (TextView) findViewById(R.id.magnetic);
		proximityView = (TextView) findViewById(R.id.proximity);

		proximityMinInput = (EditText) findViewById(R.id.proximity_min);
		proximityMinInput.setText(String.valueOf(config.getProximityMin()));
		proximityMinInput.addTextChangedListener(new ProximityMinWatcher(this));

		magneticMinInput = (EditText) findViewById(R.id.magnetic_min);
		magneticMinInput.setText(String.valueOf(config.getMagneticMin()));
		magneticMinInput.addTextChangedListener(new MagneticMinWatcher(this));

		magneticImproveInput = (EditText) findViewById(R.id.magnetic_improve_threshold);
		magneticImproveInput.setText(String.valueOf(config
				.getMagneticImproveThreshold()));
		magneticImproveInput.addTextChangedListener(new MagneticImproveWatcher(
				this));

		magneticReduceInput = (EditText) findViewById(R.id.magnetic_reduce_threshold);
		magneticReduceInput.setText(String.valueOf(config
				.getMagneticReduceThreshold()));
		magneticReduceInput.addTextChangedListener(new MagneticReduceWatcher(
				this));

		startButton = (Button) findViewById(R.id.start_service);
		startButton.setOnClickListener(new SmartCoverClickListener(this));

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}
	@Override
	public void onPause() {
	        super.onPause();
	        // Pairs with the bind in onResume, so each bind is matched by one unbind.
	        unbindService(serviceConnection);
	    }

	    @Override
	    public void onResume() {
	        super.onResume();
	        Intent intent = new Intent(this, MainService.class);
	        // BIND_AUTO_CREATE creates the service if needed; the extra startService keeps it
	        // running after onPause unbinds.
	        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
	        startService(intent);
	    }
}
