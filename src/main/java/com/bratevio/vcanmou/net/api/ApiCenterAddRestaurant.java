/*
 * Sends a restaurant registration request. The constructor wraps an ApiCenterAddRestaurantParams
 * in an HttpRequest for the add endpoint. getHttpResponse then runs that request through the
 * inherited getHttpContent and copies the result into this endpoint's own response type. The
 * params object turns a key-value table into the query string through generateRequestParams.
 */
package com.bratevio.vcanmou.net.api;

import android.content.Context;
import android.net.Uri;

import com.bratevio.vcanmou.net.BaseRequestParams;
import com.bratevio.vcanmou.net.BaseResponse;
import com.bratevio.vcanmou.net.HttpRequest;

import java.util.Hashtable;
import java.util.Set;

/** 注册餐厅 */
public class ApiCenterAddRestaurant extends HttpApiBase4Login {

    public ApiCenterAddRestaurant(Context context, ApiCenterAddRestaurantParams params) {
        super(context);
        mHttpRequest = new HttpRequest("http://www.api-host.example/RestaurantAPI/Add", 2, 0, params);
    }

    /**
     * Copies the code, info and content of the shared response into a new
     * ApiCenterAddRestaurantResponse, so callers get the endpoint-specific type; nothing is parsed
     * here.
     */
    public ApiCenterAddRestaurantResponse getHttpResponse(){
        BaseResponse response = getHttpContent();
        ApiCenterAddRestaurantResponse returnResponse = new ApiCenterAddRestaurantResponse();
        returnResponse.setRetCode(response.getRetCode());
        returnResponse.setRetInfo(response.getRetInfo());
        returnResponse.setContent(response.getContent());

        return returnResponse;
    }

    /**
     * Adds nothing to BaseResponse; it only marks results of this request.
     */
    public static class ApiCenterAddRestaurantResponse extends BaseResponse {
    }

    public static class ApiCenterAddRestaurantParams extends BaseRequestParams {
        /**
         * Held by reference, so later changes to the caller's table show up in the next
         * generateRequestParams call.
         */
        private Hashtable<String, String> mTable;

        public ApiCenterAddRestaurantParams(Hashtable<String, String> table) {
            this.mTable = table;
        }

        @Override
        public String generateRequestParams(){
            // Hashtable gives no key order, so parameter order can vary between runs. Keys and
            // values both pass through Uri.encode, e.g. {name: "a b"} gives "?name=a%20b". An
            // empty table gives "" with no "?", and a null table throws NullPointerException here.
            Set<String> keys = mTable.keySet();
            String result = "";
            int count=0;
            for(String key : keys){
                if (count==0){
                    result +="?"+Uri.encode(key)+"="+Uri.encode(mTable.get(key));
                }else{
                    result += "&"+Uri.encode(key)+"="+Uri.encode(mTable.get(key));
                }
                count++;
            }
            return result;
        }
    }
}
