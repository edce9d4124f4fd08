/*
 * TouchView is an ImageView that the user can drag with one finger and pinch to resize with two,
 * by calling layout() and setFrame() straight from onTouchEvent. A touch-down records where the
 * finger sits inside the view, and each move places the view so that this point follows the
 * finger. A second finger switches to zoom, which grows or shrinks the frame in fixed steps. On
 * release the view is pulled back inside the screen bounds given by the constructor or the
 * setters.
 */
package com.bratevio.vcanmou.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

// 传递touch事件
public class TouchView extends ImageView {
	
	// 初始位置
	private int start_x, start_y, stop_x, stop_y;
	// 当前触摸模式
	private int mode = NONE;

	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;

	static final int BIGGER = 3;
	static final int SMALLER = 4;

	/**
	 * Finger distance at the last zoom step; it is updated only when a step is applied.
	 */
	private float beforeLenght;// 两触点距离
	private float afterLenght;// 两触点距离
	
	/**
	 * Fraction of the current width and height added to or removed from each side per zoom step.
	 */
	private float scale = 0.04f;

	/**
	 * Screen bounds used to snap the view back on release; they stay 0 unless set through the
	 * sizing constructor or the setters.
	 */
	private int screenW, screenH;

	public TouchView(Context context) {
		super(context);
	}

	public TouchView(Context context, int screenWidth, int screenHeight) {
		super(context);
		setPadding(0, 0, 0, 0);
		screenW = screenWidth;
		screenH = screenHeight;
	}

	public TouchView(Context context, AttributeSet paramAttributeSet) {
		super(context, paramAttributeSet);
	}

	public int getScreenW() {
		return screenW;
	}

	public void setScreenW(int screenW) {
		this.screenW = screenW;
	}

	public int getScreenH() {
		return screenH;
	}

	public void setScreenH(int screenH) {
		this.screenH = screenH;
	}

	/** 两点的距离 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// 单点触摸
			mode = DRAG;
			stop_x = (int) event.getRawX();
			stop_y = (int) event.getRawY();
			start_x = (int) event.getX();
			// Raw Y minus the view's top gives the finger's offset inside the view, just as getX()
			// does for the X offset.
			start_y = stop_y - this.getTop();
			if (event.getPointerCount() == 2) {
				beforeLenght = spacing(event);
			}
			break;
		// 多点触摸
		case MotionEvent.ACTION_POINTER_DOWN:
			// Fingers 10 px apart or less do not enter zoom, so nearly overlapping touches keep
			// the current mode.
			if (spacing(event) > 10f) {
				mode = ZOOM;
				beforeLenght = spacing(event);
			}
			break;

		case MotionEvent.ACTION_UP:
			int disX = 0;
			int disY = 0;
			// The vertical snap also runs when the view is taller than the screen but above its
			// top edge. For example, top -40 is moved to top 0.
			if (this.getHeight() <= screenH || this.getTop() < 0) {
				// 如果图片向上到头了,则回到头
				if (this.getTop() < 0) {
					disY = this.getTop();
					setPosition(this.getLeft(), 0, this.getRight(),
							this.getHeight() + 0);
					disY = disY - this.getTop();
				}
				// 如果图片向下到头了,则回到头
				else if (this.getBottom() > screenH) {
					disY = this.getHeight() - screenH + this.getTop();
					setPosition(this.getLeft(), screenH - this.getHeight(),
							this.getRight(), screenH);
				}
			}

			// The horizontal snap only runs when the view fits the screen width. For example, with
			// screenW 720 and width 500, left -30 becomes 0..500.
			if (this.getWidth() <= screenW) {
				// 如果图片向左到头了,则回到头
				if (this.getLeft() < 0) {
					disX = this.getLeft();
					setPosition(0, this.getTop(), this.getWidth() + 0,
							this.getBottom());
				}
				// 如果图片向右到头了,则回到头
				else if (this.getRight() > screenW) {
					disX = this.getWidth() - screenW + this.getLeft();
					setPosition(screenW - this.getWidth(), this.getTop(),
							screenW, this.getBottom());
				}
			}
			mode = NONE;
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting any finger ends both drag and zoom until the next single-finger down.
			mode = NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			// 处理拖动事件
			if (mode == DRAG) {
				// The move is skipped when it would shift the view by 88 px or more horizontally
				// or 85 px or more vertically. The view is placed from the raw position saved at
				// the previous event, and the current one is then stored.
				if (Math.abs((stop_x - start_x) - this.getLeft()) < 88
						&& Math.abs((stop_y - start_y) - this.getTop()) < 85) {
					setPosition(stop_x - start_x, stop_y - start_y, stop_x
							+ this.getWidth() - start_x, stop_y - start_y
							+ this.getHeight());

					stop_x = (int) event.getRawX();
					stop_y = (int) event.getRawY();
				}

				break;
			}
			if (mode == ZOOM) {
				if (spacing(event) > 10f) {
					afterLenght = spacing(event);
					float gapLenght = afterLenght - beforeLenght;
					if (gapLenght == 0) {
						break;
					} else if (Math.abs(gapLenght) > 5f) {
						if (gapLenght > 0) {
							setScale(scale, BIGGER);
						} else {
							setScale(scale, SMALLER);
						}

						beforeLenght = afterLenght;
					} else {
						break;
					}
				}
			}
			break;
		}

		// The view consumes every event, so it receives the whole gesture.
		return true;
	}

	/**
	 * Each side moves by the truncated product of size and temp. For example, with width 500 and
	 * temp 0.04, each side moves 20 px, so the width becomes 540 or 460.
	 */
	private void setScale(float temp, int flag) {
		if (flag == BIGGER) {
			this.setFrame(
					this.getLeft() - (int) (this.getWidth() * temp),
					this.getTop() - (int) (this.getHeight() * temp),
					this.getRight() + (int) (this.getWidth() * temp),
					this.getBottom() + (int) (this.getHeight() * temp));
		} else if (flag == SMALLER) {
			this.setFrame(
					this.getLeft() + (int) (this.getWidth() * temp),
					this.getTop() + (int) (this.getHeight() * temp),
					this.getRight() - (int) (this.getWidth() * temp),
					this.getBottom() - (int) (this.getHeight() * temp));
		}
	}

	private void setPosition(int left, int top, int right, int bottom) {
		this.layout(left, top, right, bottom);
	}

}
