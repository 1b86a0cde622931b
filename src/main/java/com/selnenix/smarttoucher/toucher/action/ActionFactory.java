package com.selnenix.smarttoucher.toucher.action;

public class ActionFactory {

	/**
	 * Ids 2, 3 and any id not listed return null, so callers must check.
	 */
	public static ToucherAction create(int id) {
		ToucherAction sensorApply = null;
		switch (id) {
			case 7:
				sensorApply = new MemoryCleanAction();
				break;
			case 1:
				sensorApply = new HomeAction();
				break;
			case 4:
				sensorApply = new LockScreenAction();
				break;
			case 5:
				sensorApply = new PanelHideAction();
				break;
			case 6:
				sensorApply = new ExpandNotificationsAction();
				break;
		}

		return sensorApply;
	}
}
