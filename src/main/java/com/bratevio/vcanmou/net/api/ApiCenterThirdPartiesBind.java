/*
 * Makes one fixed HTTP request and returns its result as an endpoint-specific response. The
 * constructor builds the HttpRequest from a fixed endpoint plus the caller's params.
 * getHttpResponse takes the base class's generic BaseResponse and copies its fields into the
 * nested response type. The nested params class turns a string table into a query string.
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

public class ApiCenterThirdPartiesBind extends HttpApiBase4Login{
    private static final String TAG = "ApiCenterThirdPartiesBind";

    public ApiCenterThirdPartiesBind(Context context, ApiCenterThirdPartiesBindParams params) {
        super(context);

        // Stores the request in the inherited field; it must be in place before getHttpResponse is
        // called.
        mHttpRequest = new HttpRequest("http://www.api-host.example/UsersAPI/ThirdPartiesBind_C", 2, 0, params);
    }

    /**
     * Creates a new ApiCenterThirdPartiesBindResponse and copies retCode, retInfo and content from
     * the generic result.
     */
    public ApiCenterThirdPartiesBindResponse getHttpResponse(){
        BaseResponse response = getHttpContent();
        ApiCenterThirdPartiesBindResponse returnResponse = new ApiCenterThirdPartiesBindResponse();
        returnResponse.setRetCode(response.getRetCode());
        returnResponse.setRetInfo(response.getRetInfo());
        returnResponse.setContent(response.getContent());

        return returnResponse;
    }

    public static class ApiCenterThirdPartiesBindResponse extends BaseResponse {
        public UpdatePoster updatePoster;
    }

    public static class ApiCenterThirdPartiesBindParams extends BaseRequestParams {
        private Hashtable<String, String> mTable;

        public ApiCenterThirdPartiesBindParams(Hashtable<String, String> table) {
            this.mTable = table;
        }

        @Override
        public String generateRequestParams(){
            Set<String> keys = mTable.keySet();
            String result = "";
            int count=0;
            for(String key : keys){
                // The first key is prefixed with ? and every later key with &. Only the values are
                // percent-encoded, so the value "a b" under key k yields "?k=a%20b".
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
