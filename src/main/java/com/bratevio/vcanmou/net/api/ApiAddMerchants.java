/*
 * Registers a merchant through the MerchantsAPI Add endpoint. The params object holds five
 * merchant fields and renders them as a query string in a fixed order. The constructor builds
 * mHttpRequest from the URL and those params. getHttpResponse copies the return code, info and
 * content from getHttpContent into the typed response and leaves getPosterType unset.
 */
package com.bratevio.vcanmou.net.api;

import android.content.Context;
import android.net.Uri;

import com.bratevio.vcanmou.model.GetPosterType;
import com.bratevio.vcanmou.net.BaseRequestParams;
import com.bratevio.vcanmou.net.BaseResponse;
import com.bratevio.vcanmou.net.HttpRequest;

public class ApiAddMerchants extends HttpApiBase4Login {
    public ApiAddMerchants(Context context, ApiAddMerchantsParams params) {
        super(context);
        mHttpRequest = new HttpRequest("http://www.poster-service.example/MerchantsAPI/Add", 2, 0, params);
    }

    @Override
    public ApiAddMerchantsResponse getHttpResponse() {
        BaseResponse baseResponse = this.getHttpContent();
        ApiAddMerchantsResponse response = new ApiAddMerchantsResponse();
        response.setRetCode(baseResponse.getRetCode());
        response.setRetInfo(baseResponse.getRetInfo());
        response.setContent(baseResponse.getContent());
        return response;
    }

    public static class ApiAddMerchantsResponse extends BaseResponse {
        public GetPosterType getPosterType;
    }

    public static class ApiAddMerchantsParams extends BaseRequestParams {

        private String u_id;
        private String mc_name;
        private String mc_logoimage;
        private String mc_phone;
        private String mc_address;

        /**
         * u_id is the last constructor argument although it is declared first. Because all five
         * arguments are Strings, swapping them at a call site compiles but sends values under the
         * wrong keys.
         */
        public ApiAddMerchantsParams(String mc_name, String mc_logoimage,
                                     String mc_phone, String mc_address , String u_id) {
            this.u_id = u_id;
            this.mc_name = mc_name;
            this.mc_logoimage = mc_logoimage;
            this.mc_phone = mc_phone;
            this.mc_address = mc_address;
        }

        public String generateRequestParams() {
            // Keys are fixed literals and every value is percent-encoded, so the pair order never
            // changes. Example: mc_name "A&B" with mc_phone "1 2" gives
            // "?mc_name=A%26B&...&mc_phone=1%202&...".
            String param = "?mc_name=" + Uri.encode(mc_name) + "&mc_logoimage=" + Uri.encode(mc_logoimage) + "&mc_phone=" + Uri.encode(mc_phone)
                    + "&mc_address=" +  Uri.encode(mc_address) + "&u_id=" + Uri.encode(u_id);
            return param;
        }
    }

    private static final String TAG = "ApiAddMerchants";
}
