package com.selnenix.smarttoucher.customcontrol.widget;

/**
 * Page events of a ViewPager: the scroll state (0 idle, 1 dragging), the scroll position while
 * it moves, and the page that becomes current.
 */
public interface OnPageChangeListener
{
    public void onPageScrollStateChanged(int state);

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    public void onPageSelected(int position);
}
