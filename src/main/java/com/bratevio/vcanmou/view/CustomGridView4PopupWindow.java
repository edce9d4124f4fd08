/*
 * GridView that passes touches landing outside every item to a listener, which decides whether
 * each one is consumed. With no listener set, it behaves exactly like a plain GridView.
 */
package com.bratevio.vcanmou.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class CustomGridView4PopupWindow extends GridView {

	/**
	 * Returning true consumes the touch.
	 */
	public interface OnTouchInvalidPositionListener {
		/**
		 * @return 是否消费该触摸事件
		 */
		boolean onTouchInvalidPosition(int action);
	}
	
	/**
	 * Stays null until set, and null keeps the stock GridView handling.
	 */
	private OnTouchInvalidPositionListener mTouchInvalidPosListener;

	public CustomGridView4PopupWindow(Context context) {
		super(context);
	}

	public CustomGridView4PopupWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomGridView4PopupWindow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnTouchInvalidPositionListener(
			OnTouchInvalidPositionListener listener) {
		mTouchInvalidPosListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (mTouchInvalidPosListener == null) {
			return super.onTouchEvent(event);
		}
		

		// Follows View's default rule for disabled views.
		if (!isEnabled()) {
			// A disabled view that is clickable still consumes the touch
			// events, it just doesn't respond to them.
			return isClickable() || isLongClickable();
		}

		// 触摸点不在任何网格项上时交给监听器处理
		if(pointToPosition((int) event.getX(), (int) event.getY()) == -1)
		{
			// The grid still processes the event so its own touch tracking stays consistent, but
			// its return value is dropped in favour of the listener's. For example, a tap below
			// the last row of 5 items in 3 columns gets -1 from pointToPosition, so the listener
			// receives ACTION_DOWN.
			super.onTouchEvent(event);
			// The masked action has the pointer index removed, so extra fingers arrive as
			// ACTION_POINTER_DOWN or ACTION_POINTER_UP.
			return mTouchInvalidPosListener.onTouchInvalidPosition(event
					.getActionMasked());
		}else
		{
			return super.onTouchEvent(event);
		}
	}
}
