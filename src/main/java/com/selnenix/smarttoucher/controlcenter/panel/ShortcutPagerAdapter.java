/*
 * Feeds the shortcut page views built by ShortcutPanel to either a horizontal ViewPager or a
 * VerticalViewPager, using each page View as its own page key. The pages list is held here, not
 * built: ShortcutPanel.refreshPanel creates a new adapter over its fresh pages list on each
 * rebuild. instantiateItem and destroyItem only attach and detach views that already exist.
 */
package com.selnenix.smarttoucher.controlcenter.panel;

import android.view.View;
import android.view.ViewGroup;

import com.selnenix.smarttoucher.customcontrol.widget.PagerAdapter;
import com.selnenix.smarttoucher.customcontrol.widget.VerticalViewPager;
import com.selnenix.smarttoucher.customcontrol.widget.ViewPager;

import java.util.List;

public class ShortcutPagerAdapter extends PagerAdapter {
    private List pages;
    final ShortcutPanel panel;

    public ShortcutPagerAdapter(ShortcutPanel panel, List pages) {
        this.panel = panel;
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return this.pages.size();
    }

    @Override
    public Object instantiateItem(View collection, int position) {
        // The View overload has no shared add method, so it casts to whichever of the two pager
        // types it was given; any other View gets nothing added, but the page is still returned.
        if ((collection instanceof ViewPager)) {
            ((ViewPager) collection).addView((View) this.pages.get(position));
        } else if(collection instanceof VerticalViewPager){
            ((VerticalViewPager) collection).addView((View) this.pages.get(position));
        }
        return this.pages.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView((View) this.pages.get(position), 0);
        return this.pages.get(position);
    }

    @Override
    public void destroyItem(View collection, int position, Object object) {
        // A position past the end is clamped to the last page before removal; for example, with 3
        // pages, position 4 becomes 2.
        if (position >= this.pages.size()) {
            position = this.pages.size() - 1;
        }

        if ((collection instanceof ViewPager)) {
            ((ViewPager) collection).removeView((View) this.pages.get(position));
        } else if(collection instanceof VerticalViewPager){
            ((VerticalViewPager) collection).removeView((View) this.pages.get(position));
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) this.pages.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because both instantiateItem overloads return the page View
        // itself as the key.
        return view == object;
    }
}
