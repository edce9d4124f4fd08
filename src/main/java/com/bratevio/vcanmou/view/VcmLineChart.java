/*
 * Draws a line chart as a custom View, with one column per LineChartData item: a point for each
 * item, straight segments joining neighbouring points, and a row of titles plus an optional row of
 * subtitles under a divider. Colors, sizes and point style come from layout attributes in the
 * constructor, and init turns them into Paint objects. initCellSizeAndPosition derives column
 * width, point-area height and offsets from the measured size on every measure and data change.
 * onDraw reads those values to paint lines, then points, then text. animateY sweeps mPhaseY from 0
 * to 1 so the points rise from the bottom, and the view redraws on every animator frame.
 */
package com.bratevio.vcanmou.view;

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
import android.util.Log;
import android.view.View;

import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.statisticalreport.LineChartData;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the update listener of its own animators, so each animation frame ends in
 * invalidate().
 */
public class VcmLineChart extends View implements ValueAnimator.AnimatorUpdateListener {

    /**
     * Static, so every instance of the chart shares one scale maximum; in this class it is only
     * ever raised to the largest item height seen, or set to the point-area height when it is
     * still zero.
     */
    public static float mDataMaxHeight = 0.0f;

    /**
     * 背景色
     */
    private int mBgColor;

    /**
     * 每一列的宽度，单位为px
     */
    private int mCellWidth;

    /**
     * 布局属性中指定的列宽，0表示按数据个数计算
     */
    private int mCellWidthAttr;

    /**
     * 每一行的高度，单位为px
     */
    private int mCellHeight;

    /**
     * 点是否为实点
     */
    private boolean mIsPointSolid;

    /**
     * 点的半径大小
     */
    private int mPointRadius;

    /**
     * 点的颜色
     */
    private int mPointColor;

    /**
     * 点被选中时大颜色
     */
    private int mCheckedPointColor;

    /**
     * 折线的颜色
     */
    private int mLineColor;

    /**
     * 分隔线的颜色
     */
    private int mDividerColor;

    /**
     * 文字的颜色
     */
    private int mTextColor;

    /**
     * 被选中项文字的颜色
     */
    private int mCheckedTextColor;

    /**
     * 文字大小
     */
    private int mTextSize;

    /**
     * 绘制时X方向的偏移量
     */
    private int mDeltaX;

    /**
     * 绘制时Y方向的偏移量
     */
    private int mDeltaY;

    /**
     * 点区域的高度
     */
    private int mPointViewHeight;

    /**
     * 是否显示第二个标题
     */
    private boolean mSubtitleEnable = true;

    /**
     * 折线图数据项的选中项
     */
    private int mCheckedItemIndex = -1;

    /**
     * 数据列表
     */
    private List<LineChartData> mLineChartDatas;


    /**
     * 用来画折线图
     */
    private Paint mPaintLine;

    /**
     * 用来画点
     */
    private Paint mPaintPoint;

    /**
     * 用来画被选中的点
     */
    private Paint mPaintCheckedPoint;

    /**
     * 用来填充点
     */
    private Paint mPaintFillPoint;

    /**
     * 用来画分隔线
     */
    private Paint mPaintDivider;

    /**
     * 用来画文字
     */
    private Paint mPaintText;

    /**
     * 用来画被选中的文字
     */
    private Paint mPaintCheckedText;

    /**
     * x轴线的显示比例
     */
    private float mPhaseX = 1.0f;

    /**
     * y轴线的显示比例
     */
    private float mPhaseY = 1.0f;


    /**
     * X轴动画
     */
    private ObjectAnimator mAnimatorX;

    /**
     * Y轴动画
     */
    private ObjectAnimator mAnimatorY;

    /**
     * 需要自己定义大小，不能使用wrap_content
     *
     * @param context
     * @param attrs
     * @param defStyleAttr
     */
    public VcmLineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        // When attrs is null the attribute block below is skipped, so colors and sizes stay 0,
        // mIsPointSolid stays false and text size is 0 before init builds the paints.
        super(context, attrs, defStyleAttr);

        if (attrs != null) {
            Resources res = getResources();
            // 下标为 R.styleable.LineChart 中各属性的位置
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LineChart);
            // Indexes are raw positions in R.styleable.LineChart, so reordering that styleable's
            // attributes changes which value each field receives.
            mBgColor = typedArray.getColor(5,
                    res.getColor(R.color.line_chart_bg_color_default));
            mCellWidth = typedArray.getDimensionPixelSize(1, 0);
            // Keeps the layout value apart from mCellWidth, which is overwritten on measure; a
            // zero here means the width is split evenly among the items.
            mCellWidthAttr = mCellWidth;
            mCellHeight = typedArray.getDimensionPixelSize(0, 0);

            mIsPointSolid = typedArray.getBoolean(6, true);
            // The default of 5 is taken as a bare number and is later multiplied by the screen
            // density in init.
            mPointRadius = typedArray.getDimensionPixelSize(7, 5);

            mPointColor = typedArray.getColor(8,
                    res.getColor(R.color.line_chart_point_color_default));
            mCheckedPointColor = typedArray.getColor(9,
                    res.getColor(R.color.line_chart_checked_point_color_default));

            mLineColor = typedArray.getColor(4,
                    res.getColor(R.color.line_chart_line_color_default));
            mDividerColor = typedArray.getColor(3,
                    res.getColor(R.color.line_chart_divider_color_default));
            mTextColor = typedArray.getColor(10,
                    res.getColor(R.color.line_chart_text_color_default));
            mCheckedTextColor = typedArray.getColor(11,
                    res.getColor(R.color.line_chart_checked_text_color_default));
            // The default is 14 dp in pixels, e.g. 42 px at a densityDpi of 480.
            mTextSize = typedArray.getDimensionPixelSize(12, (int) convertDpToPixel(14));
            typedArray.recycle();
        }

        Log.d("init", "init2");
        // Must run after the attribute reads, because every Paint copies the colors and sizes set
        // above.
        init(context);
    }

    /**
     * 需要自己定义大小，不能使用 wrap_content
     *
     * @param context
     * @param attrs
     */
    public VcmLineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VcmLineChart(Context context) {
        this(context, null, 0);
    }

    /**
     * The point color follows the line color. Both paints are rebuilt, the point style still
     * follows mIsPointSolid, and the checked-point paint is left unchanged.
     */
    public void setLineColor(int lineColor) {
        mLineColor = lineColor;
        mPointColor = lineColor;

        mPaintLine = new Paint();
        mPaintLine.setColor(mLineColor);
        mPaintLine.setStyle(Paint.Style.FILL);
        mPaintLine.setStrokeWidth(convertDpToPixel(2));
        mPaintLine.setAntiAlias(true);

        mPaintPoint = new Paint();
        mPaintPoint.setColor(mPointColor);
        if (mIsPointSolid) {
            mPaintPoint.setStyle(Paint.Style.FILL_AND_STROKE);
        }
        else {
            mPaintPoint.setStyle(Paint.Style.STROKE);
        }
        mPaintPoint.setStrokeWidth(convertDpToPixel(2));
        mPaintPoint.setAntiAlias(true);

        invalidate();
    }

    private void init(Context context) {
        mLineChartDatas = new ArrayList<>();
        // Treats the stored radius as dp and scales it, e.g. 5 at densityDpi 320 becomes 10 px.
        mPointRadius = (int) convertDpToPixel(mPointRadius);
        mPaintPoint = new Paint();
        mPaintPoint.setColor(mPointColor);
        if (mIsPointSolid) {
            mPaintPoint.setStyle(Paint.Style.FILL_AND_STROKE);
        }
        else {
            mPaintPoint.setStyle(Paint.Style.STROKE);
        }
        mPaintPoint.setStrokeWidth(convertDpToPixel(2));
        mPaintPoint.setAntiAlias(true);

        mPaintCheckedPoint = new Paint();
        mPaintCheckedPoint.setColor(mCheckedPointColor);
        if (mIsPointSolid) {
            mPaintCheckedPoint.setStyle(Paint.Style.FILL_AND_STROKE);
        }
        else {
            mPaintCheckedPoint.setStyle(Paint.Style.STROKE);
        }
        mPaintCheckedPoint.setStrokeWidth(convertDpToPixel(2));
        mPaintCheckedPoint.setAntiAlias(true);

        // Painted in the background color; for hollow points it is drawn over each stroked circle
        // to blank out its inside, including the line ends beneath it.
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
        mPaintDivider.setStrokeWidth(1);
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

    /**
    * 根据手机的分辨率从 dip 的单位转成为 px(像素)
    * @param dp dp值
    * @return px
    */
    private float convertDpToPixel(float dp){
        // Scales by densityDpi over the 160 dpi baseline, e.g. 2 dp at 480 dpi gives 2 * 3 = 6 px.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }

    private void initCellSizeAndPosition() {
        // With no items nothing is recomputed, which also avoids dividing by a zero item count.
        if (mLineChartDatas.size() != 0) {
            int width = this.getMeasuredWidth();
            int height = this.getMeasuredHeight();
            if (mCellWidthAttr == 0) {
                // Example: a measured width of 700 with 7 items gives 100 px per column, so
                // mDeltaX is 50 and each point sits centred in its column.
                mCellWidth = width / mLineChartDatas.size();
            }
            // Computed only while still zero, so the first value from a measure pass is kept on
            // later passes.
            if (mCellHeight == 0) {
                mCellHeight = height / mLineChartDatas.size();
            }
            // Points use the top 60% of the height; e.g. a height of 500 gives a 300 px point
            // area, and the rest holds the divider and text rows.
            mPointViewHeight = (int) (height * 0.6);
            mDeltaX = mCellWidth / 2;
            // Shifts points down by one diameter so a point at the maximum value is not clipped at
            // the top edge.
            mDeltaY = mPointRadius * 2;

            for (LineChartData lineChartData : mLineChartDatas) {
                if (lineChartData.height >= mDataMaxHeight)
                    mDataMaxHeight = lineChartData.height;
            }

            // 所有数据都为 0 时，以点区域高度作为最大值，点显示在 0 的位置上
            if (mDataMaxHeight == 0.0f)
                mDataMaxHeight = mPointViewHeight;
        }
    }

    private void drawPoints(Canvas canvas) {
        canvas.save();
        canvas.translate(mDeltaX, mDeltaY);

        float pointX = 0;
        // Shrinks the radius by the stroke width so the stroke, centred on the circle outline,
        // stays near mPointRadius.
        float radius = mPointRadius - mPaintPoint.getStrokeWidth();

        for (int i = 0; i < mLineChartDatas.size(); i++) {
            LineChartData lineChartData = mLineChartDatas.get(i);
            // Maps height to y with 0 at the top of the point area. With an area of 300, max 80
            // and height 40, y is 150; with mPhaseY 0.5 it is 300 * (1 - 0.5 * 0.5) = 225, and at
            // mPhaseY 0 every point sits at 300.
            float pointY = mPointViewHeight * (1 - mPhaseY * lineChartData.height / mDataMaxHeight);
            // An index of -1 or outside the list never matches, so no point is highlighted.
            if (i == mCheckedItemIndex) {
                canvas.drawCircle(pointX, pointY, radius, mPaintCheckedPoint);
                if (!mIsPointSolid) {
                    canvas.drawCircle(pointX, pointY, radius, mPaintFillPoint);
                }
            } else {
                canvas.drawCircle(pointX, pointY, radius, mPaintPoint);
                if (!mIsPointSolid) {
                    canvas.drawCircle(pointX, pointY, radius, mPaintFillPoint);
                }
            }
            pointX += mCellWidth;
        }

        canvas.restore();
    }

    private void drawLines(Canvas canvas) {
        canvas.save();
        canvas.translate(mDeltaX, mDeltaY);

        float pointX = 0;

        // Draws one segment fewer than there are items, so one item or none draws no line.
        for (int i = 0; i < mLineChartDatas.size() - 1; i++) {
            LineChartData cLineChartData = mLineChartDatas.get(i);
            LineChartData nLineChartData = mLineChartDatas.get(i + 1);
            // Uses the same y formula as drawPoints, so each segment ends at the centres of the
            // circles drawn afterwards.
            float cPointY = mPointViewHeight * (1 - mPhaseY * cLineChartData.height / mDataMaxHeight);
            float nPointY = mPointViewHeight * (1 - mPhaseY * nLineChartData.height / mDataMaxHeight);
            canvas.drawLine(pointX, cPointY, pointX + mCellWidth, nPointY, mPaintLine);
            pointX += mCellWidth;
        }

        canvas.restore();
    }

    private void drawBottomText(Canvas canvas) {
        canvas.save();
        // Moves below the lowest possible point: its centre lies at mPointViewHeight + mDeltaY,
        // and its edge lies mPointRadius further down.
        canvas.translate(0, mPointViewHeight + mDeltaY + mPointRadius);
        canvas.drawLine(0, 0, this.getMeasuredWidth(), 0, mPaintDivider);

        // Each title box starts 10 px below the divider and is text size plus 10 px tall; it moves
        // right by one column per item.
        int titleLeft = 0, titleTop = 10;
        int titleRight = titleLeft + mCellWidth;
        int titleBottom = (int) mPaintText.getTextSize() + titleTop + 10;

        for (int i = 0; i < mLineChartDatas.size(); i++) {
            LineChartData lineChartData = mLineChartDatas.get(i);
            Rect targetRect = new Rect(titleLeft, titleTop, titleRight, titleBottom);
            Paint.FontMetricsInt fontMetrics = mPaintText.getFontMetricsInt();
            // Centres the text vertically in the box. With top 10, bottom 60, font top -38 and
            // bottom 10, the baseline is 10 + (50 - 10 - 38) / 2 + 38 = 49. No x translation is
            // applied here, so centerX equals the column's point x.
            int baseline = targetRect.top + (targetRect.bottom - targetRect.top - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
            if (i == mCheckedItemIndex) {
                canvas.drawText(lineChartData.title, targetRect.centerX(), baseline, mPaintCheckedText);
            } else {
                canvas.drawText(lineChartData.title, targetRect.centerX(), baseline, mPaintText);
            }
            titleLeft += mCellWidth;
            titleRight += mCellWidth;
        }

        // The subtitle row starts where the title row ends and has the same height; its layout is
        // computed even when subtitles are off.
        int subTitleLeft = 0, subTitleTop = titleBottom;
        int subTitleRight = subTitleLeft + mCellWidth;
        int subTitleBottom = (int) mPaintText.getTextSize() + subTitleTop + 10;

        if (mSubtitleEnable) {
            for (int i = 0; i < mLineChartDatas.size(); i++) {
                LineChartData model = mLineChartDatas.get(i);
                Rect targetRect = new Rect(subTitleLeft, subTitleTop, subTitleRight, subTitleBottom);
                Paint.FontMetricsInt fontMetrics = mPaintText.getFontMetricsInt();
                int baseline = targetRect.top + (targetRect.bottom - targetRect.top - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
                if (i == mCheckedItemIndex) {
                    canvas.drawText(model.subtitle, targetRect.centerX(), baseline, mPaintCheckedText);
                } else {
                    canvas.drawText(model.subtitle, targetRect.centerX(), baseline, mPaintText);
                }
                subTitleLeft += mCellWidth;
                subTitleRight += mCellWidth;
            }
        }

        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.initCellSizeAndPosition();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Lines go first so the points drawn next cover the segment joints.
        drawLines(canvas);
        drawPoints(canvas);
        drawBottomText(canvas);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // ObjectAnimator has already called setPhaseX or setPhaseY for this frame; invalidate
        // schedules onDraw so the new phase is painted.
        invalidate();
    }

    public void setPhaseX(float phaseX) {
        mPhaseX = phaseX;
    }

    public void setPhaseY(float phaseY) {
        mPhaseY = phaseY;
    }

    /**
     * 设置X轴动画时间
     *
     * @param durationMillis 动画时间
     */
    public void animateX(int durationMillis) {
        // ObjectAnimator locates setPhaseX by the property name "phaseX" and feeds it values from
        // 0 to 1 over the duration.
        mAnimatorX = ObjectAnimator.ofFloat(this, "phaseX", 0f, 1f);
        mAnimatorX.setDuration(durationMillis);
        mAnimatorX.addUpdateListener(this);
        mAnimatorX.start();
    }

    /**
     * 设置Y轴动画时间
     *
     * @param durationMillis 动画时间
     */
    public void animateY(int durationMillis) {
        // Drives setPhaseY from 0 to 1, which scales every point height in the y formula, so
        // points climb from the bottom of the point area to their final positions.
        mAnimatorY = ObjectAnimator.ofFloat(this, "phaseY", 0f, 1f);
        mAnimatorY.setDuration(durationMillis);
        mAnimatorY.addUpdateListener(this);
        mAnimatorY.start();
    }

    /**
     * 设置为true，即显示第二个标题
     *
     * @param subtitleEnable true表示为显示subtitle，否则不显示，默认为true
     */
    public void setSubtitleEnable(boolean subtitleEnable) {
        // Does not invalidate, so the change shows on the next redraw.
        mSubtitleEnable = subtitleEnable;
    }

    /**
     * 设置数据
     *
     * @param lineChartDatas 线状图数据
     */
    public void setLineChartData(List<LineChartData> lineChartDatas) {
        // The items are copied into the view's own list, so later changes to the caller's list do
        // not reach the chart; null or empty input leaves the chart empty.
        mLineChartDatas.clear();
        if (lineChartDatas != null && lineChartDatas.size() > 0) {
            mLineChartDatas.addAll(lineChartDatas);
        }
        // Uses the current measured size; before the first measure pass that size is 0, and
        // onMeasure recomputes it.
        this.initCellSizeAndPosition();
        this.invalidate();
    }

    /**
     * 设置选中项，-1表示不显示选中
     *
     * @param index 选中项
     */
    public void setCheckedItemIndex(int index) {
        // Does not invalidate; the highlight appears on the next draw, and -1 or an index outside
        // the list highlights nothing.
        mCheckedItemIndex = index;
    }
}
