package com.bratevio.vcanmou.adapter.entity;

/** 微餐谋素材库图片 */
public class VcmMaterialFileGridItem extends MaterialFileGridItem {
}
