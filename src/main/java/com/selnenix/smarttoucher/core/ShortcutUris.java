/*
 * Content URIs for the provider's controldata table, with and without change notification.
 */
package com.selnenix.smarttoucher.core;

import android.net.Uri;

public class ShortcutUris {
	public static final Uri controlDataUri = Uri.parse(
			"content://com.selnenix.smarttoucher.cc.ControlsProvider/controldata?notify=true");
	public static final Uri controlDataUriNoNotify = Uri.parse(
			"content://com.selnenix.smarttoucher.cc.ControlsProvider/controldata?notify=false");

	/**
	 * For example, id 7 with notify false gives .../controldata/7?notify=false.
	 */
	public static Uri controlDataUriForId(long id, boolean notify) {
		return Uri.parse("content://com.selnenix.smarttoucher.cc.ControlsProvider/controldata/" + id + "?notify="
				+ notify);
	}
}
