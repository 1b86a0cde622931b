/*
 * Links a ChoiceAdapter to its SingleChoice: each data change rebuilds all choice views through
 * setupChoice(-1), which leaves none shown selected, and invalidation is ignored.
 */
package com.selnenix.smarttoucher.customcontrol.widget;

import android.database.DataSetObserver;

class SingleChoiceObserver extends DataSetObserver
{
    final SingleChoice choice;
    
    SingleChoiceObserver(SingleChoice ll)
    {
        choice = ll;
    }

    @Override
    public void onChanged()
    {        
        choice.setupChoice(-1);
    }

    @Override
    public void onInvalidated()
    {

    }
}
