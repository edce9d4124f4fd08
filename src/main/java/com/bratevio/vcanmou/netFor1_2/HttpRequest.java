/*
 * Holds the fixed details of one request: the full address, the parameter string, the request
 * method and the response type. The getters only hand these back. getMd5Key derives a key from the
 * address plus parameters, and isCacheable reports false for every request.
 */
package com.bratevio.vcanmou.netFor1_2;

import com.bratevio.vcanmou.utils.MD5;

/** 1.2 接口的请求信息：完整地址、参数串、请求方式（1 GET，2 POST）与返回类型 */
public class HttpRequest {
    private String domainName;
    private String httpParams;
    private int requestMethod;
    private int responseType;

    public HttpRequest(String domainName, String httpParams, int requestMethod, int responseType) {
        this.domainName = domainName;
        this.httpParams = httpParams;
        this.requestMethod = requestMethod;
        this.responseType = responseType;
    }

    public String getdomainName() {
        return domainName;
    }

    public String getHttpParams() {
        return httpParams;
    }

    public int getRequestMethod() {
        return requestMethod;
    }

    public int getResponseType() {
        return responseType;
    }

    /**
     * Returns false for every request.
     */
    public boolean isCacheable() {
        return false;
    }

    /**
     * Hashes the address and parameter string joined with no separator. Requests with equal
     * address and parameters therefore share a key.
     */
    public String getMd5Key() {
        return MD5.encodeMD5(domainName + httpParams);
    }
}
