/*
 * Downloads the logged-in restaurant's permission tree over HTTP and flattens it into a static map
 * that links each child permission id to its parent permission id. Starting the service calls
 * getRestaurantPermissions with an empty parameter map, and other code may call the static method
 * directly. The HttpController callback parses the "powers" array with org.json, turns each
 * element into a Power with Gson, and records every child under its parent. A loading dialog is
 * shown before the request and dismissed in the callback only when the context is a BaseActivity.
 */
package com.bratevio.vcanmou.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.google.gson.Gson;
import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.activity.BaseActivity;
import com.bratevio.vcanmou.json.entity.Power;
import com.bratevio.vcanmou.netFor1_2.BaseResponse;
import com.bratevio.vcanmou.netFor1_2.HttpController;
import com.bratevio.vcanmou.netFor1_2.ResponseListener;
import com.bratevio.vcanmou.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取登陆的餐厅的所有权限
 * 已废弃
 *
 */
@Deprecated
public class RestaurantPermissionObtainLocalService extends Service{

    /**
     * Child permission id to parent permission id, shared by every caller. It is never cleared, so
     * entries from earlier responses stay, and a child id that appears under two parents keeps the
     * parent written last.
     */
    private static Map<Integer, Integer> permissionMap = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // No request parameters are sent from here; the HTTP layer receives an empty map.
        Map<String, Object> map = new HashMap<>();
        getRestaurantPermissions(getBaseContext(), map);
        // START_STICKY asks the system to recreate the service after it is killed, which runs this
        // fetch again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service only works through startService.
        return null;
    }


    /**
     * 获取登陆的餐厅 的所有的权限
     * @param context
     * @param map
     */
    public static void getRestaurantPermissions(final Context context,Map<String, Object> map){
        // Only a BaseActivity has the custom loading dialog, so other contexts, such as the
        // service's base context, skip it.
        if (context instanceof BaseActivity)
            ((BaseActivity)context).showCustomDialog(R.string.loading);
        HttpController.getRestaurantPermissions(context, map, new ResponseListener<BaseResponse>() {
            @Override
            public void onResult(BaseResponse response) {
                // A return code of 0 means success; any other code shows the server's message
                // instead.
                if (response.getRetCode() == 0) {
                    Gson gson = new Gson();
                    String responseString = response.getContent();
                    try {
                        JSONObject jsonObject = new JSONObject(responseString);
                        JSONArray jsonArray = jsonObject.getJSONArray("powers");
                        // One malformed element only skips that element, because the inner catch
                        // is inside the loop.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            try {
                                Power power = gson.fromJson(jsonArray.get(i).toString(), Power.class);
                                List<Power> powerList = power.getChildren();
                                for (int j = 0; j < powerList.size(); j++) {
                                    // Example: a power with id 5 whose children have ids 11 and 12
                                    // adds 11→5 and 12→5; the parent's own id is not added as a
                                    // key.
                                    permissionMap.put(powerList.get(j).getId(), power.getId());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                } else {
                    // The empty-string prefix turns a null message into the text "null".
                    Utils.toast(context, "" + response.getRetInfo());
                }
                // Runs after both the success and the failure branch, so the dialog shown above is
                // always dismissed on a normal result.
                if (context instanceof BaseActivity)
                    ((BaseActivity)context).dismissCustomDialog();
            }
        });
    }
}
