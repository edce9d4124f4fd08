/*
 * Fetches the income breakdown for one day and parses it into an IncomeDetail. The constructor
 * joins the host stored under restaurant_host to the day-detail finance path. getHttpResponse runs
 * the request through getHttpContent, copies the return code and message, and parses the JSON body
 * only when the code is zero. It shares IncomeDetail with the monthly detail call, so both replies
 * map to the same type.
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

public class ApiIncomeDetailByDay extends HttpApiBase {
    private static final String TAG = "ApiIncomeDetailByDay";
    public static class ApiIncomeDetailByDayParams extends BaseRequestParams {
        private int r_id;
        private String r_key;
        private String date;
        
        /**
         * The day is given as the caller's date string and sent unchanged, with no format check.
         */
        public ApiIncomeDetailByDayParams(int r_id, String r_key, String date) {
            this.r_id = r_id;
            this.r_key = r_key;
            this.date = date;
        }

        @Override
        public List<NameValuePair> generateRequestParams() {
            List<NameValuePair> Params = new ArrayList<NameValuePair>();
            
            Params.add(new BasicNameValuePair("r_id", "" + r_id)); 
            Params.add(new BasicNameValuePair("r_key", r_key));
            Params.add(new BasicNameValuePair("date", date));
            
            return Params;
        }        
    }
    
    public static class ApiIncomeDetailByDayResponse extends BaseResponse {
        public IncomeDetail incomeDetailEntriesByDay;
    }  
    
    public ApiIncomeDetailByDayResponse getHttpResponse() {
        BaseResponse httpResp = getHttpContent();
        ApiIncomeDetailByDayResponse parseResp = new ApiIncomeDetailByDayResponse();
      
        parseResp.setRetCode(httpResp.getRetCode());
        parseResp.setRetInfo(httpResp.getRetInfo());
        
        // This is skipped on a nonzero code, which leaves incomeDetailEntriesByDay null.
        if (httpResp.getRetCode() == 0) {
            try {
                Gson gson = new Gson();    
                // IncomeDetail is not generic, so a plain class token is enough here, unlike the
                // Income calls.
                parseResp.incomeDetailEntriesByDay = gson.fromJson(httpResp.getContent(), IncomeDetail.class); 
            } catch (Exception e) {
                // A parse exception becomes code -1 with the localized parse-error text.
                parseResp.setRetCode(-1);
                parseResp.setRetInfo(mContext.getString(R.string.parse_data_exception));
            }
            // Logged only on the zero-code path, so it shows null after a parse failure.
            Log.i(TAG, "response.incomeDetailEntriesByDay = " + parseResp.incomeDetailEntriesByDay); 
        }
        return parseResp;
    }

    public ApiIncomeDetailByDay(Context context, ApiIncomeDetailByDayParams params) {
        super(context);
        String host = PreferenceUtils.getString(context, "restaurant_host", "");
        // The endpoint is the stored host with the day-detail path appended.
        mHttpRequest = new HttpRequest(host + "/1.1/report/finance/day_detail.json", 2, params);
    }

}
