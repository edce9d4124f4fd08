package com.bratevio.vcanmou.model;

// 创建海报返回类
public class AddPoster extends Response {

    // 创建的海报id
    public String P_ID;

}
