package com.bratevio.vcanmou.model;

// 接口返回类的基类
public class Response {

}
