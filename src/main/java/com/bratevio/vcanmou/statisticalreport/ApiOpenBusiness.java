/*
 * Sends a license request for one of three business types and reports only the return code and
 * message. The constructor picks the endpoint path from the business-type constant, appends it to
 * the host stored under the restaurant_host preference, and stores the request with the given
 * parameters. getHttpResponse copies code and message from the inherited getHttpContent into an
 * ApiOpenBusinessResponse, which adds no fields. The nested params class supplies r_id, r_key and
 * a_phone as form fields.
 */
package com.bratevio.vcanmou.statisticalreport;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ApiOpenBusiness extends HttpApiBase {
    private static final String TAG = "ApiOpenBusiness";

    /**
     * These values drive the constructor's switch; each one selects a different license endpoint
     * under the same host.
     */
    public static final int BUSINESS_TYPE_CLOUD_REPORT = 0;
    public static final int BUSINESS_TYPE_COUPON       = 1;
    public static final int BUSINESS_TYPE_WECHAT_ORDER = 2;

    /**
     * 构造函数
     * @param context Context
     * @param businessType int
     * @param params ApiOpenBusinessParams
     */
    public ApiOpenBusiness(Context context, int businessType, ApiOpenBusinessParams params) {
        super(context);
        final String baseUrl = PreferenceUtils.getString(context,
                                                     "restaurant_host", "");
        String url = "";
        // Maps the chosen business type to its license path, for example BUSINESS_TYPE_COUPON
        // selects the coupon license path.
        switch (businessType) {
        case BUSINESS_TYPE_CLOUD_REPORT:
            url = "/1.1/report/license.json";
            break;
        case BUSINESS_TYPE_COUPON:
            url = "/1.1/coupon/license.json";
            break;
        case BUSINESS_TYPE_WECHAT_ORDER:
            url = "/1.1/wechat/license.json";
            break;
        default:
            break;
        }
        mHttpRequest = new HttpRequest(baseUrl + url, 2, params);
    }

    public ApiOpenBusinessResponse getHttpResponse() {
        BaseResponse baseResponse = getHttpContent();
        ApiOpenBusinessResponse response = new ApiOpenBusinessResponse();
        response.setRetCode(baseResponse.getRetCode());
        response.setRetInfo(baseResponse.getRetInfo());

        // No content is parsed here, so the copied return code is the whole outcome of the call;
        // it is logged as text.
        Log.i(TAG, response.getRetCode() + "");
        return response;
    }

    /**
     * 返回参数集合
     */
    public static class ApiOpenBusinessResponse extends BaseResponse {
    }

    /**
     * 请求参数集合
     */
    public static class ApiOpenBusinessParams extends BaseRequestParams {
        private int r_id;
        private String r_key;
        private String a_phone;

        /**
         * 构造函数
         */
        public ApiOpenBusinessParams(int restaurantId, String restaurantKey, String phone) {
            r_id     = restaurantId;
            r_key    = restaurantKey;
            a_phone  = phone;
        }

        public List<NameValuePair> generateRequestParams() {
            List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
            // Fields go out in the order r_id, r_key, a_phone, and the id becomes decimal text,
            // for example 7 becomes "7".
            requestParams.add(new BasicNameValuePair("r_id", r_id + ""));
            requestParams.add(new BasicNameValuePair("r_key", r_key));
            requestParams.add(new BasicNameValuePair("a_phone", a_phone + ""));
            return requestParams;
        }
    }
}
