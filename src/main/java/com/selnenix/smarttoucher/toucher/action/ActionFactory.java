/*
 * Maps an action id to a new ToucherAction: 1 home, 4 lock screen, 5 hide panel, 6 expand
 * notifications, 7 memory clean.
 */
package com.selnenix.smarttoucher.toucher.action;

public class ActionFactory {

	public static ToucherAction create(int id) {
		ToucherAction action = null;
		switch (id) {
			case 7:
				action = new MemoryCleanAction();
				break;
			case 1:
				action = new HomeAction();
				break;
			case 4:
				action = new LockScreenAction();
				break;
			case 5:
				action = new PanelHideAction();
				break;
			case 6:
				action = new ExpandNotificationsAction();
				break;
		}

		// Any other id returns null.
		return action;
	}
}
