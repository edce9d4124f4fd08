/*
 * Shows a read-only profile for one account and lets a user with permission code 1401 replace that
 * account's avatar. The account id arrives as a long extra under ACCOUNT_KEY. Each onResume and
 * each pull-to-refresh sends the id to HttpController.getUserInfo. A short-lived thread passes the
 * successful body to the main-thread handler, which splits it into an account map and a
 * first-restaurant map, fills the views and asks RestaurantPermissionActivity to build the
 * permission list. The avatar path goes from a camera or gallery result to a downscaled saved
 * file, then a Base64 upload, then updateUserInfo with the returned URL, and finally shows the
 * saved local file; a deprecated variant finishes through the handler and centerUptUser.
 */
package com.bratevio.vcanmou.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.net.HttpRequestController;
import com.bratevio.vcanmou.net.HttpRequestYDEController;
import com.bratevio.vcanmou.net.HttpResponseListener;
import com.bratevio.vcanmou.net.api.ApiCenterUptUser;
import com.bratevio.vcanmou.net.ydeapi.ApiYDEUpLoadImage;
import com.bratevio.vcanmou.netFor1_2.BaseResponse;
import com.bratevio.vcanmou.netFor1_2.HttpController;
import com.bratevio.vcanmou.netFor1_2.ResponseListener;
import com.bratevio.vcanmou.session.info.LoginInfo;
import com.bratevio.vcanmou.statisticalreport.PreferenceUtils;
import com.bratevio.vcanmou.statisticalreport.Restaurant;
import com.bratevio.vcanmou.utils.Base64;
import com.bratevio.vcanmou.utils.FileUtil;
import com.bratevio.vcanmou.utils.ImageTools;
import com.bratevio.vcanmou.utils.ImageUtil;
import com.bratevio.vcanmou.utils.Utils;
import com.bratevio.vcanmou.view.ChooseHeadPopupWindow;
import com.bratevio.vcanmou.view.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 控制账号----查看账号
 * 
 */
public class ViewAccount4SubActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Intent extra key under which the caller puts the account id as a long; onCreate reads it
     * with getLong, which yields 0 when the extra is absent, and that 0 is then sent as a_id.
     */
    public static String ACCOUNT_KEY = "accountKey";

    private final static String TAG = "ViewAccountActivity_tag";

    /**
     * Id of the account being viewed; sent as "a_id" in every fetch and avatar update, and passed
     * on to MoreInfoActivity and RestaurantPermissionActivity.
     */
    private long a_id;
    /** 获取用户列表完成 */
    private static final int GET_USER_FINISH = 0X1;


    /**
     * Only GET_USER_FINISH and UP_LOAD_PHOTO_FINISH are matched by the handler's switch; several
     * constants here carry equal values, such as 0x1 for both this one and GET_USER_FINISH, so a
     * message's meaning comes from which method posted it.
     */
    private static final int GET_USEER_INFOF_FINISH = 0X1;
    /** 修改用户信息的生日完成 */
    private static final int UPDATE_USER_INFO_BIRTHDAY_FINISH = 0X2;
    /** 修改用户信息完成 */
    private static final int UPDATE_USER_FINISH = 0X3;
    /** 获取商户信息完成 */
    private static final int GET_MERCHANTS_FINISH = 0X2;
    /** 修改商户信息完成 */
    private static final int UPDATE_MERCHANTS_FINISH = 0X4;
    /** 上传头像图片完成 */
    private static final int UP_LOAD_PHOTO_FINISH = 0X5;
    /** 获取用户的权限信息 */
    private static final int GET_PERMISSION_FINISH = 0X6;

    private static final int UPT_PHONE = 0XA;

    /**
     * Static reference to the current instance, assigned in onCreate; the handler, click listeners
     * and network callbacks use it both as a Context and, cast, as a BaseActivity for the loading
     * dialog.
     */
    private static Context mContext;
    private String mDate;

    protected long r_id;
    /**
     * Last successful getUserInfo body, kept on the field so the posting thread can read it; a
     * newer response overwrites it.
     */
    protected String responseString;
    private TextView staff_role_state_tv;
    private TextView useAccountTv;
    private TextView user_information_my_password;
    private LinearLayout user_information_my_account_llu;

    private TextView user_email_information;
    private LinearLayout user_information_current_role;

    private TextView user_information_more_info;
    private LinearLayout user_information_my_phone_lly;
    private TextView userPhoneTv;
    private TextView title_tv;

    // 动态生成底部权限列表所需要的布局
    private static LinearLayout restaurant_permissions_lly;

    private View view_separate_line;
    private PullToRefreshScrollView mPullRefreshScrollView;
    private LinearLayout root;
    private ChooseHeadPopupWindow mChooseHeadPopupWindow;
    /**
     * Path of the last avatar image saved by onActivityResult; upLoadImage reads it, and
     * updateUserInfo shows it once the server accepts the new URL.
     */
    private String localHeadImageUrl;
    private CircleImageView mPhotoCircleView;
    private ImageView account_scale_bg_iv;
    private LinearLayout restaurant_contacts_lly;
    private TextView restaurant_contacts_tv;

    private Restaurant restaurant;
    private String headImageUrl;
    private LinearLayout mPwdLly;

    private HashMap<String, Object> hashMap;
    /**
     * Account fields parsed by Gson into a Map: strings stay strings, JSON numbers become Double,
     * and a missing key reads as null, which the setters treat as empty.
     */
    protected Map<String, Object> userInfoMap;
    private LinearLayout more_info_birthday_lly, more_info_birth_address_lly,
            more_info_now_address_lly, more_info_emergency_contact_lly,
            more_info_emergency_contact_phone_lly, more_info_idcard_lly,
            more_info_email_lly, more_info_entry_time_lly,
            more_info_duties_lly, more_info_department_lly;
    private TextView more_info_birthday_tv, more_info_birth_address_tv,
            more_info_now_address_tv, more_info_emergency_contact_tv,
            more_info_emergency_contact_phone_tv, more_info_idcard_tv,
            more_info_email_tv, more_info_entry_time_tv, more_info_duties_tv,
            more_info_department_tv;
    private TextView user_information_more_info_tv;
    private TextView tv_user_name;
    /**
     * First element of the response's restaurants array as a Map; it supplies the company name and
     * the role.
     */
    protected Map<String, Object> userInfoMap4Res;
    private TextView userCompanyTv;
    protected String DATETYPE_BIRTHDAY = "dateTypeBirthday";
    protected String DATETYPE_ENTRY_TIME = "dateTypeEntryTime";
    protected String DATETYPE = DATETYPE_BIRTHDAY;
    private ImageLoader mImageLoader;
    private String mapDateKey;
    /**
     * Image-loader options that cache on disk and in memory, shared by the avatar and background
     * loads.
     */
    private DisplayImageOptions mOptions = null;



    /**
     * mContext and the views are set up before anything else; a_id is read last but still before
     * onResume, which is where the first fetch starts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_view_account_sub);

        mContext = this;
        mOptions = new DisplayImageOptions.Builder().cacheOnDisc(true)
                .cacheInMemory(true).build();

        mImageLoader = ImageLoader.getInstance();
        root = (LinearLayout) findViewById(R.id.activity_view_account_lly);

        initView();

        Bundle bundle = getIntent().getExtras();
        a_id = bundle.getLong(ACCOUNT_KEY);

    }

    /**
     * Fetching here instead of in onCreate reloads the page every time it returns to the front,
     * including after the camera or gallery, because onActivityResult is delivered before
     * onResume.
     */
    @Override
    protected void onResume() {

        super.onResume();

        // 从服务器加载数据
        initData();

    }

    private void initView() {

        // 返回
        findViewById(R.id.return_image).setOnClickListener(
                new View.OnClickListener() {

                    public void onClick(View v) {

                        finish();

                    }

                });

        // 标题
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("查看账号");

        // 分隔线
        view_separate_line = findViewById(R.id.view_separate_line);

        // 刷新
        mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
        mPullRefreshScrollView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

                    public void onRefresh(
                            PullToRefreshBase<ScrollView> mPullToRefreshScrollView) {

                        // onRefreshComplete is called right after initData starts the request, not
                        // from its callback, so the pull indicator closes before new data arrives;
                        // the loading dialog shown by getUserInfo covers the wait.
                        initData();
                        mPullRefreshScrollView.onRefreshComplete();

                    }

                    public void onInitLastTime() {

                    }

                });

        // 头像
        mPhotoCircleView = (CircleImageView) findViewById(R.id.photo_circle_view);
        // Taps on the avatar go to onClick, which checks permission before offering a new image.
        mPhotoCircleView.setOnClickListener(this);

        account_scale_bg_iv = (ImageView) findViewById(R.id.account_scale_bg_iv);
        // FIT_XY stretches the background to fill the view; the blur in setAllData samples the
        // view's drawing cache, so it blurs this stretched image.
        account_scale_bg_iv.setScaleType(ImageView.ScaleType.FIT_XY);

        // 公司名
        userCompanyTv = (TextView) findViewById(R.id.user_information_company_name);
        // 用户名字
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        user_information_more_info_tv = (TextView) findViewById(R.id.user_information_more_info_tv);
        user_information_more_info_tv
                .setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {

                        // 跳到查看更多信息页面
                        // 记得传a_id
                        Intent intentMoreInfo = new Intent(mContext,
                                MoreInfoActivity.class);
                        // MoreInfoActivity receives a view-only flag and the id as a String, not
                        // as the long held in a_id.
                        intentMoreInfo.putExtra("only_view", true);
                        intentMoreInfo.putExtra("a_id", String.valueOf(a_id));
                        startActivity(intentMoreInfo);

                    }

                });
        // 账号
        useAccountTv = (TextView) findViewById(R.id.user_information_my_account_tv);
        // 角色状态
        staff_role_state_tv = (TextView) findViewById(R.id.staff_role_state_tv);
        // 邮箱
        user_email_information = (TextView) findViewById(R.id.user_email_information);

        restaurant_permissions_lly = (LinearLayout) findViewById(R.id.restaurant_permissions_lly);

        more_info_birthday_tv = (TextView) findViewById(R.id.more_info_birthday_tv);
        more_info_birth_address_tv = (TextView) findViewById(R.id.more_info_birth_address_tv);
        more_info_now_address_tv = (TextView) findViewById(R.id.more_info_now_address_tv);
        more_info_emergency_contact_tv = (TextView) findViewById(R.id.more_info_emergency_contact_tv);
        more_info_emergency_contact_phone_tv = (TextView) findViewById(R.id.more_info_emergency_contact_phone_tv);
        more_info_idcard_tv = (TextView) findViewById(R.id.more_info_idcard_tv);
        more_info_email_tv = (TextView) findViewById(R.id.more_info_email_tv);
        more_info_entry_time_tv = (TextView) findViewById(R.id.more_info_entry_time_tv);
        more_info_duties_tv = (TextView) findViewById(R.id.more_info_duties_tv);
        more_info_department_tv = (TextView) findViewById(R.id.more_info_department_tv);

        more_info_birthday_lly = (LinearLayout) findViewById(R.id.more_info_birthday_lly);
        more_info_birth_address_lly = (LinearLayout) findViewById(R.id.more_info_birth_address_lly);
        more_info_now_address_lly = (LinearLayout) findViewById(R.id.more_info_now_address_lly);
        more_info_emergency_contact_lly = (LinearLayout) findViewById(R.id.more_info_emergency_contact_lly);
        more_info_emergency_contact_phone_lly = (LinearLayout) findViewById(R.id.more_info_emergency_contact_phone_lly);
        more_info_idcard_lly = (LinearLayout) findViewById(R.id.more_info_idcard_lly);
        more_info_email_lly = (LinearLayout) findViewById(R.id.more_info_email_lly);
        more_info_entry_time_lly = (LinearLayout) findViewById(R.id.more_info_entry_time_lly);
        more_info_duties_lly = (LinearLayout) findViewById(R.id.more_info_duties_lly);
        more_info_department_lly = (LinearLayout) findViewById(R.id.more_info_department_lly);

        // All ten arrow icons are hidden; initView gives click listeners only to the back button,
        // the avatar and the more-info text, and none to the detail rows.
        findViewById(R.id.arrow_right_iv_1).setVisibility(View.GONE);
        findViewById(R.id.arrow_right_iv_2).setVisibility(View.GONE);
        findViewById(R.id.arrow_right_iv_3).setVisibility(View.GONE);
        findViewById(R.id.arrow_right_iv_4).setVisibility(View.GONE);
        findViewById(R.id.arrow_right_iv_5).setVisibility(View.GONE);

        findViewById(R.id.arrow_right_iv_6).setVisibility(View.GONE);
        findViewById(R.id.arrow_right_iv_7).setVisibility(View.GONE);
        findViewById(R.id.arrow_right_iv_8).setVisibility(View.GONE);
        findViewById(R.id.arrow_right_iv_9).setVisibility(View.GONE);
        findViewById(R.id.arrow_right_iv_10).setVisibility(View.GONE);

    }

    /**
     * 网络请求部分
     */
    private void initData() {

        
        // A fresh one-entry map holding only a_id is built for every fetch.
        hashMap = new HashMap<String, Object>();
        hashMap.put("a_id", a_id);
        getUserInfo(mContext, hashMap);

    }

    /**
     * Copies the parsed maps into the header views, then hands the detail rows to setAllData2. It
     * does nothing while userInfoMap is null, but once that map is set it expects userInfoMap4Res
     * to hold name and role, since the handler fills both in the same step.
     */
    private void setAllData() {

        if (userInfoMap != null) {
            if (TextUtils.isEmpty((String) userInfoMap.get("avatar"))) {
                // 加载自带本地图片显示
                String url = FileUtil.getAbsoluteImagePath(mContext,
                        R.drawable.icon_user_logo);
                mImageLoader.displayImage(url, mPhotoCircleView, mOptions);
            } else {
                // 从服务器加载图片
                // 显示圆形图片
                mImageLoader.displayImage(userInfoMap.get("avatar").toString(),
                        mPhotoCircleView, mOptions);

                // 背景图加载完成后做模糊处理
                mImageLoader.displayImage(userInfoMap.get("avatar").toString(),
                        account_scale_bg_iv, mOptions,
                        new ImageLoadingListener() {
                            public void onLoadingStarted(String imageUri,
                                    View view) {
                            }

                            public void onLoadingFailed(String imageUri,
                                    View view, FailReason failReason) {
                            }

                            public void onLoadingComplete(String imageUri,
                                    View view, Bitmap loadedImage) {
                                
                                // The drawing cache is switched on just long enough to snapshot
                                // what the view is drawing; FileUtil.blurBitmap blurs that
                                // snapshot, and the result is set back as the view's own image.
                                account_scale_bg_iv.setDrawingCacheEnabled(true);
    
                                account_scale_bg_iv.setImageBitmap(FileUtil.blurBitmap(account_scale_bg_iv.getDrawingCache(),mContext));
                                
                                account_scale_bg_iv.setDrawingCacheEnabled(false);

                            }

                            public void onLoadingCancelled(String imageUri,
                                    View view) {
                            }
                        });
            }
            // 公司名称
            if (TextUtils.isEmpty((String) userInfoMap4Res.get("name"))) {
                userCompanyTv.setText("");
            } else {
                userCompanyTv.setText(userInfoMap4Res.get("name").toString());
            }

            // 用户姓名
            if (TextUtils.isEmpty((String) userInfoMap.get("name"))) {
                tv_user_name.setText("");
            } else {
                tv_user_name.setText(userInfoMap.get("name").toString());
            }

            // 账号
            if (TextUtils.isEmpty((String) userInfoMap.get("code"))) {
                useAccountTv.setText("");
            } else {
                useAccountTv.setText(userInfoMap.get("code").toString());
            }

            // 邮箱
            if (TextUtils.isEmpty((String) userInfoMap.get("email"))) {
                user_email_information.setText("");
            } else {
                user_email_information.setText(userInfoMap.get("email")
                        .toString());
            }

            // 角色（店长还是店员）
            String role = userInfoMap4Res.get("role").toString();
            if (role.contains(".")) {
                role = role.substring(0, role.indexOf("."));
            }
            if (role.equals("1")) {
                staff_role_state_tv.setText("店长");
            } else if (role.toString().equals("2")) {
                staff_role_state_tv.setText("店员");
            }

            // 其他全部信息
            setAllData2();
        }
    }

    /**
     * Fills the ten detail rows with one rule for every key: a null or empty value clears the
     * text, otherwise the value's toString is shown. Birthday and entry are first reformatted by
     * dateSwitchFormat.
     */
    private void setAllData2() {
        if (userInfoMap != null) {
            // 生日
            if (TextUtils.isEmpty((String) userInfoMap.get("birthday"))) {
                more_info_birthday_tv.setText("");
            } else {
                // If the date cannot be parsed, the exception is only logged, and the row keeps
                // whatever text it had before instead of being cleared.
                try {
                    more_info_birthday_tv.setText(dateSwitchFormat(userInfoMap
                            .get("birthday").toString()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            // 出生地
            if (TextUtils.isEmpty((String) userInfoMap.get("regAddress"))) {
                more_info_birth_address_tv.setText("");
            } else {
                more_info_birth_address_tv.setText(userInfoMap.get("regAddress")
                        .toString());
            }

            // 现居住市
            if (TextUtils.isEmpty((String) userInfoMap.get("address"))) {
                more_info_now_address_tv.setText("");
            } else {
                more_info_now_address_tv.setText(userInfoMap.get("address")
                        .toString());
            }

            // 紧急联系人
            if (TextUtils.isEmpty((String) userInfoMap.get("contact"))) {
                more_info_emergency_contact_tv.setText("");
            } else {
                more_info_emergency_contact_tv.setText(userInfoMap
                        .get("contact").toString());
            }

            // 紧急联系人电话号码
            if (TextUtils.isEmpty((String) userInfoMap.get("contactPhone"))) {
                more_info_emergency_contact_phone_tv.setText("");
            } else {
                more_info_emergency_contact_phone_tv.setText(userInfoMap
                        .get("contactPhone").toString());
            }

            // 身份证
            if (TextUtils.isEmpty((String) userInfoMap.get("identity"))) {
                more_info_idcard_tv.setText("");
            } else {
                more_info_idcard_tv.setText(userInfoMap.get("identity")
                        .toString());
            }

            // 电子邮箱
            if (TextUtils.isEmpty((String) userInfoMap.get("email"))) {
                more_info_email_tv.setText("");
            } else {
                more_info_email_tv.setText(userInfoMap.get("email").toString());
            }

            // 入职时间
            if (TextUtils.isEmpty((String) userInfoMap.get("entry"))) {
                more_info_entry_time_tv.setText("");
            } else {
                try {
                    more_info_entry_time_tv.setText(dateSwitchFormat(userInfoMap
                            .get("entry").toString()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            // 职务
            if (TextUtils.isEmpty((String) userInfoMap.get("duty"))) {
                more_info_duties_tv.setText("");
            } else {
                more_info_duties_tv.setText(userInfoMap.get("duty").toString());
            }

            // 部门
            if (TextUtils.isEmpty((String) userInfoMap.get("department"))) {
                more_info_department_tv.setText("");
            } else {
                more_info_department_tv.setText(userInfoMap.get("department")
                        .toString());
            }
        }
    }

    /**
     * 日期格式转化
     * 
     * @throws ParseException
     */
    public static String dateSwitchFormat(String urlTime) throws ParseException {
        // 输入形如 2009-03-04T17:38:04.009
        // 去掉小数点及其后面的部分，再只保留前10位的年月日
        // 输出格式：年/月/日

        String newTime = "";

        int index = 0;
        if (urlTime.indexOf(".") != -1) {
            index = urlTime.indexOf(".");
            newTime = urlTime.substring(0, index);
        } else {
            newTime = urlTime;
        }

        SimpleDateFormat df = null;

        if (newTime != null && newTime.length() > 10) {
            newTime = newTime.substring(0, 10);
        }
        // Only the yyyy-MM-dd prefix is parsed; a string that does not start that way throws
        // ParseException to the caller.
        df = new SimpleDateFormat("yyyy-MM-dd");

        Calendar cal = Calendar.getInstance();
        cal.setTime(df.parse(newTime));
        int year = cal.get(Calendar.YEAR);
        // Calendar months count from 0, hence the +1: March parses to 2 and prints as 3.
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DATE);

        // No zero padding: "2009-03-04T17:38:04.009" ends up as "2009/3/4".
        String date = year + "/" + month + "/" + day;

        return date;

    }

    /**
     *  获取账号信息
     * @param context
     */
    public void getUserInfo(final Context context,
            Map<String, Object> mHashMap) {

        ((BaseActivity) context).showCustomDialog(R.string.loading);

        // The context is cast to BaseActivity for the loading dialog, so callers must pass such an
        // activity; the dialog is dismissed at the end of the callback whether or not retCode is
        // 0.
        HttpController.getUserInfo(context, mHashMap,
                new ResponseListener<BaseResponse>() {

                    @Override
                    public void onResult(BaseResponse response) {

                        // A retCode of 0 means success; any other value shows the server's retInfo
                        // as a toast and leaves the views as they were.
                        if (response.getRetCode() == 0) {

                            // The body is parked on the field and handed over by a throwaway
                            // thread that only posts GET_USER_FINISH; parsing and view updates
                            // then happen in handleMessage on the main thread, where the handler
                            // was created.
                            responseString = response.getContent();

                            new Thread(new Runnable() {

                                @Override
                                public void run() {

                                    Message message = Message.obtain();
                                    message.obj = responseString;
                                    message.what = GET_USER_FINISH;
                                    handler.sendMessage(message);

                                }
                            }).start();

                        } else {
                            Utils.toast(context,
                                    "" + response.getRetInfo());
                        }

                        ((BaseActivity) context).dismissCustomDialog();

                    }
                });

    }

    // 处理网络数据
    @SuppressWarnings("rawtypes")
    Handler handler = new Handler() {

        // Runs on the looper of the thread that built the activity, the main thread, so it may
        // touch views directly.
        @Override
        public void handleMessage(Message msg) {

            String upLoadImageUrl;

            switch (msg.what) {

            /** 获取用户列表完成 */
                case GET_USER_FINISH:

                    try {
                        // Expects an "account" object and a non-empty "restaurants" array; a
                        // missing key or an empty array raises JSONException, which is only
                        // logged, so the views and permission list are not refreshed.
                        JSONObject jsonObject = new JSONObject(msg.obj
                                .toString());
                        JSONArray jsonArray = jsonObject
                                .getJSONArray("restaurants");
                        Gson gson = new Gson();
                        Object obj = jsonObject.get("account");

                        userInfoMap = gson.fromJson(obj.toString(), Map.class);
                        // Only the first restaurant is used, whatever the array's length.
                        userInfoMap4Res = gson.fromJson(jsonArray.get(0)
                                .toString(), Map.class);

                        setAllData();
                        // The permission list is built after the profile views, from the static
                        // layout and the separator line; RestaurantPermissionActivity.getUserInfo
                        // receives the id as a String.
                        RestaurantPermissionActivity.getUserInfo(mContext,
                                String.valueOf(a_id), view_separate_line,restaurant_permissions_lly);

                    } catch (JSONException e) {

                        e.printStackTrace();
                    }

                    break;

                // Posted only by yDEUpLoadImage: the uploaded URL goes on to centerUptUser as the
                // "avatar" field and also as the flag that selects the avatar toast.
                case UP_LOAD_PHOTO_FINISH:

                    upLoadImageUrl = (String) msg.obj;

                    Hashtable<String, String> mTable = new Hashtable<String, String>();
                    mTable.put("avatar", upLoadImageUrl);
                    centerUptUser(mContext,mTable,upLoadImageUrl);

                    break;

            }

        }
    };

    /**
     * Request codes 1 and 2 match the ones chooseHeadImage starts; cancelled results and other
     * codes are ignored.
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode,
            final Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {

            Bitmap compressBitmap = null;

            switch (requestCode) {

            // 拍摄照片
                case 1:

                    // CameraActivity returns the photo's file path under "url"; an empty path
                    // skips the upload.
                    String url = data.getStringExtra("url");
                    if (!TextUtils.isEmpty(url)) {

                        // Decoding uses options from ImageTools.setImageOptions with 640 and 1008
                        // as size arguments, instead of loading the photo as is. The bitmap is
                        // then compressed with 100 and written to a file by FileUtil.saveBitmap.
                        BitmapFactory.Options options = ImageTools.setImageOptions(mContext,
                                url, 640, 1008);
                        Bitmap bitmapP = BitmapFactory
                                .decodeFile(url, options);
                        compressBitmap = ImageUtil.compressBitmap(bitmapP, 100);


                        localHeadImageUrl = FileUtil.saveBitmap(compressBitmap);


                        // Both bitmaps are recycled once the file is written; upLoadImage reads
                        // the saved file again instead of reusing them.
                        bitmapP.recycle();
                        compressBitmap.recycle();

                        upLoadImage(localHeadImageUrl);

                    }


                    break;

            // 本地选择照片
                case 2:

                    // Gallery results arrive as a content Uri. ImageTools resolves it to a file
                    // path, and an empty path or an undecodable file ends the case with no upload.
                    Uri originalUri = data.getData();
                    String imagePath = ImageTools.getRealFilePath(mContext,
                            originalUri);
                    if (TextUtils.isEmpty(imagePath)) {
                        break;
                    }

                    BitmapFactory.Options albumOptions = ImageTools.setImageOptions(mContext,
                            imagePath, 640, 1008);

                    Bitmap bitmapPs = BitmapFactory.decodeFile(imagePath, albumOptions);
                    if (bitmapPs == null) {
                        break;
                    }

                    compressBitmap = ImageUtil.compressBitmap(bitmapPs, 100);

                    localHeadImageUrl = FileUtil.saveBitmap(compressBitmap);


                    bitmapPs.recycle();
                    compressBitmap.recycle();

                    upLoadImage(localHeadImageUrl);
                    break;

            }

        }

    }

    /**
     * Builds a new popup on each call. Its callback maps type 1 to CameraActivity with request 1
     * and type 2 to a system image picker with request 2; any other type does nothing.
     */
    private void chooseHeadImage() {

        View popupView = LayoutInflater.from(mContext).inflate(
                R.layout.popupwindow_chooose_head, null);

        mChooseHeadPopupWindow = new ChooseHeadPopupWindow(mContext, popupView);
        mChooseHeadPopupWindow
                .setChooseImageTyprCallback(new ChooseHeadPopupWindow.ChooseImageTyprCallback() {

                    public void result(final int type) {

                        switch (type) {

                            case 1:
                                Intent intent = new Intent(mContext,
                                        CameraActivity.class);
                                startActivityForResult(intent, 1);
                                break;

                            case 2:
                                Intent openAlbumIntent = new Intent(
                                        Intent.ACTION_GET_CONTENT);
                                openAlbumIntent.setType("image/*");
                                startActivityForResult(openAlbumIntent, 2);
                                break;

                        }

                    }

                });

        // Anchored to the root layout at the bottom of the screen.
        mChooseHeadPopupWindow.showAtLocation(root, Gravity.BOTTOM, 0, 0);

    }

    /**
     * Reads the saved file back at full size, Base64-encodes its bytes and sends them as "base64";
     * the bitmap is recycled right after encoding, since only the string is needed.
     */
    private void upLoadImage(String url) {
        Bitmap bitmap = BitmapFactory.decodeFile(url);
        byte[] imgByte = ImageTools.bitmapToBytes(bitmap);
        String imgBase64 = Base64.encode(imgByte);
        bitmap.recycle();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("base64", imgBase64);

        upLoadImage(mContext, map);
    }

    /**
     *  上传头像
     * @param context
     */
    public void upLoadImage(final Context context,
            Map<String, Object> mHashMap) {

        ((BaseActivity) context).showCustomDialog(R.string.loading);

        // On success, the server's "url" is sent with a_id to updateUserInfo, so the avatar is
        // stored only after both calls succeed. A JSON error is logged and ends the chain, and
        // updateUserInfo's dialog is shown before this callback dismisses its own.
        HttpController.upLoadImage(context, mHashMap,
                new ResponseListener<BaseResponse>() {

                    @Override
                    public void onResult(BaseResponse response) {

                        if (response.getRetCode() == 0) {

                            try {

                                JSONObject jsonObject = new JSONObject(response
                                        .getContent());
                                String networkImageUrl = jsonObject
                                        .getString("url");
                                Map<String, Object> map = new HashMap<String, Object>();
                                map.put("avatar", networkImageUrl);
                                map.put("a_id", a_id);
                                updateUserInfo(context, map);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else {
                            Utils.toast(context,
                                    "" + response.getRetInfo());
                        }

                        ((BaseActivity) context).dismissCustomDialog();

                    }
                });

    }

    /**
     *  修改用户信息
     * @param context
     */
    public void updateUserInfo(final Context context,
            Map<String, Object> mHashMap) {

        ((BaseActivity) context).showCustomDialog(R.string.loading);

        HttpController.updateUserInfo(context, mHashMap,
                new ResponseListener<BaseResponse>() {

                    @Override
                    public void onResult(BaseResponse response) {


                        // Success shows the locally saved file instead of downloading the new URL;
                        // localHeadImageUrl still points at the image just uploaded.
                        if (response.getRetCode() == 0) {

                            Bitmap bitmap = BitmapFactory
                                    .decodeFile(localHeadImageUrl);
                            mPhotoCircleView.setImageBitmap(bitmap);

                        } else {

                            Utils.toast(context,
                                    "" + response.getRetInfo());

                        }

                        ((BaseActivity) context).dismissCustomDialog();

                    }

                });

    }

    /**
     * Older upload path through HttpRequestYDEController. On success it posts the returned URL to
     * the handler as UP_LOAD_PHOTO_FINISH, which leads to centerUptUser. The dialog is dismissed
     * before the failure toast, and a JSON error is only logged.
     */
    @Deprecated
    public void yDEUpLoadImage(final Context context, Hashtable<String, String> mTable) {

        ((BaseActivity) context).showCustomDialog(R.string.loading);

        HttpRequestYDEController.yDEUpLoadImage(context,
                mTable,
                new HttpResponseListener<ApiYDEUpLoadImage.ApiYDEUpLoadImageResponse>() {

                    public void onResult(
                            ApiYDEUpLoadImage.ApiYDEUpLoadImageResponse response) {

                        if (response.getRetCode() == 0) {

                            try {
                                JSONObject jsonObject = new JSONObject(response.getContent());
                                final String imageUrl = jsonObject.getString("url");
                                new Thread(new Runnable() {

                                    @Override
                                    public void run() {

                                        Message message = new Message();
                                        message.what = UP_LOAD_PHOTO_FINISH;
                                        message.obj = imageUrl;
                                        handler.sendMessage(message);

                                    }
                                }).start();

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }

                        ((BaseActivity) context).dismissCustomDialog();

                        if (response.getRetCode() != 0) {

                            // 没有成功
                            Utils.toast(context,
                                    "" + response.getRetInfo());

                        }

                    }
                });

    }

    /**
     * Sends mTable to HttpRequestController.centerUptUser and closes the dialog before reading the
     * result. upLoadImageUrl only picks the outcome: a non-empty value counts as an avatar change,
     * so the URL is stored through LoginInfo.setU_headImage and 修改头像成功 is shown, while an empty
     * value shows 修改用户成功.
     */
    public void centerUptUser(final Context context, Hashtable<String, String> mTable, final String upLoadImageUrl) {

        ((BaseActivity) context).showCustomDialog(R.string.loading);

        HttpRequestController.centerUptUser(context,
                mTable,
                new HttpResponseListener<ApiCenterUptUser.ApiCenterUptUserResponse>() {

                    public void onResult(
                            ApiCenterUptUser.ApiCenterUptUserResponse response) {

                        ((BaseActivity) context).dismissCustomDialog();

                        if (response.getRetCode() == 0) {

                            // 成功
                            if (!TextUtils.isEmpty(upLoadImageUrl)) {

                                LoginInfo.setU_headImage(context,upLoadImageUrl);
                                Toast.makeText(context,
                                        "修改头像成功", Toast.LENGTH_SHORT).show();

                            } else {

                                Toast.makeText(context,
                                        "修改用户成功", Toast.LENGTH_SHORT).show();

                            }

                        } else {

                            // 没有成功
                            Utils.toast(context,
                                    "" + response.getRetInfo());

                        }

                    }
                });
    }

    /**
     * Only the avatar is handled here. The one-item list holding "1401" is checked by
     * PreferenceUtils.isHavePermission; without that permission a refusal toast is shown and no
     * picker opens.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.photo_circle_view:

                List<String> permissionList = new ArrayList<String>();
                permissionList.addAll(Arrays.asList(new String[]{"1401"}));
                boolean hasPermission = PreferenceUtils.isHavePermission(mContext, permissionList);
                if (!hasPermission) {
                    Utils.toast(mContext, "对不起，您没有此权限");
                } else {
                    chooseHeadImage();
                }

                break;

        }

    }

}
