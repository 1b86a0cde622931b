/*
 * Orders ItemInfo records by ascending position: positions 3 and 5 compare as -2. The raw compare
 * casts both arguments, so any other type fails with ClassCastException.
 */
package com.selnenix.smarttoucher.customcontrol.widget;

import java.util.Comparator;

final class PositionComparator implements Comparator {
    
    public int comparePosition(ItemInfo lhs, ItemInfo rhs) {
        return lhs.position - rhs.position;
    }
    
    @Override
    public int compare(Object lhs, Object rhs)
    {
        return comparePosition((ItemInfo) lhs, (ItemInfo) rhs);
    }
}
