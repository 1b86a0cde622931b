package com.selnenix.smarttoucher.customcontrol.widget;

/**
 * Told where a dragged row was dropped; both are list positions.
 */
public interface DragSortListener
{
    public void moveItem(int from, int to);
}
