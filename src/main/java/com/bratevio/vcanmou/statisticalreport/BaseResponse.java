package com.bratevio.vcanmou.statisticalreport;

/** 报表接口返回：retCode 为 0 时 content 是整个 json */
public class BaseResponse extends com.bratevio.vcanmou.net.BaseResponse {
}
