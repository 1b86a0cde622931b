/*
 * Backs the drag-sort notification list. The list shows each entry of items plus one divider row
 * at dividerPosition, and list positions past the divider map to item indices one lower. moveItem
 * runs for each drop and reorders items while the divider keeps its position, so the number of
 * entries above the divider never changes. Unless ControlsApplication.ready is set, moveItem also
 * keeps the type 3 entry above the divider. After each move it saves the order by sending a string
 * of type codes to activity.handler.
 */
package com.selnenix.smarttoucher.controls.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnenix.smartcontrol.R;
import com.selnenix.smarttoucher.core.ControlsApplication;
import com.selnenix.smarttoucher.customcontrol.widget.DragSortListener;

import java.util.List;

/**
 * 通知面板排序列表的Adapter，列表中在dividerPosition处插入一个分隔线
 */
class NotificationListAdapter extends BaseAdapter
  implements DragSortListener
{

  final NotificationSettings activity;
  private List items;
  private LayoutInflater inflater;
  /**
   * List position of the divider row. It stays 0 until setDividerPosition is called, and moveItem
   * never changes it.
   */
  private int dividerPosition;

  public NotificationListAdapter(NotificationSettings activity, Context context, List items)
  {
    this.activity = activity;
    inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    this.items = items;
  }

  // 列表位置转换为items中的index（跳过分隔线）
  private int toItemIndex(int i)
  {
    // Example with the divider at 3: position 2 maps to index 2 and position 5 maps to index 4.
    return i < dividerPosition ? i : i - 1;
  }

  public int getDividerPosition()
  {
    return dividerPosition;
  }

  public void setDividerPosition(int i)
  {
    dividerPosition = i;
  }

  public void setItems(List list)
  {
    items = list;
  }

  public boolean areAllItemsEnabled()
  {
    // Returning false here makes the list ask isEnabled for each row, so the divider row cannot be
    // clicked or selected.
    return false;
  }

  public int getCount()
  {
    // The extra row is the divider.
    return items.size() + 1;
  }

  public Object getItem(int i)
  {
    // The divider row has no backing item, so a placeholder string is returned for it.
    return i != dividerPosition ? items.get(toItemIndex(i)) : "Something";
  }

  public long getItemId(int i)
  {
    return (long)i;
  }

  public int getItemViewType(int i)
  {
    int j;
    // Type 0 is the divider, type 1 is a row above it and type 2 is a row below it.
    // getViewTypeCount returns 3 to match, so a recycled view only comes back for a row of the
    // same type.
    if (i == dividerPosition)
      j = 0;
    else if (i < dividerPosition)
      j = 1;
    else
      j = 2;
    return j;
  }

  public View getView(int position, View convertView, ViewGroup parent)
  {
    int type = getItemViewType(position);
    // Because view types match, a non-null convertView already has the right layout. The divider
    // text is set only when that view is first inflated.
    if (convertView == null)
      if (type != 0)
      {
        convertView = inflater.inflate(R.layout.hi_ctrl_draglist_item, parent, false);
      }
      else
      {
        convertView = inflater.inflate(R.layout.section_div, parent, false);
        ((TextView)convertView.findViewById(R.id.section_div)).setText(activity.getResources()
            .getString(R.string.notification_settings_div_tip));
      }
    if (type != 0)
    {
      ImageView imageview = (ImageView)convertView.findViewById(R.id.toggle_icon);
      TextView textview = (TextView)convertView.findViewById(R.id.toggle_title);
      // The icon is hidden on every row, and only the mapped item's title is shown.
      imageview.setVisibility(View.GONE);
      textview.setText(((NotificationItem)items.get(toItemIndex(position))).getTitle());
    }
    return convertView;
  }

  public int getViewTypeCount()
  {
    return 3;
  }

  public boolean isEnabled(int i)
  {
    return i != dividerPosition;
  }

  public void moveItem(int i, int j)
  {
    // Dropping an item on its own position changes and saves nothing.
    if (i != j) 
    {
      // With ControlsApplication.ready, any item may cross the divider and the type-3 rule below is
      // skipped.
      if (ControlsApplication.ready)
      {
        // A drop onto the divider from below inserts one slot later, so the item lands first below
        // the divider rather than last above it. Example with the divider at 3 and items
        // a,b,c,d,e: moving e from position 5 to 3 gives a,b,c,e,d.
        if (i > dividerPosition && j == dividerPosition)
        {
          items.add(1 + toItemIndex(j), items.remove(toItemIndex(i)));
        } else
        {
          // The divider stays fixed, so moving an item across it pushes a neighbour the other way.
          // Example with the divider at 3: moving b from position 1 to 4 turns a,b,c,d,e into
          // a,c,d,b,e, which puts d above the divider.
          items.add(toItemIndex(j), items.remove(toItemIndex(i)));
        }
      } else
      if (i > dividerPosition && j > dividerPosition)
      {
        items.add(toItemIndex(j), items.remove(toItemIndex(i)));
      } else
      if (i < dividerPosition && j < dividerPosition)
      {
        items.add(toItemIndex(j), items.remove(toItemIndex(i)));
      } else
      if (i > dividerPosition && j <= dividerPosition)
      {
        if (j == dividerPosition)
        {
          items.add(1 + toItemIndex(j), items.remove(toItemIndex(i)));
        } else
        {
          items.add(toItemIndex(j), items.remove(toItemIndex(i)));
        }
        // 类型为3的条目被移到分隔线之后时，将其移回前一位
        NotificationItem cpuItem = null;
        // The loop keeps the last type 3 entry it finds. An index at or past dividerPosition means
        // that entry sits below the divider. Example with the divider at 3 and a,b,X,d,e, where X
        // is type 3: moving e to position 0 gives e,a,b,X,d, which pushes X to index 3. X then
        // moves back one place, giving e,a,X,b,d.
        int k = 0;
        int i1 = 0;
        while (i1 < items.size()) 
        {
          if (((NotificationItem)items.get(i1)).getType() == 3)
          {
            cpuItem = (NotificationItem)items.get(i1);
            k = i1;
          }
          i1++;
        }
        if (k >= dividerPosition)
        {
          items.remove(k);
          items.add(-1 + k, cpuItem);
        }
      } else
      {
        if (j == dividerPosition)
        {
          items.add(1 + toItemIndex(j), items.remove(toItemIndex(i)));
        } else
        {
          items.add(toItemIndex(j), items.remove(toItemIndex(i)));
        }
        // 类型为3的条目被移到分隔线之后时，将其放到分隔线前最后一位
        NotificationItem cpuItem;
        // In this branch the type 3 entry is put in the last slot above the divider. Example with
        // the divider at 3: moving X from position 2 to 4 first gives a,b,d,X,e, and X then
        // returns to index 2, giving a,b,X,d,e.
        int l = 0;
        int j1 = 0;
        for (cpuItem = null; j1 < items.size(); j1++)
          if (((NotificationItem)items.get(j1)).getType() == 3)
          {
            cpuItem = (NotificationItem)items.get(j1);
            l = j1;
          }

        if (l >= dividerPosition)
        {
          items.remove(l);
          items.add(-1 + dividerPosition, cpuItem);
        }
      }
      // The list is refreshed before the new order is sent for saving.
      notifyDataSetChanged();
      // 保存新顺序，分隔线前最后一项之后用':'分隔，其余用','
      StringBuilder stringbuilder = new StringBuilder();
      for (int k1 = 0; k1 < items.size(); k1++)
      {
        // Example with the divider at 3 and type codes 1,3,2,4,5: the builder yields 1,3,2:4,5,
        // followed by a trailing comma that is then cut. The colon marks the last entry above the
        // divider.
        if (k1 == -1 + dividerPosition)
        {
          stringbuilder.append(((NotificationItem)items.get(k1)).getType() + ":");
          continue;
        }
        stringbuilder.append(((NotificationItem)items.get(k1)).getType() + ",");
      }

      String s = stringbuilder.toString();
      if (s.length() > 0)
        s = s.substring(0, -1 + s.length());
      // Message 2 makes NotificationOrderHandler update the stored row rather than insert a new
      // one.
      activity.handler.sendMessage(activity.handler.obtainMessage(2, s));
     
    }
    
  }

}
