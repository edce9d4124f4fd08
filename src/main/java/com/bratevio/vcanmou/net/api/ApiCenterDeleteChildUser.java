package com.bratevio.vcanmou.net.api;

import android.content.Context;
import android.net.Uri;

import com.bratevio.vcanmou.net.BaseRequestParams;
import com.bratevio.vcanmou.net.BaseResponse;
import com.bratevio.vcanmou.net.HttpRequest;

import java.util.Hashtable;
import java.util.Set;

/** 删除子账号 */
public class ApiCenterDeleteChildUser extends HttpApiBase4Login {

    /**
     * The second HttpRequest argument is 2 here, the same as CheckSMS; GetAllSub_C passes 1.
     */
    public ApiCenterDeleteChildUser(Context context, ApiCenterDeleteChildUserParams params) {
        super(context);
        mHttpRequest = new HttpRequest("http://www.api-host.example/UsersAPI/DeleteSub_C", 2, 0, params);
    }

    /**
     * Copies code, info and raw content into the typed response; nothing is parsed, so callers
     * read the result from getContent().
     */
    public ApiCenterDeleteChildUserResponse getHttpResponse(){
        BaseResponse response = getHttpContent();
        ApiCenterDeleteChildUserResponse returnResponse = new ApiCenterDeleteChildUserResponse();
        returnResponse.setRetCode(response.getRetCode());
        returnResponse.setRetInfo(response.getRetInfo());
        returnResponse.setContent(response.getContent());

        return returnResponse;
    }

    public static class ApiCenterDeleteChildUserResponse extends BaseResponse {
    }

    public static class ApiCenterDeleteChildUserParams extends BaseRequestParams {
        private Hashtable<String, String> mTable;

        public ApiCenterDeleteChildUserParams(Hashtable<String, String> table) {
            this.mTable = table;
        }

        @Override
        public String generateRequestParams(){
            // Pair order follows Hashtable iteration, not insertion order. Only values are
            // encoded, so keys must already be URL-safe. An empty table gives "" with no '?'.
            Set<String> keys = mTable.keySet();
            String result = "";
            int count=0;
            for(String key : keys){
                // The first pair gets '?' and the rest '&'; {a=1, b=x y} gives "?a=1&b=x%20y",
                // possibly with the pairs swapped.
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
