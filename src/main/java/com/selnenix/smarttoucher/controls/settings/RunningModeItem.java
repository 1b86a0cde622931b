/*
 * Pairs a running-mode label, shown by RunningModeAdapter, with the style value that is broadcast
 * when that mode is chosen.
 */
package com.selnenix.smarttoucher.controls.settings;

/**
 * 一个Bean类，用来装载Running Mode的选项信息
 *
 */
final class RunningModeItem {

	String label;
	final RunningModeSettings activity;
	int style;
	
	public RunningModeItem(RunningModeSettings activity)
    {
        this.activity = activity;
    }

}
