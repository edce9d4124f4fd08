package com.bratevio.vcanmou.model;

// 海报类型返回类
public class GetPosterType {

}
