/*
 * Sends a charge record to the charge/add endpoint and wraps the reply. The constructor picks the
 * current server node, or the default host when none is set, and builds the HttpRequest from the
 * given params. getHttpResponse then copies the return code, info and raw content from
 * getHttpContent without parsing the content. The nested params class turns a string table into a
 * query string.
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

public class ApiDCBAddCharge extends HttpYDEApiBase {
	
	private static final String TAG = "ApiDCBAddCharge";
	
	public ApiDCBAddCharge(Context mContext, ApiDCBAddChargeParams params) {
		super(mContext);
		
		// A null or empty node falls back to the fixed default host.
		String node = ApiTool.getCurrentNode(mContext);
		
		// 没有当前节点时使用默认节点
		if (TextUtils.isEmpty(node) )
		{
			mHttpRequest = new HttpRequest("http://node1.backend.example/" + "/1.2/charge/add.json",
					1,0,params);
		}
		else
		{
			mHttpRequest = new HttpRequest(node + "/1.2/charge/add.json",
					1,0,params);
		}
	}
	
	public ApiDCBAddChargeResponse getHttpResponse() {
		BaseResponse mBaseHttpResponse = getHttpContent();
		ApiDCBAddChargeResponse mApiDCBAddChargeResponse = new ApiDCBAddChargeResponse();
		mApiDCBAddChargeResponse.setRetCode(mBaseHttpResponse.getRetCode());
		mApiDCBAddChargeResponse.setRetInfo(mBaseHttpResponse.getRetInfo());
		mApiDCBAddChargeResponse.setContent(mBaseHttpResponse.getContent());
		
		// No parsing is done, even on a zero return code, so callers get only the raw content
		// string.
		return mApiDCBAddChargeResponse;
	}

	public static class ApiDCBAddChargeParams extends BaseRequestParams{
		/**
		 * Kept by reference, not copied.
		 */
		private Hashtable<String, String> mTable;
		
		
		
		public ApiDCBAddChargeParams(Hashtable<String, String> table){
			mTable = table;
		}
		
		@Override
		public String generateRequestParams() {
			// Values are URL-encoded as UTF-8 but keys are not, so {id: "a&b"} gives ?id=a%26b.
			// The first pair gets "?" and every later one gets "&". Order follows Hashtable
			// iteration, and an encoding failure leaves that value empty.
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
	
	public static class ApiDCBAddChargeResponse extends BaseResponse{
		
	}
}
