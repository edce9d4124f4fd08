/*
 * Requests the history bill list from the current node. The constructor builds the endpoint URL
 * and hands the params object to an HttpRequest, and getHttpResponse later reads the reply through
 * the base class's getHttpContent. The params class turns its key/value table into a URL-encoded
 * query string. The response copies the base return code, info and raw content, and parses that
 * content into a DCBCurrentOrderInfo only on success.
 */
package com.bratevio.vcanmou.net.ydeapi;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.bratevio.vcanmou.model.DCBCurrentOrderInfo;
import com.bratevio.vcanmou.net.BaseRequestParams;
import com.bratevio.vcanmou.net.BaseResponse;
import com.bratevio.vcanmou.net.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * 获取点餐宝历史订单信息
 */
public class ApiGetDCBHistoryOrder extends HttpYDEApiBase {
	@SuppressWarnings("unused")
	private static final String TAG="ApiGetDCBHistoryOrder";

	public ApiGetDCBHistoryOrder(Context context,final ApiGetDCBHistoryOrderParams params) {
		super(context);

		// ApiTool supplies the node address; when it is null or empty, a fixed node is used so the
		// request still has a host.
		String url=ApiTool.getCurrentNode(context);
		if(TextUtils.isEmpty(url)){
			url="http://node1.dining-node.example/";
		}
		url=url+"/1.2/account/bill/history.json";
		
		mHttpRequest = new HttpRequest(
				url,
				1, 0,
				params);
	}

	/**
	 * 获取点餐宝历史订单信息
	 */
	public static class ApiGetDCBHistoryOrderParams extends BaseRequestParams {
		private Hashtable<String, String> mTable;

		public ApiGetDCBHistoryOrderParams(Hashtable<String, String> streamList) {
			mTable = streamList;
		}

		@Override
		public String generateRequestParams() {
			String post_Event = "";
			int j = 0;

			// The first key gets a '?' prefix and each later key a '&', so {a=1, b=x y} yields
			// "?a=1&b=x+y". Key order follows the Hashtable's iteration, not insertion order, and
			// an empty table gives an empty string.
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
					post_Event += "?"+key + "=" + value;
				} else {
					String value = "";
					try {
						value = URLEncoder.encode(mTable.get(key), "utf-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					post_Event +="&"+ key + "=" + value;
				}
				j++;
			}

			return post_Event;
		}
	}

	/**
	 * 结果
	 */
	public static class ApiGetDCBHistoryOrderResponse extends BaseResponse {
		public DCBCurrentOrderInfo dcbCurrentOrderInfo;
	}

	public ApiGetDCBHistoryOrderResponse getHttpResponse() {
		BaseResponse baseResponse = getHttpContent();

		ApiGetDCBHistoryOrderResponse response = new ApiGetDCBHistoryOrderResponse();
		response.setRetCode(baseResponse.getRetCode());
		response.setRetInfo(baseResponse.getRetInfo());
		response.setContent(baseResponse.getContent());
		/** 接口调用成功 */
		if (baseResponse.getRetCode() == 0) {
			Gson gson=new Gson();
			response.dcbCurrentOrderInfo=gson.fromJson(baseResponse.getContent(), DCBCurrentOrderInfo.class);
		}
		return response;
	}
}
