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

    public ShortcutPagerAdapter(ShortcutPanel localShortcutPanel, List pages) {
        panel = localShortcutPanel;
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return this.pages.size();
    }

    @Override
    public Object instantiateItem(View paramView, int paramInt) {
        if ((paramView instanceof ViewPager)) {
            ((ViewPager) paramView).addView((View) this.pages.get(paramInt));
        } else if(paramView instanceof VerticalViewPager){
            ((VerticalViewPager) paramView).addView((View) this.pages.get(paramInt));
        }
        return this.pages.get(paramInt);
    }

    @Override
    public Object instantiateItem(ViewGroup paramViewGroup, int paramInt) {
        paramViewGroup.addView((View) this.pages.get(paramInt), 0);
        return this.pages.get(paramInt);
    }

    @Override
    public void destroyItem(View paramView, int paramInt, Object paramObject) {
        if (paramInt >= this.pages.size()) {
            paramInt = -1 + this.pages.size();
        }

        if ((paramView instanceof ViewPager)) {
            ((ViewPager) paramView).removeView((View) this.pages.get(paramInt));
        } else if(paramView instanceof VerticalViewPager){
            ((VerticalViewPager) paramView).removeView((View) this.pages.get(paramInt));
        }
    }

    @Override
    public void destroyItem(ViewGroup paramViewGroup, int paramInt, Object paramObject) {
        paramViewGroup.removeView((View) this.pages.get(paramInt));
    }

    @Override
    public boolean isViewFromObject(View paramView, Object paramObject) {
        return paramView == paramObject;
    }
}
