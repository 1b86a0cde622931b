/*
 * Pairs preview image resource ids with labels by index for ThemeManagerAdapter.
 */
package com.selnenix.smarttoucher.controls.settings;

final class ThemePreviewList {
    final ThemeManagerSettings settings;
    public int[] previews;
    public String[] labels;
    ThemePreviewList(ThemeManagerSettings settings) {
        this.settings = settings;
    }    
}
