/*
 * Drives the second step of password recovery: it shows the phone number it was given, asks the
 * server to send an SMS code for the account id, and checks the code the user types. Tapping the
 * send button starts a one-second Timer whose task only posts messages, so the Handler draws the
 * countdown on the button from the main thread. The countdown value, timer and task are shared
 * fields, and the Handler resets them at zero so a later tap can start a new countdown. A
 * successful check opens ZhaoHuiPwdActivity with the same id and the entered code.
 */
package com.bratevio.vcanmou.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.net.HttpRequestController;
import com.bratevio.vcanmou.net.HttpResponseListener;
import com.bratevio.vcanmou.net.api.ApiCenterCheckSMS;
import com.bratevio.vcanmou.net.api.ApiCenterSendSMS;
import com.bratevio.vcanmou.utils.Utils;

import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

/**
 *
 * 验证手机号验证码
 */
public class YanZhengPhoneCodeActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private LinearLayout return_image;
    private Button send_code_btn, next_btn;
    private EditText code_edt;
    private TextView phone_num_tv;
    private String codeText;
    private String mPhoneNum = "";
    private String id;
    /**
     * Message code that the timer task posts on each one-second tick and the Handler treats as a
     * countdown step.
     */
    private static final int SEND_CODE = 1;
    private static final int CHECK_AUTH_CODE_FINISH = 0x00003;
    private Timer timer;
    private TimerTask task;

    /**
     * Static, so every instance of this screen shares it; onDestroy cancels the timer without
     * resetting it, so the next countdown starts from whatever value was left.
     */
    private static int sendCodeTime = 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yan_zheng_phone_code);
        initView();
        initData();
    }

    /**
     * The phone number is only displayed, while the id is sent with both SMS requests; initData
     * reads them back under these same extra keys.
     */
    public static void actionStart(Context context, String phone, String id) {
        Intent intent = new Intent(context, YanZhengPhoneCodeActivity.class);
        intent.putExtra("phoneNum", phone);
        intent.putExtra("id", id);

        context.startActivity(intent);
    }

    private void initView() {
        context = this;
        return_image = (LinearLayout) findViewById(R.id.return_image);
        return_image.setOnClickListener(this);
        code_edt = (EditText) findViewById(R.id.code_edt);
        send_code_btn = (Button) findViewById(R.id.send_code_btn);
        next_btn = (Button) findViewById(R.id.next_btn);
        send_code_btn.setOnClickListener(this);
        next_btn.setOnClickListener(this);
        phone_num_tv = (TextView) findViewById(R.id.phone_num_tv);
    }

    private void initData() {
        mPhoneNum = getIntent().getStringExtra("phoneNum");
        id = getIntent().getStringExtra("id");

        phone_num_tv.setText(mPhoneNum);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Read on every click, including back and send, so codeText holds the field's text as of
        // the latest tap.
        codeText = code_edt.getText().toString();
        switch (v.getId()) {
            case R.id.return_image:
                finish();
                break;
            case R.id.send_code_btn:
                // The task and timer are created only when null, so a tap during a running
                // countdown does not start a second timer, though it still sends another SMS
                // request.
                if (task == null) {
                    task = new TimerTask() {
                        @Override
                        public void run() {
                            Message msg = new Message();
                            msg.what = SEND_CODE;
                            handler.sendMessage(msg);
                        }
                    };
                }

                if (timer == null) {
                    timer = new Timer(true);
                    // With zero delay the first tick runs at once: sendCodeTime drops from 60 to
                    // 59, and the button shows 59 right away.
                    timer.schedule(task, 0, 1000);
                }

                Hashtable<String, String> mTable;
                mTable = new Hashtable<>();
                mTable.put("id", id);

                centerSendSMS(context, mTable);

                break;

            case R.id.next_btn:

                // Only emptiness is checked here; whether the code is right is decided by the
                // centerCheckSMS response.
                if (TextUtils.isEmpty(codeText)) {
                    Toast.makeText(context, "验证码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }

                Hashtable<String, String> mTable2;
                mTable2 = new Hashtable<>();
                mTable2.put("id", id);
                mTable2.put("smscode", codeText);

                centerCheckSMS(context, mTable2);

                break;
        }
    }

    /**
     * Casting context to BaseActivity requires an activity of that type, as this class passes
     * itself. The dialog is dismissed and the server's retInfo is toasted for every response,
     * whatever its retCode.
     */
    private void centerSendSMS(final Context context, Hashtable<String, String> mTable) {
        ((BaseActivity) context).showCustomDialog(R.string.loading);

        HttpRequestController.centerSendSMS(context, mTable, new HttpResponseListener<ApiCenterSendSMS.ApiCenterSendSMSResponse> () {

            @Override
            public void onResult(ApiCenterSendSMS.ApiCenterSendSMSResponse response) {
                if (response.getRetCode() == 0) {

                }

                ((BaseActivity) context).dismissCustomDialog();

                Utils.toast(context, "" + response.getRetInfo());
            }
        });
    }

    /**
     * On retCode 0 the reset screen is opened with id and codeText before the dialog is dismissed,
     * and the retInfo toast is shown on success and failure alike.
     */
    private void centerCheckSMS(final Context context, Hashtable<String, String> mTable) {
        ((BaseActivity) context).showCustomDialog(R.string.loading);

        HttpRequestController.centerCheckSMS(context, mTable, new HttpResponseListener<ApiCenterCheckSMS.ApiCenterCheckSMSResponse> () {

            @Override
            public void onResult(ApiCenterCheckSMS.ApiCenterCheckSMSResponse response) {
                if (response.getRetCode() == 0) {
                    ZhaoHuiPwdActivity.actionStart(context, id, codeText);
                }

                ((BaseActivity) context).dismissCustomDialog();

                Utils.toast(context, "" + response.getRetInfo());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The timer is null if no code was ever requested; cancelling it stops the timer thread
        // posting ticks to a destroyed screen.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Created during construction on the main thread, so handleMessage runs there and may change
     * the button, which the timer thread must not touch.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SEND_CODE:
                    sendCodeTime--;
                    // Example: a countdown starting at 60 shows 59 down to 1, one step per second,
                    // and the 60th tick reaches 0, restores the label, enables the button and sets
                    // the value back to 60.
                    if (sendCodeTime <= 0) {
                        sendCodeTime = 60;
                        send_code_btn.setText("获取验证码");
                        send_code_btn.setEnabled(true);
                        timer.cancel();
                        // allow a new countdown on the next request
                        timer = null;
                        task = null;
                    } else {
                        send_code_btn.setText(String.valueOf(sendCodeTime));
                        send_code_btn.setEnabled(false);
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
