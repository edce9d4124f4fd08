/*
 * A row that slides its top child left to reveal the bottom child pinned to the right edge. track
 * decides from touch moves whether a gesture is a sideways drag. Once it is, onTouchEvent moves
 * the top child with the finger and, on release, settles it fully open or closed. moveTo and
 * settle report offsets and open or close changes to the registered listeners.
 */
package com.bratevio.vcanmou.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/** A row whose top (last) child is dragged left to show the bottom (first) child at the right edge. */
public class SwipeLayout extends FrameLayout {
	private final List<SwipeListener> mSwipeListeners = new ArrayList<SwipeListener>();
	private final List<OnLayout> mOnLayoutListeners = new ArrayList<OnLayout>();
	private final int touchSlop;
	/**
	 * downX and downY hold the touch start. lastX holds the x position last applied to the drag.
	 */
	private float downX, downY, lastX;
	/**
	 * open is the last settled state, used so that onOpen or onClose fire only when it changes.
	 */
	private boolean dragging, open;

	public SwipeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public interface SwipeListener {
		void onClose(SwipeLayout layout);

		void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

		void onOpen(SwipeLayout layout);

		void onHandRelease(SwipeLayout layout, float xvel, float yvel);
	}

	public interface OnLayout {
		void onLayout(SwipeLayout v);
	}

	public void addSwipeListener(SwipeListener l) {
		mSwipeListeners.add(l);
	}

	public void addOnLayoutListener(OnLayout l) {
		mOnLayoutListeners.add(l);
	}

	/**
	 * Always moves the top child back to 0, but notifies listeners only if the row was open.
	 */
	public void close() {
		settle(false);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The bottom child stays hidden until the top child moves off 0.
		getChildAt(0).setVisibility(INVISIBLE);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		View bottom = getChildAt(0);
		// Pins the bottom child to the right edge. For example, a 400-pixel row with a 120-pixel
		// bottom child places it from 280 to 400.
		bottom.layout(r - l - bottom.getMeasuredWidth(), bottom.getTop(), r - l, bottom.getBottom());
		for (OnLayout listener : mOnLayoutListeners) {
			listener.onLayout(this);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Lets taps reach the children until a sideways drag starts, then takes over the gesture.
		return track(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (track(ev)) {
			if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
				// Adds the finger's movement since lastX to the current translation.
				moveTo(getChildAt(getChildCount() - 1).getTranslationX() + ev.getX() - lastX);
				lastX = ev.getX();
			} else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
				dragging = false;
				for (SwipeListener listener : mSwipeListeners) {
					listener.onHandRelease(this, 0, 0);
				}
				// Settles open once the top child is past half the bottom width. With a 120-pixel
				// bottom child, -70 opens and -50 closes. onHandRelease always gets zero
				// velocities.
				settle(getChildAt(getChildCount() - 1).getTranslationX() < -getChildAt(0).getWidth() / 2f);
			}
		}
		// Always returns true so this view keeps receiving the rest of the gesture.
		return true;
	}

	/** Follows a gesture; true once it has become a sideways drag. */
	private boolean track(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = lastX = ev.getX();
			downY = ev.getY();
			dragging = false;
		} else if (!dragging && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
			float dx = ev.getX() - downX;
			// Starts a drag only when the horizontal travel exceeds the touch slop and also
			// exceeds the vertical travel. Mostly vertical moves stay with the list.
			if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
				dragging = true;
				lastX = ev.getX();
				// Stops parent views such as the list from taking over the gesture.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
		}
		return dragging;
	}

	private void moveTo(float x) {
		// Clamps the translation to between minus the bottom width and 0. For example, -150 with a
		// 120-pixel bottom child becomes -120, and any positive value becomes 0.
		x = Math.max(-getChildAt(0).getWidth(), Math.min(0, x));
		getChildAt(getChildCount() - 1).setTranslationX(x);
		getChildAt(0).setVisibility(x == 0 ? INVISIBLE : VISIBLE);
		for (SwipeListener listener : mSwipeListeners) {
			listener.onUpdate(this, (int) x, 0);
		}
	}

	private void settle(boolean toOpen) {
		// Sets the final position immediately; there is no animation.
		moveTo(toOpen ? -getChildAt(0).getWidth() : 0);
		if (toOpen != open) {
			open = toOpen;
			for (SwipeListener listener : mSwipeListeners) {
				if (open) {
					listener.onOpen(this);
				} else {
					listener.onClose(this);
				}
			}
		}
	}
}
