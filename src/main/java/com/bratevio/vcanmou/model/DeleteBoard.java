package com.bratevio.vcanmou.model;

// 删除海报页元素返回类
public class DeleteBoard extends Response {

}
