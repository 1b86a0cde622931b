/*
 * Data set observer for a SimpleLinearLayout: a change calls populate on the layout, and
 * invalidation is ignored.
 */
package com.selnenix.smarttoucher.customcontrol.widget;

import android.database.DataSetObserver;

class SimpleLinearLayoutObserver extends DataSetObserver
{
    final SimpleLinearLayout layout;
    
    SimpleLinearLayoutObserver(SimpleLinearLayout ll)
    {
        layout = ll;
    }

    @Override
    public void onChanged()
    {
        layout.populate();
    }

    @Override
    public void onInvalidated()
    {

    }
}
