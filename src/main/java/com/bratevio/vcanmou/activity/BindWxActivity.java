/*
 * Lets a user link a WeChat identity, received as the "wxData" string extra, to an existing
 * account by signing in with account and password. A click on the bind button calls centerLogin,
 * which stores the account and restaurant data. It then posts VCM_LOGIN_FINAISH to the handler,
 * which calls centerThirdPartiesBind. With isNoRegRest false, a successful bind calls
 * centerInitMerchantDB, and its success posts VCM_LOGIN_INIT_FINAISH to open the home screen. The
 * steps must run in this order, because the ids sent to centerInitMerchantDB are read from
 * LoginInfo values written during login.
 */
package com.bratevio.vcanmou.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.json.entity.LoginEntity;
import com.bratevio.vcanmou.net.HttpRequestController;
import com.bratevio.vcanmou.net.HttpResponseListener;
import com.bratevio.vcanmou.net.api.ApiCenterInitMerchantDB;
import com.bratevio.vcanmou.net.api.ApiCenterLogin;
import com.bratevio.vcanmou.net.api.ApiCenterThirdPartiesBind;
import com.bratevio.vcanmou.session.info.LoginInfo;
import com.bratevio.vcanmou.session.info.WeiXinLoginInfo;
import com.bratevio.vcanmou.statisticalreport.Account;
import com.bratevio.vcanmou.statisticalreport.ApiAccountDb;
import com.bratevio.vcanmou.statisticalreport.ApiRestaurantDb;
import com.bratevio.vcanmou.statisticalreport.PreferenceUtils;
import com.bratevio.vcanmou.statisticalreport.Restaurant;
import com.bratevio.vcanmou.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

public class BindWxActivity extends BaseActivity implements View.OnClickListener{
    private EditText bind_account_edt, bind_pwd_edt;
    private TextView bind_vcm_btn;
    private ImageView account_clear_iv, pwd_clear_iv, close_iv;
    private Context context;
    /**
     * Both strings are refreshed from the text fields at the start of every onClick, so they hold
     * the last submitted input.
     */
    private String accountStr = "", pwdStr = "";
    /**
     * Set once from the intent in initData and read again in the bind request and on bind success,
     * so every step of one run uses the same WeChat payload.
     */
    private String wxData = "";
    /**
     * Message code posted after a successful login; the handler answers it by starting the WeChat
     * bind request.
     */
    private static final int VCM_LOGIN_FINAISH = 0x02;
    /**
     * Message code posted after merchant initialisation succeeds; the handler answers it by
     * opening the home activity.
     */
    private static final int VCM_LOGIN_INIT_FINAISH = 0x06;
    /**
     * Built without a Looper argument as an activity field, so it binds to the thread that creates
     * the activity, and handleMessage runs there even though the messages are sent from background
     * threads.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage( Message msg) {
            switch (msg.what) {
                case VCM_LOGIN_FINAISH:
                    Hashtable <String, String> mTable2 = new Hashtable<String, String>();
                    mTable2.put("type", "wechat");
                    mTable2.put("data", wxData);
                    // Passing false selects the branch that goes on to merchant initialisation
                    // instead of returning a result and finishing.
                    centerThirdPartiesBind(context, mTable2, false);
                    break;
                case VCM_LOGIN_INIT_FINAISH:
                    Intent intent = new Intent(context, YDEHomeActivity.class);
                    startActivity(intent);
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * initView must run before initData and before any click, because it sets context, which every
     * later request and toast uses.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_wx);
        initView();
        initData();
    }
    private void initView(){
        // Stored as a Context so the handlers and network callbacks can cast it back to
        // BaseActivity for the loading dialog.
        context = this;
        bind_account_edt = (EditText)findViewById(R.id.bind_account_edt);
        bind_pwd_edt = (EditText)findViewById(R.id.bind_pwd_edt);
        bind_vcm_btn = (TextView)findViewById(R.id.bind_vcm_btn);
        bind_vcm_btn.setOnClickListener(this);
        close_iv = (ImageView)findViewById(R.id.close_iv);
        close_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        account_clear_iv = (ImageView)findViewById(R.id.account_clear_iv);
        account_clear_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bind_account_edt.setText("");
            }
        });
        pwd_clear_iv = (ImageView)findViewById(R.id.pwd_clear_iv);
        pwd_clear_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bind_pwd_edt.setText("");
            }
        });

    }
    /**
     * If the extra is absent, getStringExtra returns null, and that null replaces the empty
     * default and is sent as the bind "data" value.
     */
    private void initData(){
        wxData = getIntent().getStringExtra("wxData");

    }

    /**
     * The context must be a BaseActivity, otherwise the cast below throws ClassCastException.
     */
    public static void actionStart(Context context, String wxData) {
        Intent intent = new Intent(context, BindWxActivity.class);
        intent.putExtra("wxData", wxData);
        ((BaseActivity) context).startActivity(intent);
    }

    /**
     * Only the bind button registers this listener; the close and clear icons use their own
     * anonymous listeners.
     */
    @Override
    public void onClick(View v) {
        accountStr = bind_account_edt.getText().toString();
        pwdStr = bind_pwd_edt.getText().toString();
        switch (v.getId()){
            case R.id.bind_vcm_btn:
                // Empty means null or zero length, so a blank account or password shows a toast
                // and returns before any request or dialog is started.
                if(TextUtils.isEmpty(accountStr)){
                    Utils.toast(context, "账号不能为空");
                    return;
                }
                if(TextUtils.isEmpty(pwdStr)){
                    Utils.toast(context, "密码不能为空");
                    return;
                }
                Hashtable <String, String> mTable = new Hashtable<String, String>();
                mTable.put("account", accountStr);
                mTable.put("password", pwdStr);
                centerLogin(context, mTable);
                break;
        }

    }

    /**
     * The caller must already be signed in, since the non-result branch reads mc_id, u_id and
     * username from LoginInfo. In this file it is only called with isNoRegRest false.
     */
    public  void centerThirdPartiesBind(final Context context, Hashtable<String, String> mTable, final boolean isNoRegRest){
        ((BaseActivity)context).showCustomDialog(R.string.loading);
        HttpRequestController.centerThirdPartiesBind(context, mTable, new HttpResponseListener<ApiCenterThirdPartiesBind.ApiCenterThirdPartiesBindResponse>() {
            @Override
            public void onResult(ApiCenterThirdPartiesBind.ApiCenterThirdPartiesBindResponse response) {
                // The WeChat data is stored as the union id and the WeChat-login flag is set
                // before the dialog is dismissed, and only when retCode is 0.
                if(response.getRetCode() == 0){
                    WeiXinLoginInfo.setWxunionid(wxData, context);
                    WeiXinLoginInfo.setIsWXLogin(true, context);
                }
                ((BaseActivity)context).dismissCustomDialog();
                if(response.getRetCode() == 0){
                    Toast.makeText(context, "绑定成功", Toast.LENGTH_SHORT).show();
                    if(isNoRegRest){
                        Intent data = new Intent();
                        // -1 equals Activity.RESULT_OK, so a launching activity that used
                        // startActivityForResult sees success.
                        BindWxActivity.this.setResult(-1,data);
                        BindWxActivity.this.finish();
                    }else{
                        Hashtable <String, String> mTablew = new Hashtable<String, String>();
                        mTablew.put("mc_id", LoginInfo.getMc_id(context));
                        mTablew.put("u_id", LoginInfo.getU_id(context));
                        mTablew.put("username", LoginInfo.getU_username(context));
                        // The login type is sent as the fixed string "2" on this path.
                        mTablew.put("loginType", "2");
                        centerInitMerchantDB(context, mTablew);
                    }
                }else{
                    Utils.toast(context, "" + response.getRetInfo());
                }
            }
        });
    }
    /**
     * Shows its own loading dialog; on any non-zero retCode it only shows the server message, so
     * the home screen is not opened.
     */
    public  void centerInitMerchantDB(final Context context, Hashtable<String, String> mTable){
        ((BaseActivity)context).showCustomDialog(R.string.loading);
        HttpRequestController.centerInitMerchantDB(context, mTable, new HttpResponseListener<ApiCenterInitMerchantDB.ApiCenterInitMerchantDBResponse>() {
            @Override
            public void onResult(ApiCenterInitMerchantDB.ApiCenterInitMerchantDBResponse response) {
                ((BaseActivity)context).dismissCustomDialog();
                if(response.getRetCode() == 0){
                    // The success case reaches the UI only through a message to the handler, which
                    // then starts the home activity on the handler's thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Message message = new Message();
                            message.what = VCM_LOGIN_INIT_FINAISH;
                            handler.sendMessage(message);
                        }
                    }).start();
                }else{
                    Utils.toast(context, "" + response.getRetInfo());
                }
            }
        });
    }
    /**
     * On retCode 0 it parses the content into LoginEntity, writes the session fields to LoginInfo,
     * and replaces the stored account and restaurant rows. It then picks the current restaurant
     * and posts VCM_LOGIN_FINAISH to go on to binding.
     */
    private void centerLogin(final Context context, Hashtable<String, String> mTable) {
        ((BaseActivity)context).showCustomDialog(R.string.loading);
        HttpRequestController.centerLogin(context, mTable, new HttpResponseListener<ApiCenterLogin.ApiCenterLoginResponse>() {
            @Override
            public void onResult(ApiCenterLogin.ApiCenterLoginResponse response) {
                if (response.getRetCode() == 0) {
                    String jsonString=response.getContent();
                    Gson gson = new Gson();

                    LoginEntity loginEntity = gson.fromJson(jsonString, new TypeToken<LoginEntity>(){}.getType());
                    String al_token=loginEntity.getAl_token();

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
                    // The token setter takes context first, unlike the other setters above it.
                    LoginInfo.setToken(context, al_token);
                    LoginInfo.setU_headImage(context, userHeadImage);
                    Account account = new Account();
                    account.id = loginEntity.getAccount().getId();
                    account.al_token = loginEntity.getAl_token();
                    account.email = loginEntity.getAccount().getEmail();
                    account.qq = loginEntity.getAccount().getQq();
                    account.wechat = loginEntity.getAccount().getWechat();
                    account.phone = loginEntity.getAccount().getPhone();
                    account.address = loginEntity.getAccount().getAddress();
                    ApiAccountDb apiAccountDb = new ApiAccountDb(context);
                    // Deleting first and then inserting leaves exactly the account from this login
                    // in the table.
                    apiAccountDb.delete();
                    apiAccountDb.insert(account);

                    ApiRestaurantDb apiRestaurantDb = new ApiRestaurantDb(context);
                    // The restaurant table is cleared before the list is checked, so when the
                    // account has no restaurants the table stays empty after the early return.
                    apiRestaurantDb.delete();
                    List<Restaurant> restaurants = new ArrayList<Restaurant>(Arrays.asList(loginEntity.getRestaurants()));
                    for(Restaurant restaurant:restaurants){
                        // Each restaurant's node is set to its host before the list is sorted and
                        // stored.
                        restaurant.setNode(restaurant.getHost());
                    }
                    // With zero restaurants the dialog is dismissed, a toast is shown, and the
                    // method returns before the bind step, so no binding takes place.
                    if(restaurants == null || restaurants.size() < 1){
                        ((BaseActivity)context).dismissCustomDialog();
                        Utils.toast(context, "当前用户没有绑定餐厅");
                        return;
                    }
                    // Sorting uses Restaurant's own compareTo, and that order decides which entry
                    // is stored at index 0.
                    Collections.sort(restaurants);
                    apiRestaurantDb.bulkInsert(restaurants);
                    // The first restaurant after sorting becomes the current one
                    Restaurant rest0 = restaurants.get(0);
                    String mc_id = String.valueOf(rest0.getId());
                    String role = String.valueOf(rest0.getRole());
                    LoginInfo.setMc_id(mc_id, context);
                    // The restaurant's role is stored as the r_id value.
                    LoginInfo.setR_id(role, context);
                    PreferenceUtils.saveAccount(context, account);
                    // The same first restaurant is saved, matching the mc_id and role just stored
                    // in LoginInfo.
                    PreferenceUtils.saveRestaurant(context, restaurants.get(0));
                    // The next step runs through the handler instead of being called here
                    // directly.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Message message = new Message();
                            message.what = VCM_LOGIN_FINAISH;
                            handler.sendMessage(message);
                        }
                    }).start();

                }
                ((BaseActivity)context).dismissCustomDialog();
                // A failed login only shows the server's message, and the user stays on this
                // screen to try again.
                if (response.getRetCode() != 0) {
                    Toast.makeText(context, response.getRetInfo(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
