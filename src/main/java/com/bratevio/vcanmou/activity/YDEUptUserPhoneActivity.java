/*
 * Lets the user replace their phone number. Typing exactly 11 digits runs a local format check and
 * a server check for whether the number is already registered. yanZhengPhone then enables or greys
 * out the get-code and next buttons. Get-code starts a one-second countdown: a Timer thread posts
 * SEND_CODE to the handler, and centerYDEPhoneCheck sends the code. Next calls centerYDEPhoneCheck
 * to verify the code; on success the handler receives GET_CODE_FINISH and calls centerUptUser.
 * That call returns the new number to the caller through setResult and closes the screen.
 */
package com.bratevio.vcanmou.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.net.HttpRequestController;
import com.bratevio.vcanmou.net.HttpResponseListener;
import com.bratevio.vcanmou.net.api.ApiCenterCheckInfoExist;
import com.bratevio.vcanmou.net.api.ApiCenterUptUser;
import com.bratevio.vcanmou.net.api.ApiCenterYDEPhoneCheck;
import com.bratevio.vcanmou.utils.CustomToastCollector;
import com.bratevio.vcanmou.utils.Utils;

import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心--更改手机号
 *
 */
public class YDEUptUserPhoneActivity extends BaseActivity implements View.OnClickListener {

    private Context context;//上下文

    private ImageView close_iv;//关闭按钮
    private EditText phone_edt;//手机号
    private ImageView yanzheng_phone_iv;//手机号验证提示		
    private TextView phone_error_text;//手机号错误提示
    private TextView code_error_text;//验证码错误提示
    private EditText code_edt;//验证码
    private TextView get_code_tv;//获取验证码
    private TextView next_btn;//下一步
    private String phoneStr = "";//手机号
    private String codeStr = "";//验证码

    /**
     * Static, so the remaining seconds are shared by every instance of this screen. It counts down
     * from 60 and is reset to 60 only when it reaches zero.
     */
    private static int sendCodeTime = 60;//用来记录发送验证码的时间(60秒)
    /**
     * A new Timer is made on each get-code click, and the handler cancels it when the countdown
     * ends.
     */
    private Timer timer;
    private static final int SEND_CODE = 1;//发送验证码		
    private static final int GET_CODE_FINISH= 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upt_user_phone);
        initView();
        initData();
    }

    /**
     * 获取验证码之后的发送信息
     */
    private Handler handler = new Handler() {
        // The Handler is built while the activity is constructed, so it is bound to that thread's
        // looper. The timer and worker threads post here so the views are only touched on that
        // thread.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SEND_CODE:
                    // The first tick fires at once, so a full countdown goes 60 to 59 ("已发送(59s)")
                    // and down to 1. On the 60th tick the value reaches 0, and the button text,
                    // enabled state and counter are reset and the timer stopped.
                    sendCodeTime--;
                    if (sendCodeTime <= 0) {
                        sendCodeTime = 60;
                        get_code_tv.setText("获取验证码");
                        get_code_tv.setEnabled(true);
                        timer.cancel();
                    } else {
                        get_code_tv.setText("已发送(" + sendCodeTime + "s)");
                        get_code_tv.setEnabled(false);
                    }
                    break;
                case GET_CODE_FINISH:
                    // Only the phone is sent to the profile update; the code was already verified
                    // by centerYDEPhoneCheck before this message was posted.
                    Hashtable<String, String> mTable = new Hashtable<String, String>();
                    mTable.put("phone", phoneStr);
                    centerUptUser(context,mTable,"");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 个人中心--修改资料 主要是更改手机号
     */
    public void centerUptUser(final Context context, final Hashtable<String, String> mTable, String upLoadImageUrl) {

        ((BaseActivity) context).showCustomDialog(R.string.loading);
        // The loading dialog is dismissed on every reply. On success the new number goes back to
        // the caller as the "phone" extra with RESULT_OK and the screen finishes; on failure the
        // server's retInfo is toasted.
        HttpRequestController.centerUptUser(context, mTable,
                new HttpResponseListener<ApiCenterUptUser.ApiCenterUptUserResponse>() {
                    @Override
                    public void onResult(ApiCenterUptUser.ApiCenterUptUserResponse response) {
                        if (response.getRetCode() == 0) {
                            Intent intent = new Intent();
                            intent.putExtra("phone", phoneStr);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                        ((BaseActivity) context).dismissCustomDialog();

                        if (response.getRetCode() != 0) {
                            Utils.toast(context, "" + response.getRetInfo());
                        }
                    }
                });
    }

    /**
     * 初始化View对象
     */
    private void initView() {

        // Kept so the network helpers can cast it to BaseActivity for the loading dialog.
        context = this;

        close_iv = (ImageView) findViewById(R.id.close_iv);
        close_iv.setOnClickListener(this);

        phone_edt = (EditText) findViewById(R.id.phone_edt);

        yanzheng_phone_iv = (ImageView) findViewById(R.id.yanzheng_phone_iv);
        phone_error_text = (TextView) findViewById(R.id.phone_error_text);

        code_error_text = (TextView) findViewById(R.id.code_error_text);
        code_edt = (EditText) findViewById(R.id.code_edt);
        get_code_tv = (TextView) findViewById(R.id.get_code_tv);
        get_code_tv.setOnClickListener(this);

        next_btn = (TextView) findViewById(R.id.next_btn);
        next_btn.setOnClickListener(this);

        phone_edt.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the moment the text is exactly 11 characters long triggers a check. Other
                // lengths change nothing, so the last result (icon, error, button states) stays
                // shown.
                if (s.toString().length() == 11) {
                    phoneStr = phone_edt.getText().toString();
                    if (!Utils.isMobileNO(phoneStr)) {
                        yanZhengPhone(1, "该号码不是手机号");
                    } else {
                        // A well-formed number is checked on the server; yanZhengPhone runs from
                        // the reply, not here.
                        Hashtable<String, String> mTable = new Hashtable<String, String>();
                        mTable.put("phone", phoneStr);
                        centerCheckInfoExist(context, mTable);
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
        //当手机号获得焦点时
        phone_edt.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus change fires only when focus moves. The click listener below repeats the
                // same reset for taps on a field that already has focus.
                if (hasFocus == true) {
                    phone_edt.setTextColor(getResources().getColor(R.color.v_restaurant_home_text_color));
                    phone_error_text.setVisibility(View.GONE);
                    yanzheng_phone_iv.setVisibility(View.GONE);
                }
            }
        });

        //当验证码获得焦点的时候
        code_edt.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus == true) {
                    code_edt.setTextColor(getResources().getColor(R.color.v_restaurant_home_text_color));
                    code_error_text.setVisibility(View.GONE);
                }
            }
        });

        //点击手机号输入框时
        phone_edt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                phone_edt.setTextColor(getResources().getColor(R.color.v_restaurant_home_text_color));
                phone_error_text.setVisibility(View.GONE);
                yanzheng_phone_iv.setVisibility(View.GONE);
            }
        });

        //点击验证码输入框时
        code_edt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                code_edt.setTextColor(getResources().getColor(R.color.v_restaurant_home_text_color));
                code_error_text.setVisibility(View.GONE);
            }
        });

    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Both buttons start disabled, and only yanZhengPhone(0) enables them.
        get_code_tv.setEnabled(false);
        next_btn.setEnabled(false);
    }

    /**
     * @param tag              1为验证错误，0为验证正确
     * @param failedMessage 错误信息
     */
    private void yanZhengPhone(int tag, String failedMessage) {
        // Tag 0 shows the success icon, hides the error text and enables both buttons with the
        // active style. Tag 1 shows the error icon and message and disables both buttons with the
        // grey style. Any other tag changes nothing.
        switch (tag) {
            case 0:
                yanzheng_phone_iv.setImageResource(R.drawable.yde_bind_wx_press);
                yanzheng_phone_iv.setVisibility(View.VISIBLE);
                get_code_tv.setBackgroundResource(R.drawable.get_code_hong);
                get_code_tv.setTextColor(getResources().getColor(R.color.white));
                get_code_tv.setEnabled(true);
                phone_error_text.setVisibility(View.GONE);
                phone_error_text.setText(failedMessage);
                next_btn.setBackgroundResource(R.drawable.login_bg);
                next_btn.setTextColor(getResources().getColor(R.color.white));
                next_btn.setEnabled(true);
                break;
            case 1:
                yanzheng_phone_iv.setImageResource(R.drawable.yde_error_tishi_x);
                yanzheng_phone_iv.setVisibility(View.VISIBLE);
                get_code_tv.setBackgroundResource(R.drawable.get_code_hui);
                get_code_tv.setTextColor(getResources().getColor(R.color.yde_btn_dimgrey));
                get_code_tv.setEnabled(false);
                phone_error_text.setVisibility(View.VISIBLE);
                phone_error_text.setText(failedMessage);
                next_btn.setBackgroundResource(R.drawable.login_bg_hui);
                next_btn.setTextColor(getResources().getColor(R.color.yde_btn_dimgrey));
                next_btn.setEnabled(false);
                break;

            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {

        // Both inputs are read on every click, including close, before the view id is checked.
        phoneStr = phone_edt.getText().toString();
        codeStr = code_edt.getText().toString();

        switch (v.getId()) {
            case R.id.close_iv://关闭
                finish();
                break;
            case R.id.get_code_tv: //获取验证码
                //开始倒计时		
                TimerTask task = new TimerTask() {
                    public void run() {
                        Message message = new Message();
                        message.what = SEND_CODE;
                        handler.sendMessage(message);
                    }
                };
                // A daemon timer with zero delay and a 1000 ms period, so ticks arrive about once
                // per second.
                timer = new Timer(true);
                timer.schedule(task, 0, 1000);

                if (!Utils.isMobileNO(phoneStr)) {
                    yanZhengPhone(1, "该号码不是手机号");
                } else {
                    Hashtable<String, String> mTable = new Hashtable<String, String>();
                    mTable.put("phone", phoneStr);
                    // false means "send a code" rather than "verify a code".
                    centerYDEPhoneCheck(context, mTable, false);
                }
                break;
            case R.id.next_btn://下一步
                if (TextUtils.isEmpty(phoneStr)) {
                    // The empty-phone message is shown in the code error view, not the phone error
                    // view.
                    code_error_text.setText("手机号不能为空");
                    code_error_text.setVisibility(View.VISIBLE);
                    return;
                }

                if (TextUtils.isEmpty(codeStr)) {
                    code_error_text.setText("验证码不能为空");
                    code_error_text.setVisibility(View.VISIBLE);
                    return;
                }

                Hashtable<String, String> mTable2 = new Hashtable<String, String>();
                mTable2.put("phone", phoneStr);
                mTable2.put("code", codeStr);

                // true means "verify the entered code", which leads to the profile update on
                // success.
                centerYDEPhoneCheck(context, mTable2, true);
                break;
        }
    }

    /**
     * 个人中心--验证码检查
     *
     * @param isYanzhengCode true说明是点下一步验证验证码
     *                       false说明是第一次发送验证码
     */
    public void centerYDEPhoneCheck(final Context context, final Hashtable<String, String> mTable, final boolean isYanzhengCode) {

        ((BaseActivity) context).showCustomDialog(R.string.loading);
        // Success has two outcomes: a verification posts GET_CODE_FINISH to the handler from a new
        // thread, and a send shows a toast with the number. Failure puts a fixed "wrong code"
        // message for a verification, or the server's retInfo for a send, into the code error
        // view. The dialog is dismissed between the two branches.
        HttpRequestController.centerYDEPhoneCheck(context, mTable,
                new HttpResponseListener<ApiCenterYDEPhoneCheck.ApiCenterYDEPhoneCheckResponse>() {
                    @Override
                    public void onResult(ApiCenterYDEPhoneCheck.ApiCenterYDEPhoneCheckResponse response) {
                        if (response.getRetCode() == 0) {

                            if (isYanzhengCode) {
                                new Thread(new Runnable() {
                                    public void run() {
                                        Message message = new Message();
                                        message.what = GET_CODE_FINISH;
                                        handler.sendMessage(message);
                                    }
                                }).start();

                            } else {
                                CustomToastCollector.showSendCodeTosat(context, "已发送到手机：" + phoneStr);
                            }

                        }
                        ((BaseActivity) context).dismissCustomDialog();

                        if (response.getRetCode() != 0) {
                            if (isYanzhengCode) {
                                code_error_text.setText("验证码错误， 请重新输入");
                                code_error_text.setVisibility(View.VISIBLE);
                            } else {
                                code_error_text.setText("" + response.getRetInfo());
                                code_error_text.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
    }

    /**
     * 验证手机号是否已被注册
     */
    public void centerCheckInfoExist(final Context context, final Hashtable<String, String> mTable) {
        ((BaseActivity) context).showCustomDialog(R.string.loading);
        // Reads the boolean "phone" from the nested "Data" JSON: true marks the number as already
        // registered (state 1), and false enables the buttons (state 0). A malformed reply only
        // logs, and a server failure shows retInfo as the error (state 1).
        HttpRequestController.centerCheckInfoExist(context, mTable,
                new HttpResponseListener<ApiCenterCheckInfoExist.ApiCenterCheckInfoExistResponse>() {
                    @Override
                    public void onResult(ApiCenterCheckInfoExist.ApiCenterCheckInfoExistResponse response) {

                        if (response.getRetCode() == 0) {

                            String jsonString = response.getContent();
                            try {
                                JSONObject json = new JSONObject(jsonString);
                                String dataString = json.getString("Data");
                                JSONObject jsonJson = new JSONObject(dataString);
                                boolean phoneFlag = jsonJson.getBoolean("phone");

                                if (phoneFlag == true) {
                                    yanZhengPhone(1, "该手机号已被注册，请检查");
                                } else {
                                    yanZhengPhone(0, "" + response.getRetInfo());
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        ((BaseActivity) context).dismissCustomDialog();

                        if (response.getRetCode() != 0) {
                            yanZhengPhone(1, "" + response.getRetInfo());
                        }
                    }
                });
    }

}
