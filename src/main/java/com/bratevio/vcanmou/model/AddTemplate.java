package com.bratevio.vcanmou.model;

// 保存为模板返回类
public class AddTemplate extends Response {

}
