package com.bratevio.vcanmou.netFor1_2;

/** 1.2 接口返回的基类：retCode 为 0 表示成功，content 为返回的原文 */
public class BaseResponse {
    private int retCode;
    private String retInfo;
    private String content;

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public String getRetInfo() {
        return retInfo;
    }

    public void setRetInfo(String retInfo) {
        this.retInfo = retInfo;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
