/*
 * Click handler attached to each choice view of a SingleChoice: it keeps the choice's adapter
 * index, moves the selection there and then reports the choice to the SingleChoice listener.
 */
package com.selnenix.smarttoucher.customcontrol.widget;

import android.view.View;

class ChoiceClickListener implements View.OnClickListener
{
    final SingleChoice choice;
    
    private final int position;

    ChoiceClickListener(SingleChoice sc, int index)
    {
        choice = sc;
        position = index;
    }

    @Override
    public void onClick(View v)
    {
        // Runs first, so the check below sees currentIndex after the move; an index outside the
        // range leaves currentIndex unchanged.
        choice.setCurrentChoice(position);
        
        View vCurrent = choice.getChoiceView(choice.currentIndex);
        
        // only restore the selection, the listener is not called then
        if (position == choice.currentIndex && !vCurrent.isSelected())
        {
            vCurrent.setSelected(true);
        }
        else
        {
            // Stays null without an adapter, and the listener then gets only the index, with
            // notifySource true.
            Object source = null;
            
            if (choice.adapter != null)
                source = choice.adapter.getItem(position);
                
            choice.notifyChoiceChanged(position, source, true);
        }
    }
}
