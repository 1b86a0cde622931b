/*
 * Posted task that only invalidates its SlideText, so the view draws again on the next frame.
 */
package com.selnenix.smarttoucher.customcontrol.widget;

class InvalidateRunnable implements Runnable
{
    final SlideText slideText;
    
    InvalidateRunnable(SlideText st)
    {
        slideText = st;
    }

    @Override
    public void run()
    {
        slideText.invalidate();
    }
}
