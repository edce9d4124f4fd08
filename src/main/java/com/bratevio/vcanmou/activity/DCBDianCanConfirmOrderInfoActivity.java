/*
 * Confirms a dine-in order by collecting the number of diners and a table, then either submits the
 * order or passes the choice on to the ordering screen. actionStart opens it with no extras for
 * the normal path, and qCodeActionStart adds dish JSON, a remark, a CaiPingJson and the isQcodeTo
 * flag. Tapping the table row calls searchZhuoTaiType, whose dialog callback stores table_id and
 * sets isChooseTable. The title button checks both inputs, then calls addEatingOrder when
 * isQcodeTo is set, or otherwise opens DCBDianCanHomeActivity with the table id and head count.
 */
package com.bratevio.vcanmou.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.json.entity.CaiPingJson;
import com.bratevio.vcanmou.json.entity.DCBZhuoTaiTypeJson;
import com.bratevio.vcanmou.net.HttpRequestYDEController;
import com.bratevio.vcanmou.net.HttpResponseListener;
import com.bratevio.vcanmou.net.ydeapi.ApiAddEatingOrder.ApiAddEatingOrderResponse;
import com.bratevio.vcanmou.net.ydeapi.ApiSearchZhuoTaiType.ApiSearchZhuoTaiTypeResponse;
import com.bratevio.vcanmou.session.info.LoginInfo;
import com.bratevio.vcanmou.utils.CustomDialogCollector;
import com.bratevio.vcanmou.utils.Utils;

import java.util.Calendar;
import java.util.Hashtable;

public class DCBDianCanConfirmOrderInfoActivity extends BaseActivity implements OnClickListener {

    private Context             context;
    private ImageView           return_image;               //返回按钮
    private TextView            title_name;                 //标题
    private TextView            edit_text;                  //标题_右边
    private EditText            persion_num;                //人数

    private LinearLayout        choose_zhuotai_lly;         //选择桌台
    private TextView            xia_dan_ren_iv;             //下单人
    private TextView            create_time;                //下单时间
    private TextView            zhuotai_iv;                 //桌台

    private String              persion_num_str = "";       //人数
    private DCBZhuoTaiTypeJson  dCBZhuoTaiTypeJson;
    /**
     * Only meaningful once isChooseTable is true, because before any choice it holds the int
     * default 0.
     */
    private int                 table_id;                   //选择后的桌台ID
    /**
     * Guards the submit button so the default table_id is never sent.
     */
    private boolean             isChooseTable = false;      //是否选择桌台

    private CaiPingJson         caiPingJson;
    private String              dishJsonStr = "";
    /**
     * Selects the submit path (true) or the forward-to-ordering path (false), and the matching
     * button label.
     */
    private boolean             isQcodeTo = false;
    private String              remark = "";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dcb_dc_confirm_order_info);

        initPanduan();

        initView();
        initData();
        initTitle();
    }
    
    private void initPanduan() {
        // Both flags are reset here; isQcodeTo is then overwritten from the Intent in initData,
        // which runs before initTitle reads it.
        isChooseTable = false;
        isQcodeTo = false;
    }

    private void initTitle() {
        return_image = (ImageView) findViewById(R.id.return_image);
        return_image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) context).finish();
            }
        });
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("确认订单");
        edit_text = (TextView) findViewById(R.id.edit_text);
        if (isQcodeTo) {
            edit_text.setText("提交");
        } else {
            edit_text.setText("下一步");
        }
        edit_text.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                // Checks run in order: the people count must not be empty, then a table must have
                // been chosen. Only the empty case is rejected, and the text is sent as typed.
                persion_num_str = persion_num.getText().toString();
                if (TextUtils.isEmpty(persion_num_str)) {
                    Utils.toast(context, "人数不能为空");
                } else {
                    if (!isChooseTable) {
                        Utils.toast(context, "请选择桌台");
                    } else {
                        // The submit branch reads caiPingJson and dishJsonStr, which only
                        // qCodeActionStart supplies; on the actionStart path these are null.
                        if (isQcodeTo) {
                            Hashtable<String, String> mTable = new Hashtable<String, String>();
                            mTable.put("r_id", LoginInfo.getMc_id(context));
                            mTable.put("table_id", "" + table_id);
                            mTable.put("peoples", persion_num_str);
                            mTable.put("remark", remark);
                            mTable.put("ahead_id", "" + caiPingJson.getId());
                            mTable.put("ahead_updated", caiPingJson.getUpdated());
                            mTable.put("al_token", LoginInfo.getToken(context));
                            mTable.put("dish", dishJsonStr);

                            addEatingOrder(context, mTable);
                        } else {
                            // The table id and head count are passed on as strings; nothing is
                            // submitted from this screen on this path.
                            DCBDianCanHomeActivity.actionStart(context, "" + table_id, persion_num_str);
                        }
                    }
                }
            }
        });
    }
    
    /*** 主页actionStart跳转 ***/
    public static void actionStart(Context context) {
        // No extras are set, so initData leaves isQcodeTo false and reads null for the dish JSON,
        // the remark and caiPingJson.
        Intent intent = new Intent(context, DCBDianCanConfirmOrderInfoActivity.class);
        context.startActivity(intent);
    }
    
    /*** 二维码扫描界面确定后点过来 ***/
    public static void qCodeActionStart(Context context, CaiPingJson cpListJ,String dishJsonStr, String remark, boolean isQcodeTo) {
        // The extra keys here must match the keys read in initData.
        Intent intent = new Intent(context, DCBDianCanConfirmOrderInfoActivity.class);
        intent.putExtra("dishJsonStr", dishJsonStr);
        intent.putExtra("isQcodeTo", isQcodeTo);
        intent.putExtra("remark", remark);
        intent.putExtra("cpListJ", cpListJ);
        context.startActivity(intent);
    }

    private void initView() {
        context = this;

        choose_zhuotai_lly = (LinearLayout) findViewById(R.id.choose_zhuotai_lly);
        choose_zhuotai_lly.setOnClickListener(this);
        xia_dan_ren_iv = (TextView) findViewById(R.id.xia_dan_ren_iv);
        create_time = (TextView) findViewById(R.id.create_time);
        zhuotai_iv = (TextView) findViewById(R.id.zhuotai_iv);
        persion_num = (EditText) findViewById(R.id.persion_num);
    }

    private void initData() {
        isQcodeTo = getIntent().getBooleanExtra("isQcodeTo", false);
        dishJsonStr = getIntent().getStringExtra("dishJsonStr");
        remark = getIntent().getStringExtra("remark");
        caiPingJson = (CaiPingJson) getIntent().getSerializableExtra("cpListJ");

        xia_dan_ren_iv.setText(LoginInfo.getU_username(context));

        // The order time is the device clock at screen creation. Calendar.MONTH counts from zero,
        // hence the +1. Minutes are zero-padded but hours are not, so 9 hours and 5 minutes shows
        // as "9:05".
        long time = System.currentTimeMillis();
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(time);
        int year = mCalendar.get(Calendar.YEAR);
        int moutn = mCalendar.get(Calendar.MONTH)+1;
        int day = mCalendar.get(Calendar.DAY_OF_MONTH);
        int mHour = mCalendar.get(Calendar.HOUR_OF_DAY);
        int mMinuts = mCalendar.get(Calendar.MINUTE);

        create_time.setText(year + "年" + moutn + "月" +  day + "日 " + mHour + ":" + String.format("%02d", mMinuts));
    }
    
    @SuppressLint("NewApi")
    private void initTitleStyle(){
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.choose_zhuotai_lly:
            // "tables" set to "true" requests the table types with their tables, which feed the
            // two-wheel chooser.
            Hashtable<String, String> mTable = new Hashtable<>();
            mTable.put("r_id", LoginInfo.getMc_id(context));
            mTable.put("tables", "true");
            
            searchZhuoTaiType(context, mTable);

            break;

        default:
            break;
        }

    }

    /*** 桌台信息查看 ***/
    public void searchZhuoTaiType(final Context context, Hashtable<String, String> mTable) {
        ((BaseActivity) context).showCustomDialog(R.string.loading);

        HttpRequestYDEController.searchZhuoTaiType(context, mTable, new HttpResponseListener<ApiSearchZhuoTaiTypeResponse>() {
            @Override
            public void onResult(ApiSearchZhuoTaiTypeResponse response) {
                if (response.getRetCode() == 0) {

                    // Kept in a field so the dialog callback, which runs later, can resolve the
                    // chosen indexes against the same list.
                    dCBZhuoTaiTypeJson = response.dCBZhuoTaiTypeJson;

                    CustomDialogCollector.showChooseZhuoTaiDialogCustom(context, new CustomDialogCollector.ChooseZhuoTaiCallBack() {
                        
                        @Override
                        public void result(int wheelIndex1, int wheelIndex2) {
                        isChooseTable = true;
                        
                        // wheelIndex1 selects the table type and wheelIndex2 a table within it;
                        // the label joins the two names with a space, for example type "Hall" and
                        // table "3" give "Hall 3".
                        String name = dCBZhuoTaiTypeJson.getList().get(wheelIndex1).getName()+" "+dCBZhuoTaiTypeJson.getList().get(wheelIndex1).getTables().get(wheelIndex2).getName();
                        table_id = dCBZhuoTaiTypeJson.getList().get(wheelIndex1).getTables().get(wheelIndex2).getId();
                        zhuotai_iv.setText(name);

                        }
                    }, dCBZhuoTaiTypeJson);
                }

                ((BaseActivity) context).dismissCustomDialog();

                // Only failures reach this toast, after the loading dialog has been dismissed; on
                // success the chooser dialog is already showing.
                if (response.getRetCode() != 0) {
                    // there maybe some errors.
                    Utils.toast(context, response.getRetInfo() + "");
                }
            }
        });
    }

    /***  添加用餐人数信息***/
    public void addEatingOrder(final Context context, Hashtable<String, String> mTable) {
        ((BaseActivity) context).showCustomDialog(R.string.loading);

        // On success it opens the home screen's DCB_VIEW page; this method does not call finish.
        // On failure it shows the server's message.
        HttpRequestYDEController.addEatingOrder(context, mTable, new HttpResponseListener<ApiAddEatingOrderResponse>() {
            @Override
            public void onResult(ApiAddEatingOrderResponse response) {
                if (response.getRetCode() == 0) {

                    YDEHomeActivity.actionStart(context, YDEHomeActivity.DCB_VIEW);
                }

                ((BaseActivity) context).dismissCustomDialog();

                if (response.getRetCode() != 0) {
                    // there maybe some errors.
                    Utils.toast(context, response.getRetInfo() + "");
                }
            }
        });
    }

}
