/*
 * Maps index i to min + i: with min 0 and max 23 there are 24 items, and getItem(5) is "5".
 */
package com.selnenix.smarttoucher.dnd.widget.wheel;

/**
 * The numbers min..max as wheel items.
 */
public class NumericWheelAdapter {
    private final int min;
    private final int max;

    public NumericWheelAdapter(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public int getItemsCount() {
        return max - min + 1;
    }

    public String getItem(int index) {
        return String.valueOf(min + index);
    }
}
