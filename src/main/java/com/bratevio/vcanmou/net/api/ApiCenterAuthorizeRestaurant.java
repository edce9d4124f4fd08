/*
 * Sends a request to authorize a sub-account for a restaurant. The constructor ties an
 * ApiCenterAuthorizeRestaurantParams to an HttpRequest for the authorize endpoint. getHttpResponse
 * runs it through the inherited getHttpContent and copies the result into this endpoint's response
 * type. The params object builds the query string from its table.
 */
package com.bratevio.vcanmou.net.api;

import android.content.Context;
import android.net.Uri;

import com.bratevio.vcanmou.net.BaseRequestParams;
import com.bratevio.vcanmou.net.BaseResponse;
import com.bratevio.vcanmou.net.HttpRequest;

import java.util.Hashtable;
import java.util.Set;

/** 授权子账号 */
public class ApiCenterAuthorizeRestaurant extends HttpApiBase4Login {

    public ApiCenterAuthorizeRestaurant(Context context, ApiCenterAuthorizeRestaurantParams params) {
        super(context);
        mHttpRequest = new HttpRequest("http://www.api-host.example/RestaurantAPI/Authorize", 2, 0, params);
    }

    /**
     * Moves the code, info and content from the base response into a new
     * ApiCenterAuthorizeRestaurantResponse without looking inside the content.
     */
    public ApiCenterAuthorizeRestaurantResponse getHttpResponse(){
        BaseResponse response = getHttpContent();
        ApiCenterAuthorizeRestaurantResponse returnResponse = new ApiCenterAuthorizeRestaurantResponse();
        returnResponse.setRetCode(response.getRetCode());
        returnResponse.setRetInfo(response.getRetInfo());
        returnResponse.setContent(response.getContent());

        return returnResponse;
    }

    /**
     * No members of its own; it only gives this request a distinct result type.
     */
    public static class ApiCenterAuthorizeRestaurantResponse extends BaseResponse {
    }

    public static class ApiCenterAuthorizeRestaurantParams extends BaseRequestParams {
        /**
         * Shared with the caller; entries changed after construction are read when the string is
         * built.
         */
        private Hashtable<String, String> mTable;

        public ApiCenterAuthorizeRestaurantParams(Hashtable<String, String> table) {
            this.mTable = table;
        }

        @Override
        public String generateRequestParams(){
            // Only the value goes through Uri.encode here; the key is appended as it stands. For
            // example, {id: "1 2"} gives "?id=1%202". The order follows the Hashtable's
            // unspecified key order, and an empty table yields "".
            Set<String> keys = mTable.keySet();
            String result = "";
            int count=0;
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
