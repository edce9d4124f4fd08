/*
 * Collects display settings for one swipe menu button through setters, and createView turns them
 * into a centered TextView. Each call builds a new view, and any setting left unset stays 0 or
 * null.
 */
package com.bratevio.vcanmou.SideslipListView;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/** 侧滑菜单中的一项 */
public class SwipeMenuItem {

	private int background;
	private int width;
	private String title;
	private int titleSize;
	private int titleColor;

	public SwipeMenuItem(Context context) {
	}

	public void setBackground(int colorRes) {
		this.background = colorRes;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}

	TextView createView(Context context) {
		TextView tv = new TextView(context);
		// The background is applied as a resource id, and the width is in pixels through
		// TextView.setWidth.
		tv.setBackgroundResource(background);
		tv.setWidth(width);
		tv.setGravity(Gravity.CENTER);
		tv.setText(title);
		// setTextSize with a plain number treats titleSize as scaled pixels.
		tv.setTextSize(titleSize);
		tv.setTextColor(titleColor);
		return tv;
	}
}
