/*
 * Posted task that ends a VerticalViewPager scroll: it sets the scroll state to 0 and then calls
 * populate, in that order.
 */
package com.selnenix.smarttoucher.customcontrol.widget;

class EndScrollRunnable implements Runnable
{
    final VerticalViewPager pager;
    
    EndScrollRunnable(VerticalViewPager vvp)
    {
        pager = vvp;
    }

    @Override
    public void run()
    {
        pager.setScrollState(0);
        
        pager.populate();
    }
}
