/*
 * Builds an HTTP request from a target URL and a parameter map, then sends it on demand. Each
 * constructor picks the URL, encodes the map into a query string and stores one HttpRequest.
 * getHttpResponse passes that stored request to the inherited getHttpContent, so it works only
 * after construction.
 */
package com.bratevio.vcanmou.netFor1_2;

import android.content.Context;
import android.text.TextUtils;

import com.bratevio.vcanmou.net.ydeapi.ApiTool;
import com.bratevio.vcanmou.utils.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

/**
 * 基础请求(BaseRequest)
 */
public class BaseRequest extends BaseHttp implements BaseHttpParam {
    public static final String TAG = "BaseRequest_tag";
    private HttpRequest httpRequest;

    /**
     * urlKey is used as the full URL. Unlike the other constructor, this one passes 2 rather than
     * 1 to HttpRequest.
     */
    public BaseRequest(Context context, String urlKey, Map<String, Object> params) {
        super(context);

        String realParamHttpString = generateHttpParams(params);
        httpRequest = new HttpRequest(urlKey, realParamHttpString, 2, 0);
    }

    /**
     * @param isCenter 判断中心网或商家网
     * @param context  上下文
     * @param urlPoint post接口提交点
     * @param params   接口参数
     */
    public BaseRequest(Context context, boolean isCenter, String urlPoint, Map<String, Object> params) {
        super(context);
        String urlSpaceNode;
        if (isCenter) {
            urlSpaceNode = "http://center.service.example/";
        } else {
            // Non-center calls use the node from ApiTool, falling back to the fixed shop host when
            // it is null or empty.
            String urlShopStr = ApiTool.getCurrentNode(context);
            if (!TextUtils.isEmpty(urlShopStr)) {
                urlSpaceNode = urlShopStr;
            } else {
                urlSpaceNode = "http://shop01.service.example/";
            }
        }
        // No separator is added, so urlPoint is joined as given; both fixed hosts end with a
        // slash.
        String urlKey = urlSpaceNode + urlPoint;

        String realParamHttpString = generateHttpParams(params);
        httpRequest = new HttpRequest(urlKey, realParamHttpString, 1, 0);
    }

    public BaseResponse getHttpResponse() {
        BaseResponse httpResponse = null;
        // Returns null and logs instead of sending when no request was built.
        if (null == httpRequest) {
            LogUtil.e(TAG, "BaseResponse为空");
        } else {
            httpResponse = getHttpContent(httpRequest);
        }
        return httpResponse;
    }

    /**
     * 将map集合转成拼接的字符串
     *
     * @param paramsMap 参数集合
     * @return 转成需要的参数string
     */
    @Override
    public String generateHttpParams(Map<String, Object> paramsMap) {
        // Example: {a=1, b="x y"} gives "?a=1&b=x+y", in the map's iteration order. Keys are not
        // encoded, and an empty map yields "". A null value throws on toString. An encoding
        // failure leaves that value empty.
        String realParamHttpString = "";
        int count = 0;
        // 第一个参数以"?"开头，其余以"&"连接
        for (String key : paramsMap.keySet()) {
            if (0 == count) {
                String token = "";
                try {
                    token = URLEncoder.encode(paramsMap.get(key).toString(), "utf-8");
                } catch (UnsupportedEncodingException e2) {
                    e2.printStackTrace();
                }
                realParamHttpString = realParamHttpString + "?" + key + "=" + (token);
            } else {
                String token = "";
                try {
                    token = URLEncoder.encode((paramsMap.get(key)).toString(), "utf-8");
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
                realParamHttpString = realParamHttpString + "&" + key + "=" + (token);
            }
            count++;
        }

        return realParamHttpString;
    }
}
