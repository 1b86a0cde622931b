/*
 * Declares an empty final class with no members or behavior.
 */
package com.selnenix.smarttoucher;

public final class SmartToucherRoot {
}
