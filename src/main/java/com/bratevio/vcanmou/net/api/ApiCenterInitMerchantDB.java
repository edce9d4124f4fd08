/*
 * Wraps a single HTTP call. The constructor stores an HttpRequest built from a fixed endpoint and
 * the caller's params. getHttpResponse turns the base class's BaseResponse into the nested
 * response type by copying its fields. The nested params class supplies the query string from a
 * table of strings.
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

public class ApiCenterInitMerchantDB extends HttpApiBase4Login {
    private static final String TAG = "ApiCenterInitMerchantDB";

    public ApiCenterInitMerchantDB(Context context, ApiCenterInitMerchantDBParams params) {
        super(context);

        mHttpRequest = new HttpRequest("http://www.api-host.example/MerchantConfiguresAPI/InitMerchantDB", 2, 0, params);
    }

    /**
     * Builds a fresh response and copies retCode, retInfo and content from the result of
     * getHttpContent; no other field is transferred.
     */
    public ApiCenterInitMerchantDBResponse getHttpResponse(){
        BaseResponse response = getHttpContent();
        ApiCenterInitMerchantDBResponse returnResponse = new ApiCenterInitMerchantDBResponse();
        returnResponse.setRetCode(response.getRetCode());
        returnResponse.setRetInfo(response.getRetInfo());
        returnResponse.setContent(response.getContent());

        return returnResponse;
    }

    public static class ApiCenterInitMerchantDBResponse extends BaseResponse {
        public UpdatePoster updatePoster;
    }

    public static class ApiCenterInitMerchantDBParams extends BaseRequestParams {
        private Hashtable<String, String> mTable;

        /**
         * Keeps the caller's table itself rather than a copy, so entries changed before
         * generateRequestParams runs show up in the query.
         */
        public ApiCenterInitMerchantDBParams(Hashtable<String, String> table) {
            this.mTable = table;
        }

        @Override
        public String generateRequestParams() {
            Set<String> keys = mTable.keySet();
            String result = "";
            int count = 0;
            for (String key : keys) {
                // The first pair opens the query with ? and later pairs join with &. Values pass
                // through Uri.encode but keys do not, so the value "a b" is sent as "a%20b".
                if (count == 0) {
                    result += "?" + key + "=" + Uri.encode(mTable.get(key));
                } else {
                    result += "&" + key + "=" + Uri.encode(mTable.get(key));
                }
                count++;
            }
            return result;
        }
    }
}
