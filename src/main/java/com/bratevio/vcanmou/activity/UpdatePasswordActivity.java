/*
 * Changes the signed-in user's password. On each click onClick reads all three boxes, requires
 * each to be non-empty and the new password to equal its confirmation, then resetPassword sends
 * the old and new passwords. On success a handler message runs FileUtil.logout and opens
 * YDEGuideActivity.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.netFor1_2.BaseResponse;
import com.bratevio.vcanmou.netFor1_2.HttpController;
import com.bratevio.vcanmou.netFor1_2.ResponseListener;
import com.bratevio.vcanmou.utils.FileUtil;
import com.bratevio.vcanmou.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class UpdatePasswordActivity extends BaseActivity implements
        View.OnClickListener {

    private LinearLayout returnIv;
    private TextView mUpdateTv;

    private EditText mOldPwdEdt, mNewPwdEdt, mConfirmNewPwdEdt;
    /**
     * Snapshot of the three boxes, refreshed at the start of every click.
     */
    private String mOldPwdEdtText, mNewPwdEdtText, mConfirmNewPwdEdtText;

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_update_pwd);

        this.initView();
        this.initData();
    }

    private void initView() {
        this.context = this;
        this.returnIv = (LinearLayout) this.findViewById(R.id.return_image);
        this.mUpdateTv = (TextView) this.findViewById(R.id.update);

        mOldPwdEdt = (EditText) this.findViewById(R.id.old_pwd_edit);
        mNewPwdEdt = (EditText) this.findViewById(R.id.new_pwd_edit);
        mConfirmNewPwdEdt = (EditText) this
                .findViewById(R.id.confirm_new_pwd_edit);

        this.returnIv.setOnClickListener(this);
        this.mUpdateTv.setOnClickListener(this);
    }

    private void initData() {
    }

    @Override
    public void onClick(View v) {
        // The texts are read before the switch, so a back tap reads them too.
        mOldPwdEdtText = mOldPwdEdt.getText().toString();
        mNewPwdEdtText = mNewPwdEdt.getText().toString();
        mConfirmNewPwdEdtText = mConfirmNewPwdEdt.getText().toString();

        switch (v.getId()) {
            case R.id.return_image:
                finish();
                break;
            case R.id.update:
                // The checks run in order and stop at the first failure with its own toast; e.g.
                // empty old and new passwords report only the old one.
                if (TextUtils.isEmpty(mOldPwdEdtText)) {
                    Utils.toast(context, "原密码不能为空");
                    break;
                }
                if (TextUtils.isEmpty(mNewPwdEdtText)) {
                    Utils.toast(context, "新密码不能为空");
                    break;
                }
                if (TextUtils.isEmpty(mConfirmNewPwdEdtText)) {
                    Utils.toast(context, "新密码确认不能为空");
                    break;
                }
                // An exact, case-sensitive comparison; "Abc" and "abc" are rejected as different.
                if (!mNewPwdEdtText.equals(mConfirmNewPwdEdtText)) {
                    Utils.toast(context, "两次输入密码不一致");
                    break;
                }
                // Only the old and new passwords are sent; the confirmation is checked only on the
                // device.
                Map<String, Object> paramMap = new HashMap<>();
                paramMap.put("old_password", mOldPwdEdtText);
                paramMap.put("new_password", mNewPwdEdtText);
                resetPassword(context, paramMap);
                break;
        }
    }


    /**
     * Shows the loading dialog through the BaseActivity cast of context and dismisses it after
     * either outcome.
     */
    public void resetPassword(Context context,
                              Map<String, Object> mHashMap) {
        ((BaseActivity) context).showCustomDialog(R.string.loading);

        HttpController.resetPassword(context, mHashMap,
                new ResponseListener<BaseResponse>() {
                    @Override
                    public void onResult(BaseResponse response) {
                        if (response.getRetCode() == 0) {
                            Utils.toast(context, "密码修改成功");
                            // Posted only on retCode 0; the handler matches on what, so the code
                            // must equal UPDATE_PASSWORD_FINISH.
                            Message msg = new Message();
                            msg.what = UPDATE_PASSWORD_FINISH;
                            handler.sendMessage(msg);

                        } else {
                            Utils.toast(context, "" + response.getRetInfo());
                        }

                        ((BaseActivity) context).dismissCustomDialog();
                    }

                });
    }


    /**
     * The what code that the handler acts on; any other value falls to default and does nothing.
     */
    private static final int UPDATE_PASSWORD_FINISH = 1;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case UPDATE_PASSWORD_FINISH:
                    // after revise password,relogin
                    FileUtil.logout(context);
                    // Opens the guide screen after logout; this activity does not call finish
                    // here.
                    Intent mIntent = new Intent(context,
                            YDEGuideActivity.class);
                    startActivity(mIntent);
                    break;
                default:
                    break;
            }


        }
    };
}
