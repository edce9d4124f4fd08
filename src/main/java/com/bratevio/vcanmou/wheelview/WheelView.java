/*
 * Vertical picker that draws every adapter item as a row around its center, with the current item
 * in black between two lines. A drag adds the finger's movement to a pixel offset; when the offset
 * reaches half a row, the current item steps by the rounded row count, clamped to the list, and
 * the remainder stays as offset. Lifting the finger drops the offset, so the current row snaps
 * back to the center. Each item change, by code or by drag, goes through setCurrentItem, which
 * notifies listeners in the order they were added.
 */
package com.bratevio.vcanmou.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** A vertical picker: dragging scrolls the items, the one in the middle is the current item. */
public class WheelView extends View {
	private static final int VISIBLE_ITEMS = 5;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private NumericWheelAdapter adapter;
	private int currentItem;
	private float lastY;
	private float offset;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
		paint.setTextAlign(Paint.Align.CENTER);
	}

	private int getItemHeight() {
		// Row height is twice the text size: 18sp at a scale of 2 gives 36px text and 72px rows.
		return (int) (paint.getTextSize() * 2);
	}

	public void setAdapter(NumericWheelAdapter adapter) {
		this.adapter = adapter;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		offset = 0;
		invalidate();
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, index);
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(getItemHeight() * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (adapter == null) {
			return;
		}
		int itemHeight = getItemHeight();
		float centerY = getHeight() / 2f;
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
		for (int i = 0; i < adapter.getItemsCount(); i++) {
			float y = centerY + offset + (i - currentItem) * itemHeight;
			paint.setColor(i == currentItem ? Color.BLACK : Color.GRAY);
			canvas.drawText(adapter.getItem(i), getWidth() / 2f, y - (paint.ascent() + paint.descent()) / 2, paint);
		}
		paint.setColor(Color.BLACK);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			offset += event.getY() - lastY;
			int itemHeight = getItemHeight();
			// With 72px rows, an offset of -110 rounds to -2 rows, so the item two further on
			// becomes current, clamped to the list's ends.
			int item = Math.max(0, Math.min(adapter.getItemsCount() - 1, currentItem - Math.round(offset / itemHeight)));
			// setCurrentItem zeroes the offset, so the leftover (-110 + 2×72 = 34px) is computed
			// first and put back afterwards.
			float rest = offset + (item - currentItem) * itemHeight;
			setCurrentItem(item);
			offset = rest;
			break;
		default:
			offset = 0;
			break;
		}
		// Saved after each handled event, DOWN included, so each MOVE adds only the distance since
		// the previous event.
		lastY = event.getY();
		invalidate();
		return true;
	}
}
