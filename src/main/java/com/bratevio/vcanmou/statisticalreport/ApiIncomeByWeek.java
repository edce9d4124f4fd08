/*
 * Fetches income figures by week, selected by r_id, r_key, a date string and a length, and parses
 * them into a generic Income of EntryByWeek entries. The constructor joins the host stored under
 * restaurant_host to the weekly finance path. getHttpResponse runs the request through
 * getHttpContent, copies the return code and message, and parses the JSON body only on code zero.
 * A parse failure is turned into code -1 with a localized message.
 */
package com.bratevio.vcanmou.statisticalreport;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bratevio.vcanmou.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ApiIncomeByWeek extends HttpApiBase {
    private static final String TAG = "ApiIncomeByWeek";
    public static class ApiIncomeByWeekParams extends BaseRequestParams {
        private int r_id;
        private String r_key; 
        private String date;
        private int length;
        
        /**
         * date is kept as the caller's string with no format check, and length is not
         * range-checked.
         */
        public ApiIncomeByWeekParams(int r_id, String r_key, String date, int length) {
            this.r_id = r_id;
            this.r_key = r_key;
            this.date = date;
            this.length = length;
        }

        @Override
        public List<NameValuePair> generateRequestParams() {
            List<NameValuePair> Params = new ArrayList<NameValuePair>();
            
            Params.add(new BasicNameValuePair("r_id", "" + r_id)); 
            Params.add(new BasicNameValuePair("r_key", r_key));
            Params.add(new BasicNameValuePair("date", date));
            Params.add(new BasicNameValuePair("length", "" + length));
            
            return Params;
        }        
    }
    
    public static class ApiIncomeByWeekResponse extends BaseResponse {
        public Income<Income.EntryByWeek> incomeEntriesByWeek;
    }
    
    public ApiIncomeByWeekResponse getHttpResponse(){      
        BaseResponse httpResp = getHttpContent();
        ApiIncomeByWeekResponse parseResp = new ApiIncomeByWeekResponse();
      
        parseResp.setRetCode(httpResp.getRetCode());
        parseResp.setRetInfo(httpResp.getRetInfo());
        
        // A nonzero transport code skips parsing and returns with incomeEntriesByWeek null.
        if (httpResp.getRetCode() == 0) {
            try {
                Gson gson = new Gson(); 
                // The TypeToken keeps the EntryByWeek type argument, which Income.class alone
                // would lose to erasure.
                Type type = new TypeToken<Income<Income.EntryByWeek>>() {}.getType();                 
                parseResp.incomeEntriesByWeek = gson.fromJson(httpResp.getContent(), type);
            } catch (Exception e) {
                // Any exception from Gson replaces the code with -1 and the message with the
                // parse-error string.
                parseResp.setRetCode(-1);
                parseResp.setRetInfo(mContext.getString(R.string.parse_data_exception));
            } 
            // This sits inside the zero-code branch, so it logs null after a parse failure but
            // nothing after a transport failure.
            Log.i(TAG, "response.incomeEntriesByWeek = " + parseResp.incomeEntriesByWeek); 
        }
        return parseResp;
    }
   
    
    public ApiIncomeByWeek(Context context, ApiIncomeByWeekParams params) {
        super(context);
        String host = PreferenceUtils.getString(context, "restaurant_host", "");
        // The endpoint is the stored host with the weekly finance path appended.
        mHttpRequest = new HttpRequest(host + "/1.1/report/finance/week.json", 2, params);
    }

}
