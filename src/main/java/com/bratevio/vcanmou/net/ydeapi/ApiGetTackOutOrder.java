/*
 * Requests take-out order information from the current node. The URL is built from the node
 * address that ApiTool reports, and the params are passed to an HttpRequest. The params class
 * serialises its table into a URL-encoded query string, and getHttpResponse copies the return
 * code, info and content from the base class's reply without parsing it.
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

/**
 * 获取外卖订单信息
 */
public class ApiGetTackOutOrder extends HttpYDEApiBase {
	@SuppressWarnings("unused")
	private static final String TAG = "ApiGetTackOutOrder";

	public ApiGetTackOutOrder(Context context,
			final ApiGetTackOutOrderParams params) {
		super(context);

		// Falls back to a fixed node address when ApiTool returns null or empty.
		String url=ApiTool.getCurrentNode(context);
		if(TextUtils.isEmpty(url)){
			url="http://node1.dining-node.example/";
		}
		url=url+"/1.2/takeout/get.json";
		
		mHttpRequest = new HttpRequest(
				url,
				1, 0,
				params);
	}

	public static class ApiGetTackOutOrderParams extends BaseRequestParams {
		private Hashtable<String, String> mTable;

		public ApiGetTackOutOrderParams(Hashtable<String, String> streamList) {
			mTable = streamList;
		}

		@Override
		public String generateRequestParams() {
			String post_Event = "";
			int j = 0;

			// Values are UTF-8 URL-encoded while keys are appended as given. A '?' starts the
			// string and '&' joins later pairs, so two entries give "?k1=v1&k2=v2" in Hashtable
			// order.
			for (Iterator<String> iterator = mTable.keySet().iterator(); iterator
					.hasNext();) {
				String key = iterator.next();
				if (j == 0) {
					String value = "";
					try {
						value = URLEncoder.encode(mTable.get(key), "utf-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					post_Event += "?" + key + "=" + value;
				} else {
					String value = "";
					try {
						value = URLEncoder.encode(mTable.get(key), "utf-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					post_Event += "&" + key + "=" + value;
				}
				j++;
			}

			return post_Event;
		}
	}

	public static class ApiGetTackOutOrderResponse extends BaseResponse {

	}

	public ApiGetTackOutOrderResponse getHttpResponse() {
		BaseResponse baseResponse = getHttpContent();

		// The response adds no fields, so callers get only the raw content string, whatever the
		// return code.
		ApiGetTackOutOrderResponse response = new ApiGetTackOutOrderResponse();
		response.setRetCode(baseResponse.getRetCode());
		response.setRetInfo(baseResponse.getRetInfo());
		response.setContent(baseResponse.getContent());
		return response;
	}
}
