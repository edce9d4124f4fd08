/*
 * Requests an ahead order from the ahead/get endpoint and wraps the reply. The constructor
 * resolves the server node, falling back to a fixed host, and builds the HttpRequest with the
 * params. getHttpResponse then copies the return code, info and content from getHttpContent into
 * an ApiGetAheadOrderResponse, leaving the content as unparsed text. The nested params class
 * serialises a string table into a query string.
 */
package com.bratevio.vcanmou.net.ydeapi;

import android.content.Context;
import android.text.TextUtils;

import com.bratevio.vcanmou.net.BaseRequestParams;
import com.bratevio.vcanmou.net.BaseResponse;
import com.bratevio.vcanmou.net.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Iterator;

public class ApiGetAheadOrder extends HttpYDEApiBase {
	
	private static final String TAG = "ApiGetAheadOrder";
	
	public ApiGetAheadOrder(Context mContext, ApiGetAheadOrderParams params) {
		super(mContext);
		
		// TextUtils.isEmpty treats both null and "" as missing, so either case uses the default
		// host.
		String node = ApiTool.getCurrentNode(mContext);
		
		// 没有当前节点时使用默认节点
		if (TextUtils.isEmpty(node) )
		{
			mHttpRequest = new HttpRequest("http://node1.backend.example/" + "/1.2/ahead/get.json",
					1,0,params);
		}
		else
		{
			mHttpRequest = new HttpRequest(node + "/1.2/ahead/get.json",
					1,0,params);
		}
	}
	
	public ApiGetAheadOrderResponse getHttpResponse() {
		BaseResponse mBaseHttpResponse = getHttpContent();
		ApiGetAheadOrderResponse mApiGetAheadOrderResponse = new ApiGetAheadOrderResponse();
		mApiGetAheadOrderResponse.setRetCode(mBaseHttpResponse.getRetCode());
		mApiGetAheadOrderResponse.setRetInfo(mBaseHttpResponse.getRetInfo());
		mApiGetAheadOrderResponse.setContent(mBaseHttpResponse.getContent());
		
		// The response type adds no fields, so any structure in the content must be read from
		// getContent.
		return mApiGetAheadOrderResponse;
	}

	public static class ApiGetAheadOrderParams extends BaseRequestParams{
		/**
		 * Kept by reference, so the query reflects the table's contents when generateRequestParams
		 * runs.
		 */
		private Hashtable<String, String> mTable;
		
		
		
		public ApiGetAheadOrderParams(Hashtable<String, String> table){
			mTable = table;
		}
		
		@Override
		public String generateRequestParams() {
			// The counter i only decides the separator: "?" before the first pair and "&" before
			// the rest. For {k: "1", m: "2"} the result is ?k=1&m=2 or ?m=2&k=1, depending on
			// Hashtable order. An empty table yields "".
			String postString = "";
			int i = 0;	
			Iterator<String> it = mTable.keySet().iterator();            
		       while ( it.hasNext() ){  
		    	   String key = it.next();  
		    	   if (i == 0)
		    	   {
		    		   String enValue = "";
		    		   try {
		    			   enValue = URLEncoder.encode(mTable.get(key),"utf-8");
		    		   } catch (UnsupportedEncodingException e) {
		    			   e.printStackTrace();
		    		   }
		    		   postString = postString + "?" + key + "=" + enValue;		    					//  + url encoder 之后的值
		    	   }
		    	   else
		    	   {
		    		   String enValue = "";
		    		   try {
		    			   enValue = URLEncoder.encode(mTable.get(key),"utf-8");
		    		   } catch (UnsupportedEncodingException e) {
		    			   e.printStackTrace();
		    		   }
		    		   
		    		   postString = postString + "&" + key + "=" + enValue;
		    	   }
		    	 i++;
		       }
		       return postString;
		}

	}
	
	public static class ApiGetAheadOrderResponse extends BaseResponse{
		
	}
}
