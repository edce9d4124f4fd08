/*
 * Fetches posters matching the given filter, sort and paging values. ApiGetPosterInfoParams holds
 * those values and renders them into a fixed query string. The constructor puts that params object
 * into an HttpRequest for the poster endpoint. getHttpResponse runs the request through the
 * inherited getHttpContent and copies the outcome into ApiGetPosterInfoResponse.
 */
package com.bratevio.vcanmou.net.api;

import android.content.Context;

import com.bratevio.vcanmou.net.BaseRequestParams;
import com.bratevio.vcanmou.net.BaseResponse;
import com.bratevio.vcanmou.net.HttpRequest;

/** 按条件获取海报（List[].PostersEntity） */
public class ApiGetPosterInfo extends HttpApiBase4Login {
	/**
	 * Keeps all nine values as strings exactly as passed; none are checked or converted.
	 */
	public static class ApiGetPosterInfoParams extends BaseRequestParams {
		private String MC_ID;
		private String P_Id;
		private String PTM_ID;
		private String P_State;
		private String P_IsTemplate;
		private String ordercolumn;
		private String ordertype;
		private String PageIndex;
		private String PageSize;

		public ApiGetPosterInfoParams(String MC_ID, String P_Id, String PTM_ID, String P_State, String P_IsTemplate,
				String ordercolumn, String ordertype, String PageIndex, String PageSize) {
			this.MC_ID = MC_ID;
			this.P_Id = P_Id;
			this.PTM_ID = PTM_ID;
			this.P_State = P_State;
			this.P_IsTemplate = P_IsTemplate;
			this.ordercolumn = ordercolumn;
			this.ordertype = ordertype;
			this.PageIndex = PageIndex;
			this.PageSize = PageSize;
		}

		@Override
		public String generateRequestParams() {
			// Every field is appended in this fixed order with no encoding. A null argument is
			// written as the text "null", so a null P_Id becomes "&P_Id=null". A value containing
			// "&" or "=" would split into extra parameters.
			return "?MC_ID=" + MC_ID + "&P_Id=" + P_Id + "&PTM_ID=" + PTM_ID + "&P_State=" + P_State
					+ "&P_IsTemplate=" + P_IsTemplate + "&ordercolumn=" + ordercolumn + "&ordertype=" + ordertype
					+ "&PageIndex=" + PageIndex + "&PageSize=" + PageSize;
		}
	}

	public ApiGetPosterInfo(Context ctx, ApiGetPosterInfoParams params) {
		super(ctx);
		mHttpRequest = new HttpRequest("http://www.posters.example/PostersAPI/Get",
				1, 0, params);
	}

	/**
	 * Copies retCode, retInfo and content from getHttpContent into the poster-specific response;
	 * the poster list stays as raw content.
	 */
	public ApiGetPosterInfoResponse getHttpResponse() {
		BaseResponse response = getHttpContent();
		ApiGetPosterInfoResponse posterInfoResponse = new ApiGetPosterInfoResponse();
		posterInfoResponse.setRetCode(response.getRetCode());
		posterInfoResponse.setRetInfo(response.getRetInfo());
		posterInfoResponse.setContent(response.getContent());
		return posterInfoResponse;
	}

	/**
	 * Adds no members; it only types the poster query result.
	 */
	public static class ApiGetPosterInfoResponse extends BaseResponse {
	}
}
