package com.bratevio.vcanmou.model;

// 版本信息返回类
public class BoardInfo {

}
