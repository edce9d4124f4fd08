/*
 * EditText that draws a horizontal line under each text line in the hint colour, then draws the
 * text over those lines.
 */
package com.bratevio.vcanmou.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

/** 每行文字下方带分隔线的输入框 */
public class DividerEditText extends EditText {
	private Paint mPaint = new Paint();

	public DividerEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(getCurrentHintTextColor());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int lineHeight = getLineHeight();
		// Fills the whole view even when there are few text lines: a 300 px tall view with 50 px
		// lines gets 6 lines.
		int count = Math.max(getLineCount(), getHeight() / lineHeight);
		for (int i = 1; i <= count; i++) {
			int y = getPaddingTop() + i * lineHeight;
			canvas.drawLine(getPaddingLeft(), y, getWidth() - getPaddingRight(), y, mPaint);
		}
		super.onDraw(canvas);
	}
}
