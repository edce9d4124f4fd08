/*
 * ImageView that draws a rectangular stroke around the canvas clip bounds on top of its image. The
 * stroke's colour and width are set through setters.
 */
package com.bratevio.vcanmou.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CustomStrokeImageView extends ImageView{
	/**
	 * With the default 0, Paint draws a one-pixel hairline.
	 */
	private int borderwidth;
	private int co;
	public CustomStrokeImageView(Context context) {
		super(context);
	}
	public CustomStrokeImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	public CustomStrokeImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public void setBorderColor(int color) {
		co = color;
	}
	public void setBorderWidth(int width) {
		borderwidth = width;
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The stroke is centred on these edges, so about half its width falls outside the clip and
		// is not drawn.
		Rect rec = canvas.getClipBounds();
		Paint paint = new Paint();
		
		// 不透明的ARGB颜色为负数，只判断是否设置过
		if(co!=0)
		{
			// If no colour was set, Paint keeps its default of opaque black.
			paint.setColor(co);
		}
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(borderwidth);
		canvas.drawRect(rec, paint);
	}
}
