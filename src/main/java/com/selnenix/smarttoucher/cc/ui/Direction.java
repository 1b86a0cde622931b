/*
 * Enumerates three directions: rightward, upward and leftward.
 */
package com.selnenix.smarttoucher.cc.ui;

public enum Direction {
    TOWARDS_RIGHT,
    TOWARDS_UP,
    TOWARDS_LEFT,
}
