/*
 * Fetches one record by id and parses the JSON reply into a CostDetail. The constructor builds the
 * request from the host stored under the restaurant_host preference, the cost get path and the
 * params. getHttpResponse runs that request through getHttpContent, copies the return code and
 * message, and parses the body only when the code is zero. The nested params class supplies the
 * form fields, and the response class adds the parsed record to BaseResponse.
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

public class ApiCostDetail extends HttpApiBase{
    private static final String TAG = "ApiCostDetail";
    public static class ApiCostDetailParams extends BaseRequestParams {
        private int r_id;
        private String r_key;
        private int id;

        public ApiCostDetailParams(int r_id, String r_key, int id) {
            this.r_id = r_id;
            this.r_key = r_key;
            this.id = id;
        }

        @Override
        public List<NameValuePair> generateRequestParams() {
            List<NameValuePair> Params = new ArrayList<NameValuePair>();
            Params.add(new BasicNameValuePair("r_id", "" + r_id));
            Params.add(new BasicNameValuePair("r_key", r_key));
            Params.add(new BasicNameValuePair("id", "" + id));
            return Params;
        }
    }

    public static class ApiCostDetailResponse extends BaseResponse {
        public CostDetail costDetail; 
    }
    
    public ApiCostDetailResponse getHttpResponse() {     
        BaseResponse httpResp = getHttpContent();
        ApiCostDetailResponse parseResp = new ApiCostDetailResponse();
        
        // The transport's code and message are copied first, so a failed request is returned as it
        // came, with costDetail left null.
        parseResp.setRetCode(httpResp.getRetCode());
        parseResp.setRetInfo(httpResp.getRetInfo());
        
        // Only a zero code is parsed; a parse exception downgrades the response to -1 with the
        // localized parse-error text, again leaving costDetail null.
        if (parseResp.getRetCode() == 0) {
            try {
                Gson gson = new Gson();    
                parseResp.costDetail = gson.fromJson(httpResp.getContent(), CostDetail.class);
            } catch (Exception e) {
                parseResp.setRetCode(-1);
                parseResp.setRetInfo(mContext.getString(R.string.parse_data_exception));
            } 
        }
        // This runs on every path, so it logs null whenever the code was not zero or parsing
        // failed.
        Log.i(TAG, "response.costDetail = " + parseResp.costDetail);
        return parseResp;
    }

    public ApiCostDetail(Context context, ApiCostDetailParams params) {
        super(context);
        String host = PreferenceUtils.getString(context, "restaurant_host", "");
        // The endpoint is the stored host with the cost get path appended.
        mHttpRequest = new HttpRequest(host + "/1.1/cost/get.json", 2, params);
    } 
}
