/*
 * Posted task that starts the UnderlinePageIndicator fade by posting its fadeRunnable, but only
 * while fading is enabled.
 */
package com.selnenix.smarttoucher.customcontrol.widget;

class StartFadeRunnable implements Runnable
{
    final UnderlinePageIndicator indicator;
    
    StartFadeRunnable(UnderlinePageIndicator ui)
    {
        indicator = ui;
    }

    @Override
    public void run()
    {
        if (indicator.fades)
            indicator.post(indicator.fadeRunnable);
    }
}
