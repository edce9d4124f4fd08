// Stand-in for view.LineChartView of the hellocharts-android library.
package lecho.lib.hellocharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.Viewport;

/**
 * Unlike the library's view, this one handles no touch, so there is no zooming, scrolling or value
 * selection.
 */
public class LineChartView extends View {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mPath = new Path();
	private final float mDensity;
	private LineChartData mData;
	private Viewport mMaximum = new Viewport(0, 1, 1, 0);
	private Viewport mCurrent = mMaximum;
	private float mLeft, mTop, mRight, mBottom;

	public LineChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDensity = getResources().getDisplayMetrics().density;
		mPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setLineChartData(LineChartData data) {
		mData = data;
		Viewport v = null;
		for (Line line : data.getLines()) {
			for (PointValue p : line.getValues()) {
				if (v == null) {
					v = new Viewport(p.getX(), p.getY(), p.getX(), p.getY());
				}
				v.left = Math.min(v.left, p.getX());
				v.right = Math.max(v.right, p.getX());
				v.bottom = Math.min(v.bottom, p.getY());
				v.top = Math.max(v.top, p.getY());
			}
		}
		if (v != null) {
			mMaximum = v;
		}
		mCurrent = new Viewport(mMaximum);
		invalidate();
	}

	public Viewport getMaximumViewport() {
		return mMaximum;
	}

	public void setMaximumViewport(Viewport v) {
		mMaximum = new Viewport(v);
	}

	public void setCurrentViewportWithAnimation(Viewport v) {
		// The viewport changes at once with no animation, unlike the library's animated move.
		mCurrent = new Viewport(v);
		invalidate();
	}

	private float x(float value) {
		float width = mCurrent.right - mCurrent.left;
		return mLeft + (value - mCurrent.left) / (width == 0 ? 1 : width) * (mRight - mLeft);
	}

	private float y(float value) {
		float height = mCurrent.top - mCurrent.bottom;
		return mBottom - (value - mCurrent.bottom) / (height == 0 ? 1 : height) * (mBottom - mTop);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mData == null) {
			return;
		}
		float textSize = mPaint.getTextSize();
		Axis axisX = mData.getAxisXBottom(), axisY = mData.getAxisYLeft();
		// Left axis room is the width of four zeros rather than of the widest label, which the
		// library measures.
		mLeft = getPaddingLeft() + (axisY != null && !axisY.isInside() ? mPaint.measureText("0000") : 0);
		mRight = getWidth() - getPaddingRight();
		mTop = getPaddingTop() + textSize;
		mBottom = getHeight() - getPaddingBottom() - (axisX != null ? textSize * 1.5f : 0);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setStrokeWidth(mDensity);
		if (axisY != null) {
			for (AxisValue v : axisY.getValues()) {
				float y = y(v.getValue());
				mPaint.setColor(Color.LTGRAY);
				if (axisY.hasLines()) {
					canvas.drawLine(mLeft, y, mRight, y, mPaint);
				}
				mPaint.setColor(Color.GRAY);
				canvas.drawText(v.getLabel(), axisY.isInside() ? mLeft + 2 * mDensity : getPaddingLeft(), y - 2 * mDensity, mPaint);
			}
		}
		if (axisX != null) {
			mPaint.setTextAlign(Paint.Align.CENTER);
			for (AxisValue v : axisX.getValues()) {
				canvas.drawText(v.getLabel(), x(v.getValue()), getHeight() - getPaddingBottom() - textSize / 3, mPaint);
			}
			mPaint.setTextAlign(Paint.Align.LEFT);
		}
		for (Line line : mData.getLines()) {
			List<PointValue> points = line.getValues();
			if (points.isEmpty()) {
				continue;
			}
			mPath.reset();
			for (int i = 0; i < points.size(); i++) {
				float px = x(points.get(i).getX()), py = y(points.get(i).getY());
				if (i == 0) {
					mPath.moveTo(px, py);
				} else if (line.isCubic()) {
					float midX = (x(points.get(i - 1).getX()) + px) / 2;
					mPath.cubicTo(midX, y(points.get(i - 1).getY()), midX, py, px, py);
				} else {
					mPath.lineTo(px, py);
				}
			}
			mPaint.setColor(line.getColor());
			if (line.hasLines()) {
				mPaint.setStyle(Paint.Style.STROKE);
				mPaint.setStrokeWidth(2 * mDensity);
				canvas.drawPath(mPath, mPaint);
			}
			mPaint.setStyle(Paint.Style.FILL);
			if (line.isFilled()) {
				float base = Float.isInfinite(mData.getBaseValue()) ? mBottom : y(mData.getBaseValue());
				mPath.lineTo(x(points.get(points.size() - 1).getX()), base);
				mPath.lineTo(x(points.get(0).getX()), base);
				mPath.close();
				mPaint.setAlpha(0x40);
				canvas.drawPath(mPath, mPaint);
				mPaint.setAlpha(0xff);
			}
			if (line.hasPoints()) {
				for (PointValue p : points) {
					canvas.drawCircle(x(p.getX()), y(p.getY()), 3 * mDensity, mPaint);
				}
			}
		}
	}
}
