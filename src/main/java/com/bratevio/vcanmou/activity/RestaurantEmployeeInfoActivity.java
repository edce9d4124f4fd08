/*
 * Screen for adding or editing one restaurant employee sub-account, with the mode taken from the
 * intent extra EDIT_EMPLOYEE_TYPE (1 adds, 2 edits a serialized list item). A save click validates
 * the fields, then sends either an add or an update request through HttpRequestController. The
 * success callbacks post a message from a worker thread to the handler, which runs on the main
 * thread. After an add the handler finishes the screen with RESULT_OK; after an update it first
 * sends a role authorization request, and only that request's success finishes the screen.
 */
package com.bratevio.vcanmou.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.adapter.entity.RestaurantEmployeeAccountListItem;
import com.bratevio.vcanmou.net.HttpRequestController;
import com.bratevio.vcanmou.net.HttpResponseListener;
import com.bratevio.vcanmou.net.api.ApiCenterAuthorizeRestaurant;
import com.bratevio.vcanmou.net.api.ApiCenterYDEAddChildUser;
import com.bratevio.vcanmou.net.api.ApiCenterYDEUptChildUser;
import com.bratevio.vcanmou.session.info.LoginInfo;
import com.bratevio.vcanmou.session.info.MerchantsInfo;
import com.bratevio.vcanmou.statisticalreport.ApiRestaurantDb;
import com.bratevio.vcanmou.statisticalreport.Restaurant;
import com.bratevio.vcanmou.utils.StringUtils;
import com.bratevio.vcanmou.utils.Utils;
import com.bratevio.vcanmou.view.CustomDialogView;
import com.bratevio.vcanmou.view.Switch;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantEmployeeInfoActivity extends BaseActivity implements OnClickListener, OnCheckedChangeListener {

    /**
     * Posted after a successful add; the handler returns RESULT_OK and closes the screen.
     */
    private final static int ADD_USER_FINISH = 0x001;//添加子账号成功
    /**
     * Posted after a successful non-password update; the handler then sends the role authorization
     * request.
     */
    private final static int UPDATE_USER_FINISH = 0x002;//更新子账号信息成功

    private Context context;
    private EditText mEmployeeNameEdt;//员工姓名
    private TextView mEmployeePositionTv;
    private TextView mSaveTv;
    private RelativeLayout mEmployeePositionRly;
    private LinearLayout returnIv;
    private EditText mEmployeePhoneEdit;//员工手机号
    private EditText employee_email_edit;
    private TextView chongzhi_pwd_tv;
    /**
     * Mode from the intent: 1 adds, 2 edits. Any other value, including the default 0, passes
     * validation on save but sends no request.
     */
    private int type;
    private TextView employee_account_tv;

    private String userName = "";
    private String userCode = "";
    private String userPhone = "";
    private String userEmail = "";
    private String positionName = "";
    /**
     * Account prefix from the intent, used for the initial account label in add mode and by the
     * custom-account dialog.
     */
    private String a_code = "";
    /**
     * Only the entry at index 1 maps to role 1, both in the add request and in the authorization
     * step; every other position gives role 2.
     */
    private final String[] mEmployeePositionList = {"管理员", "店长", "店员"};

    private Switch mSetNoticeSwitch;

    private String tongji_account;
    private String tongji_pwd;
    private LinearLayout tongji_kaiguan_lly;
    private EditText tongji_account_edt;
    private EditText tongji_pwd_edt;
    private LinearLayout tongji_account_pwd_lly;

    /**
     * Set only in edit mode; the update, reset-password and authorization paths read it.
     */
    private RestaurantEmployeeAccountListItem itemData;
    /**
     * Assigned from the list item in edit mode and from the "Data" field of a successful add
     * response.
     */
    private String u_id = "";

    private Restaurant rest;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initData, because initData writes into the views that initView
        // looks up.
        setContentView(R.layout.activity_restarurant_employee_info);
        initView();
        initData();
    }

    private void initView() {
        context = this;
        // initData sets this switch unchecked and hides its section.
        mSetNoticeSwitch = (Switch) super.findViewById(R.id.set_notice_switch);
        mSetNoticeSwitch.setOnCheckedChangeListener(this);
        tongji_kaiguan_lly = (LinearLayout) findViewById(R.id.tongji_kaiguan_lly);
        tongji_account_edt = (EditText) findViewById(R.id.tongji_account_edt);
        tongji_pwd_edt = (EditText) findViewById(R.id.tongji_pwd_edt);
        tongji_account_pwd_lly = (LinearLayout) findViewById(R.id.tongji_account_pwd_lly);

        mEmployeeNameEdt = (EditText) findViewById(R.id.employee_name_edit);
        employee_email_edit = (EditText) findViewById(R.id.employee_email_edit);
        mEmployeePhoneEdit = (EditText) findViewById(R.id.employee_phone_edit);
        mEmployeePositionTv = (TextView) findViewById(R.id.employee_position_tv);
        mEmployeePositionRly = (RelativeLayout) findViewById(R.id.employee_position_rly);

        mSaveTv = (TextView) findViewById(R.id.save);
        mSaveTv.setOnClickListener(this);
        mEmployeePositionRly.setOnClickListener(this);
        chongzhi_pwd_tv = (TextView) findViewById(R.id.chongzhi_pwd_tv);
        chongzhi_pwd_tv.setOnClickListener(this);

        returnIv = (LinearLayout) findViewById(R.id.return_image);
        returnIv.setOnClickListener(this);
        employee_account_tv = (TextView) findViewById(R.id.employee_account_tv);
        // Lets the user type a custom account name; in edit mode initData disables this view.
        employee_account_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                showNoticeDialogCustom();
            }
        });

        mEmployeeNameEdt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                // Every name change rebuilds the account label as merchant account, colon,
                // converted name, e.g. account "m01" and converted text "li" give "m01:li".
                String codePy = StringUtils.zhongWenToPY(mEmployeeNameEdt.getText().toString());
                employee_account_tv.setText(MerchantsInfo.getMc_account(context) + ":" + codePy);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void afterTextChanged(Editable s) {


            }

        });
    }

    private void initData() {
        new ApiRestaurantDb(context);
        // The login id must be non-empty and numeric, since Integer.parseInt throws otherwise. On
        // empty it returns early with type still 0, so save then sends nothing.
        if (!TextUtils.isEmpty(LoginInfo.getMc_id(context))) {
            rest = ApiRestaurantDb.getRestaurant(context, Integer.parseInt(LoginInfo.getMc_id(context)));
        } else {
            Utils.toast(context, "数据异常");
            return;
        }
        // A missing extra gives null here, which string concatenation renders as "null" in the
        // label.
        a_code = getIntent().getStringExtra("a_code");
        mSetNoticeSwitch.setChecked(false);
        tongji_kaiguan_lly.setVisibility(View.GONE);
        type = getIntent().getIntExtra("EDIT_EMPLOYEE_TYPE", 0);
        if (type == 1) {//添加
            employee_account_tv.setText(a_code + ":");
            chongzhi_pwd_tv.setVisibility(View.GONE);
        } else if (type == 2) {//编辑
            // Edit mode needs a serialized list item under LIST_ITEM_OBJ; its id is read straight
            // away.
            itemData = (RestaurantEmployeeAccountListItem) getIntent().getSerializableExtra("LIST_ITEM_OBJ");
            u_id = itemData.getU_id();
            chongzhi_pwd_tv.setVisibility(View.VISIBLE);
            // Setting the name fires the name watcher, which rewrites the account label, so the
            // label must be set afterwards at the account line below.
            mEmployeeNameEdt.setText(itemData.getEmployeeName());
            // The name is locked in edit mode, and the update request does not send it.
            mEmployeeNameEdt.setEnabled(false);
            mEmployeePhoneEdit.setText(itemData.getEmployeePhone());
            employee_email_edit.setText(itemData.getU_Email());
            mEmployeePositionTv.setText(itemData.getEmployeePoition());
            // Overwrites the label that the name watcher built from the merchant account.
            employee_account_tv.setText(itemData.getU_Account());
            employee_account_tv.setEnabled(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //选择职位后返回对应的职位名称
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // Request code 1 matches the one used when the position list is opened in
                    // onClick.
                    positionName = data.getStringExtra("position_name");
                    mEmployeePositionTv.setText(positionName);
                    break;
                default:
                    break;
            }
        }
    }

    private void showNoticeDialogCustom() {
        // Full-screen translucent dialog with no title bar.
        final Dialog lDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        lDialog.setContentView(R.layout.dialog_edittext_custom);
        final EditText account_edt = (EditText) lDialog.findViewById(R.id.account_edt);
        ((TextView) lDialog.findViewById(R.id.dialog_title)).setText("设置登录子账号");
        ((TextView) lDialog.findViewById(R.id.dialog_message)).setVisibility(View.GONE);
        ((TextView) lDialog.findViewById(R.id.ok)).setText("确定");
        ((TextView) lDialog.findViewById(R.id.cancel)).setText("取消");

        ((TextView) lDialog.findViewById(R.id.cancel)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                lDialog.dismiss();
            }
        });
        ((TextView) lDialog.findViewById(R.id.ok)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String accountStr = account_edt.getText().toString();
                // Empty input leaves the label unchanged; otherwise the label becomes the a_code
                // prefix, a colon and the converted input.
                if (!TextUtils.isEmpty(accountStr)) {
                    String codePy = StringUtils.zhongWenToPY(accountStr);
                    employee_account_tv.setText(a_code + ":" + codePy);
                }
                lDialog.dismiss();
            }
        });

        lDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Every field is read on each click, even for return, so positionName always holds the
        // current label text, including a position loaded from the list item in edit mode.
        userEmail = employee_email_edit.getText().toString();
        userName = mEmployeeNameEdt.getText().toString();
        userCode = employee_account_tv.getText().toString();
        userPhone = mEmployeePhoneEdit.getText().toString();
        positionName = mEmployeePositionTv.getText().toString();

        tongji_account = tongji_account_edt.getText().toString();
        tongji_pwd = tongji_pwd_edt.getText().toString();

        switch (v.getId()) {
            case R.id.return_image:
                finish();
                break;
            case R.id.save:
                // Checks run in order: name required, phone optional but must pass isMobileNO,
                // position required, email optional but must pass isEmail. The first failure shows
                // a toast and leaves the switch.
                if (TextUtils.isEmpty(userName)) {//判断是否有值
                    Toast.makeText(context, "员工姓名不能为空", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (!TextUtils.isEmpty(userPhone) && !Utils.isMobileNO(userPhone)) {//判断号码格式
                    Toast.makeText(context, "该号码不是手机号", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (TextUtils.isEmpty(positionName)) {
                    Toast.makeText(context, "必须选择员工职位", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (!TextUtils.isEmpty(userEmail) && !Utils.isEmail(userEmail)) {
                    Toast.makeText(context, "邮箱格式错误", Toast.LENGTH_SHORT).show();
                    break;
                }

                if (type == 1) {//添加子账号
                    // Default role 2; only the position equal to the index 1 list entry becomes
                    // role 1.
                    String role = "2";
                    if (!TextUtils.isEmpty(positionName) && positionName.equals("店长")) {
                        role = "1";
                    }

                    Hashtable<String, String> mTable = new Hashtable<>();

                    mTable.put("name", userName);
                    // The code is the whole label text, including the prefix and the colon.
                    mTable.put("code", userCode);
                    mTable.put("phone", userPhone);
                    // An empty email is left out of the add request but still sent in the update
                    // request.
                    if (!TextUtils.isEmpty(userEmail)) {
                        mTable.put("email", userEmail);
                    }

                    mTable.put("r_id", LoginInfo.getMc_id(context));

                    mTable.put("role", role);
                    mTable.put("from", "8");//标识请求来源

                    centerYDEAddChildUser(context, mTable);

                } else if (type == 2) {//编辑子账号
                    //判断当前账号能否修改该账户信息
                    if (itemData.getU_Account().equals(MerchantsInfo.getMc_account(context))) {
                        Utils.toast(context, "你没有权限修改该账户");
                        break;
                    }

                    if (!TextUtils.isEmpty(positionName) && positionName.equals("店长")) {

                    }

                    //发起编辑请求
                    if (itemData == null) {
                        Utils.toast(context, "数据错误请稍后操作");
                        break;
                    }

                    Hashtable<String, String> mTable = new Hashtable<>();
                    // The update carries only id, email and phone; a position change is sent
                    // afterwards by the authorization request.
                    mTable.put("id", itemData.getU_id());
                    mTable.put("email", userEmail);
                    mTable.put("phone", userPhone);

                    // false makes a successful update continue to the authorization step.
                    centerYDEUptChildUser(context, mTable, false);
                }

                break;
            case R.id.employee_position_rly:
                Intent intent = new Intent(context, EmployeePositionListActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.chongzhi_pwd_tv:

                if (itemData == null) {
                    Utils.toast(context, "数据错误请稍后操作");
                    break;
                }
                // Asks for confirmation before resetting the password.
                CustomDialogView dialog = new CustomDialogView(context, "提示", "确定重置该员工密码？", "确定", "取消", false);
                dialog.setmCallBack(new CustomDialogView.DialogClickCallBack() {
                    @Override
                    public void ok(View view) {
                        Hashtable<String, String> mTableC = new Hashtable<>();
                        mTableC.put("id", itemData.getU_id());
                        mTableC.put("password_reset", "true");
                        // true means success only shows a toast; no authorization runs and the
                        // screen stays open.
                        centerYDEUptChildUser(context, mTableC, true);
                    }

                    @Override
                    public void cancel(View view) {

                    }
                });
                dialog.show();


                break;
            default:
                break;
        }
    }

    /**
     * Created without a Looper argument while the activity is being constructed, so it binds to
     * the main thread's looper. Messages posted from the worker threads therefore run
     * handleMessage on the main thread, where finish and view calls belong.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ADD_USER_FINISH:
                    Intent intent = new Intent();
                    // The caller receives RESULT_OK with an empty intent.
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                case UPDATE_USER_FINISH:
                    Hashtable<String, String> mTable = new Hashtable<>();
                    mTable.put("r_id", LoginInfo.getMc_id(context));
                    mTable.put("account_id", itemData.getU_id());
                    // The role comes from positionName as read on the last save click, so the
                    // authorization sends the position shown at that moment.
                    int role = 2;
                    if (!TextUtils.isEmpty(positionName) && positionName.equals(mEmployeePositionList[1])) {
                        role = 1;
                    }
                    mTable.put("role", String.valueOf(role));

                    // Completes the chain update, then authorize; only this request's success
                    // closes the screen.
                    centerAuthorizeRestaurant(context, mTable);

                    break;
            }
        }

        ;
    };

    /**
     * 开关的监听事件
     */
    @Override
    public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
    }

    /**
     * Description : 增加子账号
     */
    public void centerYDEAddChildUser(final Context context, Hashtable<String, String> mTable) {
        ((BaseActivity) context).showCustomDialog(R.string.loading);

        // The loading dialog is shown before the request and dismissed in the callback for both
        // success and failure.
        HttpRequestController.centerYDEAddChildUser(context, mTable, new HttpResponseListener<ApiCenterYDEAddChildUser.ApiCenterYDEAddChildUserResponse>() {
            @Override
            public void onResult(ApiCenterYDEAddChildUser.ApiCenterYDEAddChildUserResponse response) {
                // On return code 0 the content is parsed as JSON and its "Data" string becomes
                // u_id before the finish message is posted.
                if (response.getRetCode() == 0) {

                    String jsonString = response.getContent();

                    try {
                        JSONObject jsonObject = new JSONObject(jsonString);
                        u_id = jsonObject.getString("Data");

                        // The thread exists only to post the message; the handler does the work on
                        // the main thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {

                                Message message = new Message();
                                message.what = ADD_USER_FINISH;
                                handler.sendMessage(message);
                            }
                        }).start();


                    } catch (JSONException e) {
                        // A parse failure posts no message, so the screen stays open even though
                        // the success toast below is still shown.
                        e.printStackTrace();
                    }

                }
                ((BaseActivity) context).dismissCustomDialog();
                // The toast depends only on the return code, not on whether parsing worked.
                if (response.getRetCode() == 0) {
                    Toast.makeText(context, "添加子账号成功", Toast.LENGTH_SHORT).show();

                } else {
                    // Prefixing "" turns the server's message into a string even when it is null.
                    Utils.toast(context, "" + response.getRetInfo());
                }


            }
        });

    }

    /**
     * Description : 修改子账号
     */
    public void centerYDEUptChildUser(final Context context, Hashtable<String, String> mTable, final boolean isUptPwd) {
        ((BaseActivity) context).showCustomDialog(R.string.loading);

        // isUptPwd separates a password reset from a field update; both use the same request.
        HttpRequestController.centerYDEUptChildUser(context, mTable, new HttpResponseListener<ApiCenterYDEUptChildUser.ApiCenterYDEUptChildUserResponse>() {
            @Override
            public void onResult(ApiCenterYDEUptChildUser.ApiCenterYDEUptChildUserResponse response) {
                // Only a successful field update posts UPDATE_USER_FINISH; a successful password
                // reset stops here.
                if (response.getRetCode() == 0 && !isUptPwd) {

                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            Message message = new Message();
                            message.what = UPDATE_USER_FINISH;
                            handler.sendMessage(message);
                        }
                    }).start();
                }

                ((BaseActivity) context).dismissCustomDialog();
                // The same success toast appears for both a password reset and a field update.
                if (response.getRetCode() == 0) {
                    Toast.makeText(context, "修改子账号成功", Toast.LENGTH_SHORT).show();

                } else {
                    Utils.toast(context, "" + response.getRetInfo());
                }

            }
        });

    }

    /**
     * Description : 设置员工对该商家的权限
     */
    public void centerAuthorizeRestaurant(final Context context, Hashtable<String, String> mTable) {
        ((BaseActivity) context).showCustomDialog(R.string.loading);

        // Last request in the update chain; it carries the login id, the edited account id and the
        // derived role.
        HttpRequestController.centerAuthorizeRestaurant(context, mTable, new HttpResponseListener<ApiCenterAuthorizeRestaurant.ApiCenterAuthorizeRestaurantResponse>() {


            @Override
            public void onResult(ApiCenterAuthorizeRestaurant.ApiCenterAuthorizeRestaurantResponse response) {
                // On success the result is set and finish is called before the loading dialog is
                // dismissed.
                if (response.getRetCode() == 0) {
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                }
                ((BaseActivity) context).dismissCustomDialog();
                if (response.getRetCode() == 0) {
                    Toast.makeText(context, "修改子账号职位成功", Toast.LENGTH_SHORT).show();

                } else {
                    // On failure the server's message is shown and the screen stays open, so the
                    // user can save again.
                    Utils.toast(context, "" + response.getRetInfo());
                }

            }
        });
    }


}
