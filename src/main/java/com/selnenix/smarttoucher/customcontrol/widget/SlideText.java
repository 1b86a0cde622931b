/*
 * TextView that draws its text through a moving gradient mask to give a shimmer. The constructor
 * reads the text, text size and screen metrics, and initDrawing builds two bitmaps as wide as the
 * screen and one font line tall. maskBitmap is filled once with a radial gradient. Each onDraw
 * redraws the text into textBitmap, keeps the mask only where text pixels are, shifts the mask
 * offset and calls invalidate to request the next frame.
 */
package com.selnenix.smarttoucher.customcontrol.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.TextView;

public class SlideText extends TextView {

	private int scrollOffset;

	private int maxOffset = 0;

	private float progress = 0;

	private int textOffset;

	private Handler handler = new Handler();

	private Paint textPaint;

	private Paint gradientPaint;

	private Shader shader;

	private Bitmap textBitmap;

	private Bitmap maskBitmap;

	private Canvas textCanvas;

	private Canvas maskCanvas;

	private boolean animating;

	private Interpolator interpolator = new DecelerateInterpolator(0.8f);

	String text;

	int textSize;

	DisplayMetrics metrics = new DisplayMetrics();

	public SlideText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Read once here, so later setText calls do not change what the masked layer paints.
		text = getText().toString();

		textSize = (int) getTextSize();

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		Display display = wm.getDefaultDisplay();

		// The screen width sizes the bitmaps, and scaledDensity pads getPreferredHeight.
		display.getMetrics(metrics);

		initDrawing();
	}

	public SlideText(Context context) {
		this(context, null);
	}

	public SlideText(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void initDrawing() {
		int width = metrics.widthPixels;

		scrollOffset = 0;
		textOffset = 0;

		// textPaint must exist before the bitmaps are created, because getFontHeight reads its
		// font metrics.
		textPaint = new Paint();
		textPaint.setTextSize(textSize);
		textPaint.setAntiAlias(true);
		textPaint.setARGB(0xFF, 0xFF, 0xFF, 0xFF);

		gradientPaint = new Paint();
		gradientPaint.setARGB(0xFF, 0xFF, 0xFF, 0xFF);

		textBitmap = Bitmap.createBitmap(width, getFontHeight(),
				Bitmap.Config.ARGB_8888);
		maskBitmap = Bitmap.createBitmap(width, getFontHeight(),
				Bitmap.Config.ARGB_8888);

		textCanvas = new Canvas(textBitmap);
		maskCanvas = new Canvas(maskBitmap);

		// Gradient centred at (50, 50) with radius 50; CLAMP extends the edge colour across the
		// rest of the strip.
		shader = new RadialGradient(50, 50, 50, 0xB4FFFFFF, 0xFF4D4D4D,
				Shader.TileMode.CLAMP);

		gradientPaint.setShader(shader);

		maskCanvas.drawRect(0, 0, width, getFontHeight(), gradientPaint);
	}

	public int getFontHeight() {
		Paint.FontMetrics fm = textPaint.getFontMetrics();

		// Ascent is negative, so an ascent of -15 and a descent of 4 give a height of 19.
		return (int) (-fm.ascent + fm.descent);

	}

	public int getPreferredHeight() {
		// Adds 10 scaled pixels, for example 20 pixels when scaledDensity is 2.
		return getFontHeight() + (int) (10 * metrics.scaledDensity);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		animating = true;

		// Clears the previous frame, because textBitmap is reused on every draw.
		textBitmap.eraseColor(0x00000000);

		// Draw the text.
		textPaint.setXfermode(null);
		textPaint.setARGB(0xFF, 0x4D, 0x4D, 0x4D);

		// Puts the baseline at textSize, near the bottom of the bitmap, which is one font line
		// tall.
		textCanvas.drawText(text, 0, textSize, textPaint);

		// Draw the mask.

		textPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// SRC_IN keeps the mask's colours only where text was drawn, so the gradient shows through
		// the letters, shifted right by textOffset.
		textCanvas.drawBitmap(maskBitmap, textOffset, 0, textPaint);

		// Move the mask by a step that depends on the text length.
		textOffset += 5 * text.length() / 15.0f;

		// The += above truncates to int, so 12 characters move the mask 4 pixels a frame, and with
		// a font height of 20 it wraps to 0 once past 240.
		if (textOffset > text.length() * getFontHeight()) {
			textOffset = 0;
		}

		// Draw the text with gradient to the canvas.
		canvas.drawBitmap(textBitmap, 0, (this.getHeight() - getFontHeight()) / 2, null);

		// progress grows by 0.15 a frame, and scrollOffset is maxOffset times one minus the
		// decelerating curve.
		if (animating) {
			progress += 0.15f;
			scrollOffset = (int) (maxOffset * (1.0f - interpolator
					.getInterpolation(progress)));

		}

		if (animating) {
			if (animating || textOffset != 0 || scrollOffset != 0) {
				// Requesting a redraw from inside onDraw keeps the frames coming continuously.
				invalidate();
			} else {
				// no more animating
				handler.removeCallbacks(invalidateRunnable);
				handler.postDelayed(invalidateRunnable, 2000);
			}
		}
	}

	/**
	 * Field initializers run once the superclass constructor returns, so this exists before the
	 * first draw.
	 */
	final Runnable invalidateRunnable = new InvalidateRunnable(this);
}
