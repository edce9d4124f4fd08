/*
 * Requests weekly order-amount figures for a restaurant, with a date string and a length, and
 * parses them into an OrderAmount of EntryByWeek. The constructor forms the URL from the host in
 * the restaurant_host preference plus the week endpoint path and keeps the request built with the
 * params. getHttpResponse reads the inherited getHttpContent result, copies its code and message,
 * and runs Gson only when the code is 0. A parse exception downgrades the result to code -1 with
 * the localized parse-error message.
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

public class ApiOrderAmountByWeek extends HttpApiBase {
    private static final String TAG = "ApiOrderAmountByWeek";

    /**
     * 构造函数
     * @param context Context
     * @param params ApiOrderAmountByWeekParams
     */
    public ApiOrderAmountByWeek(Context context, ApiOrderAmountByWeekParams params) {
        super(context);
        final String url = PreferenceUtils.getString(context,
                                                     "restaurant_host", "");
        mHttpRequest = new HttpRequest(url + "/1.1/report/order/amount/week.json",
                                       2,
                                       params);
    }

    public ApiOrderAmountByWeekResponse getHttpResponse() {
        BaseResponse baseResponse = getHttpContent();
        ApiOrderAmountByWeekResponse response = new ApiOrderAmountByWeekResponse();
        response.setRetCode(baseResponse.getRetCode());
        response.setRetInfo(baseResponse.getRetInfo());

        // A non-zero code returns the copied code and message with orderAmountEntriesByWeek left
        // null.
        if (0 == baseResponse.getRetCode()) {
            try {
                Gson gson = new Gson();
                // The TypeToken subclass records EntryByWeek as the type argument so that Gson can
                // build the nested entries with their declared type instead of generic maps.
                response.orderAmountEntriesByWeek =
                        gson.fromJson(baseResponse.getContent(),
                                      new TypeToken<OrderAmount<OrderAmount.EntryByWeek>>() {}.getType());
            } catch (Exception e) {
                // The code of 0 from the base response is replaced here, so callers cannot tell a
                // parse failure apart from other -1 results by code alone.
                response.setRetCode(-1);
                response.setRetInfo(mContext.getString(R.string.parse_data_exception));
            }
            // Runs even when parsing failed, in which case the logged value is null.
            Log.i(TAG, "response.orderAmountEntriesByWeek = " + response.orderAmountEntriesByWeek);
        }
        return response;
    }

    /**
     * 返回参数集合
     */
    public static class ApiOrderAmountByWeekResponse extends BaseResponse {
        /** OrderAmount */
        public OrderAmount<OrderAmount.EntryByWeek> orderAmountEntriesByWeek;
    }

    /**
     * 请求参数集合
     */
    public static class ApiOrderAmountByWeekParams extends BaseRequestParams {
        private int r_id;
        private String r_key;
        private String date;
        private int length;

        /**
         * 构造函数
         */
        public ApiOrderAmountByWeekParams(int restaurantId, String restaurantKey,
                                          String date, int length) {
            r_id      = restaurantId;
            r_key     = restaurantKey;
            this.date = date;
            this.length  = length;
        }

        public List<NameValuePair> generateRequestParams() {
            List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
            // Order of fields is r_id, r_key, date, length; the id and length are turned into
            // decimal text, for example length 4 becomes "4", and date is sent unchanged.
            requestParams.add(new BasicNameValuePair("r_id", r_id + ""));
            requestParams.add(new BasicNameValuePair("r_key", r_key));
            requestParams.add(new BasicNameValuePair("date", date));
            requestParams.add(new BasicNameValuePair("length", length + ""));
            return requestParams;
        }
    }
}
