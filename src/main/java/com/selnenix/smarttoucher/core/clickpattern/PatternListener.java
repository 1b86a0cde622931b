/*
 * Receives true when rapid tapping is detected and false once it lapses.
 */
package com.selnenix.smarttoucher.core.clickpattern;

public interface PatternListener {
    void onPatternChanged(boolean active);
}
