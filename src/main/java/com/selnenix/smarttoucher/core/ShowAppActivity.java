/*
 * Picker screen with two grids: a tools grid filled synchronously from the tools_list XML
 * resource, and an app grid whose loading runs on AppLoaderThread behind a spinner dialog, with
 * ShowAppHandler created alongside it. Intent extras give the slot position, the caller's name and
 * whether a delete action appears. Choosing delete broadcasts a remove-app action, picked by the
 * caller's name, for that position and closes the screen.
 */
package com.selnenix.smarttoucher.core;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Xml;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.selnenix.smartcontrol.R;
import com.selnenix.smarttoucher.toucher.panels.FavoritesPanel;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;

public class ShowAppActivity extends ActionBarActivity {
	Context context;
	ArrayList apps = new ArrayList();
	ArrayList toolItems = new ArrayList();
	AppListAdapter appAdapter;
	AppInfo appInfo;
	/**
	 * -1 means no position; it is read from the item_position extra and reset to -1 once a delete
	 * is sent.
	 */
	int selectedPosition = -1;
	String sourceActivity = null;
	/**
	 * Set from the show_delete extra, which defaults to true when absent.
	 */
	private boolean showDelete = false;

	DisplayMetrics metrics = new DisplayMetrics();
	private float rowHeight = 0;
	float rowStride = 0;
	private float spacing = 0;

	private GridView toolGrid;
	GridView appGrid;

	ProgressDialog loadingDialog = null;
	Handler handler = new ShowAppHandler(this);
	Thread loadThread = new AppLoaderThread(this);

	/**
	 * Walks the XML until the end tag at the starting depth or the end of the document, skipping
	 * anything that is not a start tag. Only toolsitem tags add a ToolInfo, built from Toolsitem
	 * attribute indices 4, 1, 0, 5 and 3. Any exception, for example attribute 1 missing so
	 * getString receives -1, silently stops the load and keeps the items added so far.
	 */
	private void loadToolsList() {
		try {
			Resources res = getResources();
			XmlResourceParser xpp = res.getXml(R.xml.tools_list);
			AttributeSet attrset = Xml.asAttributeSet(xpp);

			int depth = xpp.getDepth();
			ToolInfo inf = null;

			toolItems.clear();

			while ((xpp.next() != XmlPullParser.END_TAG || xpp.getDepth() > depth)
					&& xpp.getEventType() != XmlPullParser.END_DOCUMENT) {
				if (xpp.getEventType() != XmlPullParser.START_TAG) {
					continue;
				}

				String tagName = xpp.getName();
				// Attributes are read by index into R.styleable.Toolsitem. Every start tag
				// gets a TypedArray, and each one is recycled below.
				TypedArray ta = this.obtainStyledAttributes(attrset, R.styleable.Toolsitem);

				if ("toolsitem".equals(tagName)) {
					inf = new ToolInfo(ta.getString(4),
							getResources().getString(ta.getResourceId(1, -1)),
							ta.getString(0),
							ta.getString(5),
							ta.getResourceId(3, -1));

					toolItems.add(inf);
				}
				ta.recycle();
			}

		} catch (Exception e) {
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gridview_app);
		this.context = this;
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(metrics);

		Intent intent = getIntent();
		selectedPosition = intent.getIntExtra("item_position", -1);
		sourceActivity = intent.getStringExtra("source_activity");
		showDelete = intent.getBooleanExtra("show_delete", true);

		// 显示快捷功能列表
		toolGrid = (GridView) findViewById(R.id.function);
		if (toolGrid != null) {
			toolGrid.setClickable(true);
			loadToolsList();
			toolGrid.setAdapter(new ToolListAdapter(this, toolItems));

			toolGrid.setOnItemClickListener(new ToolItemClickListener(this));
		}

		// size the tools grid to fit all its rows, four items per row
		rowHeight = (int) context.getResources().getDimension(R.dimen.app_row_height);
		spacing = (int) context.getResources().getDimension(R.dimen.app_gridview_vertical_spacing);
		// Row height and spacing are each truncated to whole pixels, and one row takes their sum.
		rowStride = rowHeight + spacing;

		// Ceiling of the item count over four: 6 tools give 2 rows, so with a rowStride of 90
		// pixels the grid is set 180 pixels tall.
		int toolRowCount = (toolItems.size() % 4 == 0 ? (toolItems.size() / 4) : (toolItems.size() / 4 + 1));
		LinearLayout.LayoutParams toolGridParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (toolRowCount * rowStride));
		toolGrid.setLayoutParams(toolGridParams);

		// 显示所有应用
		appGrid = (GridView) findViewById(R.id.listview);

		// The dialog is shown before the loader thread starts and cannot be dismissed by touching
		// outside it.
		loadingDialog = new ProgressDialog(this);

		loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		loadingDialog.setMessage(getText(R.string.loading));
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();

		// The thread object is created with the activity, so it is started once per activity
		// instance.
		loadThread.start();

		if (appGrid != null) {
			appGrid.setClickable(true);
			appGrid.setOnItemClickListener(new AppItemClickListener(this));
		}
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItem deleteItem = null;
		// The delete menu is inflated only when the show_delete extra allows it.
		if (showDelete) {
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.delete, menu);
			deleteItem = menu.findItem(R.id.action_delete);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_delete:
				Intent intent = null;
				// A caller named FavoritesPanel gets the touch remove action; any other caller,
				// including none, gets the cc remove action.
				if (FavoritesPanel.class.getSimpleName().equals(sourceActivity)) {
					intent = new Intent("com.selnenix.touch.REMOVE_APP");
				} else {
					intent = new Intent("com.selnenix.cc.REMOVE_APP");
				}
				intent.putExtra("item_position", selectedPosition);
				selectedPosition = -1;
				sendBroadcast(intent);
				finish();
				return true;
			default:
				break;
		}
		// Any other item returns false without calling super.
		return false;
	}

}
