package com.bratevio.vcanmou.view;

import android.content.Context;
import android.util.AttributeSet;

/** 设置项使用的开关按钮 */
public class Switch extends android.widget.Switch {

	/**
	 * Only the XML constructor exists, so this view can be created only by inflation.
	 */
	public Switch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
