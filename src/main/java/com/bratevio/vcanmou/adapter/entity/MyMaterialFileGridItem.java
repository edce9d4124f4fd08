package com.bratevio.vcanmou.adapter.entity;

/** 我的素材库图片 */
public class MyMaterialFileGridItem extends MaterialFileGridItem {
}
