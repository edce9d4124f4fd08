/*
 * Builds one request to the add endpoint from four IDs and turns the generic reply into its own
 * response type. The constructor stores an HttpRequest holding the URL and the parameter object.
 * getHttpResponse then reads the raw reply through getHttpContent and copies its code, info and
 * content into a new ApiAddEnshrinesResponse.
 */
package com.bratevio.vcanmou.net.api;

import android.content.Context;

import com.bratevio.vcanmou.model.GetPosterType;
import com.bratevio.vcanmou.net.BaseRequestParams;
import com.bratevio.vcanmou.net.BaseResponse;
import com.bratevio.vcanmou.net.HttpRequest;

public class ApiAddEnshrines extends HttpApiBase4Login {
    public ApiAddEnshrines(Context context, ApiAddEnshrinesParams params) {
        super(context);
        mHttpRequest = new HttpRequest("http://www.poster-service.example/EnshrinesAPI/Add", 2, 0, params);
    }

    @Override
    public ApiAddEnshrinesResponse getHttpResponse() {
        BaseResponse baseResponse = this.getHttpContent();
        // Only the code, info and content are copied, so getPosterType is never set here and stays
        // null.
        ApiAddEnshrinesResponse response = new ApiAddEnshrinesResponse();
        response.setRetCode(baseResponse.getRetCode());
        response.setRetInfo(baseResponse.getRetInfo());
        response.setContent(baseResponse.getContent());
        return response;
    }

    public static class ApiAddEnshrinesResponse extends BaseResponse {
        public GetPosterType getPosterType;
    }

    public static class ApiAddEnshrinesParams extends BaseRequestParams {

        private String mc_id;
        private String u_id;
        //收藏类型
        private String e_type;
        //需要收藏的对象ID
        private String fk_id;

        public ApiAddEnshrinesParams(String mc_id, String u_id, String e_type, String fk_id) {
            this.mc_id = mc_id;
            this.u_id = u_id;
            this.e_type = e_type;
            this.fk_id = fk_id;
        }

        /**
         * Values are concatenated as given, so a null becomes the text "null". For example, IDs a,
         * b, 1, c yield ?mc_id=a&u_id=b&e_type=1&fk_id=c.
         */
        public String generateRequestParams() {
            String param = "?mc_id=" + mc_id + "&u_id=" + u_id + "&e_type=" + e_type
                    + "&fk_id=" +  fk_id;
            return param;
        }
    }

    private static final String TAG = "ApiAddEnshrines";
}
