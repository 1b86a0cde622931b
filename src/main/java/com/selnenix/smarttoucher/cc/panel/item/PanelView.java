/*
 * Builds the tile that BasePanel.getView returns. It inflates one layout into itself, caches the
 * child views, applies the current theme and exposes setters through which panels push text,
 * progress, icons and visibility. A panel creates the tile, sets its layout params and click
 * listener, and then updates it from its own observers or runnables posted to the UI thread.
 */
package com.selnenix.smarttoucher.cc.panel.item;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnenix.smartcontrol.R;
import com.selnenix.smarttoucher.core.theme.ThemeResources;
import com.selnenix.smarttoucher.customcontrol.widget.ProgressTextBar;

public class PanelView extends LinearLayout
{
	private LayoutInflater inflater;
	private TextView notifyTextView;
	private ImageView recommendsNotifyIcon;
	private FrameLayout recommendsArea;
	private ImageView recommendsIcon;
	private ProgressTextBar progressTextBar;
	private BasePanel notification;
	private ImageView divider;
	/**
	 * Observer bound to this view; it calls refresh when notified.
	 */
	DataSetObserver dataObserver = new PanelDataObserver(this);

	public PanelView(Context context)
	{
		super(context);
		initViews(context);
	}

	final void refresh()
	{
	}

	private void initViews(Context context)
	{
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this with attach set to true makes the inflated children part of this
		// LinearLayout, so the findViewById calls below can find them.
		this.inflater.inflate(R.layout.hi_ctrl_notification_panel_item, this,
				true);
		this.notifyTextView = ((TextView) findViewById(R.id.notify_text));
		this.recommendsNotifyIcon = ((ImageView) findViewById(R.id.recommends_notify));
		this.recommendsIcon = ((ImageView) findViewById(R.id.recommends_img));
		this.progressTextBar = ((ProgressTextBar) findViewById(R.id.notify_progress_textbar));
		this.divider = (ImageView) findViewById(R.id.divider);
		this.recommendsArea = ((FrameLayout) findViewById(R.id.recommends_area));

		// The theme name is read only once, at construction; a later theme change does not restyle
		// a view that already exists.
		String theme = ThemeResources.getCurrentTheme(context);
		ThemeResources.applyBackground(context, divider, theme);
		ThemeResources.applyTextColor(context, notifyTextView, theme);
		ThemeResources.applyArrowImage(context, recommendsIcon,
				"download_normal", theme);
	}

	
	public BasePanel getNotification()
	{
		return this.notification;
	}

	public String getNotifyText()
	{
		// Returns the text now shown, such as a missed-call count or a used/total storage string.
		return this.notifyTextView.getText().toString();
	}

	public TextView getNotifyTextView()
	{
		return this.notifyTextView;
	}

	public ProgressTextBar getProgressTextBar()
	{
		return this.progressTextBar;
	}

	public FrameLayout getRecommendsArea()
	{
		return this.recommendsArea;
	}

	public ImageView getRecommendsIcon()
	{
		return this.recommendsIcon;
	}

	public ImageView getRecommendsNotify()
	{
		return this.recommendsNotifyIcon;
	}

	/**
	 * visibility takes a View visibility constant such as View.GONE.
	 */
	public void setDividerVisible(int visibility)
	{
		this.divider.setVisibility(visibility);
	}

	public void setNotification(BasePanel notification)
	{
		this.notification = notification;
	}

	
	public void setNotifyText(String text)
	{
		this.notifyTextView.setText(text);
	}

	/**
	 * color is a packed ARGB int, not a resource id.
	 */
	public void setNotifyTextColor(int color)
	{
		this.notifyTextView.setTextColor(color);
	}

	public void setProgressTextBarText(String text)
	{
		this.progressTextBar.setText(text);
	}

	public void setRecommendsAreaVisible(int visibility)
	{
		this.recommendsArea.setVisibility(visibility);
	}

	/**
	 * icon is a drawable resource id.
	 */
	public void setRecommendsIcon(int icon)
	{
		this.recommendsIcon.setImageResource(icon);
	}

	public void setRecommendsNotify(int icon)
	{
		this.recommendsNotifyIcon.setImageResource(icon);
	}

	public void setRecommendsNotifyVisible(int visibility)
	{
		this.recommendsNotifyIcon.setVisibility(visibility);
	}

	/**
	 * The storage panel passes its used percentage, 0 to 100; the missed-call tile fixes it at
	 * 100.
	 */
	public void setTextBarProgress(int progress)
	{
		this.progressTextBar.setCurrent(progress);
	}
}
