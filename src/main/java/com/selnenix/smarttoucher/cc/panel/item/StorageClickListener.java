/*
 * Opens the memory-card settings screen when the storage tile is tapped and click handling is
 * enabled, then hides the panel.
 */
package com.selnenix.smarttoucher.cc.panel.item;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.View.OnClickListener;

import com.selnenix.smarttoucher.cc.service.ServiceController;

class StorageClickListener implements OnClickListener {

	final StoragePanel owner;

	StorageClickListener(StoragePanel owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (ServiceController.getInstance().isClickEnabled()) {
			// hidePanel runs only if startActivity succeeds; any exception is swallowed and the
			// panel stays open.
			try {
				Intent it = new Intent();
				it.setAction(Settings.ACTION_MEMORY_CARD_SETTINGS);
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				owner.context2.startActivity(it);

				ServiceController.getInstance().hidePanel();
			} catch (Exception e) {
			}
		}

	}
}
