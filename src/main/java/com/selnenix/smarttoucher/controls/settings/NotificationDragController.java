/*
 * Controls dragging in the notification order list. A drag can start only from a drag handle,
 * never on the divider row, and only right of the first third of the list width. The float view is
 * the adapter's own row view on a gray background. While the touch is right of the centre, the
 * float view grows taller the further right the touch goes.
 */
package com.selnenix.smarttoucher.controls.settings;

import android.graphics.Color;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.selnenix.smartcontrol.R;
import com.selnenix.smarttoucher.customcontrol.widget.DragSortController;
import com.selnenix.smarttoucher.customcontrol.widget.DragSortListView;

class NotificationDragController extends DragSortController
{

	final NotificationSettings activity;
	DragSortListView listView;
	private NotificationListAdapter adapter;
	private int position;
	private int dividerPosition;
	/**
	 * -1 until the first drag sets it from the float view's height. It is never reset, so every
	 * later drag reuses that first height.
	 */
	private int itemHeight = -1;

	public NotificationDragController(NotificationSettings activity,
			DragSortListView listView, NotificationListAdapter adapter) {
		super(listView, R.id.drag_handle, 0, 0);
		// A drag can never remove a row; it can only reorder rows.
		setRemoveEnabled(false);
		this.activity = activity;
		this.listView = listView;
		this.adapter = adapter;
		// Read again in startDragPosition, because the adapter's divider may be set after
		// construction.
		dividerPosition = adapter.getDividerPosition();
	}

	// 分隔线不可拖动；触点在列表宽度1/3右侧时才开始拖动
	@Override
	public int startDragPosition(MotionEvent event) {
		int index = -1;
		int hitPosition = super.dragHandleHitPosition(event);
		// Example: with a list 900 wide, a touch at x 350 passes the 300 limit and returns the hit
		// position, while a touch at x 250 returns -1.
		dividerPosition = adapter.getDividerPosition();
		if (hitPosition != dividerPosition) {
			int width = listView.getWidth();
			if ((int) event.getX() > width / 3) {
				index = hitPosition;
			}
		}
		return index;
	}

	public View createFloatView(int position) {
		this.position = position;
		View view = adapter.getView(position, null, listView);
		if (position < dividerPosition) {
			view.setBackgroundColor(Color.GRAY);
		} else {
			view.setBackgroundColor(Color.GRAY);
		}
		// 10000 is the top of the 0 to 10000 Drawable level range.
		view.getBackground().setLevel(10000);
		return view;
	}

	@Override
	public void onDestroyFloatView(View view) {
	}

	public void onDragFloatView(View view, Point floatPoint, Point touchPoint) {

		int firstVisiblePos = listView.getFirstVisiblePosition();
		listView.getDividerHeight();
		if (itemHeight == -1) {
			itemHeight = view.getHeight();
		}
		listView.getChildAt(dividerPosition - firstVisiblePos);
		if (touchPoint.x > listView.getWidth() / 2) {
			// Example: with a list 1000 wide and a touch at x 900, the ratio is (900-500)/200 =
			// 2.0, so the height doubles. At x 700 the ratio is 1.0, and the max keeps the height
			// at itemHeight.
			float zoomRatio = (float) (touchPoint.x - listView.getWidth() / 2)
					/ (float) (listView.getWidth() / 5);
			ViewGroup.LayoutParams layoutparams = view
					.getLayoutParams();
			layoutparams.height = Math.max(itemHeight,
					(int) (zoomRatio * itemHeight));
			layoutparams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			view.setLayoutParams(layoutparams);
		}
	}

}
