/*
 * Builds the floating image for a dragged ListView row. createDragView copies the row's drawing
 * cache into a bitmap and shows it in one ImageView that is reused across drags. releaseDragView
 * clears that view and recycles the bitmap, so each createDragView that returns a view is paired
 * with one releaseDragView.
 */
package com.selnenix.smarttoucher.customcontrol.widget;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

/**
 * Drag shadow builder for dragging items in a Listview.
 */
public class ListDragShadowBuilder implements DragShadowProvider {

	private Bitmap shadowBitmap;
	private ImageView shadowView;
	private ListView listView; 

	private int backgroundColor = Color.BLACK;

	/**
	 * Constructor.
	 * @param view Listview to work with. 
	 */
	public ListDragShadowBuilder(ListView view) {
		listView = view;
	}

	@Override
	public View createDragView(int position){
		
		// Turns an adapter position into a child index: position 7 with 1 header and first visible
		// position 5 gives child 3, and a row that is off screen gives null.
		View draggedView = listView.getChildAt(position + listView.getHeaderViewsCount() - listView.getFirstVisiblePosition());
		if(draggedView == null)
		{
			return null;
		}
		// Clears the pressed look so the highlight is not captured in the shadow.
		draggedView.setPressed(false);
		draggedView.setDrawingCacheEnabled(true);
		// Copies the cache before caching is switched off, because the bitmap must outlive the
		// cache.
		shadowBitmap = Bitmap.createBitmap(draggedView.getDrawingCache());
		draggedView.setDrawingCacheEnabled(false);

		if (shadowView == null) {
			shadowView = new ImageView(listView.getContext());
		}
		shadowView.setBackgroundColor(backgroundColor);
		shadowView.setPadding(0, 0, 0, 0);
		shadowView.setImageBitmap(shadowBitmap);
		shadowView.setLayoutParams(new ViewGroup.LayoutParams(draggedView.getWidth(), draggedView.getHeight()));
		return shadowView;
	}

	@Override
	public void releaseDragView(View shadowView)
	{
		ImageView view = (ImageView)shadowView;
		// Detaches the bitmap before recycling it, so the view never draws a recycled bitmap.
		view.setImageDrawable(null);
		shadowBitmap.recycle();
		shadowBitmap = null;
		
	}

	@Override
	public void onDrag(View v, Point floatPoint, Point touchPoint) {
	}

	/**
	 * Takes effect on the next createDragView call.
	 */
	public void setBackgroundColor(int color) {
		this.backgroundColor = color;    
	}

}
