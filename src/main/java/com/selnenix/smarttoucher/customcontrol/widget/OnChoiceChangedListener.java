package com.selnenix.smarttoucher.customcontrol.widget;

/**
 * Receives both clicks and setChoice calls; notifySource tells the two apart.
 */
public interface OnChoiceChangedListener {

	/**
	 * Called when a choice of a {@link SingleChoice} is made.
	 * @param choiceIndex index of the choice
	 * @param source the adapter's item for the choice, or {@code null}
	 * if there is no adapter
	 * @param notifySource {@code true} when the choice was made by a click
	 */
	public void onChoiceChanged(int choiceIndex, Object source, boolean notifySource);
}
