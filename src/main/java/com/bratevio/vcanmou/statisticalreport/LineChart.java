/*
 * Draws a line chart as an Android View: one point per data entry in equal-width cells from left
 * to right, joined by straight segments, with a divider and a row of titles (and optionally
 * subtitles) underneath. The constructor reads colors and sizes from XML attributes or resource
 * defaults, and init then builds the paints from them. initCellSizeAndPosition recomputes the
 * layout numbers on every measure and whenever setLineChartData replaces the data. onDraw paints
 * the lines, then the points over them, then the bottom text. animateY runs mPhaseY from 0 to 1 so
 * the points rise from the baseline, redrawing on each animator frame.
 */
package com.bratevio.vcanmou.statisticalreport;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.bratevio.vcanmou.R;

import java.util.ArrayList;
import java.util.List;

/***
 * 折线图 
 */
public class LineChart extends View implements ValueAnimator.AnimatorUpdateListener {

	private Paint mPaintPoint; // 点
	private Paint mPaintCheckedPoint; // 选中的点
	/**
	 * Filled with the background color and drawn over a hollow point at the same radius, hiding
	 * the part of the line inside it.
	 */
	private Paint mPaintFillPoint; //空心点（用于覆盖折线）
	private Paint mPaintLine; // 线
	private Paint mPaintDivider; //底部分割线
	private Paint mPaintText; // 底部文字
	private Paint mPaintCheckedText; // 选中的文字
	
	/**
	 * Distance between neighbouring points and width of each text cell; it stays the layout value
	 * when one is given, otherwise it is the measured width divided by the entry count.
	 */
	private int mCellWidth; // 每个点的宽度
	private int mFixedCellWidth; // 布局指定的点宽度
	/**
	 * Half a cell, so each point sits at the horizontal center of its cell, in line with the
	 * centered text below it.
	 */
	private int mDeltaX; // 点横向差值
	/**
	 * Top offset of two radii, so a point at the maximum value is not clipped at the view's top
	 * edge.
	 */
	private int mDeltaY; // 点纵向差值
	private int mCellHeight; // 每个点的高度
	private int mPointViewHeight; // 点容器高度
	private boolean mIsPointSolid; // 是否实心点
	private int mPointRadius; // 点半径

	private int mPointColor; // 点颜色
	private int mLineColor; // 线颜色
	private int mDividerColor; //分割线颜色
	private int mTextColor; // 底部默认文字颜色
	private int mCheckedTextColor; // 底部选中文字颜色
	private int mCheckedPointColor; // 选中的点的颜色
	private int mBgColor; // 背景色
	private int mTextSize; // 底部文字尺寸

	private List<LineChartData> mLineChartDatas; // 数据
	/**
	 * Largest entry height, used as the denominator when scaling values into the point area.
	 */
	public float mDataMaxHeight = 0; // 最高数据
	private boolean mSubtitleEnable=true; //底部是否显示subtitle
	/**
	 * -1 matches no position, so nothing is highlighted until an index is set.
	 */
	private int mCheckedItemIndex = -1; // 当前选中项
	private float mPhaseX = 1f; // X轴动画
	/**
	 * Multiplies every value; 0 puts all points on the baseline and 1 at their real positions.
	 */
	private float mPhaseY = 1f; // Y轴动画
	private ObjectAnimator mAnimatorX;
	private ObjectAnimator mAnimatorY;

	public LineChart(Context context) {
		this(context, null);
	}

	public LineChart(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Paints copy color values when init creates them, so every color must be resolved before init
	 * runs; without attrs the cell sizes stay 0 and come from the measured size.
	 */
	public LineChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (attrs != null) {
			Resources resources = getResources();
			TypedArray typedArray = context.obtainStyledAttributes(attrs,
					R.styleable.LineChart);
			mBgColor = typedArray.getColor(5, resources.getColor(R.color.line_chart_bg_color_default));
			mCellWidth = mFixedCellWidth = typedArray.getDimensionPixelSize(1, 0);
			mCellHeight = typedArray.getDimensionPixelSize(0, 0);
			mIsPointSolid = typedArray.getBoolean(6, true);
			mPointRadius = typedArray.getDimensionPixelSize(7, (int) convertDpToPixel(5));
			mPointColor = typedArray.getColor(8, resources.getColor(R.color.line_chart_point_color_default));
			mCheckedPointColor = typedArray.getColor(9, resources.getColor(R.color.line_chart_checked_point_color_default));
			mLineColor = typedArray.getColor(4, resources.getColor(R.color.line_chart_line_color_default));
			mDividerColor = typedArray.getColor(3, resources.getColor(R.color.line_chart_divider_color_default));
			mTextColor = typedArray.getColor(10, resources.getColor(R.color.line_chart_text_color_default));
			mCheckedTextColor = typedArray.getColor(11, resources.getColor(R.color.line_chart_checked_text_color_default));
			mTextSize = typedArray.getDimensionPixelSize(12, (int) convertDpToPixel(14));
			// All values are read before recycle, because the typed array must not be used
			// afterwards.
			typedArray.recycle();
		} else {
			Resources resources = getResources();
			mBgColor = resources.getColor(R.color.line_chart_bg_color_default);
			mIsPointSolid = true;
			mPointRadius = (int) convertDpToPixel(5);
			mPointColor = resources.getColor(R.color.line_chart_point_color_default);
			mCheckedPointColor = resources.getColor(R.color.line_chart_checked_point_color_default);
			mLineColor = resources.getColor(R.color.line_chart_line_color_default);
			mDividerColor = resources.getColor(R.color.line_chart_divider_color_default);
			mTextColor = resources.getColor(R.color.line_chart_text_color_default);
			mCheckedTextColor = resources.getColor(R.color.line_chart_checked_text_color_default);
			mTextSize = (int) convertDpToPixel(14);
		}
		init(context);
	}

	private void init(Context context) {
		mLineChartDatas = new ArrayList<LineChartData>();
		mPaintPoint = new Paint();
		mPaintPoint.setColor(mPointColor);
		if (mIsPointSolid) {
			mPaintPoint.setStyle(Paint.Style.FILL_AND_STROKE);
		} else {
			mPaintPoint.setStyle(Paint.Style.STROKE);
		}
		mPaintPoint.setStrokeWidth(convertDpToPixel(2));
		mPaintPoint.setAntiAlias(true);

		mPaintCheckedPoint = new Paint();
		mPaintCheckedPoint.setColor(mCheckedPointColor);
		if (mIsPointSolid) {
			mPaintCheckedPoint.setStyle(Paint.Style.FILL_AND_STROKE);
		} else {
			mPaintCheckedPoint.setStyle(Paint.Style.STROKE);
		}
		mPaintCheckedPoint.setStrokeWidth(convertDpToPixel(2));
		mPaintCheckedPoint.setAntiAlias(true);

		mPaintFillPoint = new Paint();
		mPaintFillPoint.setColor(mBgColor);
		mPaintFillPoint.setStyle(Paint.Style.FILL);
		mPaintFillPoint.setAntiAlias(true);

		mPaintLine = new Paint();
		mPaintLine.setColor(mLineColor);
		mPaintLine.setStyle(Paint.Style.FILL);
		mPaintLine.setStrokeWidth(convertDpToPixel(2));
		mPaintLine.setAntiAlias(true);
		
		mPaintDivider = new Paint();
		mPaintDivider.setColor(mDividerColor);
		mPaintDivider.setStrokeWidth(1f);
		mPaintDivider.setAntiAlias(true);

		mPaintText = new Paint();
		mPaintText.setColor(mTextColor);
		mPaintText.setTextSize(mTextSize);
		mPaintText.setTextAlign(Paint.Align.CENTER);
		mPaintText.setAntiAlias(true);

		mPaintCheckedText = new Paint();
		mPaintCheckedText.setColor(mCheckedTextColor);
		mPaintCheckedText.setTextSize(mTextSize);
		mPaintCheckedText.setTextAlign(Paint.Align.CENTER);
		mPaintCheckedText.setAntiAlias(true);
	}

	//dp转px
	private float convertDpToPixel(float dp) {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Scales by densityDpi / 160, e.g. 5dp at 480 dpi gives 15px; callers truncate the result
		// to int.
		float px = dp * (metrics.densityDpi / 160f);
		return px;
	}

	private void initCellSizeAndPosition() {
		// With an empty list the previous layout values stay; the draw loops then skip every entry
		// and only the divider is drawn.
		if (mLineChartDatas.size() != 0) {
			int width = getMeasuredWidth();
			int height = getMeasuredHeight();
			// 根据点个数计算点容器的宽高
			if (mFixedCellWidth == 0) {
				// E.g. width 600 with 4 entries gives 150px cells; integer division drops any
				// remainder.
				mCellWidth = width / mLineChartDatas.size();
			}
			if (mCellHeight == 0) {
				mCellHeight = height / mLineChartDatas.size();
			}
			// E.g. a measured height of 500 gives a 300px point area.
			mPointViewHeight = (int) (height * 0.6); // 点坐标图占总高度的60%
			mDeltaX = mCellWidth / 2;
			mDeltaY = mPointRadius * 2;
			mDataMaxHeight = 0;
			for (LineChartData entry : mLineChartDatas) {
				if (entry.height >= mDataMaxHeight) {
					mDataMaxHeight = entry.height;
				}
			}
			// 数据全0时
			if (mDataMaxHeight == 0) {
				mDataMaxHeight = mPointViewHeight;
			}
		}
	}

	private void drawPoints(Canvas canvas) {
		canvas.save();
		canvas.translate(mDeltaX, mDeltaY);
		float left = 0;
		float top = 0;
		// Subtracting the 2dp stroke width keeps the stroked outline inside mPointRadius, since a
		// stroke extends half its width outside the circle.
		float radius = mPointRadius - mPaintPoint.getStrokeWidth();
		for (int i = 0; i < mLineChartDatas.size(); i++) {
			LineChartData lineChartData = mLineChartDatas.get(i);
			// With a 300px area, max 80 and phase 1, a value of 40 gives y = 150, 80 gives 0 (top)
			// and 0 gives 300 (baseline); phase 0 puts every point at 300.
			top = mPointViewHeight*(1f-mPhaseY*lineChartData.height / mDataMaxHeight);
			// The highlighted entry uses the checked paint; in hollow mode the fill circle then
			// covers its center.
			if (i == mCheckedItemIndex) {
				canvas.drawCircle(left, top, radius, mPaintCheckedPoint);
				if (!mIsPointSolid) {
					canvas.drawCircle(left, top, radius, mPaintFillPoint);
				}
			} else {
				canvas.drawCircle(left, top, radius, mPaintPoint);
				if (!mIsPointSolid) {
					canvas.drawCircle(left, top, radius, mPaintFillPoint);
				}
			}
			left += mCellWidth;
		}
		canvas.restore();
	}

	private void drawLines(Canvas canvas) {
		canvas.save();
		canvas.translate(mDeltaX,mDeltaY);
		float left = 0;
		LineChartData lineChartData=null;
		LineChartData lineChartData2=null;
		float startTop = 0f;
		float stopTop =0f;
		// Draws one fewer segment than there are entries, each using the same y formula as
		// drawPoints so its ends meet the point centers; it runs before drawPoints so the points
		// cover the joints.
		for (int i = 0; i < mLineChartDatas.size()-1; i++) {
			lineChartData = mLineChartDatas.get(i);
			lineChartData2 = mLineChartDatas.get(i + 1);
			startTop = mPointViewHeight*(1f-mPhaseY*lineChartData.height / mDataMaxHeight);
			stopTop = mPointViewHeight*(1f-mPhaseY*lineChartData2.height / mDataMaxHeight);
			canvas.drawLine(left, startTop, left+mCellWidth, stopTop, mPaintLine);
			left+=mCellWidth;
		}
		canvas.restore();
	}

	private void drawBottomText(Canvas canvas) {
		canvas.save();
		// Moves below the baseline of the point area (mPointViewHeight + mDeltaY) by one radius,
		// so the divider clears the lowest circle.
		canvas.translate(0f,mPointViewHeight+mDeltaY+mPointRadius);
		canvas.drawLine(0, 0, getMeasuredWidth(), 0, mPaintDivider);
		//绘制标题，如“1月”、"2周"
		int titleLeft=0;
		// 10px gap under the divider; each row is text size plus 10px tall.
		int titleTop=10;
		int titleRight;
		int titleBottom=titleTop+(int)mPaintText.getTextSize()+10;
		for (int i = 0; i < mLineChartDatas.size(); i++) {
			LineChartData lineChartData = mLineChartDatas.get(i);
			titleRight=titleLeft+mCellWidth;
			Rect targetRect = new Rect(titleLeft, titleTop, titleRight, titleBottom);
			Paint.FontMetricsInt fontMetrics = mPaintText.getFontMetricsInt();
			// Centers the text vertically in the cell: e.g. a cell from 10 to 62 with font top -40
			// and bottom 10 gives 10 + (52 - 50) / 2 + 40 = 51.
			int baseLine = targetRect.top + (targetRect.bottom - targetRect.top - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
			if (i == mCheckedItemIndex) {
				canvas.drawText(lineChartData.title, targetRect.centerX(), baseLine, mPaintCheckedText);
			} else {
				canvas.drawText(lineChartData.title, targetRect.centerX(), baseLine, mPaintText);
			}
			titleLeft+=mCellWidth;
		}
		
		//绘制subtitle，如“2015（年）”
		if (mSubtitleEnable) {
			int subtitleLeft=0;
			// The subtitle row starts where the title row ends and measures with mPaintText, which
			// has the same text size as the checked paint.
			int subtitleTop=titleBottom;
			int subtitleRight;
			int subtitleBottom=subtitleTop+(int)mPaintText.getTextSize()+10;
			for (int i = 0; i < mLineChartDatas.size(); i++) {
				LineChartData lineChartData = mLineChartDatas.get(i);
				subtitleRight=subtitleLeft+mCellWidth;
				Rect targetRect = new Rect(subtitleLeft, subtitleTop, subtitleRight, subtitleBottom);
				Paint.FontMetricsInt fontMetrics = mPaintText.getFontMetricsInt();
				int baseLine = targetRect.top + (targetRect.bottom - targetRect.top - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
				if (i == mCheckedItemIndex) {
					canvas.drawText(lineChartData.subtitle, targetRect.centerX(), baseLine, mPaintCheckedText);
				} else {
					canvas.drawText(lineChartData.subtitle, targetRect.centerX(), baseLine, mPaintText);
				}
				subtitleLeft+=mCellWidth;
			}
		}
		canvas.restore();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Cell sizes depend on the measured width and height, so the layout is recomputed after
		// each measure.
		initCellSizeAndPosition();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Order matters: points drawn after lines hide the segment ends, and hollow points hide
		// the line through their centers.
		drawLines(canvas);
		drawPoints(canvas);
		drawBottomText(canvas);
	}

	@Override
	public void onAnimationUpdate(ValueAnimator valueAnimator) {
		// Called on each frame of animateX or animateY; the redraw picks up the phase the animator
		// has just set.
		invalidate();
	}

	public void setPhaseX(float phaseX) {
		this.mPhaseX = phaseX;
	}

	public void setPhaseY(float phaseY) {
		this.mPhaseY = phaseY;
	}

	public void animateX(int durationMillis) {
		// ObjectAnimator finds setPhaseX and setPhaseY through the property names "phaseX" and
		// "phaseY", so those setter names must stay as they are.
		mAnimatorX = ObjectAnimator.ofFloat(this, "phaseX", 0f, 1f);
		mAnimatorX.setDuration(durationMillis);
		mAnimatorX.addUpdateListener(this);
		mAnimatorX.start();
	}

	public void animateY(int durationMillis) {
		mAnimatorY = ObjectAnimator.ofFloat(this, "phaseY", 0f, 1f);
		mAnimatorY.setDuration(durationMillis);
		mAnimatorY.addUpdateListener(this);
		mAnimatorY.start();
	}
	
	public void setSubtitleEnable(boolean subtitleEnable){
		mSubtitleEnable=subtitleEnable;
	}

	/**
	 * Copies the entries into the view's own list; null or an empty list clears it. The layout is
	 * recomputed at once from the last measured size.
	 */
	public void setLineChartData(List<LineChartData> lineChartDatas) {
		mLineChartDatas.clear();
		if (lineChartDatas != null && lineChartDatas.size() > 0) {
			mLineChartDatas.addAll(lineChartDatas);
		}
		initCellSizeAndPosition();
		invalidate();
	}
	
	/***
	 * @param index 将被选中的point的index
	 */
	public void setCheckedItemIndex(int index){
		// The index is compared with each position during drawing; a value outside 0 to size - 1
		// highlights nothing.
		mCheckedItemIndex=index;
	}
	
	/**
	 * Gives the line and the normal points the same color and rebuilds both paints, keeping the
	 * solid or hollow style and the 2dp stroke; the checked point keeps its own paint.
	 */
	public void setLineColor(int lineColor) {
		mPointColor = lineColor;
		mLineColor = lineColor;
		mPaintLine = new Paint();
		mPaintLine.setColor(mLineColor);
		mPaintLine.setStyle(Paint.Style.FILL);
		mPaintLine.setStrokeWidth(convertDpToPixel(2));
		mPaintLine.setAntiAlias(true);
		mPaintPoint = new Paint();
		mPaintPoint.setColor(mPointColor);
		if (mIsPointSolid) {
			mPaintPoint.setStyle(Paint.Style.FILL_AND_STROKE);
		} else {
			mPaintPoint.setStyle(Paint.Style.STROKE);
		}
		mPaintPoint.setStrokeWidth(convertDpToPixel(2));
		mPaintPoint.setAntiAlias(true);
		invalidate();
	}
}
