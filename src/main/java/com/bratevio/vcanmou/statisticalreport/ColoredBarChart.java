/*
 * Draws a bar chart with one colored bar per data item and its title underneath.
 * setColoredBarChartData replaces the items and redraws. onDraw scales every bar against the
 * largest value and multiplies it by mPhaseY. animateY drives mPhaseY from 0 to 1 and redraws on
 * every frame, so the bars grow upward.
 */
package com.bratevio.vcanmou.statisticalreport;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.bratevio.vcanmou.R;

import java.util.ArrayList;
import java.util.List;

/** 彩色柱状图：每个柱子一种颜色，柱子下方是标题 */
public class ColoredBarChart extends View implements
		ValueAnimator.AnimatorUpdateListener {
	/**
	 * Vertical scale factor in the range 0 to 1. It stays 1 unless animateY is running.
	 */
	private float mPhaseY = 1.0f;

	/**
	 * The chart's own copy of the items, drawn in list order.
	 */
	private List<ColoredBarChartData> mColoredBarChartDatas = new ArrayList<ColoredBarChartData>();

	private Paint mPaintBar, mPaintTitleText;

	public ColoredBarChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaintBar = new Paint();
		mPaintBar.setAntiAlias(true);
		mPaintBar.setStyle(Paint.Style.FILL);

		mPaintTitleText = new Paint();
		mPaintTitleText.setColor(getResources().getColor(R.color.line_chart_text_color_default));
		// Scales 12 by screen density, so for example density 2 gives a 24-pixel text size.
		mPaintTitleText.setTextSize(12 * getResources().getDisplayMetrics().density);
		mPaintTitleText.setTextAlign(Paint.Align.CENTER);
		mPaintTitleText.setAntiAlias(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int size = mColoredBarChartDatas.size();
		if (size == 0) {
			return;
		}
		// 最大的数值为柱子区域的高度
		float dataMaxHeight = 0;
		for (ColoredBarChartData coloredBarChartData : mColoredBarChartDatas) {
			dataMaxHeight = Math.max(dataMaxHeight, coloredBarChartData.height);
		}
		// Each item gets an equal column. The bar fills its middle half, from 0.25 to 0.75 of the
		// column, and the title is centered at 0.5.
		float cellWidth = getWidth() / (float) size;
		float textSize = mPaintTitleText.getTextSize();
		// Reserves two text heights at the bottom for titles. For example, a 200-pixel view with
		// 24-pixel text leaves 152 pixels for bars.
		float barViewHeight = getHeight() - textSize * 2;
		for (int i = 0; i < size; i++) {
			ColoredBarChartData coloredBarChartData = mColoredBarChartDatas.get(i);
			// With max 50, value 25 and phase 1, the bar is 152*25/50 = 76 pixels tall. When the
			// largest value is 0 (all values are 0 or below), every bar is drawn flat to avoid
			// dividing by zero.
			float barHeight = dataMaxHeight == 0 ? 0 : mPhaseY * barViewHeight
					* coloredBarChartData.height / dataMaxHeight;
			mPaintBar.setColor(coloredBarChartData.color);
			canvas.drawRect(cellWidth * (i + 0.25f), barViewHeight - barHeight,
					cellWidth * (i + 0.75f), barViewHeight, mPaintBar);
			// The baseline sits half a text height above the bottom edge.
			canvas.drawText(coloredBarChartData.title, cellWidth * (i + 0.5f),
					getHeight() - textSize / 2, mPaintTitleText);
		}
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// Each animation frame has already set a new phase; invalidating makes onDraw pick it up.
		invalidate();
	}

	/**
	 * ObjectAnimator finds this setter through the property name "phaseY", so renaming it breaks
	 * animateY.
	 */
	public void setPhaseY(float phaseY) {
		mPhaseY = phaseY;
	}

	/**
	 * Starts a new animator on each call and redraws through onAnimationUpdate on every frame.
	 */
	public void animateY(int durationMillis) {
		ObjectAnimator animatorY = ObjectAnimator.ofFloat(this, "phaseY", 0.0f, 1.0f);
		animatorY.setDuration(durationMillis);
		animatorY.addUpdateListener(this);
		animatorY.start();
	}

	/**
	 * 设置数据，开始绘制
	 */
	public void setColoredBarChartData(List<ColoredBarChartData> coloredBarChartDatas) {
		// Copies the items so later edits to the caller's list don't affect drawing. A null list
		// empties the chart.
		mColoredBarChartDatas.clear();
		if (coloredBarChartDatas != null) {
			mColoredBarChartDatas.addAll(coloredBarChartDatas);
		}
		invalidate();
	}
}
