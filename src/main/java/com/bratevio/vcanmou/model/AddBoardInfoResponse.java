package com.bratevio.vcanmou.model;

// 海报插入返回类
public class AddBoardInfoResponse extends Response {

}
