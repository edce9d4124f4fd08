/*
 * Collects a payment amount and an order mode (dine-in, takeout or packaged), then hands off to a
 * code-scanning screen and submits the scanned code as a charge. onCreate finds the views, then
 * either sets up the title bar and mode selection at once or, when the guide preference flag is
 * set, leaves that setup to the guide popup shown from onWindowFocusChanged. Choosing dine-in
 * fetches the table types and lets the user pick a table, which fills table_id and isChooseTable.
 * The scan result arrives in onActivityResult, which builds the charge request for dCBAddCharge
 * from the shared mode, table and amount fields.
 */
package com.bratevio.vcanmou.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.client.android.CaptureActivity;
import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.json.entity.DCBZhuoTaiTypeJson;
import com.bratevio.vcanmou.net.HttpRequestYDEController;
import com.bratevio.vcanmou.net.HttpResponseListener;
import com.bratevio.vcanmou.net.ydeapi.ApiDCBAddCharge;
import com.bratevio.vcanmou.net.ydeapi.ApiSearchZhuoTaiType;
import com.bratevio.vcanmou.session.info.LoginInfo;
import com.bratevio.vcanmou.utils.CustomDialogCollector;
import com.bratevio.vcanmou.utils.CustomToastCollector;
import com.bratevio.vcanmou.utils.Utils;
import com.bratevio.vcanmou.utils.VcmPreferenceUtils;
import com.bratevio.vcanmou.view.AdminGuidePagePopupWindow;

import java.util.Hashtable;

public class DCBDianCanSetPayActivity extends BaseActivity implements OnClickListener {

    private Context context;

    private TextView  title_name, edit_text;
    private ImageView return_image;

    private LinearLayout tangshi_lly, waimai_lly, dabao_lly;

    private ImageView tangshi_select_iv, wm_select_iv, db_select_iv;

    /**
     * 桌型
     */
    private TextView table_1, table_2;

    private EditText sum_edt;
    /**
     * Holds the last table-type response; the table dialog's callback indexes into it, so it must
     * be set before that dialog is shown.
     */
    private DCBZhuoTaiTypeJson dCBZhuoTaiTypeJson;

    /**
     * 是否选择桌台
     */
    private boolean isChooseTable = false;
    /**
     * Id of the chosen table; it is sent only for dine-in and only means something once
     * isChooseTable is true.
     */
    private int     table_id;

    /**
     * Mode codes; each one is also the value sent as the request's type field, so dine-in sends 0,
     * takeout 1 and packaged 2.
     */
    private final int tangshi_click = 0, waimai_click = 1, dabao_click = 2;

    /**
     * Current mode; it starts as dine-in, so the first switchClick marks the dine-in row as
     * selected.
     */
    private int click_index = tangshi_click;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dcb_set_pay);
        initView();
        // When the guide flag is true, the setup below is skipped here and run by the guide
        // popup's callback instead, so the title bar's buttons have no listeners until that
        // callback fires.
        boolean boo = VcmPreferenceUtils.getBoolean(context, "guid_page_data", "dcb_diancanbao_receive", false);
        if (!boo) {
            initData();
            initTitle();
            switchClick(click_index);
        }
    }

    /**
     * 跟新界面的显示
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus gain; the flag is cleared before the popup is shown so that later
        // focus changes do not bring the guide back.
        if (hasFocus) {
            /**新手指导*/
            boolean boo = VcmPreferenceUtils.getBoolean(context, "guid_page_data", "dcb_diancanbao_receive", false);
            if (boo) {
                VcmPreferenceUtils.putBoolean(context, "guid_page_data", "dcb_diancanbao_receive", false);
                initPageViewData(context);
            }
        }
    }

    private void initTitle() {
        return_image = (ImageView) findViewById(R.id.return_image);
        return_image.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View view) {
                BaseActivity context = (BaseActivity) DCBDianCanSetPayActivity.this.context;
                context.finish();
            }
        });
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("收款");
        edit_text = (TextView) findViewById(R.id.edit_text);
        edit_text.setText("下一步");
        edit_text.setTextColor(getResources().getColor(R.color.red));
        edit_text.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                // Only emptiness is checked here; the amount text is passed on as typed and later
                // sent unchanged as sum.
                if (TextUtils.isEmpty(sum_edt.getText().toString())) {
                    Utils.toast(context, "请输入金额");
                } else {
                    // Dine-in needs a table picked from the table dialog first, while takeout and
                    // packaged go straight to scanning.
                    if (click_index == tangshi_click) {
                        if (!isChooseTable) {
                            Utils.toast(context, "您当前选择的是堂食，必须要设置桌台信息");
                        } else {
                            CaptureActivity.actionStartActivity(context, 1, 1, sum_edt.getText().toString());
                        }
                    } else {
                        CaptureActivity.actionStartActivity(context, 1, 1, sum_edt.getText().toString());
                    }

                }
            }
        });
    }

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, DCBDianCanSetPayActivity.class);
        context.startActivity(intent);
    }

    private void initView() {
        context = this;
        tangshi_lly = (LinearLayout) findViewById(R.id.tangshi_lly);
        // All three mode rows share this activity's onClick.
        tangshi_lly.setOnClickListener(this);
        waimai_lly = (LinearLayout) findViewById(R.id.waimai_lly);
        waimai_lly.setOnClickListener(this);
        dabao_lly = (LinearLayout) findViewById(R.id.dabao_lly);
        dabao_lly.setOnClickListener(this);
        tangshi_select_iv = (ImageView) findViewById(R.id.tangshi_select_iv);
        wm_select_iv = (ImageView) findViewById(R.id.wm_select_iv);
        db_select_iv = (ImageView) findViewById(R.id.db_select_iv);

        table_1 = (TextView) findViewById(R.id.table_1);
        table_2 = (TextView) findViewById(R.id.table_2);

        sum_edt = (EditText) findViewById(R.id.sum_edt);
    }

    private void initData() {
    }

    private void initTitleStyle() {
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tangshi_lly:
                click_index = tangshi_click;
                switchClick(click_index);
                // Every tap on the dine-in row requests the table types again, sending the
                // merchant id and tables set to true.
                Hashtable<String, String> mTable = new Hashtable<String, String>();
                mTable.put("r_id", LoginInfo.getMc_id(context));
                mTable.put("tables", "true");
                searchZhuoTaiType(context, mTable);
                break;
            case R.id.waimai_lly:
                click_index = waimai_click;
                switchClick(click_index);
                break;
            case R.id.dabao_lly:
                click_index = dabao_click;
                switchClick(click_index);
                break;
        }
    }

    /**
     * 选择点击方式
     *
     * @param index
     */
    private void switchClick(int index) {
        switch (index) {
            case tangshi_click:
                tangshi_select_iv.setImageResource(R.drawable.dcb_select_press);
                wm_select_iv.setImageResource(R.drawable.dcb_select_normal);
                db_select_iv.setImageResource(R.drawable.dcb_select_normal);
                break;
            case waimai_click:
                tangshi_select_iv.setImageResource(R.drawable.dcb_select_normal);
                wm_select_iv.setImageResource(R.drawable.dcb_select_press);
                db_select_iv.setImageResource(R.drawable.dcb_select_normal);
                break;
            case dabao_click:
                tangshi_select_iv.setImageResource(R.drawable.dcb_select_normal);
                wm_select_iv.setImageResource(R.drawable.dcb_select_normal);
                db_select_iv.setImageResource(R.drawable.dcb_select_press);
                break;
        }
    }

    private final int QCODE_RESULT = 1;

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BaseActivity context = (BaseActivity) this.context;
        // Only a RESULT_OK result with request code 1 is handled, and its Intent is read without a
        // null check, so the scanning screen must return data carrying a qCodeStr extra.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case QCODE_RESULT:
                    String qCodeStr = data.getStringExtra("qCodeStr");

                    Hashtable<String, String> mTable = new Hashtable<String, String>();
                    mTable.put("r_id", LoginInfo.getMc_id(this.context));
                    mTable.put("al_token", LoginInfo.getToken(this.context));
                    mTable.put("auth_code", qCodeStr);
                    // For example, takeout sends type 1 and no table_id, while dine-in with table
                    // 12 sends type 0 and table_id 12.
                    mTable.put("type", click_index + "");
                    if (click_index == tangshi_click) {
                        mTable.put("table_id", table_id + "");
                    }
                    // The amount is read from the field when the result arrives; it is not stored
                    // when scanning starts.
                    mTable.put("sum", sum_edt.getText().toString());
                    dCBAddCharge(this.context, mTable);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 搜索桌台类型
     *
     * @param context
     * @param mTable
     */
    public void searchZhuoTaiType(final Context context, Hashtable<String, String> mTable) {
        ((BaseActivity) context).showCustomDialog(R.string.loading);
        HttpRequestYDEController.searchZhuoTaiType(context, mTable, new HttpResponseListener<ApiSearchZhuoTaiType
                .ApiSearchZhuoTaiTypeResponse>() {
            @Override public void onResult(ApiSearchZhuoTaiType.ApiSearchZhuoTaiTypeResponse response) {
                // On success the response is stored and the table dialog is opened; the loading
                // dialog is dismissed in both branches, and on failure the server's message is
                // shown.
                if (response.getRetCode() == 0) {
                    dCBZhuoTaiTypeJson = response.dCBZhuoTaiTypeJson;
                    CustomDialogCollector.showChooseZhuoTaiDialogCustom(context, new CustomDialogCollector
                            .ChooseZhuoTaiCallBack() {
                        @Override
                        public void result(int wheelIndex1, int wheelIndex2) {
                            // wheelIndex1 picks a table type from the list and wheelIndex2 picks a
                            // table inside that type; the type and table names fill the two
                            // labels, and the table's id goes to table_id.
                            isChooseTable = true;
                            String name = dCBZhuoTaiTypeJson.getList().get(wheelIndex1).getTables().get(wheelIndex2)
                                    .getName();
                            table_id = dCBZhuoTaiTypeJson.getList().get(wheelIndex1).getTables().get(wheelIndex2)
                                    .getId();
                            table_1.setText(dCBZhuoTaiTypeJson.getList().get(wheelIndex1).getName());
                            table_2.setText(name);
                        }
                    }, dCBZhuoTaiTypeJson);
                }
                ((BaseActivity) context).dismissCustomDialog();
                if (response.getRetCode() != 0) {
                    Utils.toast(context, response.getRetInfo() + "");
                }
            }
        });
    }

    /**
     * 点餐宝收款
     *
     * @param context
     * @param mTable
     */
    public void dCBAddCharge(final Context context, Hashtable<String, String> mTable) {
        ((BaseActivity) context).showCustomDialog(R.string.wait_pay_ing);
        // The wait-for-payment dialog stays up until the server answers; retCode 0 shows the
        // payment-success animation, and any other code shows a toast with retInfo.
        HttpRequestYDEController.dCBAddCharge(context, mTable, new HttpResponseListener<ApiDCBAddCharge
                .ApiDCBAddChargeResponse>() {
            @Override public void onResult(ApiDCBAddCharge.ApiDCBAddChargeResponse response) {
                if (response.getRetCode() == 0) {
                }
                ((BaseActivity) context).dismissCustomDialog();
                if (response.getRetCode() == 0) {
                    CustomToastCollector.showPaySuccessTosat(context); // 显示自定义收款成功动画
                } else {
                    Utils.toast(context, response.getRetInfo() + "");
                }
            }
        });
    }

    /**
     * 新手指导
     *
     * @param mContext
     */
    private void initPageViewData(Context mContext) {
        View popupWinView = LayoutInflater.from(mContext).inflate(R.layout
                .popup_window_admin_leader_guide_page, null);
        // The popup's callback runs the same setup that onCreate skips when the flag is set, so
        // the screen's buttons only become active once that callback fires.
        AdminGuidePagePopupWindow mPP = new AdminGuidePagePopupWindow(mContext, popupWinView, new
                AdminGuidePagePopupWindow.CallBackToHomeInterface() {
            @Override
            public void callBack() {
                initData();
                initTitle();
                switchClick(click_index);
            }
        }, 43);
        // The popup is anchored at the bottom of the window with no offset.
        mPP.showAtLocation(popupWinView, Gravity.BOTTOM, 0, 0);
    }
}
