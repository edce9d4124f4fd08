package com.bratevio.vcanmou.utils;

/**
 * 几个相对不变的参数
 * 
 */
public class FontAndImageParamesUtil {
	/**
	 * 字体对齐方式
	 */
	public static int fontDuiqiIndex = 0;
	/**
	 * 字体边框式样
	 */
	public static int fontStyleIndex = 0;
	/**
	 * 字体颜色式样索引
	 */
	public static int fontColorIndex = 0;
	/**
	 * 字体大小式样索引
	 */
	public static int fontSizeIndex = 0;
	/**
	 * 字体动画式样索引
	 */
	public static int fontAnimationIndex = 0;
	
	/**
	 * 图片边框颜色式样索引
	 */
	public static int imageFrameColorIndex = 0;
	/**
	 * 图片边框厚度式样索引
	 */
	public static int imageThicknessIndex = 0;
	/**
	 * 图片动画式样索引
	 */
	public static int imageAnimationIndex = 0;
	
	/**
	 * 字体的背景框式样索引
	 */
	public static int fontBgColorIndex = 0;
}
