/*
 * Makes a ListView measure all its rows at full height, so it can sit inside a ScrollView without
 * scrolling on its own.
 */
package com.bratevio.vcanmou.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** 嵌在 ScrollView 中的 ListView，高度展开显示全部条目 */
public class CustomListView4ScrollView extends ListView {

	public CustomListView4ScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MAX_VALUE >> 2 fits the 30-bit size field of a MeasureSpec, so AT_MOST imposes no real
		// limit.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
