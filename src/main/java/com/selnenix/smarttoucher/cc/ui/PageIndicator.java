/*
 * Row of dot images that marks the current page of a ViewPager. setMaxPage builds one dot per page
 * with the first one focused, and each page selection from the pager moves the focused drawable
 * through setPage. Scroll and selection callbacks are also passed on to pageListener when one is
 * set. The focused and unfocused drawables come from the current theme, and only the attribute
 * constructor loads them.
 */
package com.selnenix.smarttoucher.cc.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selnenix.smarttoucher.core.theme.ThemeResources;
import com.selnenix.smarttoucher.customcontrol.widget.OnPageChangeListener;
import com.selnenix.smarttoucher.customcontrol.widget.ViewPager;

import java.util.ArrayList;

public class PageIndicator extends LinearLayout implements OnPageChangeListener {
    private Context context;
    /**
     * Index into dots of the one dot that shows the focused drawable.
     */
    private int currentPage = 0;
    /**
     * Holds the ImageViews in page order, matching the child views added by buildDots.
     */
    private ArrayList dots;
    private Drawable focusDrawable;
    private int maxPage = 0;
    private OnPageChangeListener pageListener;
    private Drawable unfocusDrawable;
    private ViewPager viewPager;

    public PageIndicator(Context context) {
        super(context);
        this.context = context;
    }

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        loadDrawables();
    }

    private void loadDrawables() {
        String theme = ThemeResources.getCurrentTheme(this.context);
        this.unfocusDrawable = ThemeResources.getThemeDrawable(this.context, "thememanager_indicator_unfocus", theme, "thememanager_indicator_unfocus");
        this.focusDrawable = ThemeResources.getThemeDrawable(this.context, "thememanager_indicator_focus", theme, "thememanager_indicator_focus");
    }

    private void buildDots() {
        // Old dots are removed, so calling setMaxPage again leaves exactly maxPage children; a
        // count of 0 leaves the row empty.
        removeAllViews();
        this.dots = new ArrayList();
        for (int index = 0; index < this.maxPage; index++) {
            ImageView image = new ImageView(this.context);
            // The 5 px side padding sets the gap between neighbouring dots.
            image.setPadding(5, 0, 5, 0);
            addView(image);
            if (index == 0) {
                image.setImageDrawable(this.focusDrawable);
                this.dots.add(image);
            } else {
                image.setImageDrawable(this.unfocusDrawable);
                this.dots.add(image);
            }
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
    }

    /**
     * Only the index is reset; no dot drawable changes.
     */
    public void resetPage() {
        this.currentPage = 0;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (this.pageListener != null) {
            this.pageListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (this.pageListener != null) {
            this.pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The listener hears the selection before the dots are updated.
        invalidate();
        if (this.pageListener != null) {
            this.pageListener.onPageSelected(position);
        }
        setPage(position);
    }

    public void setMaxPage(int count) {
        this.maxPage = count;
        buildDots();
    }

    public void setPage(int position) {
        // Out-of-range or unchanged positions are ignored. With maxPage 3 and page 0, setPage(2)
        // focuses dot 2, unfocuses dot 0 and stores 2, while setPage(3) does nothing.
        if (position < this.maxPage && position >= 0 && position != this.currentPage) {
            ((ImageView) this.dots.get(position)).setImageDrawable(this.focusDrawable);
            ((ImageView) this.dots.get(this.currentPage)).setImageDrawable(this.unfocusDrawable);
            this.currentPage = position;
        }
    }

    public void setViewPager(ViewPager view) {
        // The previous pager's listener is cleared before the adapter check, so if the check
        // throws, that pager is left detached while the field still refers to it.
        if (this.viewPager != view) {
            if (this.viewPager != null) {
                this.viewPager.setOnPageChangeListener(null);
            }
            if (view.getAdapter() == null) {
                throw new IllegalStateException("ViewPager does not have adapter instance.");
            }
            this.viewPager = view;
            this.viewPager.setOnPageChangeListener(this);
            invalidate();
        }
    }
}
