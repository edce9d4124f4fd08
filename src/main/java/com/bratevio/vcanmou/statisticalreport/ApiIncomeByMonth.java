/*
 * Fetches income figures by month, selected by r_id, r_key, year, month and length, and parses
 * them into a generic Income of EntryByMonth entries. The constructor joins the host stored under
 * restaurant_host to the monthly finance path. getHttpResponse runs the request through
 * getHttpContent, copies the return code and message, and parses the JSON body only on code zero.
 * Parse failures become code -1 with a localized message.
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

public class ApiIncomeByMonth extends HttpApiBase {
    private static final String TAG = "ApiIncomeByMonth";
    public static class ApiIncomeByMonthParams extends BaseRequestParams {
        private int r_id;
        private String r_key; 
        private int year;
        private int month;
        private int length;
        
        /**
         * year, month and length are sent as given; this class does not check that month falls in
         * any range.
         */
        public ApiIncomeByMonthParams(int r_id, String r_key, int year, int month, int length) {
            this.r_id = r_id;
            this.r_key = r_key;
            this.year = year;
            this.month = month;
            this.length = length;
        }

        @Override
        public List<NameValuePair> generateRequestParams() {
            List<NameValuePair> Params = new ArrayList<NameValuePair>();
            
            Params.add(new BasicNameValuePair("r_id", "" + r_id)); 
            Params.add(new BasicNameValuePair("r_key", r_key));
            Params.add(new BasicNameValuePair("year", "" + year));
            Params.add(new BasicNameValuePair("month", "" + month));
            Params.add(new BasicNameValuePair("length", "" + length));
            
            return Params;
        }        
    }
    
    public static class ApiIncomeByMonthResponse extends BaseResponse {
        public Income<Income.EntryByMonth> incomeEntriesByMonth;        
    }
    
    public ApiIncomeByMonthResponse getHttpResponse() {
        BaseResponse httpResp = getHttpContent();
        ApiIncomeByMonthResponse parseResp = new ApiIncomeByMonthResponse();
      
        parseResp.setRetCode(httpResp.getRetCode());
        parseResp.setRetInfo(httpResp.getRetInfo());
        
        // Only a zero code from the transport leads to parsing; otherwise the response keeps that
        // code and message, with incomeEntriesByMonth null.
        if (httpResp.getRetCode() == 0) {
            try {
                Gson gson = new Gson(); 
                // A TypeToken is needed because Income is generic: with Income.class alone the
                // EntryByMonth type argument is lost to erasure, and Gson would not build the
                // entries as EntryByMonth objects.
                Type type = new TypeToken<Income<Income.EntryByMonth>>() {}.getType();                 
                parseResp.incomeEntriesByMonth = gson.fromJson(httpResp.getContent(), type);
            } catch (Exception e) {
                parseResp.setRetCode(-1);
                parseResp.setRetInfo(mContext.getString(R.string.parse_data_exception));
            }  
            // This is logged only inside the zero-code branch, so a transport failure leaves no
            // log entry here, while a parse failure logs null.
            Log.i(TAG, "response.incomeEntriesByMonth = " + parseResp.incomeEntriesByMonth); 
        } 
        return parseResp;
    }
    
    public ApiIncomeByMonth(Context context, ApiIncomeByMonthParams params) {
        super(context);
        String host = PreferenceUtils.getString(context, "restaurant_host", "");
        // The endpoint is the stored host with the monthly finance path appended.
        mHttpRequest = new HttpRequest(host + "/1.1/report/finance/month.json", 2, params);
    }

}
