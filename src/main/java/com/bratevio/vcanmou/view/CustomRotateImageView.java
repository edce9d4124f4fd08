/*
 * TouchView subclass that handles touches only after dragging is enabled. It bounds the inherited
 * drag to the parent's size and reports its left and top to the listener when the finger lifts.
 */
package com.bratevio.vcanmou.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** 可拖动缩放的图片（setIsDrag 打开），抬起手指时回调当前位置 */
public class CustomRotateImageView extends TouchView {
	private boolean isDrag = false;
	private OnClickUpListener mListener;

	public CustomRotateImageView(Context context) {
		super(context);
	}

	public CustomRotateImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setIsDrag(boolean isDrag) {
		this.isDrag = isDrag;
	}

	public void setOnClickUpListener(OnClickUpListener listener) {
		mListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isDrag) {
			// Returning false while dragging is off leaves the touch to the parent.
			return false;
		}
		// 拖动范围为父布局
		View parent = (View) getParent();
		// The parent size is read on every event, so the bounds follow the parent if it is
		// resized.
		setScreenW(parent.getWidth());
		setScreenH(parent.getHeight());
		super.onTouchEvent(event);
		if (event.getAction() == MotionEvent.ACTION_UP && mListener != null) {
			// Reports the position as it stands after the parent's handling of the final up event.
			mListener.result(this, getLeft(), getTop());
		}
		return true;
	}

	public interface OnClickUpListener {
		void result(View v, int left, int top);
	}
}
