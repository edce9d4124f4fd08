/*
 * Requests monthly order-amount figures for a restaurant and parses them into an OrderAmount of
 * EntryByMonth. Unlike the day and week variants, the period is given as separate integer year and
 * month values together with a length. The constructor joins the host from the restaurant_host
 * preference with the month endpoint path. getHttpResponse copies code and message from the
 * inherited getHttpContent result and parses the content only when the code is 0. A Gson failure
 * replaces the code with -1 and the message with the localized parse-error string.
 */
package com.bratevio.vcanmou.statisticalreport;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bratevio.vcanmou.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ApiOrderAmountByMonth extends HttpApiBase {
    private static final String TAG = "ApiOrderAmountByMonth";

    /**
     * 构造函数
     * @param context Context
     * @param params ApiOrderAmountByMonthParams
     */
    public ApiOrderAmountByMonth(Context context, ApiOrderAmountByMonthParams params) {
        super(context);
        final String url = PreferenceUtils.getString(context,
                                                     "restaurant_host", "");
        mHttpRequest = new HttpRequest(url + "/1.1/report/order/amount/month.json",
                                       2,
                                       params);
    }

    public ApiOrderAmountByMonthResponse getHttpResponse() {
        BaseResponse baseResponse = getHttpContent();
        ApiOrderAmountByMonthResponse response = new ApiOrderAmountByMonthResponse();
        response.setRetCode(baseResponse.getRetCode());
        response.setRetInfo(baseResponse.getRetInfo());

        // Any non-zero code skips parsing, leaving orderAmountEntriesByMonth null for the caller.
        if (0 == baseResponse.getRetCode()) {
            try {
                Gson gson = new Gson();
                // The TypeToken captures OrderAmount<EntryByMonth> as a full generic type; passing
                // only OrderAmount.class would lose EntryByMonth to erasure, and Gson would build
                // generic maps in its place.
                response.orderAmountEntriesByMonth =
                        gson.fromJson(baseResponse.getContent(),
                                      new TypeToken<OrderAmount<OrderAmount.EntryByMonth>>() {}.getType());
            } catch (Exception e) {
                // After this, code -1 marks content that arrived but could not be read, and the
                // response field is left null.
                response.setRetCode(-1);
                response.setRetInfo(mContext.getString(R.string.parse_data_exception));
            }
            // Logged whether or not parsing succeeded; after a failure it prints null.
            Log.i(TAG, "response.orderAmountEntriesByMonth = " + response.orderAmountEntriesByMonth);
        }
        return response;
    }

    /**
     * 返回参数集合
     */
    public static class ApiOrderAmountByMonthResponse extends BaseResponse {
        /** OrderAmount */
        public OrderAmount<OrderAmount.EntryByMonth> orderAmountEntriesByMonth;
    }

    /**
     * 请求参数集合
     */
    public static class ApiOrderAmountByMonthParams extends BaseRequestParams {
        private int r_id;
        private String r_key;
        private int year;
        private int month;
        private int length;

        /**
         * 构造函数
         */
        public ApiOrderAmountByMonthParams(int restaurantId, String restaurantKey,
                                           int year, int month, int length) {
            r_id     = restaurantId;
            r_key    = restaurantKey;
            this.year   = year;
            this.month  = month;
            this.length = length;
        }

        public List<NameValuePair> generateRequestParams() {
            List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
            // Fields go out as r_id, r_key, year, month, length. Every int is converted with plain
            // concatenation, so month 3 becomes "3" with no leading zero and length 12 becomes
            // "12".
            requestParams.add(new BasicNameValuePair("r_id", r_id + ""));
            requestParams.add(new BasicNameValuePair("r_key", r_key));
            requestParams.add(new BasicNameValuePair("year", year + ""));
            requestParams.add(new BasicNameValuePair("month", month + ""));
            requestParams.add(new BasicNameValuePair("length", length + ""));
            return requestParams;
        }
    }
}
