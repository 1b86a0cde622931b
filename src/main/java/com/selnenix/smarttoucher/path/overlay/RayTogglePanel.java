/*
 * Toggle panel variant that selects layout mode 1: the ray layout, with its items at a zero left
 * margin.
 */
package com.selnenix.smarttoucher.path.overlay;

public class RayTogglePanel extends TogglePanel {

	public RayTogglePanel() {
		layoutMode = 1;
	}
}
