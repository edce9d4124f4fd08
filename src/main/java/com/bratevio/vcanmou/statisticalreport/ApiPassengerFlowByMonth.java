/*
 * Requests monthly passenger-flow figures for a restaurant from the customer amount month endpoint
 * and parses them into a PassengerFlow of EntryByMonth. The period is given as integer year and
 * month values plus a length, rather than a date string. The constructor builds the URL from the
 * restaurant_host preference and stores the request; getHttpResponse copies the code and message
 * from the inherited getHttpContent result and parses the content only on code 0. A Gson exception
 * turns the response into code -1 with the localized parse-error text.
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

public class ApiPassengerFlowByMonth extends HttpApiBase {
    private static final String TAG = "ApiPassengerFlowByMonth";

    /**
     * 构造函数
     * @param context Context
     * @param params ApiPassengerFlowByMonthParams
     */
    public ApiPassengerFlowByMonth(Context context, ApiPassengerFlowByMonthParams params) {
        super(context);
        final String url = PreferenceUtils.getString(context,
                                                     "restaurant_host", "");
        mHttpRequest = new HttpRequest(url + "/1.1/report/customer/amount/month.json",
                                       2,
                                       params);
    }

    public ApiPassengerFlowByMonthResponse getHttpResponse() {
        BaseResponse baseResponse = getHttpContent();
        ApiPassengerFlowByMonthResponse response = new ApiPassengerFlowByMonthResponse();
        response.setRetCode(baseResponse.getRetCode());
        response.setRetInfo(baseResponse.getRetInfo());

        // For a non-zero code passengerFlowEntriesByMonth stays null and only the copied code and
        // message reach the caller.
        if (0 == baseResponse.getRetCode()) {
            try {
                Gson gson = new Gson();
                // The TypeToken keeps EntryByMonth as the runtime type argument; a plain class
                // literal would let Gson see only the raw PassengerFlow and build generic maps for
                // those values.
                response.passengerFlowEntriesByMonth =
                        gson.fromJson(baseResponse.getContent(),
                                      new TypeToken<PassengerFlow<PassengerFlow.EntryByMonth>>() {}.getType());
            } catch (Exception e) {
                // The -1 overwrites the code of 0 copied earlier, so a reply that arrived but
                // could not be read reads as a failure.
                response.setRetCode(-1);
                response.setRetInfo(mContext.getString(R.string.parse_data_exception));
            }
            // Executes after a parse failure as well, when it logs null.
            Log.i(TAG, "response.passengerFlowEntriesByMonth = " + response.passengerFlowEntriesByMonth);
        }
        return response;
    }

    /**
     * 返回参数集合
     */
    public static class ApiPassengerFlowByMonthResponse extends BaseResponse {
        /** PassengerFlow */
        public PassengerFlow<PassengerFlow.EntryByMonth> passengerFlowEntriesByMonth;
    }

    /**
     * 请求参数集合
     */
    public static class ApiPassengerFlowByMonthParams extends BaseRequestParams {
        private int r_id;
        private String r_key;
        private int year;
        private int month;
        private int length;

        /**
         * 构造函数
         */
        public ApiPassengerFlowByMonthParams(int restaurantId, String restaurantKey,
                                             int year, int month, int length) {
            r_id     = restaurantId;
            r_key    = restaurantKey;
            this.year   = year;
            this.month  = month;
            this.length = length;
        }

        public List<NameValuePair> generateRequestParams() {
            List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
            // Fields go out as r_id, r_key, year, month, length. Each int is turned into text by
            // concatenation, so month 9 is sent as "9" with no padding and length 6 as "6".
            requestParams.add(new BasicNameValuePair("r_id", r_id + ""));
            requestParams.add(new BasicNameValuePair("r_key", r_key));
            requestParams.add(new BasicNameValuePair("year", year + ""));
            requestParams.add(new BasicNameValuePair("month", month + ""));
            requestParams.add(new BasicNameValuePair("length", length + ""));
            return requestParams;
        }
    }
}
