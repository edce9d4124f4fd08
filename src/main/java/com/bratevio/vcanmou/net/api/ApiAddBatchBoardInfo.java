/*
 * Uploads a batch of poster page-element records to the PosterPageElementsAPI AddBatch endpoint.
 * The params class serialises the whole list to one JSON array with Gson and sends it as a single
 * encoded Data field. getHttpResponse copies the base return code, info and content. When the
 * return code is 0, it also parses the content as an AddBoardInfo object and logs it under TAG.
 */
package com.bratevio.vcanmou.net.api;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.google.gson.Gson;
import com.bratevio.vcanmou.model.AddBatchBoardInfo;
import com.bratevio.vcanmou.model.AddBoardInfo;
import com.bratevio.vcanmou.net.BaseRequestParams;
import com.bratevio.vcanmou.net.BaseResponse;
import com.bratevio.vcanmou.net.HttpRequest;

import java.util.List;

public class ApiAddBatchBoardInfo extends HttpApiBase4Login {
    public ApiAddBatchBoardInfo(Context context, ApiAddBatchBoardInfoParams params) {
        super(context);
        mHttpRequest = new HttpRequest("http://www.poster-service.example/PosterPageElementsAPI/AddBatch", 2, 0, params);
    }

    @Override
    public ApiAddBatchBoardInfoResponse getHttpResponse() {
        BaseResponse baseResponse = this.getHttpContent();
        ApiAddBatchBoardInfoResponse response = new ApiAddBatchBoardInfoResponse();
        response.setRetCode(baseResponse.getRetCode());
        response.setRetInfo(baseResponse.getRetInfo());
        response.setContent(baseResponse.getContent());
        // Parsing runs only on return code 0, and on any other code addBoardInfo stays null.
        // Content that is not valid JSON on a zero code makes Gson throw JsonSyntaxException.
        if (baseResponse.getRetCode() == 0) {
            Gson gson = new Gson();
            response.addBoardInfo = gson.fromJson(baseResponse.getContent(), AddBoardInfo.class);
            Log.i(TAG, "response.addBoardInfo = " + response.addBoardInfo);
        }
        return response;
    }

    public static class ApiAddBatchBoardInfoResponse extends BaseResponse {

        public AddBoardInfo addBoardInfo;

    }

    public static class ApiAddBatchBoardInfoParams extends BaseRequestParams {

        private List<AddBatchBoardInfo> addBatchBoardInfoList;

        public ApiAddBatchBoardInfoParams(List<AddBatchBoardInfo> addBatchBoardInfoList) {
            this.addBatchBoardInfoList = addBatchBoardInfoList;
        }

        // Data=<JSON 数组>
        public String generateRequestParams() {
            // The list becomes one JSON array that is then percent-encoded, and the result has no
            // leading "?". Example: an empty list gives "Data=%5B%5D".
            Gson gson = new Gson();
            return "Data=" + Uri.encode(gson.toJson(addBatchBoardInfoList));
        }
    }

    private static final String TAG = "ApiAddBatchBoardInfo";
}
