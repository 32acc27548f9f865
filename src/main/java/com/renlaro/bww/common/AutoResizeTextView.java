package com.renlaro.bww.common;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * TextView that shrinks its text, one pixel at a time down to 8sp, until the text fits on one line
 * within its width. The size last set with setTextSize is kept as the starting size, and
 * resetTextSize goes back to it.
 */
public class AutoResizeTextView extends TextView {

	private static final float MIN_TEXT_SIZE_SP = 8;

	// The size set by the caller (px); resizing never goes above it.
	private float mTextSize;

	// Set when the text or width changed, so the next layout fits the text again.
	private boolean mNeedsResize;

	public AutoResizeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTextSize = getTextSize();
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int before, int after) {
		super.onTextChanged(text, start, before, after);
		mNeedsResize = true;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w != oldw) {
			mNeedsResize = true;
		}
	}

	@Override
	public void setTextSize(float size) {
		super.setTextSize(size);
		mTextSize = getTextSize();
		mNeedsResize = true;
	}

	@Override
	public void setTextSize(int unit, float size) {
		super.setTextSize(unit, size);
		mTextSize = getTextSize();
		mNeedsResize = true;
	}

	/**
	 * Puts the text back to the size last set with setTextSize; the next layout shrinks it again
	 * if it does not fit.
	 */
	public void resetTextSize() {
		if (mTextSize > 0) {
			super.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
		}
		mNeedsResize = true;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (changed || mNeedsResize) {
			int width = right - left - getCompoundPaddingLeft() - getCompoundPaddingRight();
			resizeText(width);
		}
		super.onLayout(changed, left, top, right, bottom);
	}

	private void resizeText(int width) {
		CharSequence text = getText();
		if (text == null || text.length() == 0 || width <= 0 || mTextSize <= 0) {
			return;
		}
		float minSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				MIN_TEXT_SIZE_SP, getResources().getDisplayMetrics());
		TextPaint paint = new TextPaint(getPaint());
		float size = mTextSize;
		paint.setTextSize(size);
		while (paint.measureText(text, 0, text.length()) > width && size > minSize) {
			size = Math.max(minSize, size - 1);
			paint.setTextSize(size);
		}
		if (size != getTextSize()) {
			super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		}
		mNeedsResize = false;
	}
}
