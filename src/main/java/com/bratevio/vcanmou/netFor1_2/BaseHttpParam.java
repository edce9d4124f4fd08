/*
 * Contract for turning a parameter map into a request's parameter string.
 */
package com.bratevio.vcanmou.netFor1_2;

import java.util.Map;

public interface BaseHttpParam {
    /**
     * 生成 HTTP 请求的字符串参数
     */
    public String generateHttpParams(Map<String, Object> params);
}
