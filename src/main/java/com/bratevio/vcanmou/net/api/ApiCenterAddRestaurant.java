package com.bratevio.vcanmou.net.api;

import android.content.Context;

import com.bratevio.vcanmou.net.BaseRequestParams;
import com.bratevio.vcanmou.net.BaseResponse;
import com.bratevio.vcanmou.net.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Set;

/** 注册餐厅 */
public class ApiCenterAddRestaurant extends HttpApiBase4Login {

    public ApiCenterAddRestaurant(Context context, ApiCenterAddRestaurantParams params) {
        super(context);
        mHttpRequest = new HttpRequest("http://www.api-host.example/RestaurantAPI/Add", 2, 0, params);
    }

    public ApiCenterAddRestaurantResponse getHttpResponse(){
        BaseResponse response = getHttpContent();
        ApiCenterAddRestaurantResponse returnResponse = new ApiCenterAddRestaurantResponse();
        returnResponse.setRetCode(response.getRetCode());
        returnResponse.setRetInfo(response.getRetInfo());
        returnResponse.setContent(response.getContent());

        return returnResponse;
    }

    public static class ApiCenterAddRestaurantResponse extends BaseResponse {
    }

    public static class ApiCenterAddRestaurantParams extends BaseRequestParams {
        private Hashtable<String, String> mTable;

        public ApiCenterAddRestaurantParams(Hashtable<String, String> table) {
            this.mTable = table;
        }

        @Override
        public String generateRequestParams(){
            Set<String> keys = mTable.keySet();
            String result = "";
            int count=0;
            for(String key : keys){
                if (count==0){
                    result +="?"+encode(key)+"="+encode(mTable.get(key));
                }else{
                    result += "&"+encode(key)+"="+encode(mTable.get(key));
                }
                count++;
            }
            return result;
        }

        private static String encode(String s) {
            try {
                return URLEncoder.encode(s, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                return s;
            }
        }
    }
}
