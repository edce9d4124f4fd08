/*
 * Asks the server whether an account code or phone number is already taken. The constructor binds
 * an ApiCenterCheckInfoExistParams to an HttpRequest for the check endpoint. getHttpResponse runs
 * the request through the inherited getHttpContent and returns the result as this endpoint's type.
 * The params object builds the query string.
 */
package com.bratevio.vcanmou.net.api;

import android.content.Context;
import android.net.Uri;

import com.bratevio.vcanmou.net.BaseRequestParams;
import com.bratevio.vcanmou.net.BaseResponse;
import com.bratevio.vcanmou.net.HttpRequest;

import java.util.Hashtable;
import java.util.Set;

/** 检查账号（code）或手机号（phone）是否已存在 */
public class ApiCenterCheckInfoExist extends HttpApiBase4Login {

    public ApiCenterCheckInfoExist(Context context, ApiCenterCheckInfoExistParams params) {
        super(context);
        mHttpRequest = new HttpRequest("http://api.server.example/UsersAPI/CheckInfoExist", 2, 0, params);
    }

    /**
     * Copies code, info and content into an ApiCenterCheckInfoExistResponse. Interpreting whether
     * the value exists is left to the caller reading the content.
     */
    public ApiCenterCheckInfoExistResponse getHttpResponse(){
        BaseResponse response = getHttpContent();
        ApiCenterCheckInfoExistResponse returnResponse = new ApiCenterCheckInfoExistResponse();
        returnResponse.setRetCode(response.getRetCode());
        returnResponse.setRetInfo(response.getRetInfo());
        returnResponse.setContent(response.getContent());

        return returnResponse;
    }

    /**
     * Adds nothing beyond BaseResponse; it only labels this request's result.
     */
    public static class ApiCenterCheckInfoExistResponse extends BaseResponse {
    }

    public static class ApiCenterCheckInfoExistParams extends BaseRequestParams {
        /**
         * Kept by reference, so the query reflects the table as it is when generateRequestParams
         * runs.
         */
        private Hashtable<String, String> mTable;

        public ApiCenterCheckInfoExistParams(Hashtable<String, String> table) {
            this.mTable = table;
        }

        @Override
        public String generateRequestParams(){
            // Keys are used unencoded and values go through Uri.encode. For example, {phone: "+86
            // 1"} gives "?phone=%2B86%201". The first pair gets "?" and later pairs get "&" in
            // Hashtable order. An empty table gives "".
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
