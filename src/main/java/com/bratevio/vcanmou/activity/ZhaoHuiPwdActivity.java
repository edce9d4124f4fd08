/*
 * Final step of password recovery: it collects a new password twice and submits it with the
 * account id and SMS code passed in by the previous screen. Input is checked locally for emptiness
 * and equality before a single request to the SMS check endpoint, which carries the password as an
 * extra field. On success it toasts and opens GuideActivity; otherwise it shows the server's
 * retInfo.
 */
package com.bratevio.vcanmou.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.net.HttpRequestController;
import com.bratevio.vcanmou.net.HttpResponseListener;
import com.bratevio.vcanmou.net.api.ApiCenterCheckSMS;
import com.bratevio.vcanmou.utils.Utils;

import java.util.Hashtable;

/**
 *
 * 找回密码页面
 */
public class ZhaoHuiPwdActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private LinearLayout return_image;
    private EditText new_pwd_edt, new_again_pwd_edt;
    private Button wan_cheng_btn;

    private String pwdText = "";
    private String pwdAgainText = "";
    private String codeText;

    /**
     * Both come only from the starting intent in initData and are sent unchanged with the new
     * password.
     */
    private String id = "";
    private String code = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhao_hui_pwd);
        initView();
        initData();
    }

    /**
     * YanZhengPhoneCodeActivity calls this only after its own code check returns retCode 0,
     * passing the code that was checked; here it is sent again as smscode.
     */
    public static void actionStart(Context context, String id, String code) {
        Intent intent = new Intent(context, ZhaoHuiPwdActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("code", code);

        context.startActivity(intent);
    }

    private void initView() {
        context = this;
        return_image = (LinearLayout) findViewById(R.id.return_image);
        return_image.setOnClickListener(this);
        new_pwd_edt = (EditText) findViewById(R.id.new_pwd_edt);
        new_again_pwd_edt = (EditText) findViewById(R.id.new_again_pwd_edt);
        wan_cheng_btn = (Button) findViewById(R.id.wan_cheng_btn);
        wan_cheng_btn.setOnClickListener(this);
    }

    private void initData() {
        id = getIntent().getStringExtra("id");
        code = getIntent().getStringExtra("code");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Both fields are read on every click, so the checks below see the text as it is at tap
        // time.
        pwdText = new_pwd_edt.getText().toString();
        pwdAgainText = new_again_pwd_edt.getText().toString();
        switch (v.getId()) {
            case R.id.return_image:
                finish();
                break;
            case R.id.wan_cheng_btn:

                // Checks run in order: empty new password, empty confirmation, then mismatch. The
                // first failure shows a toast and returns without a request. Example: "abc" and
                // "abd" pass both emptiness checks and stop at the mismatch.
                if (TextUtils.isEmpty(pwdText)) {
                    Toast.makeText(context, "新密码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (TextUtils.isEmpty(pwdAgainText)) {
                    Toast.makeText(context, "确认密码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!pwdText.equals(pwdAgainText)) {
                    Toast.makeText(context, "密码不一致", Toast.LENGTH_SHORT).show();
                    return;
                }

                Hashtable<String, String> mTable2;
                mTable2 = new Hashtable<>();
                // Same keys as the previous screen's check, with password added as a third entry.
                mTable2.put("id", id);
                mTable2.put("smscode", code);
                mTable2.put("password", pwdText);

                centerCheckSMS(context, mTable2);
                break;
        }
    }

    /**
     * Unlike the previous screen, the dialog is dismissed before the result is handled, and
     * retInfo is toasted only on failure; success shows a fixed message instead.
     */
    private void centerCheckSMS(final Context context, Hashtable<String, String> mTable) {
        ((BaseActivity) context).showCustomDialog(R.string.loading);

        HttpRequestController.centerCheckSMS(context, mTable, new HttpResponseListener<ApiCenterCheckSMS.ApiCenterCheckSMSResponse> () {

            @Override
            public void onResult(ApiCenterCheckSMS.ApiCenterCheckSMSResponse response) {
                ((BaseActivity) context).dismissCustomDialog();
                if (response.getRetCode() == 0) {
                    Utils.toast(context, "修改成功");

                    // This activity is not finished, so it stays on the back stack beneath
                    // GuideActivity.
                    Intent intent = new Intent(context, GuideActivity.class);
                    startActivity(intent);
                } else {
                    Utils.toast(context, "" + response.getRetInfo());
                }
            }
        });
    }
}
