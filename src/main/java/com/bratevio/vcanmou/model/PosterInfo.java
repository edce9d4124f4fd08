package com.bratevio.vcanmou.model;

// 海报信息返回类
public class PosterInfo {

}
