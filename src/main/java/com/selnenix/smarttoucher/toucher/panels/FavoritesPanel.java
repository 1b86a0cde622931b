package com.selnenix.smarttoucher.toucher.panels;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.selnenix.smartcontrol.R;
import com.selnenix.smarttoucher.cc.panel.shortcut.FlashlightToggle;
import com.selnenix.smarttoucher.cc.panel.shortcut.RecentAppsToggle;
import com.selnenix.smarttoucher.controlcenter.panel.BasePanel;
import com.selnenix.smarttoucher.core.ShortcutUris;
import com.selnenix.smarttoucher.core.ShowAppActivity;
import com.selnenix.smarttoucher.toucher.action.LockScreenAction;
import com.selnenix.smarttoucher.toucher.action.MemoryCleanAction;
import com.selnenix.smarttoucher.toucher.action.HomeAction;
import com.selnenix.smarttoucher.toucher.action.ExpandNotificationsAction;
import com.selnenix.smarttoucher.toucher.ui.PanelController;

/**
 * Page 2 of the touch panel: favourite apps and tools in fixed slots. Each slot is a controldata
 * row with item_type 3 (the control-center slots use 2) and its slot as position; an app row keeps
 * its launch intent, a tool row its tool uri in key. The picker (ShowAppActivity) fills and
 * empties slots through the com.selnenix.touch broadcasts.
 */
public class FavoritesPanel extends BasePanel implements View.OnClickListener,
		View.OnLongClickListener {

	private static final int[] slotIds = { R.id.toucher_favorite_0, R.id.toucher_favorite_1,
			R.id.toucher_favorite_2, R.id.toucher_favorite_3, R.id.toucher_favorite_4,
			R.id.toucher_favorite_5, R.id.toucher_favorite_6, R.id.toucher_favorite_7,
			R.id.toucher_favorite_8 };

	View rootView;

	ImageView[] slots = new ImageView[slotIds.length];

	/** Per slot the app's launch intent or the tool uri; both null for an empty slot. */
	Intent[] intents = new Intent[slotIds.length];
	String[] tools = new String[slotIds.length];

	/** Kept so a second tap turns off the torch the first one turned on. */
	FlashlightToggle flashlight = new FlashlightToggle();

	BroadcastReceiver receiver = new FavoritesReceiver(this);

	public FavoritesPanel(Context context) {
		super(context);
	}

	@Override
	public View createView(Bundle savedInstanceState) {
		rootView = LayoutInflater.from(context).inflate(R.layout.toucher_page_favorites, null);
		for (int i = 0; i < slotIds.length; i++) {
			slots[i] = (ImageView) rootView.findViewById(slotIds[i]);
			slots[i].setTag(Integer.valueOf(i));
			slots[i].setOnClickListener(this);
			slots[i].setOnLongClickListener(this);
		}
		loadFavorites();

		IntentFilter filter = new IntentFilter("com.selnenix.touch.APP");
		filter.addAction("com.selnenix.touch.TOOL");
		filter.addAction("com.selnenix.touch.REMOVE_APP");
		context.registerReceiver(receiver, filter);
		return rootView;
	}

	/**
	 * Reads the favourite rows and shows each slot's icon; slots without a row show the add icon.
	 */
	final void loadFavorites() {
		for (int i = 0; i < slots.length; i++) {
			intents[i] = null;
			tools[i] = null;
			slots[i].setImageResource(R.drawable.toucher_favorite_add);
		}
		Cursor cursor = context.getContentResolver().query(ShortcutUris.controlDataUri, null,
				"item_type=?", new String[] { "3" }, null);
		if (cursor == null) {
			return;
		}
		while (cursor.moveToNext()) {
			int position = cursor.getInt(cursor.getColumnIndexOrThrow("position"));
			int iconRes = cursor.getInt(cursor.getColumnIndexOrThrow("icon_resource"));
			String key = cursor.getString(cursor.getColumnIndexOrThrow("key"));
			if (key != null && key.length() > 0) {
				tools[position] = key;
			} else {
				try {
					intents[position] = Intent.parseUri(
							cursor.getString(cursor.getColumnIndexOrThrow("intent")), 0);
				} catch (Exception e) {
					continue;
				}
			}
			slots[position].setImageDrawable(getIcon(iconRes, intents[position]));
		}
		cursor.close();
	}

	/**
	 * The picked icon when there is one, else the app's own icon.
	 */
	Drawable getIcon(int iconRes, Intent intent) {
		if (iconRes > 0) {
			return context.getResources().getDrawable(iconRes);
		}
		PackageManager pm = context.getPackageManager();
		try {
			return pm.getActivityIcon(intent.getComponent());
		} catch (PackageManager.NameNotFoundException e) {
			return pm.getDefaultActivityIcon();
		}
	}

	void runTool(String uri, View v) {
		if ("default_home".equals(uri)) {
			new HomeAction().apply(context);
		} else if ("default_expand_bar".equals(uri)) {
			new ExpandNotificationsAction().apply(context);
		} else if ("default_lock_screen".equals(uri)) {
			new LockScreenAction().apply(context);
		} else if ("default_cleanmemory".equals(uri)) {
			new MemoryCleanAction().apply(context);
		} else if ("default_flashlight".equals(uri)) {
			flashlight.onClick(v);
		} else if ("default_recent_apps".equals(uri)) {
			new RecentAppsToggle().onClick(v);
		}
	}

	/**
	 * Opens the picker for a slot; with showDelete its menu offers Delete.
	 */
	void showPicker(int position, boolean showDelete) {
		Intent intent = new Intent();
		intent.setClass(context, ShowAppActivity.class);
		intent.setAction(Intent.ACTION_VIEW);
		intent.putExtra("item_position", position);
		intent.putExtra("source_activity", FavoritesPanel.class.getSimpleName());
		if (!showDelete) {
			intent.putExtra("show_delete", false);
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		int position = ((Integer) v.getTag()).intValue();
		if (intents[position] != null) {
			try {
				context.startActivity(intents[position]);
			} catch (Exception e) {
			}
		} else if (tools[position] != null) {
			runTool(tools[position], v);
		} else {
			showPicker(position, false);
		}
		PanelController.getInstance().hide();
	}

	@Override
	public boolean onLongClick(View v) {
		int position = ((Integer) v.getTag()).intValue();
		// An empty slot has nothing to delete; its click opens the picker.
		if (intents[position] == null && tools[position] == null) {
			return false;
		}
		showPicker(position, true);
		PanelController.getInstance().hide();
		return true;
	}

	@Override
	public void onShow() {
		rootView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onHide() {
		rootView.setVisibility(View.GONE);
	}

	@Override
	public void onRelease() {
		context.unregisterReceiver(receiver);
	}

}
