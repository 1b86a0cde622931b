package com.selnenix.smarttoucher.customcontrol.widget;

/**
 * Receives the view itself, so one listener can serve several toggles.
 */
public interface OnCheckedChangeListener
{
    /**
     * Called whenever the checked state of the view is set.
     * 
     * @param checkable
     * @param isChecked
     */
    public void onCheckedChanged(ToggleImageView checkable, boolean isChecked);
}
