/*
 * Sends an edit to one record, identified by id, carrying its date, type, sum and remark, and
 * reports only whether the server accepted it. The constructor joins the host stored under
 * restaurant_host to the cost update path and keeps the params. getHttpResponse runs the request
 * through getHttpContent and copies its return code and message. No body is parsed, so the
 * response type adds no fields to BaseResponse.
 */
package com.bratevio.vcanmou.statisticalreport;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ApiCostUpdate extends HttpApiBase {
    private static final String TAG = "ApiCostUpdate";
    /**
     * Holds the fields of one edit; date, type, sum and remark are kept as the caller's strings,
     * with no formatting or checks in this class.
     */
    public static class ApiCostUpdateParams extends BaseRequestParams {
        private int r_id;
        private String r_key; 
        private int id;
        private String date;
        private String type;
        private String sum;
        private String remark; 
        
        public ApiCostUpdateParams(int r_id, String r_key, int id, String date, String type, String sum, String remark) {
            this.r_id = r_id;
            this.r_key = r_key;
            this.id = id;
            this.date = date;
            this.type = type;
            this.sum = sum;
            this.remark = remark;
        }

        @Override
        public List<NameValuePair> generateRequestParams() {
            List<NameValuePair> Params = new ArrayList<NameValuePair>();
            
            Params.add(new BasicNameValuePair("r_id", "" + r_id)); 
            Params.add(new BasicNameValuePair("r_key", r_key));
            Params.add(new BasicNameValuePair("id", "" + id));
            Params.add(new BasicNameValuePair("date", date));
            Params.add(new BasicNameValuePair("type", type));
            Params.add(new BasicNameValuePair("sum", sum));
            Params.add(new BasicNameValuePair("remark", remark)); 
            
            return Params;
        }      
    }
    
    public static class ApiCostUpdateResponse extends BaseResponse {
    }
    
    /**
     * Any content in the reply is ignored; callers judge success by the copied return code, which
     * the log line records.
     */
    public ApiCostUpdateResponse getHttpResponse() {
        BaseResponse httpResp = getHttpContent();
        ApiCostUpdateResponse parseResp = new ApiCostUpdateResponse();
        
        parseResp.setRetCode(httpResp.getRetCode());
        parseResp.setRetInfo(httpResp.getRetInfo());
        
        Log.i(TAG, "response.getRetCode() = " + parseResp.getRetCode()); 
        return parseResp;
    }
    

    public ApiCostUpdate(Context context, ApiCostUpdateParams params) {
        super(context);
        String host = PreferenceUtils.getString(context, "restaurant_host", "");
        // The endpoint is the stored host with the cost update path appended.
        mHttpRequest = new HttpRequest(host + "/1.1/cost/update.json", 2, params);
    }

}
