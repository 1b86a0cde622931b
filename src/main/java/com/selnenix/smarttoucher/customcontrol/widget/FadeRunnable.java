/*
 * Repeating fade step for an UnderlinePageIndicator: each run lowers the paint alpha by fadeStep,
 * redraws and posts itself again after 30 ms until alpha reaches 0 or fades is false.
 */
package com.selnenix.smarttoucher.customcontrol.widget;

class FadeRunnable implements Runnable
{
    final UnderlinePageIndicator indicator;
    
    FadeRunnable(UnderlinePageIndicator ui)
    {
        indicator = ui;
    }

    @Override
    public void run()
    {
        if (indicator.fades)
        {
            // Clamped at 0, so with alpha 255 and fadeStep 51 the fade ends after five runs.
            int alpha = Math.max(indicator.paint.getAlpha() - indicator.fadeStep, 0);
            indicator.paint.setAlpha(alpha);
            indicator.invalidate();
            if (alpha > 0)
            {
                indicator.postDelayed(this, 30);
            }
        }
    }
}
