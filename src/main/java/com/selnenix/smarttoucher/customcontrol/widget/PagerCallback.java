/*
 * Declares an empty public interface with no methods to implement.
 */
package com.selnenix.smarttoucher.customcontrol.widget;

public interface PagerCallback {
}
