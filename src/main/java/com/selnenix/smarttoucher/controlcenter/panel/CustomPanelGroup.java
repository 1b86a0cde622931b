/*
 * Container holding five fixed panel slots and up to four dividers, found in the inflated layout
 * and filled from a PanelAdapter. onFinishInflate indexes the slots by item id 0 to 4 and the
 * dividers by 0 to 3, hides them all, themes the dividers and sizes the slots. setAdapter then
 * registers an observer and calls refreshPanels, which empties every slot and puts each adapter
 * item's view into the slot matching its id. A divider's visibility follows the panel with the
 * same id.
 */
package com.selnenix.smarttoucher.controlcenter.panel;

import android.content.Context;
import android.content.res.Configuration;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.selnenix.smartcontrol.R;
import com.selnenix.smarttoucher.core.theme.ThemeResources;

import java.util.HashMap;
import java.util.Iterator;

public class CustomPanelGroup extends LinearLayout
{
	ViewGroup brightnessPanel;
	ViewGroup musicPanel;
	ViewGroup togglePanel;
	ViewGroup notificationPanel;
	ViewGroup shortcutPanel;
	/**
	 * Slot views keyed by boxed Integer item id; refreshPanels looks them up with the adapter's
	 * int id, so the keys must stay Integer.
	 */
	HashMap panelViews = new HashMap();
	View divider1;
	View divider2;
	View divider3;
	View divider4;
	/**
	 * Keyed like panelViews: divider n shows or hides with panel n, and id 4 has no divider.
	 */
	HashMap dividerViews = new HashMap();
	PanelAdapter adapter;

	private Context context;

	private DataSetObserver observer = new GroupObserver(this);

	public CustomPanelGroup(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
		this.context = context;
	}

	public CustomPanelGroup(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs);
		this.context = context;
	}
	
	void updateLayoutHeights() {
		// In landscape the heights from the layout are kept as they are.
		if (this.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			return;
		}
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager mWindowManager = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
		mWindowManager.getDefaultDisplay().getMetrics(dm);		
		ViewGroup.LayoutParams layoutParams = this.togglePanel.getLayoutParams();
		// Each slot height is a fraction of the screen width: at 1080 px the toggle, brightness,
		// music, notification and shortcut slots get 216, 180, 360, 135 and 270 px.
		layoutParams.height = (int) (((float)dm.widthPixels) / 5);
		togglePanel.setLayoutParams(layoutParams);
		layoutParams = this.brightnessPanel.getLayoutParams();
		layoutParams.height = (int) (((float)dm.widthPixels) / 6);
		brightnessPanel.setLayoutParams(layoutParams);
		layoutParams = this.musicPanel.getLayoutParams();
		layoutParams.height = (int) (((float)dm.widthPixels) / 3);
		musicPanel.setLayoutParams(layoutParams);
		layoutParams = this.notificationPanel.getLayoutParams();
		layoutParams.height = (int) (((float)dm.widthPixels) / 8);
		notificationPanel.setLayoutParams(layoutParams);
		layoutParams = this.shortcutPanel.getLayoutParams();
		layoutParams.height = (int) (((float)dm.widthPixels) / 4);
		shortcutPanel.setLayoutParams(layoutParams);
	}

	void refreshPanels()
	{
		// Start from a blank state: every slot is emptied and hidden before any item is placed, so
		// panels dropped from the adapter do not linger.
		for (Iterator iter = panelViews.values().iterator(); iter.hasNext();)
		{
			View view = (View) iter.next();
			ViewGroup viewGroup = (ViewGroup) view;
			viewGroup.removeAllViews();
			view.setVisibility(View.GONE);
		}

		for (Iterator iter = dividerViews.values().iterator(); iter.hasNext();)
		{
			((View) iter.next()).setVisibility(View.GONE);
		}

		// With no adapter the loop is skipped and all slots and dividers stay hidden.
		int count = (adapter != null) ? adapter.getCount() : 0;
		for (int i = 0; i < count; i++)
		{
			int itemId = adapter.getItemId(i);
			// Get panel view(parent view) by itemId
			ViewGroup panelParent = (ViewGroup) panelViews.get(itemId);
			// An item whose id has no slot is skipped.
			if (panelParent != null)
			{
				PanelItemState ps = adapter.getItemState(i);
				View v = adapter.getView(i, panelParent);
				if(v !=null){
					ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
					panelParent.addView(v, p);
				}else{
					// A null view forces the item's state to GONE, and this is written into the
					// state object itself.
					ps.visibility = View.GONE;
				}
				panelParent.setVisibility(ps.visibility);
				View dv = (View) dividerViews.get(itemId);
				if (dv != null)
				{
					dv.setVisibility(ps.visibility);
				}
			}
		}
	}

	/**
	 * Applies the current theme's background to each divider and marks all five slots clickable.
	 */
	public void updateActions() {
		String theme = ThemeResources.getCurrentTheme(context);
		ThemeResources.applyBackground(context, divider1, theme);
		ThemeResources.applyBackground(context, divider2, theme);
		ThemeResources.applyBackground(context, divider3, theme);
		ThemeResources.applyBackground(context, divider4, theme);
		togglePanel.setClickable(true);
		brightnessPanel.setClickable(true);
		musicPanel.setClickable(true);
		notificationPanel.setClickable(true);
		shortcutPanel.setClickable(true);
	}

	@Override
	protected void onFinishInflate()
	{
		
		
		// The layout must contain all five panel ids, since each lookup is used without a null
		// check; divider ids are optional.
		super.onFinishInflate();

		// Toggle Panel
		this.togglePanel = (ViewGroup) findViewById(R.id.togglePanel);
		this.togglePanel.setVisibility(View.GONE);
		panelViews.put(0, this.togglePanel);
		
		// Brightness Panel
		this.brightnessPanel = (ViewGroup) findViewById(R.id.brightnessPanel);
		this.brightnessPanel.setVisibility(View.GONE);
		panelViews.put(1, this.brightnessPanel);
		
		// Music Panel
		this.musicPanel = (ViewGroup) findViewById(R.id.musicPanel);
		this.musicPanel.setVisibility(View.GONE);
		panelViews.put(2, this.musicPanel);

		// Notification Panel
		this.notificationPanel = (ViewGroup) findViewById(R.id.notificationPanel);
		this.notificationPanel.setVisibility(View.GONE);
		panelViews.put(3, this.notificationPanel);

		// Action Panel
		this.shortcutPanel = (ViewGroup) findViewById(R.id.shortcutPanel);
		this.shortcutPanel.setVisibility(View.GONE);
		panelViews.put(4, this.shortcutPanel);

		// Divider views
		this.divider1 = findViewById(R.id.divider1);
		if (this.divider1 != null)
			this.dividerViews.put(0, this.divider1);

		this.divider2 = findViewById(R.id.divider2);
		if (this.divider2 != null)
			this.dividerViews.put(1, this.divider2);

		this.divider3 = findViewById(R.id.divider3);
		if (this.divider3 != null)
			this.dividerViews.put(2, this.divider3);

		this.divider4 = findViewById(R.id.divider4);
		if (this.divider4 != null)
			this.dividerViews.put(3, this.divider4);

		for (Iterator iter = dividerViews.values().iterator(); iter.hasNext();)
		{
			((View) iter.next()).setVisibility(View.GONE);
		}
		// Must run after the lookups above, as both read the slot and divider fields.
		updateActions();
		updateLayoutHeights();
	}

	public void setAdapter(PanelAdapter adapter)
	{
		// unregister observer
		if (this.adapter != null)
		{
			this.adapter.unregisterObserver(observer);
		}

		// set the adapter
		this.adapter = adapter;

		// register oberserver
		if (this.adapter != null)
		{
			this.adapter.registerObserver(observer);
		}

		// refresh panels
		refreshPanels();
	}

}
