/*
 * Screen that shows one take-out order's details and, when the caller marks it as the current
 * order, lets staff accept or refuse it. The caller passes the order and the current-order flag in
 * the Intent through actionStart; onCreate reads them and asks the server for the full order,
 * whose JSON fills the text views and the dish list adapter. Accepting or refusing sends the order
 * id with a state code through statenotifyTackOut, and a success reply closes the screen with
 * RESULT_OK so the caller's onActivityResult can react.
 */
package com.bratevio.vcanmou.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.adapter.DCBTangShiOrderListAdapter;
import com.bratevio.vcanmou.model.DCBDishBase;
import com.bratevio.vcanmou.model.DCBOrderInfo;
import com.bratevio.vcanmou.net.HttpRequestYDEController;
import com.bratevio.vcanmou.net.HttpResponseListener;
import com.bratevio.vcanmou.net.ydeapi.ApiGetTackOutOrder;
import com.bratevio.vcanmou.net.ydeapi.ApiStatenotifyTackOut;
import com.bratevio.vcanmou.session.info.LoginInfo;
import com.bratevio.vcanmou.statisticalreport.PreferenceUtils;
import com.bratevio.vcanmou.utils.Utils;
import com.bratevio.vcanmou.utils.VcmDataTimeUtil;
import com.bratevio.vcanmou.view.ChooseOrderRefuseWaiMaiPopupWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the order passed in, the adapter for its dishes and the views it fills; it also acts as
 * the click listener for the accept and refuse buttons.
 */
public class DCBWaiMaiOrderActivity extends BaseActivity implements View.OnClickListener {

    private Context context;

    private ListView order_list_view;
    /**
     * Rebuilt on each detail reply: cleared, then filled with one parsed dish per entry of
     * TakeoutDishList, then handed to the adapter.
     */
    private List<DCBDishBase> mList = new ArrayList<>();
    /**
     * Request parameters for the accept and refuse calls; both clear it first so keys from an
     * earlier request are never sent again.
     */
    private Hashtable<String, String> mTable = new Hashtable<String, String>();

    private LinearLayout order_edit_lly;
    private LinearLayout root;
    private TextView refuse_tv;
    private TextView agree_tv;
    private TextView order_time;
    private TextView lianxi_person;
    private TextView sum_prcie;
    private TextView bei_zhu;
    private TextView lianxi_phone;
    private TextView order_address;
    private TextView pay_state;

    private DCBOrderInfo dcbOrderInfo;
    private DCBTangShiOrderListAdapter mAdapter;

    /**
     * Read from the Intent; false when the extra is absent. True shows the accept/refuse bar and a
     * payment-only status label; false shows the order's final accepted or refused result.
     */
    private boolean isCurrentOrder = false;

    private LinearLayout fukuan_lly;
    private TextView edit_text;
    private TextView title_name;
    private ImageView return_image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dcb_waimai_order);

        // Order matters: initData needs the views and context that initView sets, and initTitle
        // reads dcbOrderInfo, which only exists once initData has run.
        initView();
        initData();
        initTitle();
    }

    /**
     * Sets context to this Activity before anything else, because the later steps and the network
     * callbacks all use that field.
     */
    private void initView() {
        context = this;

        order_list_view = (ListView) findViewById(R.id.order_list_view);
        root = (LinearLayout) findViewById(R.id.root);

        refuse_tv = (TextView) findViewById(R.id.refuse_tv);
        refuse_tv.setOnClickListener(this);

        order_time = (TextView) findViewById(R.id.order_time);
        lianxi_person = (TextView) findViewById(R.id.lianxi_person);
        lianxi_phone = (TextView) findViewById(R.id.lianxi_phone);
        order_address = (TextView) findViewById(R.id.order_address);
        bei_zhu = (TextView) findViewById(R.id.bei_zhu);
        sum_prcie = (TextView) findViewById(R.id.sum_prcie);
        agree_tv = (TextView) findViewById(R.id.agree_tv);
        agree_tv.setOnClickListener(this);
        order_edit_lly = (LinearLayout) findViewById(R.id.order_edit_lly);
        pay_state = (TextView) findViewById(R.id.pay_state);
        fukuan_lly = (LinearLayout) findViewById(R.id.fukuan_lly);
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
        // The title is the order id with a "W" prefix, so an order with id 57 shows as W57.
        title_name.setText("W" + dcbOrderInfo.getId());

        edit_text = (TextView)findViewById(R.id.edit_text);
        edit_text.setText("");
        edit_text.setTextColor(getResources().getColor(R.color.yde_gray_3));
    }

    /**
     * Reads the Intent extras, chooses whether the action bar is visible, attaches an empty
     * adapter and then starts the detail request.
     */
    private void initData() {
        Intent intent = getIntent();
        dcbOrderInfo = (DCBOrderInfo) intent.getSerializableExtra("dcbOrderInfo");
        isCurrentOrder = intent.getBooleanExtra("isCurrentOrder", false);
        
        if (isCurrentOrder) {
            order_edit_lly.setVisibility(View.VISIBLE);
        } else {
            order_edit_lly.setVisibility(View.GONE);
        }

        // The adapter starts empty so the list is attached at once; getTackOutOrder supplies the
        // dishes later through setData.
        mAdapter = new DCBTangShiOrderListAdapter(context, new ArrayList<DCBDishBase>());
        order_list_view.setAdapter(mAdapter);

        // A local table kept apart from the field of the same name; it holds only the merchant id
        // and the order id, with no token.
        Hashtable<String, String> mTable = new Hashtable<String, String>();
        mTable.put("r_id", LoginInfo.getMc_id(context));
        mTable.put("id", dcbOrderInfo.getId() + "");

        // 查看外卖订单详情
        getTackOutOrder(context, mTable);
    }

    /**
     * Starts this screen from a fragment so that the fragment, not its host Activity, gets the
     * result under requestCode; dcbOrderInfo must be Serializable for putExtra to accept it.
     */
    public static void actionStart(Context context, Fragment fragment, int requestCode, DCBOrderInfo dcbOrderInfo, boolean isCurrentOrder) {
        Intent intent = new Intent(context, DCBWaiMaiOrderActivity.class);
        intent.putExtra("dcbOrderInfo", dcbOrderInfo);
        intent.putExtra("isCurrentOrder", isCurrentOrder);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * 沉浸式状态栏
     */
    private void initTitleStyle() {
        //透明状态栏
        ((Activity)context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        //透明导航栏
        ((Activity)context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    @Override
    public void onClick(View v) {
        // Every click first checks a single permission code; without it the user only sees a
        // no-permission toast and no request is sent.
        List<String> strList = new ArrayList<>();
        String[] strings = {"1111"};
        strList.addAll(Arrays.asList(strings));
        boolean boo = PreferenceUtils.isHavePermission(context, strList);

        if (!boo) {
            Utils.toast(context, "对不起，您没有此权限");
        } else {
            switch (v.getId()) {
                case R.id.refuse_tv:
                    chooseHeadImage();

                    break;
                case R.id.agree_tv:
                    // Accepting sends state 2, which the detail view later shows as accepted;
                    // refusing, in chooseHeadImage, sends state 1 together with a reason.
                    mTable.clear();
                    mTable.put("al_token", LoginInfo.getToken(context));
                    mTable.put("r_id", LoginInfo.getMc_id(context));
                    mTable.put("id", dcbOrderInfo.getId() + "");
                    mTable.put("state", "2");

                    statenotifyTackOut(context, mTable);

                    break;
            }
        }
    }

    /**
     * 从底部弹出拒绝外卖订单的理由选择框
     */
    private void chooseHeadImage() {
        // The layout is inflated with no parent because the popup window, not the activity's view
        // tree, holds it.
        LayoutInflater inflater = LayoutInflater.from(context);
        View popupWindowLayout2 = inflater.inflate(R.layout.popupwindow_chooose_order_refuse_waimai, null);

        final ChooseOrderRefuseWaiMaiPopupWindow chooseOrderRefusePopupWindow = new ChooseOrderRefuseWaiMaiPopupWindow(context, popupWindowLayout2);
        // Nothing is sent when the popup opens; the refuse request goes out only when the popup
        // hands back the chosen reason text.
        chooseOrderRefusePopupWindow.setWaiMaiJuJueCallBack(new ChooseOrderRefuseWaiMaiPopupWindow.WaiMaiJuJueCallBack() {
            @Override
            public void result(String text) {
                mTable.clear();
                mTable.put("al_token", LoginInfo.getToken(context));
                mTable.put("r_id", LoginInfo.getMc_id(context));
                mTable.put("id", dcbOrderInfo.getId() + "");
                // State 1 means refused, the same code that getTackOutOrder shows as refused; the
                // picked reason goes in the cause field.
                mTable.put("state", "1");
                mTable.put("cause", text);

                statenotifyTackOut(context, mTable);
            }
        });

        // 显示窗口
        chooseOrderRefusePopupWindow.showAtLocation(root, Gravity.BOTTOM, 0, 0); // 设置窗口显示位置
    }

    /**
     * 查看外卖订单详情API
     */
    public void getTackOutOrder(final Context context, Hashtable<String, String> table) {
        ((BaseActivity) context).showCustomDialog(R.string.loading);
        // A loading dialog is shown before the call and closed in onResult, and the retCode is
        // checked twice so the dialog closes before any error toast appears.
        HttpRequestYDEController.getTackOutOrder(context, table, new HttpResponseListener<ApiGetTackOutOrder.ApiGetTackOutOrderResponse>() {
            @Override
            public void onResult(ApiGetTackOutOrder.ApiGetTackOutOrderResponse response) {
                // Only a retCode of 0 is parsed. A missing key or a wrong type throws
                // JSONException, which is only printed, so the views keep their old values and the
                // list keeps its old rows.
                if (response.getRetCode() == 0) {
                    String jsonString = response.getContent();

                    try {
                        JSONObject jsonContent = new JSONObject(jsonString);
                        JSONObject json = jsonContent.getJSONObject("Takeout");
                        String contact = json.getString("contact");
                        String created = json.getString("created");
                        String remark = json.getString("remark");
                        String address = json.getString("address");
                        String phone = json.getString("phone");
                        String sum = json.getString("sum");
                        int state = json.getInt("state");
                        // The server sends the creation time as an ISO 8601 string, which is
                        // turned into display text before it is shown.
                        created = VcmDataTimeUtil.iSO8601toDataString(created);
                        boolean prepay = json.getBoolean("prepay");

                        // For a current order, the payment row is hidden and the title-bar text
                        // shows the payment mode. For past orders, the title-bar text shows the
                        // outcome: state 1 hides the payment row, state 2 shows payment in
                        // pay_state, and any other state changes neither view.
                        if (isCurrentOrder) {
                            fukuan_lly.setVisibility(View.GONE);
                            if (prepay) {
                                edit_text.setText("已支付");
                            } else {
                                edit_text.setText("餐到付款");
                            }
                        } else {
                            if (state == 1) {
                                edit_text.setText("已拒绝");
                                fukuan_lly.setVisibility(View.GONE);
                            } else if (state == 2) {
                                edit_text.setText("已同意");
                                if (prepay) {
                                    pay_state.setText("已支付");
                                } else {
                                    pay_state.setText("餐到付款");
                                }
                            }
                        }

                        // A missing remark can come back as the literal text "null", which is
                        // shown as blank just like an empty remark.
                        if (TextUtils.isEmpty(remark) || remark.equals("null")) {
                            remark = "";
                        }

                        order_time.setText(created);
                        lianxi_person.setText(contact);
                        sum_prcie.setText(sum);
                        bei_zhu.setText(remark);
                        lianxi_phone.setText(phone);
                        order_address.setText(address);

                        JSONArray dishList = jsonContent.getJSONArray("TakeoutDishList");
                        mList.clear();

                        // Each dish object is turned back into text and mapped onto DCBDishBase by
                        // Gson field names; an empty array leaves the list empty.
                        for (int j = 0; j < dishList.length(); j++) {
                            JSONObject dish = dishList.getJSONObject(j);
                            Gson gson = new Gson();
                            DCBDishBase dcbDish = gson.fromJson(dish.toString(), DCBDishBase.class);

                            mList.add(dcbDish);
                        }

                        // The field list is passed in after it has been refilled, so the adapter
                        // always gets the rows from the latest reply.
                        mAdapter.setData(mList);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                ((BaseActivity) context).dismissCustomDialog();

                // On failure the server's retInfo is shown as is; the empty-string prefix turns a
                // null into the text "null" rather than failing.
                if (response.getRetCode() != 0) {
                    Utils.toast(context, "" + response.getRetInfo());
                }
            }
        });
    }

    /**
     * 外卖订单同意拒绝API
     */
    public void statenotifyTackOut(final Context context, Hashtable<String, String> table) {
        ((BaseActivity) context).showCustomDialog(R.string.loading);
        // Shared by accept and refuse: the table decides which action the server applies, and this
        // method only shows the result.
        HttpRequestYDEController.statenotifyTackOut(context, table, new HttpResponseListener<ApiStatenotifyTackOut.ApiStatenotifyTackOutResponse>() {
            @Override
            public void onResult(ApiStatenotifyTackOut.ApiStatenotifyTackOutResponse response) {
                if (response.getRetCode() == 0) {
                    Intent intent = new Intent();
                    // The empty Intent carries no data; RESULT_OK alone tells the calling fragment
                    // that the order's state changed, and finish then closes the screen.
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

}
