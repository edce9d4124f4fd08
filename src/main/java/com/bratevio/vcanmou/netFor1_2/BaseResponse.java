package com.bratevio.vcanmou.netFor1_2;

/** 1.2 接口返回的基类（即net.BaseResponse）：retCode 为 0 表示成功，content 为返回的原文 */
public class BaseResponse extends com.bratevio.vcanmou.net.BaseResponse {
}
