/*
 * Fetches the income breakdown for one month, chosen by year and month, and parses it into the
 * same IncomeDetail type the daily call uses. The constructor joins the host stored under
 * restaurant_host to the month-detail finance path. getHttpResponse runs the request through
 * getHttpContent, copies the return code and message, and parses the body only on code zero. A
 * parse failure turns the result into code -1 with a localized message.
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

public class ApiIncomeDetailByMonth extends HttpApiBase {
    private static final String TAG = "ApiIncomeDetailByMonth";
    public static class ApiIncomeDetailByMonthParams extends BaseRequestParams {
        private int r_id;
        private String r_key;
        private int year;
        private int month;       
        
        /**
         * year and month are sent as given, with no range check on month.
         */
        public ApiIncomeDetailByMonthParams(int r_id, String r_key, int year, int month) {
            this.r_id = r_id;
            this.r_key = r_key;
            this.year = year;
            this.month = month;
        }

        @Override
        public List<NameValuePair> generateRequestParams() {
            List<NameValuePair> Params = new ArrayList<NameValuePair>();
            
            Params.add(new BasicNameValuePair("r_id", "" + r_id)); 
            Params.add(new BasicNameValuePair("r_key", r_key));
            Params.add(new BasicNameValuePair("year", "" + year));
            Params.add(new BasicNameValuePair("month", "" + month));
            
            return Params;
        }        
    }
    
    public static class ApiIncomeDetailByMonthResponse extends BaseResponse {
        public IncomeDetail incomeDetailEntriesByMonth;
    }  
    
    public ApiIncomeDetailByMonthResponse getHttpResponse() {        
        BaseResponse httpResp = getHttpContent();
        ApiIncomeDetailByMonthResponse parseResp = new ApiIncomeDetailByMonthResponse();
      
        parseResp.setRetCode(httpResp.getRetCode());
        parseResp.setRetInfo(httpResp.getRetInfo());
        
        // A nonzero code from the transport is returned as it came, with
        // incomeDetailEntriesByMonth null.
        if (httpResp.getRetCode() == 0) {
            try {
                Gson gson = new Gson();     
                // IncomeDetail is not generic, so the class token suffices.
                parseResp.incomeDetailEntriesByMonth = gson.fromJson(httpResp.getContent(), IncomeDetail.class); 
            } catch (Exception e) {
                // Any exception from Gson replaces the code with -1 and the message with the
                // parse-error string.
                parseResp.setRetCode(-1);
                parseResp.setRetInfo(mContext.getString(R.string.parse_data_exception));
            }
            // Logged only within the zero-code branch, so it shows null after a parse failure and
            // nothing after a transport failure.
            Log.i(TAG, "response.incomeDetailEntriesByMonth = " + parseResp.incomeDetailEntriesByMonth);        
        }
        return parseResp;
    }
    

    public ApiIncomeDetailByMonth(Context context, ApiIncomeDetailByMonthParams params) {
        super(context);
        String host = PreferenceUtils.getString(context, "restaurant_host", "");
        // The endpoint is the stored host with the month-detail path appended.
        mHttpRequest = new HttpRequest(host + "/1.1/report/finance/month_detail.json", 2, params);
    }

}
