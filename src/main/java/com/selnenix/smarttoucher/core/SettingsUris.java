/*
 * Builds content URIs for the provider's controlsetting table; the notify query value decides
 * whether writes through the URI send change notifications.
 */
package com.selnenix.smarttoucher.core;

import android.net.Uri;

public class SettingsUris {
	public static final Uri controlSettingUri = Uri.parse(
			"content://com.selnenix.smarttoucher.cc.ControlsProvider/controlsetting?notify=true");

	public static Uri controlSettingUriForId(long id, boolean notify) {
		return Uri.parse("content://com.selnenix.smarttoucher.cc.ControlsProvider/controlsetting/" + id
				+ "?notify=" + notify);
	}
}
