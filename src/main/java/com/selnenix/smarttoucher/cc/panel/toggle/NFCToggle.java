package com.selnenix.smarttoucher.cc.panel.toggle;

import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.provider.Settings;

/**
 * Checked when the device has an enabled NFC adapter. Apps cannot switch NFC, so a tap opens the
 * NFC settings screen.
 */
public class NFCToggle extends NormalToggle {

	public NFCToggle(Context context) {
		super(context);
		NfcAdapter adapter = NfcAdapter.getDefaultAdapter(mContext);
		setChecked(adapter != null && adapter.isEnabled());
		setDrawableFetcher(new NfcIconFetcher(this));
	}

	@Override
	public void onNormalToggleClicked() {
		onLongClick();
	}

	@Override
	public void onLongClick() {
		Intent intent = new Intent(Settings.ACTION_NFC_SETTINGS);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	@Override
	public void release() {
	}
}
