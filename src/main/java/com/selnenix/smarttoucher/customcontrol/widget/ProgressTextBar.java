package com.selnenix.smarttoucher.customcontrol.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.selnenix.smartcontrol.R;
import com.selnenix.smarttoucher.core.theme.ThemeResources;

/**
 * Text drawn over a progress bar. The filled part shows the bar color with white text; the rest
 * shows text in textColor over a transparent background.
 */
public class ProgressTextBar extends ImageView {

	private int current = 50;
	private int max;

	private Bitmap buffer;
	private Canvas bufferCanvas;
	private int textColor = 0xff000000;
	private String text = "default";

	private Rect dst = new Rect();

	private Paint paint = new Paint();
	private Context context;
	private int barColor;
	private String themeName;

	public ProgressTextBar(Context context) {
		this(context, null);
		this.context = context;
	}

	public ProgressTextBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.context = context;
	}

	public ProgressTextBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;

		themeName = ThemeResources.getCurrentTheme(this.context);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.ProgressTextBar, defStyle, 0);

		// The default theme reads the bar color from attribute 3, falling back to progress_bar.
		// Other themes use the theme color for both bar and text.
		if (themeName.equals("default")) {
			textColor = 0xff000000;
			barColor = a.getInt(R.styleable.ProgressTextBar_barColor,
					getResources().getColor(R.color.progress_bar));
		} else {
			barColor = ThemeResources.getThemeColor(this.context, themeName);
			textColor = ThemeResources.getThemeColor(this.context, themeName);
		}

		// max defaults to 100 when attribute 2 is absent; the text keeps "default" when attribute 0
		// is absent.
		max = a.getInt(R.styleable.ProgressTextBar_barMax, 100);
		if (a.hasValue(R.styleable.ProgressTextBar_barText))
			text = a.getString(R.styleable.ProgressTextBar_barText);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setAntiAlias(true);
		float textSize, textHeight = 0, textWidth;
		int height = getHeight();
		int width = getWidth();

		// The buffer and text size are fixed at the size of the first draw; a later size change
		// keeps them.
		if (buffer == null) {
			buffer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bufferCanvas = new Canvas(buffer);

			// grow the text size until the text fills 60% of the height, or the size reaches the
			// height (an empty or blank text never fills it)
			for (textSize = 1; textHeight < height * 0.6 && textSize <= height; textSize++) {
				paint.setTextSize(textSize);
				// Only the first half of the characters, rounded up, is measured for the text
				// height, so a single character is measured too.
				paint.getTextBounds(text, 0, (text.length() + 1) / 2, dst);
				textHeight = dst.height();
			}
		}

		textWidth = paint.measureText(text);
		paint.getTextBounds(text, 0, (text.length() + 1) / 2, dst);
		textHeight = dst.height();

		// real draw
		bufferCanvas.drawColor(0x00000000);

		// draw progress text background
		dst.set(0, 0, width, height);

		paint.setColor(barColor);
		bufferCanvas.drawRect(dst, paint);

		// draw progress text
		paint.setColor(0xffffffff);
		bufferCanvas.drawText(text, (width - textWidth) / 2,
				(getHeight() + textHeight) / 2, paint);

		canvas.drawColor(0x00000000);
		paint.setColor(textColor);
		canvas.drawText(text, (width - textWidth) / 2, (textHeight + getHeight()) / 2, paint);

		// draw progress bar
		dst.set(0, 0, width * current / max, height);
		// Copies only the filled part of the buffer over the plain text drawn above.
		canvas.drawBitmap(buffer, dst, dst, null);
	}

	public void setColor(int color) {
		barColor = color;
		invalidate();
	}

	public void setCurrent(int current) {
		this.current = current;
		invalidate();
	}

	public void setMax(int max) {
		this.max = max;
	}

	public void setText(String s) {
		text = s;
		invalidate();
	}

}
