package com.bratevio.vcanmou.model;

/**
 * 海报页元素实体类
 */
public class PosterPageElement {

}
