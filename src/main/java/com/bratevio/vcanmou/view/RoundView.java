/*
 * Custom view that draws a row of page indicator dots, with the dot at pointIndex highlighted
 * among pointSize dots. Callers set both values through setItemCurrentRound, which triggers a
 * redraw.
 */
package com.bratevio.vcanmou.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.bratevio.vcanmou.R;

public class RoundView extends View {
	private int mPointRadius =10;
	private int x = 10;
	private int y = 10;
	private int viewWidth = 0;
	private int pointSize,pointIndex;
	private Paint mPaintPoint ;
	/**
	 * Colors are read from resources during field initialization, before the constructor body
	 * runs.
	 */
	private int mPointColor = getResources().getColor(R.color.round_view_nomal); 
	private int mCurrentPointColor = getResources().getColor(R.color.round_view_press);
	public RoundView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public RoundView(Context context) {
        this(context, null, 0);
    }

    public RoundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
	
	private void init(){
		mPaintPoint = new Paint();
		mPaintPoint.setColor(mPointColor);
	}
	
	/**
	 * 设置PageViewSize pointItem当前的位置
	 * @param pageViewSize PageView的长度
	 * @param pointItem 当前选中的位置
	 */
	public void setItemCurrentRound(int pageViewSize,int pointItem){
		this.pointSize = pageViewSize;
		this.pointIndex = pointItem;
		// An index outside 0..size-1 draws every dot in the normal color, and a size of 0 draws
		// nothing.
		invalidate();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width is fixed at 26 radii, which is 260 px with radius 10, whatever the parent offers.
		viewWidth = mPointRadius*13*2;
		setMeasuredDimension(viewWidth, heightMeasureSpec);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		for (int i = 0; i < pointSize; i++) {
			if(i == pointIndex){
				mPaintPoint.setColor(mCurrentPointColor);
			}else{
				mPaintPoint.setColor(mPointColor);
			}
			// Centers are four radii apart. With x=10 and radius 10, dots sit at 10, 50, 90 and so
			// on, so seven dots fit fully within 260 px; the seventh spans 240 to 260.
			canvas.drawCircle(x+mPointRadius*i*2+mPointRadius*i*2, y, mPointRadius, mPaintPoint);
			viewWidth = x+mPointRadius*i*2+mPointRadius*i*2+mPointRadius*2;
		}
		canvas.restore();
	}

}
