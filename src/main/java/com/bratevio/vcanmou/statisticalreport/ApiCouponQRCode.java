/*
 * Requests the QR code image field for one shop and turns the reply into a typed response. The
 * params class supplies the single form field, the constructor binds it to a fixed endpoint, and
 * getHttpResponse gets raw content from the base class and copies its return code and info. Only
 * when that code is 0 is the body parsed with Gson. A parse failure is reported as code -1 with a
 * localized message rather than thrown.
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

public class ApiCouponQRCode extends HttpApiBase {
    private static final String TAG = "ApiCouponQRCode";
    public static class ApiCouponQRCodeParams extends BaseRequestParams {
        private int shopid;

        public ApiCouponQRCodeParams(int shopid) {
            this.shopid = shopid;
        }

        @Override
        public List<NameValuePair> generateRequestParams() {
            List<NameValuePair> Params = new ArrayList<NameValuePair>();
            // The id is sent under the key "params.shopid" as a decimal string, so shop 42 becomes
            // "42".
            Params.add(new BasicNameValuePair("params.shopid", "" + shopid)); 
            return Params;
        }
    }
    
    public static class ApiCouponQRCodeResponse extends BaseResponse {
        public String shopqrcodeImg; 
    }
    
    public ApiCouponQRCodeResponse getHttpResponse() {     
        BaseResponse httpResp = getHttpContent();
        ApiCouponQRCodeResponse parseResp = new ApiCouponQRCodeResponse();
        
        parseResp.setRetCode(httpResp.getRetCode());
        parseResp.setRetInfo(httpResp.getRetInfo());
        
        if (parseResp.getRetCode() == 0) {
            try {
                Gson gson = new Gson();    
                // Gson builds a new object, so the status already set on parseResp does not carry
                // over; the next two lines copy it back before the swap.
                ApiCouponQRCodeResponse parsed = gson.fromJson(httpResp.getContent(), ApiCouponQRCodeResponse.class);
                parsed.setRetCode(httpResp.getRetCode());
                parsed.setRetInfo(httpResp.getRetInfo()); 
                parseResp = parsed;
            } catch (Exception e) {
                // Because the swap happens only after parsing and copying succeed, a failure
                // leaves the original parseResp, whose code is overwritten here.
                parseResp.setRetCode(-1);
                parseResp.setRetInfo(mContext.getString(R.string.parse_data_exception));
            } 
        }
        // Logged on every path; the image field is null when the code was nonzero or parsing
        // failed.
        Log.i(TAG, "response.shopqrcodeImg = " + parseResp.shopqrcodeImg);
        return parseResp;
    }

    public ApiCouponQRCode(Context context, ApiCouponQRCodeParams params) {
        super(context);
        // Unlike the income report, the endpoint is a fixed absolute URL and is not built from a
        // stored host.
        mHttpRequest = new HttpRequest("http://coupon.example/shopQrCodeImg.action", 2, params);
    }

}
