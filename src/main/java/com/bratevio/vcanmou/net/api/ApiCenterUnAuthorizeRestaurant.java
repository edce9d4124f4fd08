/*
 * Runs one fixed HTTP request and returns its answer as an endpoint-specific response. The
 * constructor assigns an HttpRequest built from a fixed endpoint and the caller's params.
 * getHttpResponse copies retCode, retInfo and content from the base class's BaseResponse into the
 * nested response type. The nested params class renders a string table into a query string.
 */
package com.bratevio.vcanmou.net.api;

import android.content.Context;
import android.net.Uri;

import com.bratevio.vcanmou.model.UpdatePoster;
import com.bratevio.vcanmou.net.BaseRequestParams;
import com.bratevio.vcanmou.net.BaseResponse;
import com.bratevio.vcanmou.net.HttpRequest;

import java.util.Hashtable;
import java.util.Set;

public class ApiCenterUnAuthorizeRestaurant extends HttpApiBase4Login{
    private static final String TAG = "ApiCenterUnAuthorizeRestaurant";

    public ApiCenterUnAuthorizeRestaurant(Context context, ApiCenterUnAuthorizeRestaurantParams params) {
        super(context);
        // The request is fixed at construction; to send different params, create a new instance.
        mHttpRequest = new HttpRequest("http://www.api-host.example/RestaurantAPI/UnAuthorize", 2, 0, params);
    }

    /**
     * Adapts the generic result into the nested type by copying three fields into a freshly
     * created object.
     */
    public ApiCenterUnAuthorizeRestaurantResponse getHttpResponse(){
        BaseResponse response = getHttpContent();
        ApiCenterUnAuthorizeRestaurantResponse returnResponse = new ApiCenterUnAuthorizeRestaurantResponse();
        returnResponse.setRetCode(response.getRetCode());
        returnResponse.setRetInfo(response.getRetInfo());
        returnResponse.setContent(response.getContent());

        return returnResponse;
    }

    public static class ApiCenterUnAuthorizeRestaurantResponse extends BaseResponse {
        public UpdatePoster updatePoster;
    }

    public static class ApiCenterUnAuthorizeRestaurantParams extends BaseRequestParams {
        private Hashtable<String, String> mTable;

        public ApiCenterUnAuthorizeRestaurantParams(Hashtable<String, String> table) {
            this.mTable = table;
        }

        @Override
        public String generateRequestParams(){
            Set<String> keys = mTable.keySet();
            String result = "";
            int count=0;
            // Builds "?k1=v1&k2=v2...", with each value passed through Uri.encode. For {id=7} the
            // result is "?id=7". An empty table gives "", and a null table would fail on keySet.
            for(String key : keys){
                if (count==0){
                    result +="?"+key+"="+Uri.encode(mTable.get(key));
                }else{
                    result += "&"+key+"="+Uri.encode(mTable.get(key));
                }
                count++;
            }
            return result;
        }
    }
}
