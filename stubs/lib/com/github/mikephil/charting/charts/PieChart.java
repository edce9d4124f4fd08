// Stand-in for charts.PieChart of the MPAndroidChart library (old v1 API with this app's additions).
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.Legend;

public class PieChart extends View {

	public interface OnPieChartItemSelectedListener {
		void onItemSelected(PieData data, int index);
	}

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mOval = new RectF();
	private final Legend mLegend = new Legend();
	private PieData mData;
	private OnPieChartItemSelectedListener mListener;
	private boolean mTouchEnabled = true, mDrawCenterText = true, mDrawHole = true, mDrawLegend = true;
	private boolean mAlignLeft, mTransparentHole = true;
	private float mHoleRadius = 50f, mRotation = 270f, mPhase = 1f;
	private float mCx, mCy, mRadius;
	private String mCenterText;
	private int[] mCenterTextColors = {};
	private int mSelected;

	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setData(PieData data) {
		mData = data;
		invalidate();
	}

	public Legend getLegend() {
		return mLegend;
	}

	public void setTouchEnabled(boolean enabled) {
		mTouchEnabled = enabled;
	}

	public void setDrawCenterText(boolean enabled) {
		mDrawCenterText = enabled;
	}

	public void setDrawHoleEnabled(boolean enabled) {
		mDrawHole = enabled;
	}

	public void setDrawLegend(boolean enabled) {
		mDrawLegend = enabled;
	}

	public void setAlignLeft(boolean alignLeft) {
		mAlignLeft = alignLeft;
	}

	public void setDrawTransparentHoleEnable(boolean enabled) {
		mTransparentHole = enabled;
	}

	public void setHoleRadius(float percent) {
		mHoleRadius = percent;
	}

	public void setCenterText(String text) {
		mCenterText = text;
	}

	public void setCenterTextColorsByLine(int[] colorResIds) {
		mCenterTextColors = new int[colorResIds.length];
		for (int i = 0; i < colorResIds.length; i++) {
			mCenterTextColors[i] = getResources().getColor(colorResIds[i]);
		}
	}

	public void setOnPieChartItemSelectedListener(OnPieChartItemSelectedListener listener) {
		mListener = listener;
	}

	// Slice labels, description, highlight and touch rotation are not drawn by this stand-in.
	public void setDrawXValues(boolean enabled) {
	}

	public void setDrawYValues(boolean enabled) {
	}

	public void setDescription(String desc) {
	}

	public void setHighlightEnabled(boolean enabled) {
	}

	public void setRotationEnabled(boolean enabled) {
	}

	public void animateXY(int durationX, int durationY) {
		// The library runs separate X and Y animations with their own durations; this stub runs
		// one animation over the longer of the two, and its phase only scales the slice angles.
		ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(Math.max(durationX, durationY));
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mPhase = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.start();
	}

	private float sweep(int i) {
		return mData.getDataSetByIndex(0).getYVals().get(i).getVal() / mData.getYValueSum() * 360f;
	}

	/** Turns the selected slice to the bottom of the pie and reports it. */
	public void scrollToDestination() {
		PieDataSet set = mData.getDataSetByIndex(0);
		if (mSelected >= set.getYVals().size()) {
			mSelected = 0;
		}
		float start = 0;
		for (int i = 0; i < mSelected; i++) {
			start += sweep(i);
		}
		mRotation = 90f - start - sweep(mSelected) / 2;
		invalidate();
		if (mListener != null) {
			mListener.onItemSelected(mData, set.getYVals().get(mSelected).getXIndex());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mTouchEnabled || mData == null) {
			return super.onTouchEvent(event);
		}
		float dx = event.getX() - mCx, dy = event.getY() - mCy;
		if (event.getAction() == MotionEvent.ACTION_UP && Math.hypot(dx, dy) <= mRadius) {
			float angle = (float) (((Math.toDegrees(Math.atan2(dy, dx)) - mRotation) % 360 + 360) % 360);
			float end = 0;
			for (int i = 0; i < mData.getDataSetByIndex(0).getYVals().size(); i++) {
				end += sweep(i);
				if (angle < end) {
					mSelected = i;
					scrollToDestination();
					break;
				}
			}
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mData == null) {
			return;
		}
		PieDataSet set = mData.getDataSetByIndex(0);
		boolean legend = mDrawLegend && mLegend.getPosition() != null;
		float lineHeight = mPaint.getTextSize() * 1.4f;
		mRadius = Math.min(getHeight(), legend ? getWidth() / 2 : getWidth()) / 2f - 4;
		mCx = mAlignLeft || legend ? mRadius + 4 : getWidth() / 2f;
		mCy = getHeight() / 2f;
		float hole = mDrawHole ? mRadius * mHoleRadius / 100f : 0;
		float mid = (mRadius + hole) / 2;
		mOval.set(mCx - mid, mCy - mid, mCx + mid, mCy + mid);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(mRadius - hole);
		float start = mRotation;
		for (int i = 0; i < set.getYVals().size(); i++) {
			float sweep = sweep(i) * mPhase;
			mPaint.setColor(set.getColor(i));
			canvas.drawArc(mOval, start + set.getSliceSpace() / 2, Math.max(sweep - set.getSliceSpace(), 0), false, mPaint);
			start += sweep;
		}
		mPaint.setStyle(Paint.Style.FILL);
		if (mDrawHole && !mTransparentHole) {
			mPaint.setColor(Color.WHITE);
			canvas.drawCircle(mCx, mCy, hole, mPaint);
		}
		if (mDrawCenterText && mCenterText != null) {
			String[] lines = mCenterText.split("\n");
			mPaint.setTextAlign(Paint.Align.CENTER);
			for (int i = 0; i < lines.length; i++) {
				mPaint.setColor(i < mCenterTextColors.length ? mCenterTextColors[i] : Color.BLACK);
				canvas.drawText(lines[i], mCx, mCy + (i - (lines.length - 1) / 2f) * lineHeight + mPaint.getTextSize() / 3, mPaint);
			}
			mPaint.setTextAlign(Paint.Align.LEFT);
		}
		if (legend) {
			float x = mCx + mRadius + 16, y = mCy - mData.getXVals().size() * lineHeight / 2;
			for (int i = 0; i < mData.getXVals().size(); i++, y += lineHeight) {
				mPaint.setColor(set.getColor(i));
				canvas.drawRect(x, y + lineHeight * 0.2f, x + lineHeight * 0.6f, y + lineHeight * 0.8f, mPaint);
				mPaint.setColor(Color.DKGRAY);
				canvas.drawText(mData.getXVals().get(i), x + lineHeight, y + lineHeight * 0.75f, mPaint);
			}
		}
	}
}
