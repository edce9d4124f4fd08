/*
 * Runs the startup screen: on the first launch of each app version it shows a five-image guide,
 * then asks the server about updates and logs in automatically with stored WeChat or account
 * credentials. Network callbacks never navigate directly; they post message codes to
 * StaticHandler, and its handleMessage picks each next step. The chain runs checkVersion, an
 * optional UpdateManager dialog, showLogin, centerLogin and centerInitMerchantDB. It ends on the
 * home screen on success or on the guide screen when login fails. The version callback writes
 * downLaodUrl, title, message and is_must_upt, and the handler reads them.
 */
package com.bratevio.vcanmou.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.adapter.entity.MyPagerAdapter4ImageView;
import com.bratevio.vcanmou.json.entity.LoginEntity;
import com.bratevio.vcanmou.net.HttpRequestController;
import com.bratevio.vcanmou.net.HttpResponseListener;
import com.bratevio.vcanmou.net.UpdateManager;
import com.bratevio.vcanmou.net.api.ApiCenterInitMerchantDB;
import com.bratevio.vcanmou.net.api.ApiCenterLogin;
import com.bratevio.vcanmou.net.api.ApiCheckVersion;
import com.bratevio.vcanmou.session.info.LoginInfo;
import com.bratevio.vcanmou.session.info.WeiXinLoginInfo;
import com.bratevio.vcanmou.statisticalreport.Account;
import com.bratevio.vcanmou.statisticalreport.ApiAccountDb;
import com.bratevio.vcanmou.statisticalreport.ApiRestaurantDb;
import com.bratevio.vcanmou.statisticalreport.PreferenceUtils;
import com.bratevio.vcanmou.statisticalreport.Restaurant;
import com.bratevio.vcanmou.utils.ActivityCollector;
import com.bratevio.vcanmou.utils.DisplayUtil;
import com.bratevio.vcanmou.utils.FileUtil;
import com.bratevio.vcanmou.utils.ImageTools;
import com.bratevio.vcanmou.utils.MD5;
import com.bratevio.vcanmou.utils.Utils;
import com.bratevio.vcanmou.utils.VcmPreferenceUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加载页
 */
public class LoadingActivity extends BaseActivity{
    /**
     * Set to this activity in initView and used by every later step, so initView must run before
     * initVCodeData.
     */
    private Context context;
    private LinearLayout guid_page_lly;

    /**
     * Created in onCreate on the main thread, so every posted message is handled on the main
     * looper even when a worker thread sends it.
     */
    private StaticHandler handler;
    /**
     * These three values match the server's UptType field: 0 means no update, 1 an optional update
     * and 2 a forced update.
     */
    private static final int No_Upt_Type = 0;
    private static final int No_Must_Upt_Type = 1;
    private static final int Must_Upt_Type = 2;
    private String downLaodUrl = "";
    /**
     * True only for UptType 2; the update dialog's cancel callback uses it to choose between
     * closing the app and continuing to login.
     */
    private boolean is_must_upt = false;
    private String title = "";
    private String message = "";

    /**
     * Message codes for StaticHandler; the values 1 to 5 are distinct, so each what value selects
     * exactly one case.
     */
    private static final int CHECK_UPDATE_SUCCESS = 4;
    private static final int CHECK_UPDATE_FAIL = 5;
    private static final int VCM_LOGIN_FINAISH = 1;
    private static final int VCM_LOGIN_FAIL = 2;
    private static final int VCM_LOGIN_INIT_FINAISH = 3;

    /**
     * Filled in showLogin from the "data" preferences under the keys "cau" and "wpd"; an empty
     * string means that value is not stored.
     */
    private String account;
    private String pwd;
    private MyPagerAdapter4ImageView mAdapter;
    private ArrayList<ImageView> pageList;
    private ViewPager guide_page = null;
    /**
     * Cleared by the first back press and never set again, so every later back press closes all
     * activities.
     */
    private boolean isExitFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activtity_loading);
        // The handler must exist before initVCodeData, because the version check's callbacks post
        // to it.
        handler = new StaticHandler(this);
        initView();
        initVCodeData();
    }

    @Override
    protected void onDestroy() {
        // pageList stays null when the guide was skipped because the stored version already
        // matched.
        if (pageList != null)
        {
            pageList.clear();
        }
        guide_page.removeAllViews();
        // Drops pending messages so that a late network result cannot start another screen after
        // this one is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Compares the installed versionName with the one saved in "guid_page_data". On a match it
     * goes straight to initData. Otherwise it saves the new version, calls putSpecialInitBoolean
     * and shows the guide, so the guide appears once per installed version. If the package lookup
     * fails, versionName stays "" and the comparison uses that.
     */
    private void initVCodeData(){
        String versionName ="";
        try {
            versionName = context.getPackageManager().
                    getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String pVersionName = VcmPreferenceUtils.getString(context,"guid_page_data","version_name","");
        if (versionName.equals(pVersionName))
        {
            initData();
        }
        else
        {
            VcmPreferenceUtils.putString(context,"guid_page_data","version_name",versionName);
            VcmPreferenceUtils.putSpecialInitBoolean(context);
            initPageViewData();
        }

    }
    /**
     * The options first get inJustDecodeBounds set to true, which makes a decode read only the
     * size, and then get the sample size for the screen dimensions. Only the fifth image is
     * decoded with these options; the first four come from FileUtil.getBitmapleByResId.
     */
    private void initPageViewData(){
        pageList = new ArrayList<>();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Point point = DisplayUtil.getScreenMetrics(context);
        int screenW = point.x;
        int screenH = point.y;
        options.inSampleSize = ImageTools.calculateInSampleSize(options,screenW,screenH);
        options.inJustDecodeBounds = false;

        Bitmap bitmap1 = FileUtil.getBitmapleByResId(context.getResources(),R.drawable.guid_page_1);
        ImageView image1 = new ImageView(context);
        // FIT_XY stretches each bitmap to fill the page, ignoring its aspect ratio.
        image1.setScaleType(ImageView.ScaleType.FIT_XY);
        image1.setImageBitmap(bitmap1);
        pageList.add(image1);

        Bitmap bitmap2 = FileUtil.getBitmapleByResId(context.getResources(),R.drawable.guid_page_2);
        ImageView image2 = new ImageView(context);
        image2.setScaleType(ImageView.ScaleType.FIT_XY);
        image2.setImageBitmap(bitmap2);
        pageList.add(image2);

        Bitmap bitmap3 = FileUtil.getBitmapleByResId(context.getResources(),R.drawable.guid_page_3);
        ImageView image3 = new ImageView(context);
        image3.setScaleType(ImageView.ScaleType.FIT_XY);
        image3.setImageBitmap(bitmap3);
        pageList.add(image3);

        Bitmap bitmap4 = FileUtil.getBitmapleByResId(context.getResources(),R.drawable.guid_page_4);
        ImageView image4 = new ImageView(context);
        image4.setScaleType(ImageView.ScaleType.FIT_XY);
        image4.setImageBitmap(bitmap4);
        pageList.add(image4);

        Bitmap bitmap5 = BitmapFactory.decodeResource(getResources(),R.drawable.guid_page_5,options);
        ImageView image5 = new ImageView(context);
        image5.setScaleType(ImageView.ScaleType.FIT_XY);
        image5.setImageBitmap(bitmap5);
        // Only the last page has a click listener, so the user leaves the guide by tapping the
        // fifth image, which continues into the version check.
        image5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                initData();
            }
        });
        pageList.add(image5);

        mAdapter = new MyPagerAdapter4ImageView(pageList);
        guide_page.setAdapter(mAdapter);
    }

    private void initView(){
        context = this;
        guid_page_lly = (LinearLayout)findViewById(R.id.guid_page_lly);
        guide_page = (ViewPager)findViewById(R.id.guide_page);
    }
    /**
     * Deletes the "VCanmou" directory under FileUtil.initPath() on every pass, then sends the
     * installed versionName to the version check, which drives all later steps.
     */
    private void initData(){
        String path = FileUtil.initPath();
        File file = new File(path + "/VCanmou");
        FileUtil.deleteFile(file);

        String versionName ="";
        try {
            versionName = context.getPackageManager().
                    getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Log.d("versionName","versionName="+versionName);
        // The application context is passed so that the request does not hold onto this activity.
        checkVersion(context.getApplicationContext(),versionName);
    }

    /**
     * WeChat login comes first: when WeiXinLoginInfo reports a WeChat login, any stored account
     * and password are ignored. Password login needs both values to be non-empty. If neither kind
     * of credential applies, the guide activity opens and this screen finishes without any
     * request.
     */
    private void showLogin(){
        SharedPreferences pref = getSharedPreferences("data",
                Context.MODE_PRIVATE);
        // 获取 账号 密码
        account = pref.getString("cau", "");
        pwd = pref.getString("wpd", "");
        if(WeiXinLoginInfo.getIsWXLogin(context)){
            Hashtable<String, String> mTable = new Hashtable<String, String>();
            mTable.put("other","wechat");
            // The server receives the unionid wrapped by formatWxData and not the raw id.
            mTable.put("other_data",formatWxData(WeiXinLoginInfo.getWxunionid(context)));
            centerLogin(context, mTable);
        }else if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(pwd)) {
            Hashtable<String, String> mTable = new Hashtable<String, String>();
            mTable.put("account", account);
            mTable.put("password",pwd);
            centerLogin(context, mTable);
        } else {
            Intent intent = new Intent(context, YDEGuideActivity.class);
            startActivity(intent);
            finish();
        }
    }
    /**
     * Builds the WeChat login payload in this order: the unionid, a one-character string made from
     * byte array b, the MD5 of unionid + timestamp + salt, and the timestamp. The timestamp is
     * formatted as yyyyMMddHHmm in the device's default time zone, so it is always the last 12
     * characters. The same unionid in the same minute always gives the same string.
     */
    static String formatWxData(String unionid){
        byte[] b = {0x1D};
        Date date = new Date();
        String dataTime = new SimpleDateFormat("yyyyMMddHHmm").format(date);
        String md5Data = MD5.encodeMD5(unionid + dataTime + "YOUR_WX_LOGIN_SALT");
        String ascii = "";
        try {
            // If the ascii charset were rejected, ascii would stay "" and the unionid would join
            // the hash directly.
            ascii = new String(b,"ascii");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String other_data = unionid + ascii + md5Data + dataTime;
        return other_data;
    }
    /**
     * Handles only the server result and posts message codes. CHECK_UPDATE_FAIL moves straight to
     * login, and CHECK_UPDATE_SUCCESS opens the update dialog in the handler.
     */
    private void checkVersion(Context context, String currentVersion){
        HttpRequestController.checkVersion(context,currentVersion, new HttpResponseListener<ApiCheckVersion.ApiCheckVersionResponse>(){
            @Override
            public void onResult(ApiCheckVersion.ApiCheckVersionResponse response) {
                // A non-zero retCode counts as "no update" and leads to login, so a failed check
                // does not block startup.
                if (response.getRetCode() == 0){
                    String jsonString = response.getContent();
                    try {
                        JSONObject object = new JSONObject(jsonString);
                        JSONObject data = object.getJSONObject("Data");
                        // These fields are stored on the activity before the message is posted,
                        // because the handler builds UpdateManager from them.
                        downLaodUrl = data.getString("AndoridDownLaodUrl");
                        title = data.getString("Title");
                        message = data.getString("Message");
                        int type = data.getInt("UptType");
                        // UptType 0 posts CHECK_UPDATE_FAIL and goes on to login. Types 1 and 2
                        // both post CHECK_UPDATE_SUCCESS and differ only in is_must_upt. Other
                        // values do not match any case.
                        switch (type){
                            case No_Upt_Type:
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Message message = new Message();
                                        message.what = CHECK_UPDATE_FAIL;
                                        handler.sendMessage(message);
                                    }
                                }).start();
                                break;
                            case No_Must_Upt_Type:
                                is_must_upt = false;
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Message message = new Message();
                                        message.what = CHECK_UPDATE_SUCCESS;
                                        handler.sendMessage(message);
                                    }
                                }).start();
                                break;
                            case Must_Upt_Type:
                                is_must_upt = true;
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Message message = new Message();
                                        message.what = CHECK_UPDATE_SUCCESS;
                                        handler.sendMessage(message);
                                    }
                                }).start();
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A malformed body, such as one with no "Data" object, is treated like a
                        // failed check, and startup continues to login.
                        handler.sendEmptyMessage(CHECK_UPDATE_FAIL);
                    }
                }else{
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Message message = new Message();
                            message.what = CHECK_UPDATE_FAIL;
                            handler.sendMessage(message);
                        }
                    }).start();
                }
            }
        });
    }
    /**
     * Shows the loading dialog, then sends the credentials in mTable. On success it saves the user
     * to LoginInfo, the account database and PreferenceUtils, and saves the restaurant list. Every
     * failure goes through one branch at the end, which shows retInfo and posts VCM_LOGIN_FAIL.
     * The context must be a BaseActivity because of the casts.
     */
    private void centerLogin(Context context, Hashtable<String, String> mTable) {
        ((BaseActivity)context).showCustomDialog(R.string.loading);
        HttpRequestController.centerLogin(context, mTable, new HttpResponseListener<ApiCenterLogin.ApiCenterLoginResponse>() {
            @Override
            public void onResult(ApiCenterLogin.ApiCenterLoginResponse response) {
                if(response.getRetCode() ==0){
                    String jsonString = response.getContent();
                    Gson gson = new Gson();
                    LoginEntity loginEntity = gson.fromJson(jsonString, new TypeToken<LoginEntity>(){}.getType());

                    String al_token = loginEntity.getAl_token();
                    String u_id = String.valueOf(loginEntity.getAccount().getId());
                    String u_account = loginEntity.getAccount().getCode();
                    String u_email = loginEntity.getAccount().getEmail();
                    String u_phone = loginEntity.getAccount().getPhone();
                    String u_username = loginEntity.getAccount().getName();
                    String userHeadImage = loginEntity.getAccount().getAvatar();

                    LoginInfo.setU_id(u_id, context);
                    LoginInfo.setU_account(u_account, context);
                    LoginInfo.setU_email(u_email, context);
                    LoginInfo.setU_phone(u_phone, context);
                    LoginInfo.setU_username(u_username, context);
                    LoginInfo.setToken(context, al_token);
                    LoginInfo.setU_headImage(context, userHeadImage);

                    // 保存用户信息到本地库
                    Account account = new Account();
                    account.id = loginEntity.getAccount().getId();
                    account.al_token = loginEntity.getAl_token();
                    account.email = loginEntity.getAccount().getEmail();
                    account.qq = loginEntity.getAccount().getQq();
                    account.wechat =  loginEntity.getAccount().getWechat();
                    account.phone = loginEntity.getAccount().getPhone();
                    account.address = loginEntity.getAccount().getAddress();
                    ApiAccountDb apiAccountDb = new ApiAccountDb(context);
                    apiAccountDb.delete();
                    apiAccountDb.insert(account);

                    // 保存餐厅列表到本地
                    ApiRestaurantDb apiRestaurantDb = new ApiRestaurantDb(context);
                    apiRestaurantDb.delete();
                    // The array is copied into an ArrayList so that Collections.sort can reorder
                    // it in place.
                    List<Restaurant> restaurants = new ArrayList<Restaurant>(Arrays.asList(loginEntity.getRestaurants()));
                    for (Restaurant restaurant : restaurants) {
                        // Each restaurant's host is copied into its node before the list is saved.
                        restaurant.setNode(restaurant.getHost());
                    }
                    // No bound restaurants is turned into a failure by rewriting retCode to -1 and
                    // retInfo to the message. The shared check below then shows that text and
                    // posts VCM_LOGIN_FAIL.
                    if(null == restaurants || restaurants.size() < 1){
                        // 失败跳转由下方的错误处理统一发送
                        response.setRetCode(-1);
                        response.setRetInfo("该账号下没有绑定任何餐厅，无法查看餐厅报表，请先绑定餐厅");
                    }else{
                        // After sorting, the first restaurant becomes the current merchant: its id
                        // goes into mc_id and its role into the r_id field.
                        Collections.sort(restaurants);
                        apiRestaurantDb.bulkInsert(restaurants);

                        Restaurant rest0 = restaurants.get(0);
                        String mc_id = String.valueOf(rest0.getId());
                        String role = String.valueOf(rest0.getRole());
                        LoginInfo.setMc_id(mc_id, context);
                        LoginInfo.setR_id(role, context);

                        PreferenceUtils.saveAccount(context, account);
                        PreferenceUtils.saveRestaurant(context, restaurants.get(0));

                        // VCM_LOGIN_FINAISH makes the handler read mc_id, u_id and username back
                        // from LoginInfo. That is why those values are written above, before this
                        // post.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Message message = new Message();
                                message.what = VCM_LOGIN_FINAISH;
                                handler.sendMessage(message);
                            }
                        }).start();
                    }
                }

                ((BaseActivity)context).dismissCustomDialog();
                // Reached on both paths. A retCode of 0 here means login and restaurant setup
                // succeeded, so only the toast is needed, and the handler continues with the
                // merchant database step.
                if(response.getRetCode() == 0){
                    Toast.makeText(context, "登录成功", Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(context, response.getRetInfo(), Toast.LENGTH_SHORT).show();

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Message message = new Message();
                            message.what = VCM_LOGIN_FAIL;
                            handler.sendMessage(message);
                        }
                    }).start();
                }
            }
        });
    }
    /**
     * The second login step, called from the handler after VCM_LOGIN_FINAISH with the mc_id, u_id,
     * username and loginType "2" saved by centerLogin. Success posts VCM_LOGIN_INIT_FINAISH, which
     * opens the home screen. Failure posts VCM_LOGIN_FAIL, which opens the guide, and shows
     * retInfo as a toast.
     */
    public void centerInitMerchantDB(Context context,
                                        Hashtable<String, String> mTable) {
        ((BaseActivity)context).showCustomDialog(R.string.loading);
        HttpRequestController.centerInitMerchantDB(context, mTable, new HttpResponseListener<ApiCenterInitMerchantDB.ApiCenterInitMerchantDBResponse>() {
            @Override
            public void onResult(ApiCenterInitMerchantDB.ApiCenterInitMerchantDBResponse response) {
                ((BaseActivity)context).dismissCustomDialog();
                if (response.getRetCode() == 0) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Message message = new Message();
                            message.what = VCM_LOGIN_INIT_FINAISH;
                            handler.sendMessage(message);
                        }
                    }).start();
                }else{
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Message message = new Message();
                            message.what = VCM_LOGIN_FAIL;
                            handler.sendMessage(message);
                        }
                    }).start();
                    // The empty string in front makes a null retInfo show as the text "null"
                    // instead of being passed as null.
                    Utils.toast(context, ""+response.getRetInfo());
                }
            }
        });
    }

    // 连续两次退出本应用
    @Override
    public void onBackPressed() {
        // The first press only warns; the second and any later press close every activity tracked
        // by ActivityCollector.
        if (isExitFirst) {
            Utils.toast(context, "再次返回退出微餐谋");
            isExitFirst = false;
        } else {
            ActivityCollector.removeAllActivity();
        }
    }

    // 静态内部类，以弱引用持有Activity，处理版本检查与登录结果
    public static class StaticHandler extends Handler {
        /**
         * A weak reference keeps pending messages from holding a destroyed activity in memory.
         */
        private WeakReference<LoadingActivity> mLoadingActivityReference;
        public StaticHandler(LoadingActivity mLoadingActivity) {
            mLoadingActivityReference = new WeakReference<>(mLoadingActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            final LoadingActivity mLoadingActivity = mLoadingActivityReference.get();
            // If the activity has already been collected, the message is dropped and no navigation
            // happens.
            if(mLoadingActivity != null){
                switch (msg.what) {
                    case CHECK_UPDATE_SUCCESS:
                        UpdateManager mUpdateManager = new UpdateManager(mLoadingActivity, mLoadingActivity.downLaodUrl,mLoadingActivity.is_must_upt,mLoadingActivity.title,mLoadingActivity.message);
                        // When the user cancels the update dialog, a forced update closes the
                        // whole app, while an optional update continues to login.
                        mUpdateManager.setCancelCallback(new UpdateManager.CancelCallback() {
                            @Override
                            public void result() {
                                if (mLoadingActivity.is_must_upt) {
                                    ActivityCollector.removeAllActivity();
                                } else {
                                    mLoadingActivity.showLogin();
                                }
                            }
                        });
                        mUpdateManager.checkUpdateInfo();
                        break;
                    case CHECK_UPDATE_FAIL:
                        mLoadingActivity.showLogin();
                        break;
                    case VCM_LOGIN_INIT_FINAISH:
                        // Final success step after both login requests; this screen is finished so
                        // that back does not return to it.
                        Intent intent = new Intent(mLoadingActivity.context, YDEHomeActivity.class);
                        mLoadingActivity.startActivity(intent);
                        mLoadingActivity.finish();
                        break;
                    case VCM_LOGIN_FAIL:
                        // Every login failure leads here, to the guide screen, where the user can
                        // sign in by hand.
                        Intent intent2 = new Intent(mLoadingActivity.context, YDEGuideActivity.class);
                        mLoadingActivity.startActivity(intent2);
                        mLoadingActivity.finish();
                        break;
                    case VCM_LOGIN_FINAISH:
                        Hashtable<String, String> mTable = new Hashtable<String, String>();
                        mTable.put("mc_id", LoginInfo.getMc_id(mLoadingActivity.context));
                        mTable.put("u_id", LoginInfo.getU_id(mLoadingActivity.context));
                        mTable.put("username", LoginInfo.getU_username(mLoadingActivity.context));
                        // All three values come from preferences that centerLogin wrote before it
                        // posted this message.
                        mTable.put("loginType","2");
                        mLoadingActivity.centerInitMerchantDB(mLoadingActivity.context,mTable);
                        break;
                }
            }
        }
    }
}
