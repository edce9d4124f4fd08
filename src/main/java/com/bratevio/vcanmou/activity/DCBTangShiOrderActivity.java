/*
 * Shows one dine-in order loaded from the server by id, lets the user add dishes (through the
 * manual ordering screen or by scanning a reservation code) and settles the order by cash or by
 * scanning a WeChat payment code. onCreate wires the views, then initData reads orderId from the
 * Intent and calls getEatingOrder, whose callback fills the text views and the list adapter and
 * switches the pay panel and add-dish button by order state. Screens started for a result come
 * back through onActivityResult, which either reloads through initData or sends the reservation or
 * payment request. Each network method shows a loading dialog before its request and dismisses it
 * in the callback, and a successful payment closes the screen.
 */
package com.bratevio.vcanmou.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.zxing.client.android.CaptureActivity;
import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.adapter.DCBTangShiPiCiListAdapter;
import com.bratevio.vcanmou.json.entity.CaiPingJson;
import com.bratevio.vcanmou.json.entity.DCBTangShiOrderJson;
import com.bratevio.vcanmou.model.DCBCaiPing;
import com.bratevio.vcanmou.model.DCBDishBase;
import com.bratevio.vcanmou.model.DCBTangShiPiCi;
import com.bratevio.vcanmou.net.HttpRequestYDEController;
import com.bratevio.vcanmou.net.HttpResponseListener;
import com.bratevio.vcanmou.net.ydeapi.ApiDCBCashPayScan;
import com.bratevio.vcanmou.net.ydeapi.ApiDCBPayWechatScan;
import com.bratevio.vcanmou.net.ydeapi.ApiGetAheadOrder;
import com.bratevio.vcanmou.net.ydeapi.ApiGetEatingOrder;
import com.bratevio.vcanmou.session.info.LoginInfo;
import com.bratevio.vcanmou.statisticalreport.PreferenceUtils;
import com.bratevio.vcanmou.utils.Utils;
import com.bratevio.vcanmou.utils.VcmDataTimeUtil;
import com.bratevio.vcanmou.view.ChooseAddDishTypePopupWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 堂食订单界面
 */

public class DCBTangShiOrderActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set to this activity in initView; the network methods cast it to BaseActivity for the
     * loading dialog, so it must be set before initData runs.
     */
    private Context context;
    private TextView edit_text;
    private ImageView return_image;
    private TextView title_name; //标题

    private TextView order_time;//下单时间
    private TextView lianxi_person; //联系人、
    private TextView zhuotai_num; //桌台号
    private TextView sum_price;
    private TextView bei_zhu;//备注
    private TextView person_num; //就餐人数
    private LinearLayout order_edit_lly;//实付详情

    private ListView order_list_view;
    private DCBTangShiPiCiListAdapter mAdapter;
    /**
     * Cleared by initData and then replaced with the server's list object in getEatingOrder, not
     * copied into.
     */
    private List<DCBTangShiPiCi> mList = new ArrayList<>();
    /**
     * Read from the "orderId" extra, 0 when absent; it is sent as "id" when fetching, as
     * "source_id" when paying, and passed as a string to the add-dish screens.
     */
    private int orderId;

    private TextView cash_card_tv; //现金支付
    private TextView online_pay_tv;//微信支付
    /**
     * Request codes matched in onActivityResult; SAOMA_ADD_RESULT is handed to the confirm screen
     * in getAheadOrder so its return triggers a reload.
     */
    public static final int ADD_DISH_RESULT = 2;
    private final int ADD_QCODE_RESULT = 3;
    public static final int SAOMA_ADD_RESULT = 4;
    private final int PAY_QCODE_RESULT = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diancan_bao_tangshi_order);
        // initView must come first because initData uses edit_text, order_list_view and context;
        // initTitle comes after initData so orderId is already read when the title is built.
        initView();
        initData();
        initTitle();
    }


    private void initView() {
        context = this;
        order_list_view = findViewById(R.id.order_list_view);
        order_time = findViewById(R.id.order_time);//下单时间
        lianxi_person = findViewById(R.id.lianxi_person); //联系人、
        zhuotai_num = findViewById(R.id.zhuotai_num); //桌台号
        sum_price = findViewById(R.id.sum_price);
        bei_zhu = findViewById(R.id.bei_zhu);//备注
        person_num = findViewById(R.id.person_num); //就餐人数
        order_edit_lly = findViewById(R.id.order_edit_lly);//实付详情

        cash_card_tv = findViewById(R.id.cash_card_tv); //现金支付
        cash_card_tv.setOnClickListener(this);
        online_pay_tv = findViewById(R.id.online_pay_tv);//微信支付
        online_pay_tv.setOnClickListener(this);

        //加菜按钮
        edit_text = findViewById(R.id.edit_text);
        // Starts as a red "加菜" button; initData hides it until the order loads, and getEatingOrder
        // may relabel and disable it for a closed order.
        edit_text.setText("加菜");
        edit_text.setTextColor(getResources().getColor(R.color.red));
        edit_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseAddType(v);
            }
        });
    }

    private void initTitle() {
        return_image = (ImageView) findViewById(R.id.return_image);
        return_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        title_name = (TextView) findViewById(R.id.title_name);
        // For example orderId 57 gives the title "T57"; an Intent without the extra gives "T0".
        title_name.setText("T" + orderId);

    }

    private void initData() {
        // Hidden on every load or reload so dishes cannot be added to an order that has not
        // loaded; if the fetch fails it stays hidden.
        edit_text.setVisibility(View.GONE);
        orderId = getIntent().getIntExtra("orderId", 0);
        mList.clear();
        // A fresh empty adapter on each call, so a reload shows an empty list until the response
        // arrives and calls setData.
        mAdapter = new DCBTangShiPiCiListAdapter(context, new ArrayList<DCBTangShiPiCi>());
        order_list_view.setAdapter(mAdapter);
        // The fetch sends only the merchant id and the order id, unlike the payment calls, which
        // also send the login token.
        Hashtable<String, String> mTable = new Hashtable<>();
        mTable.put("r_id", LoginInfo.getMc_id(context));
        mTable.put("id", orderId + "");
        getEatingOrder(context, mTable);
    }


    public static void actionStart(Context context, int orderId) {
        Intent intent = new Intent(context, DCBTangShiOrderActivity.class);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }

    private void initTitleStyle() {
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }


    @Override
    public void onClick(View v) {

        // The check for permission code "1101" runs before the switch, so it gates both payment
        // buttons, the only views that register this listener.
        List<String> strList = new ArrayList<>();
        strList.addAll(Arrays.asList(
                "1101"));

        boolean boo = PreferenceUtils.isHavePermission(context, strList);
        if (!boo) {
            Utils.toast(context, "对不起，您没有此权限");
            return;
        }
        switch (v.getId()) {

            case R.id.cash_card_tv:
                //通过现金支付

                Hashtable<String, String> mTableP = new Hashtable<>();
                mTableP.put("r_id", LoginInfo.getMc_id(context));
                mTableP.put("al_token", LoginInfo.getToken(context));
                // The amount charged is whatever sum_price currently shows, i.e. the formatted
                // total set by getEatingOrder; source "1" with source_id ties the payment to this
                // order.
                mTableP.put("sum", sum_price.getText().toString());
                mTableP.put("source", "1");
                mTableP.put("source_id", orderId + "");
                dCBCashPayScan(context, mTableP);

                break;
            case R.id.online_pay_tv:
                //通过微信支付
                CaptureActivity.actionStartActivity(context, PAY_QCODE_RESULT, 1, sum_price.getText().toString());
                break;
            default:
                break;
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BaseActivity context = (BaseActivity) this.context;

        // Cancelled or failed results are ignored, so backing out of a scanner leaves the screen
        // unchanged.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case ADD_DISH_RESULT:
                    //手动加菜完成
                    initData();
                    break;
                case ADD_QCODE_RESULT:
                    //添加预定菜单
                    String qCodeStr = data.getStringExtra("qCodeStr");
                    Hashtable<String, String> mTable = new Hashtable<>();
                    mTable.put("r_id", LoginInfo.getMc_id(this.context));
                    mTable.put("al_token", LoginInfo.getToken(this.context));
                    // The scan must split on ":" into exactly two parts, the second being the
                    // reservation id: "x:123" sends id "123", while "123" or "a:b:c" shows the
                    // invalid-reservation toast.
                    String[] idand = qCodeStr.split(":");
                    if (idand.length == 2) {
                        mTable.put("id", idand[1]);
                        getAheadOrder(this.context, mTable);
                    } else {
                        Utils.toast(this.context, "该预订单无效");
                    }
                    break;
                case SAOMA_ADD_RESULT:
                    //收到加菜完成的回调,刷新页面
                    initData();
                    break;
                case PAY_QCODE_RESULT:
                    //微信支付扫码返回结果
                    String pay_qCodeStr = data.getStringExtra("qCodeStr");
                    Hashtable<String, String> mTableP = new Hashtable<>();
                    mTableP.put("r_id", LoginInfo.getMc_id(this.context));
                    mTableP.put("al_token", LoginInfo.getToken(this.context));
                    mTableP.put("sum", sum_price.getText().toString());
                    mTableP.put("source", "1");
                    mTableP.put("source_id", orderId + "");
                    mTableP.put("scan_code", pay_qCodeStr);
                    dCBPayWechatScan(this.context, mTableP);
                    break;
            }
        }
    }


    /**
     * 选择点餐方式
     * 1、手动加菜 2、扫码加菜
     */
    private void chooseAddType(View v) {
        // The popup reports type 1 to open the manual ordering screen for this order, or type 2 to
        // open the scanner under ADD_QCODE_RESULT; any other type does nothing.
        View popupView = (View) LayoutInflater.from(context).inflate(R.layout.popupwindow_chooose_add_dish_type, null);
        ChooseAddDishTypePopupWindow mChoosePopupWindow = new ChooseAddDishTypePopupWindow(context, popupView);
        mChoosePopupWindow.setChooseImageTyprCallback(new ChooseAddDishTypePopupWindow.ChooseAddDishTypeCallback() {
            @Override
            public void result(int type) {
                //1、手动加菜 2、扫码加菜
                switch (type) {
                    case 1:
                        //堂食点菜
                        DCBDianCanHomeActivity.tangshiActionStart(context, orderId + "", 2, true);
                        break;
                    case 2:
                        //添加预定菜单
                        CaptureActivity.actionStartActivity(context, ADD_QCODE_RESULT, 2, "");
                        break;
                }
            }
        });
        // Shown at the bottom of the window that holds the tapped view.
        mChoosePopupWindow.showAtLocation(v, Gravity.BOTTOM,
                0, 0);
    }


    /**
     * 根据DCB中获取的二维码获取预定信息
     */
    public void getAheadOrder(Context context, Hashtable<String, String> mTable) {
        ((BaseActivity) context).showCustomDialog(R.string.loading);
        HttpRequestYDEController.getAheadOrder(context, mTable, new HttpResponseListener<ApiGetAheadOrder.ApiGetAheadOrderResponse>() {
            @Override
            public void onResult(ApiGetAheadOrder.ApiGetAheadOrderResponse response) {
                // On success the content is parsed as an "ahead" object with id, creatorId,
                // created, updated and a "dishes" array; a missing key throws JSONException, which
                // shows the invalid-reservation toast and skips navigation.
                if (response.getRetCode() == 0) {
                    String jsonString = response.getContent();
                    try {
                        JSONObject json = new JSONObject(jsonString);
                        JSONObject ahead = json.getJSONObject("ahead");
                        int id = ahead.getInt("id");
                        int creatorId = ahead.getInt("creatorId");
                        String created = ahead.getString("created");
                        String updated = ahead.getString("updated");
                        JSONArray dishes = ahead.getJSONArray("dishes");
                        // Local list that shadows the field, so the displayed order items are not
                        // touched here.
                        List<DCBCaiPing> mList = new ArrayList<>();
                        for (int i = 0; i < dishes.length(); i++) {
                            JSONObject dish = dishes.getJSONObject(i);
                            DCBCaiPing dcp = new DCBCaiPing();

                            Gson gson = new Gson();
                            // Each dish is read through Gson into DCBDishBase and its id, name,
                            // price, qty and spec are copied into a DCBCaiPing.
                            DCBDishBase dcbDish = gson.fromJson(dish.toString(), DCBDishBase.class);

                            dcp.setId(dcbDish.getId());
                            dcp.setName(dcbDish.getName());
                            dcp.setPrice(dcbDish.getPrice());
                            dcp.setQty(dcbDish.getQty());
                            dcp.setSpec(dcbDish.getSpec());
                            mList.add(dcp);
                        }

                        CaiPingJson caiPingJson = new CaiPingJson();

                        caiPingJson.setId(id);
                        caiPingJson.setCreatorId(creatorId);
                        caiPingJson.setCreated(created);
                        caiPingJson.setUpdated(updated);
                        caiPingJson.setCpList(mList);
                        //预定
                        DCBDianCanConfirmOrderActivity.tagshiActionStart(context, SAOMA_ADD_RESULT, 4, orderId + "", caiPingJson, true);
                    } catch (JSONException e) {
                        Utils.toast(context, "该预订单无效");
                        e.printStackTrace();
                    }
                }
                ((BaseActivity) context).dismissCustomDialog();
                if (response.getRetCode() != 0) {
                    Utils.toast(context, "" + response.getRetInfo());
                }
            }
        });
    }


    /**
     * 根据DCB中的ID，获取订单的详细信息
     */
    public void getEatingOrder(Context context, Hashtable<String, String> mTable) {
        ((BaseActivity) context).showCustomDialog(R.string.loading);
        HttpRequestYDEController.getEatingOrder(context, mTable, new HttpResponseListener<ApiGetEatingOrder.ApiGetEatingOrderResponse>() {
            @Override
            public void onResult(ApiGetEatingOrder.ApiGetEatingOrderResponse response) {
                if (response.getRetCode() == 0) {
                    DCBTangShiOrderJson dCBTangShiOrderJson = response.dCBTangShiOrderJson;
                    String created = VcmDataTimeUtil.iSO8601toDataString(dCBTangShiOrderJson.getCreated());
                    order_time.setText(created);
                    lianxi_person.setText(dCBTangShiOrderJson.getClerk());
                    zhuotai_num.setText("" + dCBTangShiOrderJson.getTableName());
                    // This text is later read back as the "sum" sent by both payment paths, so the
                    // shown total is the charged total.
                    sum_price.setText(VcmDataTimeUtil.floatTwo(dCBTangShiOrderJson.getSum()));
                    bei_zhu.setText(dCBTangShiOrderJson.getRemark());
                    person_num.setText("" + dCBTangShiOrderJson.getPeoples());

                    mList = dCBTangShiOrderJson.getList();
                    mAdapter.setData(mList);


                    // Shown on every successful load; it stays enabled unless the order is closed.
                    edit_text.setVisibility(View.VISIBLE);
                    // States 1 and 4 show the pay panel; state 2 hides it and turns the button
                    // into a disabled black "已结单"; any other state leaves both as the layout set
                    // them.
                    if (dCBTangShiOrderJson.getState() == 1 || dCBTangShiOrderJson.getState() == 4) {
                        //待支付
                        order_edit_lly.setVisibility(View.VISIBLE);
                    } else if (dCBTangShiOrderJson.getState() == 2) {
                        //已完结
                        order_edit_lly.setVisibility(View.GONE);
                        edit_text.setText("已结单");
                        edit_text.setEnabled(false);
                        edit_text.setTextColor(getResources().getColor(R.color.black));
                    }

                }
                ((BaseActivity) context).dismissCustomDialog();
                if (response.getRetCode() != 0) {
                    Utils.toast(context, "" + response.getRetInfo());
                }
            }
        });
    }


    /**
     * 通过微信支付
     */
    public void dCBPayWechatScan(Context context, Hashtable<String, String> mTable) {
        ((BaseActivity) context).showCustomDialog(R.string.loading);
        HttpRequestYDEController.dCBPayWechatScan(context, mTable, new HttpResponseListener<ApiDCBPayWechatScan.ApiDCBPayWechatScanResponse>() {
            @Override
            public void onResult(ApiDCBPayWechatScan.ApiDCBPayWechatScanResponse response) {
                if (response.getRetCode() == 0) {
                    // Success closes the screen without a result; failure keeps it open and shows
                    // retInfo.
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
     * 通过现金支付
     */
    public void dCBCashPayScan(Context context, Hashtable<String, String> mTable) {
        ((BaseActivity) context).showCustomDialog(R.string.loading);
        HttpRequestYDEController.dCBCashPayScan(context, mTable, new HttpResponseListener<ApiDCBCashPayScan.ApiDCBCashPayScanResponse>() {
            @Override
            public void onResult(ApiDCBCashPayScan.ApiDCBCashPayScanResponse response) {
                if (response.getRetCode() == 0) {
                    // Same handling as the WeChat payment: close on success, toast retInfo
                    // otherwise.
                    finish();
                }
                ((BaseActivity) context).dismissCustomDialog();
                if (response.getRetCode() != 0) {
                    Utils.toast(context, "" + response.getRetInfo());
                }
            }
        });
    }

}
