/*
 * Hands the list of image views to MyPagerAdapter as given and adds no behaviour of its own.
 */
package com.bratevio.vcanmou.adapter.entity;

import android.widget.ImageView;

import com.bratevio.vcanmou.adapter.MyPagerAdapter;

import java.util.ArrayList;

/** 加载页引导图片的翻页适配器（即MyPagerAdapter） */
public class MyPagerAdapter4ImageView extends MyPagerAdapter {

	public MyPagerAdapter4ImageView(ArrayList<ImageView> list) {
		super(list);
	}
}
