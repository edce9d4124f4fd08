/*
 * Second step of restaurant registration: it takes the YDERegRestInfo handed over by the previous
 * screen and collects a restaurant name and an account. The account field is refilled from the
 * name as the user types. On "next", both values are checked locally first. The account is then
 * sent to the server's existence check, and only a "not taken" answer stores both values into the
 * info object and opens YDERegRestThreeActivity. The name and account are copied into fields at
 * click time, and the asynchronous callback reads those fields.
 */
package com.bratevio.vcanmou.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.model.YDERegRestInfo;
import com.bratevio.vcanmou.net.HttpRequestController;
import com.bratevio.vcanmou.net.HttpResponseListener;
import com.bratevio.vcanmou.net.api.ApiCenterCheckInfoExist;
import com.bratevio.vcanmou.utils.StringUtils;
import com.bratevio.vcanmou.utils.Utils;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class YDERegRestTwoActivity extends BaseActivity implements View.OnClickListener {

    private Context context;//上下文

    private ImageView close_iv;//关闭按钮
    private TextView next_btn;//下一步
    private EditText rest_name_edt;//餐厅名称
    private EditText rest_account_edt;//餐厅账号
    /**
     * Filled only when "next" is clicked, and read later by the server callback, so the values
     * saved are the ones present at click time.
     */
    private String restNameStr = "";//名称
    private String restAccountStr = "";//账号
    private TextView account_error_text;//账号错误提示
    /**
     * Replaced in initData by the object from the intent, and passed on to the third step once its
     * name and account are set.
     */
    private YDERegRestInfo regRestInfo = new YDERegRestInfo();//上个界面传过来的对象

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yde_reg_rest_two);
        initView();
        initData();
    }

    /**
     * 初始化View对象
     */
    private void initView() {

        context = this;

        close_iv = (ImageView) findViewById(R.id.close_iv);
        close_iv.setOnClickListener(this);

        next_btn = (TextView) findViewById(R.id.next_btn);
        next_btn.setOnClickListener(this);

        rest_name_edt = (EditText) findViewById(R.id.rest_name_edt);
        // The listener reads rest_account_edt when it fires, not when it is registered, so it
        // works even though that field is looked up a few lines below.
        rest_name_edt.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit to the name overwrites the whole account field with
                // StringUtils.zhongWenToPY of the current name, so an account typed by hand is
                // lost if the name is edited afterwards.
                String namePy = StringUtils.zhongWenToPY(rest_name_edt.getText().toString());
                rest_account_edt.setText(namePy);
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });

        rest_account_edt = (EditText) findViewById(R.id.rest_account_edt);
        rest_account_edt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the account field hides the "account already exists" message left by an
                // earlier check.
                account_error_text.setVisibility(View.GONE);
            }
        });

        account_error_text = (TextView) findViewById(R.id.account_error_text);

    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The extra key must match the one written in actionStart.
        regRestInfo = (YDERegRestInfo) getIntent().getSerializableExtra("regRestInfo");
    }

    /**
     * Entry point for this screen: the info object travels as a serializable extra under
     * "regRestInfo", the key initData reads back.
     */
    public static void actionStart(Context context, YDERegRestInfo regRestInfo) {
        Intent intent = new Intent(context, YDERegRestTwoActivity.class);
        intent.putExtra("regRestInfo", regRestInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.close_iv://关闭
                finish();
                break;

            case R.id.next_btn://下一步
                restNameStr = rest_name_edt.getText().toString();
                restAccountStr = rest_account_edt.getText().toString();

                if (TextUtils.isEmpty(restNameStr)) {
                    Utils.toast(context, "餐厅名称不能为空");
                    return;
                }

                if (TextUtils.isEmpty(restAccountStr)) {
                    Utils.toast(context, "餐厅账号不能为空");
                    return;
                }

                // The checks run in order (empty name, empty account, format), and the first
                // failure shows its toast and stops; the toast text describes the expected account
                // format.
                if (Utils.isUserrName(restAccountStr) == false) {
                    Toast.makeText(context, "餐厅账号格式有误(数字、字母,长度为6-18个字符,且必须包含字母)", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Only the account is sent, under the key "code".
                Hashtable<String, String> mTable = new Hashtable<String, String>();
                mTable.put("code", restAccountStr);

                centerCheckInfoExist(context, mTable);

                break;
        }
    }

    /**
     * 检查餐厅账号是否已存在，不存在则进入下一步
     */
    public void centerCheckInfoExist(final Context context, final Hashtable<String, String> mTable) {

        HttpRequestController.centerCheckInfoExist(context, mTable,
                new HttpResponseListener<ApiCenterCheckInfoExist.ApiCenterCheckInfoExistResponse>() {
                    @Override
                    public void onResult(ApiCenterCheckInfoExist.ApiCenterCheckInfoExistResponse response) {

                        // On success the content is JSON whose "Data" value is parsed again as
                        // JSON holding a boolean "code". For example, {"Data":"{\"code\":false}"}
                        // means the account is free, so registration moves on.
                        if (response.getRetCode() == 0) {

                            String jsonString = response.getContent();
                            try {
                                JSONObject json = new JSONObject(jsonString);
                                String dataString = json.getString("Data");
                                JSONObject jsonJson = new JSONObject(dataString);
                                boolean codeFlag = jsonJson.getBoolean("code");

                                if (codeFlag == true) {
                                    account_error_text.setVisibility(View.VISIBLE);
                                    account_error_text.setText("该账号已存在");
                                } else {
                                    regRestInfo.setRestName(restNameStr);
                                    regRestInfo.setRestAccount(restAccountStr);
                                    YDERegRestThreeActivity.actionStart(context, regRestInfo);
                                }

                            } catch (JSONException e) {
                                // A malformed reply only prints the stack trace, so the screen
                                // stays as it is with no message.
                                e.printStackTrace();
                            }
                        }

                        if (response.getRetCode() != 0) {
                            // On a server failure, the server's retInfo text is written into the
                            // account error view.
                            account_error_text.setText("" + response.getRetInfo());
                        }
                    }
                });
    }


}
