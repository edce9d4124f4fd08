/*
 * A TextView that draws a filled square of set size, color and padding to the left of its text.
 * The constructor reads these from XML attributes, and init then builds the two paints from them
 * and from the view's text size and color. onMeasure and onDraw both use those paints, so init
 * must run before either one.
 */
package com.bratevio.vcanmou.statisticalreport;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bratevio.vcanmou.R;

public class CustomTextView extends TextView {

    private int mCubicSize;
    private int mCubicColor;
    private int mCubicPadding;
    private Paint mPaintCubic;
    private Paint mPaintText;
    private Rect mTextRect;
    
	public CustomTextView(Context context) {
        this(context, null);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // With no attributes, size, color and padding all stay 0. The 16, red and 10 defaults
        // apply only when attributes are given.
        if (attrs != null) {
        	TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView);
        	mCubicSize = typedArray.getDimensionPixelSize(
        			R.styleable.CustomTextView_cubic_size, 16);
        	mCubicColor = typedArray.getColor(
        			R.styleable.CustomTextView_cubic_color, Color.parseColor("#ff0000"));
        	mCubicPadding = typedArray.getDimensionPixelSize(
        			R.styleable.CustomTextView_cubic_padding, 10);
        	typedArray.recycle();
        }
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    	// The measured width is the text width plus the square and the gap, while the height comes
    	// from super. Example: text 80 px, size 16, padding 10 gives 106.
    	int width = (int) mPaintText.measureText(getText().toString()) + mCubicSize + mCubicPadding;
    	setMeasuredDimension(width, getMeasuredHeight());
    }
    
    protected void onDraw(Canvas canvas) {
    	// draw cubic
    	int cubicY = (getHeight() - mCubicSize) / 2;
    	canvas.drawRect(0, cubicY, mCubicSize, cubicY + mCubicSize, mPaintCubic);
    	// draw text
    	canvas.translate(mCubicSize + mCubicPadding, 0);
		String text = getText().toString();
		mTextRect.set(0, 0 , (int) mPaintText.measureText(text), getHeight());
		Paint.FontMetricsInt fm = mPaintText.getFontMetricsInt();
		// Centres the text box vertically. With height 40, top -30 and bottom 8: (40 - 8 - 30) / 2
		// = 1, and 1 + 30 gives a baseline of 31.
		int baseLine = mTextRect.top + (mTextRect.bottom - mTextRect.top - fm.bottom + fm.top) / 2 - fm.top;
		canvas.drawText(text, 0, baseLine, mPaintText);
    }
    
    private void init() {
    	mPaintCubic = new Paint();
    	mPaintCubic.setColor(mCubicColor);
    	mPaintText = new Paint();
    	// Text size and color are copied once here, so later changes to the TextView's own text
    	// style do not reach this paint.
    	mPaintText.setTextSize(getTextSize());
    	mPaintText.setColor(getCurrentTextColor());
    	mTextRect = new Rect();
    }
    
    public void setCubicColor(int color) {
    	// Only the paint changes. mCubicColor keeps its value from construction.
    	mPaintCubic.setColor(color);
    	invalidate();
    }
}
