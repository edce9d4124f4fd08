/*
 * Sends an account-bind add request to the AccountBindsAPI Add endpoint and wraps the reply in a
 * typed response. The constructor sets mHttpRequest from the URL and the given params object.
 * getHttpResponse copies the return code, info and content of the BaseResponse from getHttpContent
 * into that response. The nested params class turns a string table into a query string,
 * percent-encoding both keys and values.
 */
package com.bratevio.vcanmou.net.api;

import android.content.Context;
import android.net.Uri;

import com.bratevio.vcanmou.model.UpdatePoster;
import com.bratevio.vcanmou.net.BaseRequestParams;
import com.bratevio.vcanmou.net.BaseResponse;
import com.bratevio.vcanmou.net.HttpRequest;

import java.util.Hashtable;
import java.util.Iterator;

public class ApiAbAccountBindsAddByTable extends HttpApiBase4Login {
    public ApiAbAccountBindsAddByTable(Context context, ApiAbAccountBindsAddByTableParams params) {
        super(context);
        mHttpRequest = new HttpRequest("http://www.poster-service.example/AccountBindsAPI/Add", 2,
                0, params);
    }

    @Override
    public ApiAbAccountBindsAddByTableResponse getHttpResponse() {
        // Only the three base fields are copied, so updatePoster on the returned object is never
        // assigned here and stays null.
        BaseResponse baseResponse = this.getHttpContent();
        ApiAbAccountBindsAddByTableResponse response = new ApiAbAccountBindsAddByTableResponse();
        response.setRetCode(baseResponse.getRetCode());
        response.setRetInfo(baseResponse.getRetInfo());
        response.setContent(baseResponse.getContent());
        return response;
    }

    public static class ApiAbAccountBindsAddByTableResponse extends BaseResponse {

        public UpdatePoster updatePoster;

    }

    public static class ApiAbAccountBindsAddByTableParams extends BaseRequestParams {

        private Hashtable<String, String> mTable;

        public ApiAbAccountBindsAddByTableParams(Hashtable<String, String> table) {
            mTable = table;

        }

        /**
         * Builds "?k1=v1&k2=v2". The counter i marks the first pair so that only it gets "?".
         * Pairs follow Hashtable key iteration order, which is not insertion order. Example:
         * {name: "a b"} gives "?name=a%20b", and an empty table gives "".
         */
        public String generateRequestParams() {
            int i = 0;
            String httpString = "";
            Iterator<String> iter = mTable.keySet().iterator();
            String key;
            while (iter.hasNext()) {
                key = iter.next();
                if (i == 0) {
                    httpString += "?" + Uri.encode(key) + "=" + Uri.encode(mTable.get(key));
                } else {
                    httpString += "&" + Uri.encode(key) + "=" + Uri.encode(mTable.get(key));
                }
                i++;
            }
            return httpString;
        }
    }

    private static final String TAG = "ApiAbAccountBindsAddByTable";
}
