/*
 * Requests a coupon report for a shop over a date window and parses the JSON reply into a
 * CouponReport. Unlike the calls that read the restaurant_host preference, its endpoint is a fixed
 * address, and each of its form keys carries a params. prefix. The constructor sets up the
 * request. getHttpResponse runs it through getHttpContent, copies the return code and message, and
 * parses the body only on code zero.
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

public class ApiCouponReport extends HttpApiBase {
    private static final String TAG = "ApiCouponReport";
    /**
     * Describes the window as an end date plus a datetype and datelength pair; this class passes
     * them through without checking their range.
     */
    public static class ApiCouponReportParams extends BaseRequestParams {
        private int shopid;
        private String enddate;
        private int datetype;
        private int datelength;

        public ApiCouponReportParams(int shopid, String enddate, int datetype, int datelength) {
            this.shopid = shopid;
            this.enddate = enddate;
            this.datetype = datetype;
            this.datelength = datelength;
        }

        @Override
        public List<NameValuePair> generateRequestParams() {
            List<NameValuePair> Params = new ArrayList<NameValuePair>();
            Params.add(new BasicNameValuePair("params.shopid", "" + shopid)); 
            Params.add(new BasicNameValuePair("params.enddate", enddate));
            Params.add(new BasicNameValuePair("params.datetype", "" + datetype)); 
            Params.add(new BasicNameValuePair("params.datelength", "" +datelength)); 
            
            return Params;
        }
                
    }
    
    public static class ApiCouponReportResponse extends BaseResponse {
        public CouponReport couponReport; 
    }
    
    public ApiCouponReportResponse getHttpResponse() {     
        BaseResponse httpResp = getHttpContent();
        ApiCouponReportResponse parseResp = new ApiCouponReportResponse();
        
        parseResp.setRetCode(httpResp.getRetCode());
        parseResp.setRetInfo(httpResp.getRetInfo());
        
        // A zero code leads to parsing; on any exception the code becomes -1 and the message
        // becomes the localized parse-error text, leaving couponReport null.
        if (parseResp.getRetCode() == 0) {
            try {
                Gson gson = new Gson();    
                parseResp.couponReport = gson.fromJson(httpResp.getContent(), CouponReport.class);
            } catch (Exception e) {
                parseResp.setRetCode(-1);
                parseResp.setRetInfo(mContext.getString(R.string.parse_data_exception));
            } 
        }
        // This runs on every path, so it logs null after a transport or parse failure.
        Log.i(TAG, "response.couponReport = " + parseResp.couponReport);
        return parseResp;
    }

    public ApiCouponReport(Context context, ApiCouponReportParams params) {
        super(context);
        // The address is fixed here and does not read the restaurant_host preference.
        mHttpRequest = new HttpRequest("http://coupon.example/cardDataApp.action", 2, params);
    }

}
