package com.bratevio.vcanmou.model;

// 删除海报页返回类
public class DeletePosterPage extends Response {

}
