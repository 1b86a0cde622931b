package com.selnenix.smarttoucher.cc.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

/**
 * Resizes a bitmap to an exact width and height. The aspect ratio is not kept: 100x50 to 200x200
 * scales by 2.0 and 4.0.
 */
public class ImageScaler
{
	/**
	 * zoom bitmap with width and height
	 */
	public static Bitmap scaleBitmap(Bitmap input, int newWidth,int newHeight)
	{
		if (input == null)
		{
			throw new IllegalArgumentException("Couldn't zoom the null bitmap.");
		}
		
		int width = input.getWidth();
		int height = input.getHeight();

		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);

		// Passing true turns on filtering for smoother output. The whole source area is used.
		return Bitmap.createBitmap(input, 0, 0, width, height, matrix, true);
	}

	/**
	 * Draws the drawable into a new bitmap of the given size. Icons are not always bitmaps
	 * (adaptive icons), so they are drawn rather than cast.
	 */
	public static Bitmap drawBitmap(Drawable drawable, int width, int height)
	{
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(new Canvas(bitmap));
		return bitmap;
	}

}
