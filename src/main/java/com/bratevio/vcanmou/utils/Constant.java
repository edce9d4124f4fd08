package com.bratevio.vcanmou.utils;

/** 常量 */
public class Constant {

	// 餐厅素材库的固定文件夹
	public static final String[] StaticFolderName = { "LOGO及标识", "菜品素材图片", "餐厅环境图片",
			"活动素材图片", "共享图片文件", "员工的素材库" };
}
