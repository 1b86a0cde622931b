/*
 * Holds parallel arrays of preview image resource ids and labels, read together by the same index.
 */
package com.selnenix.smarttoucher.controls.settings;

final class PreviewList {
    final SpotThemeManagerSettings settings;
    public int[] previews;
    public String[] labels;
    PreviewList(SpotThemeManagerSettings settings) {
        this.settings = settings;
    }
}
