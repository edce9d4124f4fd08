/*
 * Draws a filled funnel shape, a dashed horizontal line for each data row and a text title to the
 * right of each row, all scaled to the view's measured size. Layout values are recomputed in
 * onMeasure and whenever data is set, and onDraw then paints the funnel, the lines and the titles
 * in that order. Each row's x extent is its height value divided by the largest height, times two
 * thirds of the view width, times mPhaseX. animateX drives mPhaseX from 0 to 1 through a property
 * animator whose update callback redraws the view.
 */
package com.bratevio.vcanmou.statisticalreport;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.bratevio.vcanmou.R;

import java.util.ArrayList;
import java.util.List;

public class FunnelChart extends View implements
		ValueAnimator.AnimatorUpdateListener {
	/**
	 * X轴和Y轴的动画执行比例
	 */
	private float mPhaseX = 1.0f;
	private float mPhaseY = 1.0f;

	/**
	 * 数据最大宽度
	 */
	private float mDataMaxWidth;

	/**
	 * Owned by the view: setFunnelChartData copies the caller's elements into this list, so later
	 * adds or removals on the caller's list do not change the chart.
	 */
	private List<FunnelChartData> mFunnelChartDatas;

	/**
	 * 漏斗区域宽，高 漏斗距离父控件的left，top
	 */
	private int mFunnelViewWidth, mFunnelItemHeight;
	/**
	 * Canvas offset shared by the funnel and the lines; mDeltaY reserves one text size above the
	 * first row so that row's title has room.
	 */
	private float mDeltaX, mDeltaY;

	/**
	 * 漏斗右侧的title相距于漏斗的距离
	 */
	private float mTitleDeltaX;

	/**
	 * 可配置属性
	 */
	private int mPathColor;
	private int mLineColor;
	private int mTitleTextColor;
	private int mTitleTextSize;

	private Paint mPaintPath, mPaintLine, mPaintTitleText;

	private ObjectAnimator mAnimatorX;
	private ObjectAnimator mAnimatorY;

	public FunnelChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (attrs != null) {
			Resources res = getResources();
			// Attributes are read by raw index into the FunnelChart styleable array, so the order
			// of its declared attributes decides which field gets which value.
			TypedArray ta = context.obtainStyledAttributes(attrs,
					R.styleable.FunnelChart);
			mPathColor = ta.getColor(3,
					res.getColor(R.color.funnel_chart_path_color_default));
			mLineColor = ta.getColor(0,
					res.getColor(R.color.funnel_chart_line_color_default));
			mTitleTextColor = ta.getColor(1,
					res.getColor(R.color.funnel_chart_title_color_default));
			mTitleTextSize = ta.getDimensionPixelSize(2,
					(int) convertDpToPixel(13));
			// The TypedArray must be recycled once its values are read.
			ta.recycle();
		} else {
			Resources res = getResources();
			mPathColor = res.getColor(R.color.funnel_chart_path_color_default);
			mLineColor = res.getColor(R.color.funnel_chart_line_color_default);
			mTitleTextColor = res.getColor(R.color.funnel_chart_title_color_default);
			mTitleTextSize = (int) convertDpToPixel(13);
		}
		init(context);

	}

	public FunnelChart(Context context) {
		this(context, null, 0);
	}

	public FunnelChart(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void init(Context context) {
		mFunnelChartDatas = new ArrayList<FunnelChartData>();

		/**
		 * 绘制漏斗的画笔
		 */
		mPaintPath = new Paint();
		mPaintPath.setColor(mPathColor);
		mPaintPath.setStrokeWidth(1);
		mPaintPath.setAntiAlias(true);
		mPaintPath.setStyle(Paint.Style.FILL);

		/**
		 * 绘制虚线的画笔
		 */
		mPaintLine = new Paint();
		mPaintLine.setColor(mLineColor);
		mPaintLine.setStrokeWidth(3);
		mPaintLine.setAntiAlias(true);
		mPaintLine.setStyle(Paint.Style.STROKE);
		// 创建一条虚线
		DashPathEffect effects = new DashPathEffect(new float[] { 8, 12 }, 0);
		mPaintLine.setPathEffect(effects);

		/**
		 * 绘制title的画笔
		 */
		mPaintTitleText = new Paint();
		mPaintTitleText.setColor(mTitleTextColor);
		mPaintTitleText.setTextSize(mTitleTextSize);
		mPaintTitleText.setStrokeWidth(1.0f);
		mPaintTitleText.setAntiAlias(true);
	}

	/**
	 * dp 转成 px
	 */
	private float convertDpToPixel(float dp) {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Scales by density relative to 160 dpi; for example, at 480 dpi the factor is 3, so the
		// 13 dp default text size becomes 39 px.
		float px = dp * (metrics.densityDpi / 160f);
		return px;
	}

	private void initCellSizeAndPosition() {
		int viewWidth = getMeasuredWidth(); // FunnelChart的实际宽
		int viewHeight = getMeasuredHeight(); // FunnelChart的实际高

		// The gap between the funnel and the titles is one text size.
		mTitleDeltaX = mPaintTitleText.getTextSize();
		mDeltaX = getPaddingLeft();
		mDeltaY = getPaddingTop() + mPaintTitleText.getTextSize();

		/**
		 * 若有至少两个数据
		 */
		if (mFunnelChartDatas.size() > 1) {
			// Example: with 4 rows, a height of 400, text size 30 and no top padding, mDeltaY is
			// 30 and the row height is (400 - 60) / 3 = 113 after integer division. With fewer
			// than two rows, both sizes keep their previous values, which start at 0.
			mFunnelViewWidth = viewWidth * 2 / 3;
			mFunnelItemHeight = (int) (viewHeight - mDeltaY * 2)
					/ (mFunnelChartDatas.size() - 1);
		}

		/**
		 * 获取最大的height，它将是100%，
		 * 比如Android：244， IOS：200， Other：100，；
		 * mDataMaxWidth将设置为244
		 */
		mDataMaxWidth = 0;
		// The largest height becomes the full funnel width; using >= means equal values simply
		// keep the same maximum.
		for (FunnelChartData funnelChartData : mFunnelChartDatas) {
			if (funnelChartData.height >= mDataMaxWidth) {
				mDataMaxWidth = funnelChartData.height;
			}
		}
	}

	/**
	 * 绘制漏斗
	 */
	private void drawFunnel(Canvas canvas) {
		canvas.save();
		canvas.translate(mDeltaX, mDeltaY);

		/**
		 * 绘制多边形
		 */
		Path mPathFunnel = new Path();
		// The outline starts at the top-left corner, visits each row's right edge at y = i * row
		// height, returns to x 0 at the last row and closes up the left edge. With heights 244,
		// 200 and 100 and a funnel width of 600, the right edges fall at 600, about 492 and about
		// 246.
		mPathFunnel.moveTo(0, 0);
		for (int i = 0; i < mFunnelChartDatas.size(); i++) {
			FunnelChartData funnelChartData = mFunnelChartDatas.get(i);
			mPathFunnel.lineTo(mPhaseX * funnelChartData.height
					* mFunnelViewWidth / mDataMaxWidth, mFunnelItemHeight * i);
		}
		mPathFunnel.lineTo(0, mFunnelItemHeight * (mFunnelChartDatas.size() - 1));
		mPathFunnel.close();
		canvas.drawPath(mPathFunnel, mPaintPath);
		canvas.restore();
	}

	/**
	 * 绘制每个区域的虚线
	 */
	private void drawLines(Canvas canvas) {
		canvas.save();
		canvas.translate(mDeltaX, mDeltaY);
		for (int i = 0; i < mFunnelChartDatas.size(); i++) {
			Path mPath = new Path();
			mPath.moveTo(0, mFunnelItemHeight * i);
			// Each line runs past the funnel by the title gap, at its row's y.
			mPath.lineTo(mFunnelViewWidth + mTitleDeltaX, mFunnelItemHeight * i);
			mPath.close();
			canvas.drawPath(mPath, mPaintLine);
		}
		canvas.restore();
	}

	/**
	 * 绘制每个区域对应的标题，文字垂直居中
	 */
	private void drawTitles(Canvas canvas) {
		canvas.save();
		// Titles start two text sizes past the funnel's right edge. With zero top padding and text
		// size 30, row 0's text box spans y 15 to 45, so it is centred on the row 0 line at
		// mDeltaY = 30.
		canvas.translate(mDeltaX + mFunnelViewWidth + mTitleDeltaX * 2, mDeltaY
				/ 2);
		int heightStart = 0;
		for (int i = 0; i < mFunnelChartDatas.size(); i++) {
			FunnelChartData funnelChartData = mFunnelChartDatas.get(i);
			String title = funnelChartData.title;
			Rect targetRect = new Rect(0, heightStart,
					(int) mPaintTitleText.measureText(title), heightStart
							+ (int) mPaintTitleText.getTextSize());
			Paint.FontMetricsInt fontMetrics = mPaintTitleText
					.getFontMetricsInt();
			// Centres the font's top-to-bottom extent within the box; fontMetrics.top is negative,
			// so subtracting it moves the baseline down from the box top.
			int baseline = targetRect.top
					+ (targetRect.bottom - targetRect.top - fontMetrics.bottom + fontMetrics.top)
					/ 2 - fontMetrics.top;
			canvas.drawText(title, 0, baseline, mPaintTitleText);
			heightStart += mFunnelItemHeight;
		}
		canvas.restore();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The measured width and height are only valid after super.onMeasure, and the layout
		// depends on them.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 计算各项参数
		initCellSizeAndPosition();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// This order places the dashed lines and the titles on top of the filled funnel.
		drawFunnel(canvas);
		drawLines(canvas);
		drawTitles(canvas);
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// Each animation frame requests a redraw, so onDraw reads the updated phase.
		invalidate();
	}

	/**
	 * ObjectAnimator finds this setter by the property name "phaseX", so renaming it breaks
	 * animateX.
	 */
	public void setPhaseX(float phaseX) {
		mPhaseX = phaseX;
	}

	public void setPhaseY(float phaseY) {
		mPhaseY = phaseY;
	}

	public void animateX(int durationMillis) {
		// Each call creates a new animator that restarts from 0.
		mAnimatorX = ObjectAnimator.ofFloat(this, "phaseX", 0.0f, 1.0f);
		mAnimatorX.setDuration(durationMillis);
		mAnimatorX.addUpdateListener(this);
		mAnimatorX.start();
	}

	public void animateY(int durationMillis) {
		mAnimatorY = ObjectAnimator.ofFloat(this, "phaseY", 0.0f, 1.0f);
		mAnimatorY.setDuration(durationMillis);
		mAnimatorY.addUpdateListener(this);
		mAnimatorY.start();
	}

	/**
	 * 初始化数据，开始绘制
	 */
	public void setFunnelChartData(List<FunnelChartData> funnelChartData) {
		// Null or empty input leaves the chart with no rows; the layout then uses the current
		// measured size, which is 0 before the first measure.
		mFunnelChartDatas.clear();
		if (funnelChartData != null && funnelChartData.size() > 0) {
			mFunnelChartDatas.addAll(funnelChartData);
		}
		// 根据漏斗中数据个数来计算各相关参数的值
		initCellSizeAndPosition();
		invalidate();
	}
}
