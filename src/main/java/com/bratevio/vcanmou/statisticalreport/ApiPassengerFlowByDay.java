/*
 * Requests daily passenger-flow figures for a restaurant from the customer amount day endpoint and
 * parses them into a PassengerFlow of EntryByDay. The constructor joins the host stored under the
 * restaurant_host preference with that path and keeps the request built from the given params.
 * getHttpResponse copies the return code and message from the inherited getHttpContent result,
 * then deserializes the content with Gson only when the code is 0. If Gson throws, the code
 * becomes -1 and the message is the localized parse-error string.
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

public class ApiPassengerFlowByDay extends HttpApiBase {
    private static final String TAG = "ApiPassengerFlowByDay";

    /**
     * 构造函数
     * @param context Context
     * @param params ApiPassengerFlowByDayParams
     */
    public ApiPassengerFlowByDay(Context context, ApiPassengerFlowByDayParams params) {
        super(context);
        final String url = PreferenceUtils.getString(context,
                                                     "restaurant_host", "");
        mHttpRequest = new HttpRequest(url + "/1.1/report/customer/amount/day.json",
                                       2,
                                       params);
    }

    public ApiPassengerFlowByDayResponse getHttpResponse() {
        BaseResponse baseResponse = getHttpContent();
        ApiPassengerFlowByDayResponse response = new ApiPassengerFlowByDayResponse();
        response.setRetCode(baseResponse.getRetCode());
        response.setRetInfo(baseResponse.getRetInfo());

        // Parsing is attempted only for code 0; otherwise passengerFlowEntriesByDay is returned as
        // null.
        if (0 == baseResponse.getRetCode()) {
            try {
                Gson gson = new Gson();
                // Without the anonymous TypeToken the EntryByDay argument would be erased and Gson
                // would fill those values with generic maps instead of EntryByDay objects.
                response.passengerFlowEntriesByDay =
                        gson.fromJson(baseResponse.getContent(),
                                      new TypeToken<PassengerFlow<PassengerFlow.EntryByDay>>() {}.getType());
            } catch (Exception e) {
                // Replaces the copied code of 0 with -1 so the caller treats unreadable content as
                // a failure.
                response.setRetCode(-1);
                response.setRetInfo(mContext.getString(R.string.parse_data_exception));
            }
            // Also logs after a failed parse, printing null.
            Log.i(TAG, "response.passengerFlowEntriesByDay = " + response.passengerFlowEntriesByDay);
        }
        return response;
    }

    /**
     * 返回参数集合
     */
    public static class ApiPassengerFlowByDayResponse extends BaseResponse {
        /** PassengerFlow */
        public PassengerFlow<PassengerFlow.EntryByDay> passengerFlowEntriesByDay;
    }

    /**
     * 请求参数集合
     */
    public static class ApiPassengerFlowByDayParams extends BaseRequestParams {
        private int r_id;
        private String r_key;
        private String date;
        private int length;

        /**
         * 构造函数
         */
        public ApiPassengerFlowByDayParams(int restaurantId, String restaurantKey,
                                           String date, int length) {
            r_id      = restaurantId;
            r_key     = restaurantKey;
            this.date = date;
            this.length  = length;
        }

        public List<NameValuePair> generateRequestParams() {
            List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
            // Fields are sent in the order r_id, r_key, date, length; ints become decimal text,
            // for example r_id 25 becomes "25" and length 7 becomes "7", and date is passed as
            // given.
            requestParams.add(new BasicNameValuePair("r_id", r_id + ""));
            requestParams.add(new BasicNameValuePair("r_key", r_key));
            requestParams.add(new BasicNameValuePair("date", date));
            requestParams.add(new BasicNameValuePair("length", length + ""));
            return requestParams;
        }
    }
}
