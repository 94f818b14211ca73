package com.galvimex.andbotafogo.helpers;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * TextView that fits its text into a given box: resizeText lowers the text size step by step, not
 * below the minimum, and when the text still does not fit at the minimum it keeps the lines that
 * fit and ends the last one with an ellipsis.
 */
public class AutoResizableTextView extends TextView {

	private static final String ELLIPSIS = "...";
	private static final float STEP = 1;

	private float mMinTextSize;

	public AutoResizableTextView(Context context) {
		super(context);
	}

	public AutoResizableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * In pixels.
	 */
	public void setMinTextSize(float minTextSize) {
		mMinTextSize = minTextSize;
	}

	/**
	 * Nothing changes for an empty text or a box of zero width or height (before the first layout
	 * pass).
	 */
	public void resizeText(int width, int height) {
		CharSequence text = getText();
		if (text == null || text.length() == 0 || width <= 0 || height <= 0) {
			return;
		}
		TextPaint paint = new TextPaint(getPaint());
		float size = getTextSize();
		int textHeight = getTextHeight(text, paint, width, size);
		while (textHeight > height && size > mMinTextSize) {
			size = Math.max(size - STEP, mMinTextSize);
			textHeight = getTextHeight(text, paint, width, size);
		}
		if (textHeight > height) {
			paint.setTextSize(size);
			StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
			int line = layout.getLineForVertical(height) - 1;
			if (line >= 0) {
				int start = layout.getLineStart(line);
				int end = layout.getLineEnd(line);
				float lineWidth = layout.getLineWidth(line);
				float ellipsisWidth = paint.measureText(ELLIPSIS);
				while (end > start && width < lineWidth + ellipsisWidth) {
					end--;
					lineWidth = paint.measureText(text.subSequence(start, end).toString());
				}
				setText(text.subSequence(0, end) + ELLIPSIS);
			}
		}
		setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}

	private int getTextHeight(CharSequence text, TextPaint paint, int width, float size) {
		paint.setTextSize(size);
		StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
		return layout.getHeight();
	}
}
