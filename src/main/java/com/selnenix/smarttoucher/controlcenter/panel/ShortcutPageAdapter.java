/*
 * Builds one row of five shortcut slots for ShortcutPanel. setItems pads the list to five, and
 * getView turns each entry into an ImageView. An empty slot shows a themed add image and opens the
 * app picker on click. A filled slot shows a themed image or its stored icon in grey on a
 * background, and launches through a panel listener, a named link or its intent. Each view id is
 * page * 5 + position, and this id is what the listeners receive.
 */
package com.selnenix.smarttoucher.controlcenter.panel;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selnenix.smartcontrol.R;
import com.selnenix.smarttoucher.cc.panel.shortcut.IntentLauncher;
import com.selnenix.smarttoucher.cc.panel.shortcut.NamedShortcutClickListener;
import com.selnenix.smarttoucher.cc.panel.shortcut.ShortcutInfo;
import com.selnenix.smarttoucher.cc.panel.shortcut.ShowAppListener;
import com.selnenix.smarttoucher.core.theme.ThemeResources;
import com.selnenix.smarttoucher.cc.util.ImageScaler;
import com.selnenix.smarttoucher.customcontrol.widget.LinearPagerAdapter;
import com.selnenix.smarttoucher.customcontrol.widget.VerticalViewPager;
import com.selnenix.smarttoucher.customcontrol.widget.ViewPager;

import java.util.ArrayList;

public class ShortcutPageAdapter extends LinearPagerAdapter {

	ArrayList items;

	/**
	 * Holds the last icon decoded by getView; each call overwrites it.
	 */
	Bitmap icon;

	final ShortcutPanel owner;

	/**
	 * Row index that turns a position into a panel-wide slot id.
	 */
	int page;

	public ShortcutPageAdapter(ShortcutPanel owner, int page) {
		super();
		this.owner = owner;
		this.page = page;
	}

	@Override
	public int getCount() {
		// items stays null until setItems is called.
		return items.size();
	}

	@Override
	public View getView(int position, ViewGroup container) {
		// E.g. page 1, position 2 gives id 7.
		int viewId = page * 5 + position;
		ShortcutInfo shortcut = (ShortcutInfo) items.get(position);
		ImageView view = new ImageView(owner.context);
		view.setId(viewId);
		if (shortcut.getIntent() == null) {
			view.setImageDrawable(owner.context.getResources()
					.getDrawable(R.drawable.cc_add_bg));

			ThemeResources.applyImageTheme(owner.context, view,
					ThemeResources.stripLastSuffix("cc_add_bg"),
					ThemeResources.getCurrentTheme(owner.context));
		} else {
			// Label id 1 takes its image from the theme by the shortcut title; other ids use the
			// icon bytes stored with the shortcut.
			if (shortcut.getLabelId() == 1) {

				ThemeResources.applyImageTheme(owner.context, view,
						ThemeResources.stripLastSuffix(shortcut.getTitle()),
						ThemeResources.getCurrentTheme(owner.context));
			} else {
				// The icon is decoded, scaled to the quick-launch icon size, then drawn with
				// saturation 0, which shows it in grey.
				icon = BitmapFactory.decodeByteArray(shortcut.getIconData(), 0,
						shortcut.getIconData().length);
				icon = ImageScaler.scaleBitmap(icon, (int) owner.context
						.getResources().getDimension(
								R.dimen.quick_launch_icon_width),
						(int) owner.context.getResources().getDimension(
								R.dimen.quick_launch_icon_height));
				BitmapDrawable iconDrawable = new BitmapDrawable(icon);
				ColorMatrix colorMatrix = new ColorMatrix();
				colorMatrix.setSaturation(0);
				ColorMatrixColorFilter filter = new ColorMatrixColorFilter(
						colorMatrix);

				iconDrawable.setColorFilter(filter);

				view.setImageDrawable(iconDrawable);

				Drawable bkg = ThemeResources.getBackgroundDrawable(
						owner.context, "cc_quick_launch",
						ThemeResources.getCurrentTheme(owner.context));
				// Falls back to the bundled background when the theme provides none.
				if (bkg == null) {
					bkg = owner.context.getResources().getDrawable(
							R.drawable.cc_quick_launch_bg);
				}
				Drawable layers[] = new Drawable[2];
				layers[0] = bkg;
				layers[1] = iconDrawable;

				LayerDrawable layerDrawable = new LayerDrawable(layers);

				// The background fills the whole drawable; the icon is inset by
				// quick_launch_icon_inset on every side.
				layerDrawable.setLayerInset(0, 0, 0, 0, 0);
				int padding = (int) owner.context.getResources().getDimension(
						R.dimen.quick_launch_icon_inset);
				layerDrawable.setLayerInset(1, padding, padding, padding,
						padding);

				view.setImageDrawable(layerDrawable);
			}
		}
		view.setClickable(true);
		Intent appIntent = shortcut.getIntent();
		if (appIntent != null) {
			// Listeners are tried in order: a panel listener for the intent action, then a link
			// looked up in defaultLinks by summary, then a plain launch of the intent.
			View.OnClickListener clickListener = owner
					.getClickListener(shortcut.getIntent().getAction());
			if (clickListener != null) {
				view.setOnClickListener(clickListener);
			} else if (!TextUtils.isEmpty(shortcut.getSummary())) {
				view.setOnClickListener(new NamedShortcutClickListener(
						(String) owner.defaultLinks.get(shortcut.getSummary())));
			} else {
				view.setOnClickListener(new IntentLauncher(appIntent));
			}
		} else {
			// Records the outer pager's current page when the view is built, not when it is
			// clicked.
			if (owner.bottomControl instanceof ViewPager) {
				ViewPager viewPager = (ViewPager) owner.bottomControl;
				owner.currentPage = viewPager.getCurrentItem();
			} else if (owner.bottomControl instanceof VerticalViewPager) {
				VerticalViewPager viewPager = (VerticalViewPager) owner.bottomControl;
				owner.currentPage = viewPager.getCurrentItem();
			}
			view.setOnClickListener(new ShowAppListener(viewId));
		}

		if (shortcut.isEnabled()) {
			view.setOnLongClickListener(new ShortcutLongClickListener(
					this, viewId));
		}

		return view;
	}

	public void setItems(ArrayList items) {
		// Keeps the caller's list and appends to it in place, using one shared blank ShortcutInfo
		// for every padding entry. E.g. 3 items get 2 blanks; 5 or more get none.
		this.items = items;
		int oldSize = this.items.size();
		if (items.size() < 5) {
			ShortcutInfo blankShortcut = new ShortcutInfo();
			for (int i = 0; i < 5 - oldSize; i++) {
				this.items.add(blankShortcut);
			}
		}
	}
}
