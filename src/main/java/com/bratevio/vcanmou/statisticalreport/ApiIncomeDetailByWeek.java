/*
 * Fetches one week's income detail report for a restaurant. The constructor pairs the request
 * parameters with a URL made from the host stored under the restaurant_host preference, and
 * getHttpResponse turns the result of the inherited getHttpContent into an
 * ApiIncomeDetailByWeekResponse. The return code and message are copied first. Only a code of 0
 * leads to Gson parsing the content into IncomeDetail, and a parse exception rewrites the code to
 * -1 with a localized message.
 */
package com.bratevio.vcanmou.statisticalreport;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.bratevio.vcanmou.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ApiIncomeDetailByWeek extends HttpApiBase {
    private static final String TAG = "ApiIncomeDetailByWeek";

    /**
     * 构造函数
     * @param context Context
     * @param params ApiIncomeDetailByWeekParams
     */
    public ApiIncomeDetailByWeek(Context context, ApiIncomeDetailByWeekParams params) {
        super(context);
        final String url = PreferenceUtils.getString(context,
                                                     "restaurant_host", "");
        // The endpoint path is appended to the stored host by plain concatenation, so whatever the
        // preference holds becomes the URL prefix unchanged.
        mHttpRequest = new HttpRequest(url + "/1.1/report/finance/week_detail.json",
                                       2,
                                       params);
    }

    public ApiIncomeDetailByWeekResponse getHttpResponse() {
        BaseResponse baseResponse = getHttpContent();
        ApiIncomeDetailByWeekResponse response = new ApiIncomeDetailByWeekResponse();
        response.setRetCode(baseResponse.getRetCode());
        response.setRetInfo(baseResponse.getRetInfo());

        // On a non-zero code the content is left unparsed and incomeDetailEntriesByWeek stays
        // null, so callers must check the code before reading it.
        if (0 == baseResponse.getRetCode()) {
            try {
                Gson gson = new Gson();
                response.incomeDetailEntriesByWeek = gson.fromJson(baseResponse.getContent(),
                                                                   IncomeDetail.class);
            } catch (Exception e) {
                // Replacing the copied 0 with -1 makes unparseable content look like a failed call
                // to the caller, and the field remains null.
                response.setRetCode(-1);
                response.setRetInfo(mContext.getString(R.string.parse_data_exception));
            }
            // This runs after a parse failure too, and then prints null.
            Log.i(TAG, "response.incomeDetailEntriesByWeek = " + response.incomeDetailEntriesByWeek);
        }
        return response;
    }

    /**
     * 返回参数集合
     */
    public static class ApiIncomeDetailByWeekResponse extends BaseResponse {
        /** IncomeDetail */
        public IncomeDetail incomeDetailEntriesByWeek;
    }

    /**
     * 请求参数集合
     */
    public static class ApiIncomeDetailByWeekParams extends BaseRequestParams {
        private int r_id;
        private String r_key;
        private String week;

        /**
         * 构造函数
         */
        public ApiIncomeDetailByWeekParams(int restaurantId, String restaurantKey, String week) {
            r_id      = restaurantId;
            r_key     = restaurantKey;
            this.week = week;
        }

        public List<NameValuePair> generateRequestParams() {
            List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
            // Fields are sent as r_id, r_key, week; the id becomes decimal text, for example 12
            // becomes "12", and the strings are passed as given.
            requestParams.add(new BasicNameValuePair("r_id", r_id + ""));
            requestParams.add(new BasicNameValuePair("r_key", r_key));
            requestParams.add(new BasicNameValuePair("week", week));
            return requestParams;
        }
    }
}
