/*
 * Saves a poster by sending any set of key/value pairs to the poster update endpoint. The caller
 * fills a Hashtable, the params object turns it into a query string, and the constructor hands
 * that to HttpRequest. getHttpResponse copies code, info and content from the base class's reply
 * into ApiUpdatePosterResponse.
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

/**
 * 保存海报
 */
public class ApiUpdatePoster extends HttpApiBase4Login {
	
	private static final String TAG = "ApiUpdatePoster";
	
    public ApiUpdatePoster(Context context, ApiUpdatePosterParams params) {
        super(context);
        this.mHttpRequest = new HttpRequest("http://www.api-host.example/PostersAPI/Update", 2, 0, params);
    }

    public ApiUpdatePosterResponse getHttpResponse() {
        BaseResponse res = getHttpContent();
        ApiUpdatePosterResponse result = new ApiUpdatePosterResponse();
        result.setRetCode(res.getRetCode());
        result.setRetInfo(res.getRetInfo());
        result.setContent(res.getContent());
        return result;
    }

    public static class ApiUpdatePosterResponse extends BaseResponse {
        public UpdatePoster updatePoster;
    }

    public static class ApiUpdatePosterParams extends BaseRequestParams {
        /**
         * Kept by reference, so entries changed after construction show up when the query is
         * generated.
         */
        private Hashtable<String,String> mTable;

        public ApiUpdatePosterParams(Hashtable<String,String> table) {
            this.mTable = table;
        }

        @Override
        public String generateRequestParams() {
            String paramString = "";
            int index =0;
            // Hashtable keeps no insertion order, so pairs come out in its own key order; the
            // index counter puts "?" before the first pair and "&" before the rest.
            Iterator<String> it = mTable.keySet().iterator();
            while(it.hasNext()){
            	String key = it.next();
            	if(index ==0){
            		// Only values are encoded; keys go in as written. {"p_id":"7","title":"A&B"}
            		// gives "?p_id=7&title=A%26B" or the reverse order, and an empty table gives
            		// "".
            		paramString += "?"+key+"="+Uri.encode(mTable.get(key));
            	}else{
            		paramString += "&"+key+"="+Uri.encode(mTable.get(key));
            	}
            	index++;
            }
            return paramString;
        }
    }

}
