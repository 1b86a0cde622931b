/*
 * Backs a drag-sort list of toggles that is split by a divider row at headerPosition. The divider
 * takes up one list slot, so the adapter reports one more row than there are items, and
 * toDataIndex maps list positions to item indices. After a drag, moveItem reorders the items. When
 * headerPosition is at least 6, it also builds two comma-joined key strings, one for the items
 * before headerPosition and one for the items from it on, and sends them to the settings handler
 * as messages 2 and 4.
 */
package com.selnenix.smarttoucher.controls.settings;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnenix.smartcontrol.R;
import com.selnenix.smarttoucher.customcontrol.widget.DragSortListener;

import java.util.List;

class SpotTogglesAdapter extends BaseAdapter implements DragSortListener
{
    private int headerPosition;
    final SpotTogglesSettings settings;
    
    private LayoutInflater inflater;
    private List items;

    public SpotTogglesAdapter(SpotTogglesSettings settings, Context context, List items)
    {
    	 super();
         this.settings = settings;
         inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         this.items = items;
    }

    // The section divider occupies headerPosition, so later list positions are shifted by one
    private int toDataIndex(int i)
    {
        // Example with headerPosition 6: position 5 maps to item 5 and position 7 to item 6.
        // Position 6 itself also yields 5, so callers check for the divider first.
        if(i >= headerPosition)
        {
            return i - 1;
        } else
        {
            return i;
        }
    }

    public int getHeaderPosition()
    {
        return headerPosition;
    }

    public void setHeaderPosition(int i)
    {
        headerPosition = i;
    }

    public void setItems(List list)
    {
        items = list;
    }

    @Override
    @SuppressWarnings("unchecked")
	public void moveItem(int from, int to)
    {
        // Dropping a row where it started changes nothing and saves nothing.
        if(from == to)
        {
            return;
        }
        // Dropping onto the divider from below would otherwise land above it. Example with
        // headerPosition 6, from 8, to 6: item 7 is removed and reinserted at index 5 + 1 = 6, the
        // first slot below the divider.
        if((from > headerPosition) && (to == headerPosition))
        {
        	ToggleItem toggle = (ToggleItem)items.remove(toDataIndex(from));
            items.add(toDataIndex(to) + 1, toggle);
            
        } else
        {
        	// Example with headerPosition 6, from 2, to 6: item 2 is removed and reinserted at
        	// toDataIndex(6) = 5, the last slot above the divider.
        	ToggleItem toggle = (ToggleItem)items.remove(toDataIndex(from));
            items.add(toDataIndex(to), toggle);
        }
        // Only in this branch is the list notified and are the orders sent. With headerPosition
        // below 6, items is reordered in memory only.
        if(headerPosition >= 6)
        {
            notifyDataSetChanged();
            StringBuilder stringbuilder = new StringBuilder();
            // The first group is items 0 to headerPosition - 1, so items must hold at least
            // headerPosition entries.
            for(int i = 0; i < headerPosition; i++)
            {
                stringbuilder.append(((ToggleItem)items.get(i)).getKey() + ",");
            }

            String str = stringbuilder.toString();
            // Drops the trailing comma: keys a and b give "a,b," and then "a,b". An empty group
            // stays an empty string.
            if(str.length() > 0)
            {
                str = str.substring(0, str.length() - 1);
            }
            // In SpotTogglesHandler, message 2 updates the spot_toggles_visible_order row with
            // this string.
            Message message = settings.handler.obtainMessage(2, str);
            settings.handler.sendMessage(message);
            stringbuilder = new StringBuilder();
            for(int j = headerPosition; j < items.size(); j++)
            {
                stringbuilder.append(((ToggleItem)items.get(j)).getKey() + ",");
            }

            str = stringbuilder.toString();
            if(str.length() > 0)
            {
                str = str.substring(0, str.length() - 1);
            }
            // Message 4 updates spot_toggles_invisible_order with the keys from headerPosition to
            // the end.
            message = settings.handler.obtainMessage(4, str);
            settings.handler.sendMessage(message);
            return;
        }
    }

    public boolean areAllItemsEnabled()
    {
        // Returning false makes the list ask isEnabled for each row, which turns off only the
        // divider.
        return false;
    }

    public int getCount()
    {
        // One extra row for the divider.
        return items.size() + 1;
    }

    public Object getItem(int i)
    {
        if(i == headerPosition)
        {
            // The divider row returns a fixed placeholder string, not a ToggleItem.
            return "Something";
        } else
        {
            return items.get(toDataIndex(i));
        }
    }

    public long getItemId(int i)
    {
        // Ids are list positions, so an item's id changes when it moves.
        return (long)i;
    }

    public int getItemViewType(int i)
    {
        if(i == headerPosition)
        {
            return 0;
        }
        // 0 is the divider, 1 a row above it and 2 a row below it, which is why getViewTypeCount
        // returns 3.
        return i >= headerPosition ? 2 : 1;
    }

    @Override
	public View getView(int i, View view, ViewGroup parent)
    {
        int type = getItemViewType(i);
        // The list recycles views by type, so a recycled view already has the right layout; types
        // 1 and 2 share the item layout.
        if(view == null)
        {
            if(type != 0)
            {
                view = inflater.inflate(R.layout.hi_ctrl_draglist_item, parent, false);
            } else
            {
                view = inflater.inflate(R.layout.section_div, parent, false);
            }
        }
        if(type != 0)
        {
            ImageView imageview = (ImageView)view.findViewById(R.id.toggle_icon);
            TextView textview = (TextView)view.findViewById(R.id.toggle_title);
            imageview.setImageResource(((ToggleItem)items.get(toDataIndex(i))).getIconResId());
            textview.setText(((ToggleItem)items.get(toDataIndex(i))).getTitle());
        }
        return view;
    }

    public int getViewTypeCount()
    {
        return 3;
    }

    public boolean isEnabled(int i)
    {
        return i != headerPosition;
    }

    
}
