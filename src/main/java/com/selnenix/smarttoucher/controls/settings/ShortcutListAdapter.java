/*
 * Drag-sortable list adapter over toggle items split into a visible group and a hidden group, with
 * a disabled divider row between them at sectionIndex. List positions count the divider, so
 * toDataIndex maps them to item indexes. After each drag, moveItem reorders the items, moves the
 * divider and keeps at least four toggles visible. It then sends both groups as comma-joined keys
 * to the settings handler, as message 2 for visible and message 4 for hidden.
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

class ShortcutListAdapter extends BaseAdapter implements DragSortListener {
    private LayoutInflater inflater;
    private List items;
    // list position of the divider between visible and hidden toggles
    private int sectionIndex;
    final ShortcutToggleSettings settings;

    public ShortcutListAdapter(ShortcutToggleSettings settings, Context context, List items) {
        this.settings = settings;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
    }

    /**
     * Positions at or after the divider shift back by one: with sectionIndex 4, position 3 is item
     * 3 and position 6 is item 5.
     */
    private int toDataIndex(int i) {
        return i >= this.sectionIndex ? i - 1 : i;
    }

    public int getSectionIndex() {
        return this.sectionIndex;
    }

    public void setSectionIndex(int i) {
        this.sectionIndex = i;
    }

    public void setItems(List list) {
        this.items = list;
    }

    @Override
    public void moveItem(int oldPosition, int newPosition) {
        if (oldPosition != newPosition) {
            // Dropping a hidden item on the divider position inserts it one slot later. With
            // sectionIndex 5, moving position 7 lands it at item 5, which the increment below
            // makes the last visible item.
            if (oldPosition <= this.sectionIndex || newPosition != this.sectionIndex) {
                this.items.add(toDataIndex(newPosition), this.items.remove(toDataIndex(oldPosition)));
            } else {
                this.items.add(toDataIndex(newPosition) + 1, this.items.remove(toDataIndex(oldPosition)));
            }
            // Crossing the divider shifts it: moving an item from hidden to visible grows the
            // visible group, and moving one from visible to hidden shrinks it.
            if (oldPosition > this.sectionIndex && newPosition <= this.sectionIndex) {
                this.sectionIndex++;
            } else if (oldPosition < this.sectionIndex && newPosition >= this.sectionIndex) {
                this.sectionIndex--;
            }
            // The visible group never drops below four. With sectionIndex 4, dragging position 0
            // to position 6 would give 3, so the first hidden item is pulled up into the visible
            // group.
            if (this.sectionIndex < 4) {
                this.sectionIndex = 4;
            }
            int i;
            String string;
            StringBuilder stringBuilder;
            Message message;
            if (this.sectionIndex >= 4) {
                notifyDataSetChanged();
                stringBuilder = new StringBuilder();
                for (i = 0; i < this.sectionIndex; i++) {
                    stringBuilder.append(((ToggleItem) this.items.get(i)).getKey() + ",");
                }
                string = stringBuilder.toString();
                // Strips the trailing comma; an empty group sends an empty string.
                String substring = string.length() > 0 ? string.substring(0, string.length() - 1) : string;
                // Message 2 makes ShortcutToggleHandler update the toggles_visible_order row;
                // message 4 below does the same for toggles_invisible_order.
                message = this.settings.handler.obtainMessage(2, substring);
                this.settings.handler.sendMessage(message);
                StringBuilder stringBuilder2 = new StringBuilder();
                for (i = this.sectionIndex; i < this.items.size(); i++) {
                    stringBuilder2.append(((ToggleItem) this.items.get(i)).getKey() + ",");
                }
                string = stringBuilder2.toString();
                String substring2 = string.length() > 0 ? string.substring(0, string.length() - 1) : string;
                message = this.settings.handler.obtainMessage(4, substring2);
                this.settings.handler.sendMessage(message);
            }
        }
    }

    public boolean areAllItemsEnabled() {
        return false;
    }

    public int getCount() {
        // One extra row for the divider.
        return this.items.size() + 1;
    }

    public Object getItem(int i) {
        // The divider row returns a fixed String rather than a ToggleItem, so only other positions
        // can be cast.
        return i == this.sectionIndex ? "Something" : this.items.get(toDataIndex(i));
    }

    public long getItemId(int i) {
        return (long) i;
    }

    public int getItemViewType(int i) {
        // Type 0 is the divider, 1 a visible toggle and 2 a hidden one, matching the three types
        // counted by getViewTypeCount.
        return i == this.sectionIndex ? 0 : i < this.sectionIndex ? 1 : 2;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        int itemViewType = getItemViewType(i);
        // A recycled view comes from the same view type, so it is reused as given.
        if (view == null) {
            if (itemViewType != 0) {
                view = this.inflater.inflate(R.layout.hi_ctrl_draglist_item, viewGroup, false);
            } else {
                view = this.inflater.inflate(R.layout.section_div, viewGroup, false);
            }
        }
        if (itemViewType != 0) {
            ((ImageView) view.findViewById(R.id.toggle_icon)).setImageResource(((ToggleItem) this.items.get(toDataIndex(i))).getIconResId());
            ((TextView) view.findViewById(R.id.toggle_title)).setText(((ToggleItem) this.items.get(toDataIndex(i))).getTitle());
        }
        return view;
    }

    public int getViewTypeCount() {
        return 3;
    }

    /**
     * Only the divider is disabled, which is why areAllItemsEnabled returns false.
     */
    public boolean isEnabled(int i) {
        return i != this.sectionIndex;
    }
}
