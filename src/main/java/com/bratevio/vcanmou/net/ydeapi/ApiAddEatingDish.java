/*
 * Sends a batch of dish entries to the eating/batch/add endpoint and turns the reply into a typed
 * response. The constructor resolves the server node and builds the HttpRequest from the given
 * params. getHttpResponse then reads the base class result through getHttpContent and, only when
 * the return code is zero, parses its content as DCBTangShiOrderJson. The nested params class
 * turns a string table into a query string.
 */
package com.bratevio.vcanmou.net.ydeapi;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.bratevio.vcanmou.json.entity.DCBTangShiOrderJson;
import com.bratevio.vcanmou.net.BaseRequestParams;
import com.bratevio.vcanmou.net.BaseResponse;
import com.bratevio.vcanmou.net.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Iterator;

public class ApiAddEatingDish extends HttpYDEApiBase {

	private static final String TAG = "ApiAddEatingDish";
	
	public ApiAddEatingDish(Context mContext, ApiAddEatingDishParams params) {
		super(mContext);
		
		// A null or empty node falls back to the fixed default host below.
		String node = ApiTool.getCurrentNode(mContext);
		
		// 没有当前节点时使用默认节点
		if (TextUtils.isEmpty(node) )
		{
			mHttpRequest = new HttpRequest("http://node1.backend.example/" + "/1.2/eating/batch/add.json",
					2,0,params);
		}
		else
		{
			mHttpRequest = new HttpRequest(node + "/1.2/eating/batch/add.json",
					2,0,params);
		}
	}
	
	public ApiAddEatingDishResponse getHttpResponse() {
		BaseResponse mBaseHttpResponse = getHttpContent();
		ApiAddEatingDishResponse mApiAddEatingDishResponse = new ApiAddEatingDishResponse();
		mApiAddEatingDishResponse.setRetCode(mBaseHttpResponse.getRetCode());
		mApiAddEatingDishResponse.setRetInfo(mBaseHttpResponse.getRetInfo());
		mApiAddEatingDishResponse.setContent(mBaseHttpResponse.getContent());
		
		// Only a zero return code is parsed, so on any other code dCBTangShiOrderJson stays null
		// and callers must check the code first.
		if(mBaseHttpResponse.getRetCode() == 0){
			Gson mGson = new Gson();
			mApiAddEatingDishResponse.dCBTangShiOrderJson = mGson.fromJson(mBaseHttpResponse.getContent(), DCBTangShiOrderJson.class);
		}
		
		return mApiAddEatingDishResponse;
	}	

	public static class ApiAddEatingDishParams extends BaseRequestParams{
		/**
		 * Kept by reference, so changes to the caller's table after construction show up in the
		 * generated string.
		 */
		private Hashtable<String, String> mTable;
		
		
		
		public ApiAddEatingDishParams(Hashtable<String, String> table){
			mTable = table;
		}
		
		@Override
		public String generateRequestParams() {
			// Builds ?k1=v1&k2=v2 with values URL-encoded as UTF-8 and keys left as they are. For
			// {a: "x y"} it returns ?a=x+y, and an empty table returns an empty string. Pair order
			// follows Hashtable key iteration, not insertion order.
			String postString = "";
			int i = 0;	
			Iterator<String> it = mTable.keySet().iterator();            
		       while ( it.hasNext() ){  
		    	   String key = it.next();  
		    	   if (i == 0)
		    	   {
		    		   String enValue = "";
		    		   // If encoding fails, the stack trace is printed and the value is sent as an
		    		   // empty string.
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
	
	public static class ApiAddEatingDishResponse extends BaseResponse{
		
		public DCBTangShiOrderJson dCBTangShiOrderJson ;
	}
}
