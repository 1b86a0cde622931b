/*
 * Maps a slot position to a new panel: 0 toggle, 1 brightness, 2 music, 3 notification, 4
 * shortcut, matching the slot ids in CustomPanelGroup.
 */
package com.selnenix.smarttoucher.controlcenter.panel;

import android.content.Context;

public class PanelFactory
{

	public static BasePanel createPanel(Context context, int position)
	{
		BasePanel result = null;
		switch (position)
		{
			case 1:
				result = new BrightnessPanel(context);
				break;
			case 3:
				result = new NotificationPanel(context);
				break;
			case 0:
				result = new TogglePanel(context);
				break;
			case 4:
				result = new ShortcutPanel(context);
				break;
			case 2:
				result = new MusicPanel(context);
				break;
			// Any other position gives null, which callers must check.
			default:
				result = null;
				break;
		}
		return result;
	}
}
