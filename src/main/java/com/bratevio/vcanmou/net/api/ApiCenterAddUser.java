/*
 * Sends a user registration request. The constructor binds an ApiCenterAddUserParams to an
 * HttpRequest for the add endpoint. getHttpResponse runs it through the inherited getHttpContent
 * and repackages the result. The params object renders its string table as a query string.
 */
package com.bratevio.vcanmou.net.api;

import android.content.Context;
import android.net.Uri;

import com.bratevio.vcanmou.net.BaseRequestParams;
import com.bratevio.vcanmou.net.BaseResponse;
import com.bratevio.vcanmou.net.HttpRequest;

import java.util.Hashtable;
import java.util.Set;

/** 注册用户 */
public class ApiCenterAddUser extends HttpApiBase4Login {

    public ApiCenterAddUser(Context context, ApiCenterAddUserParams params) {
        super(context);
        mHttpRequest = new HttpRequest("http://www.api-host.example/UsersAPI/Add_C", 2, 0, params);
    }

    /**
     * Repackages the code, info and content from getHttpContent into an ApiCenterAddUserResponse;
     * the content is passed through unparsed.
     */
    public ApiCenterAddUserResponse getHttpResponse(){
        BaseResponse response = getHttpContent();
        ApiCenterAddUserResponse returnResponse = new ApiCenterAddUserResponse();
        returnResponse.setRetCode(response.getRetCode());
        returnResponse.setRetInfo(response.getRetInfo());
        returnResponse.setContent(response.getContent());

        return returnResponse;
    }

    /**
     * Adds no members; it only types the result of this request.
     */
    public static class ApiCenterAddUserResponse extends BaseResponse {
    }

    public static class ApiCenterAddUserParams extends BaseRequestParams {
        /**
         * The caller's table itself, not a copy, so edits made after construction reach the
         * generated string.
         */
        private Hashtable<String, String> mTable;

        public ApiCenterAddUserParams(Hashtable<String, String> table) {
            this.mTable = table;
        }

        @Override
        public String generateRequestParams(){
            // The first entry is prefixed with "?" and the rest with "&". Order follows Hashtable
            // iteration, which is unspecified. Both key and value are encoded with Uri.encode,
            // e.g. {pwd: "a&b"} gives "?pwd=a%26b". An empty table gives "".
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
