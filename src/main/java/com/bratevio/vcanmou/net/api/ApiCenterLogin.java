/*
 * Wraps one HTTP call and also declares NetAccount and NetCity, which group restaurants by city.
 * The constructor binds an HttpRequest to a fixed endpoint and the caller's params.
 * getHttpResponse copies the generic result, including its false code, into the nested response
 * type. The params class renders its table as a query string.
 */
package com.bratevio.vcanmou.net.api;

import android.content.Context;
import android.net.Uri;

import com.bratevio.vcanmou.net.BaseRequestParams;
import com.bratevio.vcanmou.net.BaseResponse;
import com.bratevio.vcanmou.net.HttpRequest;
import com.bratevio.vcanmou.statisticalreport.Account;
import com.bratevio.vcanmou.statisticalreport.Restaurant;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

public class ApiCenterLogin extends HttpApiBase4Login {
    private static final String TAG = "ApiCenterLogin";

    public ApiCenterLogin(Context context, ApiCenterLoginParams requestParams) {
        super(context);

        mHttpRequest = new HttpRequest("http://center.api-host.example//1.2/account/login.json", 2, 0, requestParams);
    }

    public ApiCenterLoginResponse getHttpResponse(){
        BaseResponse response = getHttpContent();
        ApiCenterLoginResponse returnResponse = new ApiCenterLoginResponse();
        returnResponse.setRetCode(response.getRetCode());
        returnResponse.setRetInfo(response.getRetInfo());
        returnResponse.setContent(response.getContent());
        // This class also copies the false code, which the other ApiCenter request classes here do
        // not, so callers can read it from the returned response.
        returnResponse.setFalseCode(response.getFalseCode());

        if (response.getRetCode()==0){
        }
        return returnResponse;
    }

    public static class ApiCenterLoginResponse extends BaseResponse {
    }

    public static class ApiCenterLoginParams extends BaseRequestParams {
        private Hashtable<String, String> mTable;

        public ApiCenterLoginParams(Hashtable<String, String> table) {
            this.mTable = table;
        }

        @Override
        public String generateRequestParams() {
            Set<String> keys = mTable.keySet();
            String result = "";
            int count = 0;
            // Each entry becomes key=encoded value, prefixed by ? for the first entry and by &
            // after that. Because Hashtable order is unspecified, the order of the pairs is too.
            // An empty table yields an empty string.
            for (String key : keys) {
                if (count == 0) {
                    result += "?" + key + "=" + Uri.encode(mTable.get(key));
                } else {
                    result += "&" + key + "=" + Uri.encode(mTable.get(key));
                }
                count++;
            }
            return result;
        }
    }

    public static class NetAccount extends Account {
        public List<NetCity> cities;

        /**
         * Flattens each city's restaurant list into one new list, in city order, and skips cities
         * whose list is null. For cities holding [r1], null and [r2, r3], the result is [r1, r2,
         * r3]. cities itself must be set before calling.
         */
        public List<Restaurant> getRestaurants(){
            List<Restaurant> allRestaurants = new ArrayList<Restaurant>();
            for (NetCity netCity : this.cities) {
                if (netCity.restaurants != null)
                    allRestaurants.addAll(netCity.restaurants);
            }
            return allRestaurants;
        }
    }

    public static class NetCity {
        public int id;
        public String name;
        public List<Restaurant> restaurants;

        @Override
        public String toString() {
            return "City [id=" + id + ", name=" + name + ", restaurants=" + restaurants + "]";
        }
    }

}
