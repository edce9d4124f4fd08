/*
 * Requests daily order-amount figures for a restaurant, identified by id and key, with date and
 * length parameters, and parses them into an OrderAmount of EntryByDay. The constructor builds the
 * request from the restaurant_host preference plus the day endpoint path. getHttpResponse takes
 * the inherited getHttpContent result, copies its code and message, and only on code 0
 * deserializes the content with Gson. A parse failure turns the response into code -1 with the
 * localized parse-error text.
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

public class ApiOrderAmountByDay extends HttpApiBase {
    private static final String TAG = "ApiOrderAmountByDay";

    /**
     * 构造函数
     * @param context Context
     * @param params ApiOrderAmountByDayParams
     */
    public ApiOrderAmountByDay(Context context, ApiOrderAmountByDayParams params) {
        super(context);
        final String url = PreferenceUtils.getString(context,
                                                     "restaurant_host", "");
        mHttpRequest = new HttpRequest(url + "/1.1/report/order/amount/day.json",
                                       2,
                                       params);
    }

    public ApiOrderAmountByDayResponse getHttpResponse() {
        BaseResponse baseResponse = getHttpContent();
        ApiOrderAmountByDayResponse response = new ApiOrderAmountByDayResponse();
        response.setRetCode(baseResponse.getRetCode());
        response.setRetInfo(baseResponse.getRetInfo());

        // For any non-zero code nothing is parsed and orderAmountEntriesByDay stays null.
        if (0 == baseResponse.getRetCode()) {
            try {
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the type argument EntryByDay visible at
                // runtime; with a plain class literal Gson would not know it and would build
                // generic maps where EntryByDay values are expected.
                response.orderAmountEntriesByDay =
                        gson.fromJson(baseResponse.getContent(),
                                      new TypeToken<OrderAmount<OrderAmount.EntryByDay>>() {}.getType());
            } catch (Exception e) {
                // The code copied from the base response is overwritten, so callers see -1 even
                // though the call itself returned 0.
                response.setRetCode(-1);
                response.setRetInfo(mContext.getString(R.string.parse_data_exception));
            }
            // Also runs after a parse failure, when the logged field is still null.
            Log.i(TAG, "response.orderAmountEntriesByDay = " + response.orderAmountEntriesByDay);
        }
        return response;
    }

    /**
     * 返回参数集合
     */
    public static class ApiOrderAmountByDayResponse extends BaseResponse {
        /** OrderAmount */
        public OrderAmount<OrderAmount.EntryByDay> orderAmountEntriesByDay;
    }

    /**
     * 请求参数集合
     */
    public static class ApiOrderAmountByDayParams extends BaseRequestParams {
        private int r_id;
        private String r_key;
        private String date;
        private int length;

        /**
         * 构造函数
         */
        public ApiOrderAmountByDayParams(int restaurantId, String restaurantKey,
                                         String date, int length) {
            r_id      = restaurantId;
            r_key     = restaurantKey;
            this.date = date;
            this.length  = length;
        }

        public List<NameValuePair> generateRequestParams() {
            List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
            // Fields are sent as r_id, r_key, date, length; the ints become decimal text, for
            // example length 7 becomes "7", while date is sent exactly as the caller formatted it.
            requestParams.add(new BasicNameValuePair("r_id", r_id + ""));
            requestParams.add(new BasicNameValuePair("r_key", r_key));
            requestParams.add(new BasicNameValuePair("date", date));
            requestParams.add(new BasicNameValuePair("length", length + ""));
            return requestParams;
        }
    }
}
