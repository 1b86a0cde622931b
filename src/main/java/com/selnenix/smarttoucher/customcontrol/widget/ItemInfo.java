/*
 * Plain record of one item's object, position, scroll flag and its size and offset values;
 * PositionComparator orders these records by position.
 */
package com.selnenix.smarttoucher.customcontrol.widget;

class ItemInfo {
    
    Object object;
    
    int position;
    
    boolean scrolling;
    
    float widthFactor;
    
    float offsetFactor;
    
    float offset;
}
