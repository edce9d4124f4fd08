/*
 * Creates a user account through the UsersAPI Add endpoint. The params class keeps ten user
 * fields, covering merchant id, account, nickname, password, role id, email, registration source,
 * phone, pt_Name and head image. It emits them as one query string in a fixed order. The
 * constructor builds mHttpRequest from the URL and these params. getHttpResponse copies the base
 * return code, info and content and does not fill getPosterType.
 */
package com.bratevio.vcanmou.net.api;

import android.content.Context;
import android.net.Uri;

import com.bratevio.vcanmou.model.GetPosterType;
import com.bratevio.vcanmou.net.BaseRequestParams;
import com.bratevio.vcanmou.net.BaseResponse;
import com.bratevio.vcanmou.net.HttpRequest;

public class ApiAddUser extends HttpApiBase4Login {
    public ApiAddUser(Context context, ApiAddUserParams params) {
        super(context);
        mHttpRequest = new HttpRequest("http://www.poster-service.example/UsersAPI/Add", 2, 0, params);
    }

    @Override
    public ApiAddUserResponse getHttpResponse() {
        BaseResponse baseResponse = this.getHttpContent();
        ApiAddUserResponse response = new ApiAddUserResponse();
        response.setRetCode(baseResponse.getRetCode());
        response.setRetInfo(baseResponse.getRetInfo());
        response.setContent(baseResponse.getContent());
        return response;
    }

    public static class ApiAddUserResponse extends BaseResponse {
        public GetPosterType getPosterType;
    }

    public static class ApiAddUserParams extends BaseRequestParams {

        //商户id
        private String mc_id;
        //帐号
        private String u_Account;
        //昵称
        private String u_UserName;
        //密码
        private String u_Password;
        //角色id
        private String r_id;
        //邮箱
        private String u_Email;
        //注册来源
        private String U_RegisterSource;
        //手机号
        private String u_Phone;
        private String pt_Name;
        //头像
        private String U_HeardImage;

        /**
         * The ten arguments are positional Strings in the same order as the fields and the query
         * pairs. A call site that swaps two of them still compiles but sends each value under the
         * other key.
         */
        public ApiAddUserParams(String mc_id, String u_Account, String u_UserName, String u_Password, String r_id,
                                String u_Email, String U_RegisterSource, String u_Phone, String pt_Name, String U_HeardImage) {
            this.mc_id = mc_id;
            this.u_Account = u_Account;
            this.u_UserName = u_UserName;
            this.u_Password = u_Password;
            this.r_id = r_id;
            this.u_Email = u_Email;
            this.U_RegisterSource = U_RegisterSource;
            this.u_Phone = u_Phone;
            this.pt_Name = pt_Name;
            this.U_HeardImage = U_HeardImage;
        }

        public String generateRequestParams() {
            String param = "?mc_id=" + Uri.encode(mc_id) + "&u_Account=" + Uri.encode(u_Account) + "&u_UserName=" + Uri.encode(u_UserName)
                    + "&u_Password=" + Uri.encode(u_Password) + "&r_id=" + Uri.encode(r_id) + "&u_Email=" + Uri.encode(u_Email) +
                    "&U_RegisterSource=" + Uri.encode(U_RegisterSource) + "&u_Phone=" + Uri.encode(u_Phone) + "&pt_Name=" + Uri.encode(pt_Name) + "&U_HeardImage=" + Uri.encode(U_HeardImage);
            return param;
        }
    }

    private static final String TAG = "ApiAddUser";
}
