/*
 * Shows the details of one pickup order and, for a current order, lets the user accept or refuse
 * it. actionStart packs the order and the isCurrentOrder flag into the Intent and starts this
 * screen for a result from a fragment. onCreate then runs initView, initData and initTitle in that
 * order, and initData requests the details through getTackOutOrder, whose callback fills the text
 * views and the dish adapter. Both buttons pass a permission check in onClick and then call
 * statenotifyTackOut: state "2" to accept, or state "1" plus a cause picked in a popup to refuse.
 * On success the screen returns RESULT_OK and closes.
 */
package com.bratevio.vcanmou.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.bratevio.vcanmou.net.ydeapi.ApiGetTackOutOrder.ApiGetTackOutOrderResponse;
import com.bratevio.vcanmou.net.ydeapi.ApiStatenotifyTackOut.ApiStatenotifyTackOutResponse;
import com.bratevio.vcanmou.session.info.LoginInfo;
import com.bratevio.vcanmou.statisticalreport.PreferenceUtils;
import com.bratevio.vcanmou.utils.Utils;
import com.bratevio.vcanmou.utils.VcmDataTimeUtil;
import com.bratevio.vcanmou.view.ChooseOrderRefuseWaiMaiPopupWindow;
import com.bratevio.vcanmou.view.ChooseOrderRefuseWaiMaiPopupWindow.WaiMaiJuJueCallBack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DCBDaBaoOrderActivity extends BaseActivity implements OnClickListener {

    private Context                         context;
    private ImageView                       return_image;               //返回按钮
    private TextView                        title_name;                 //标题
    private TextView                        edit_text;                  //标题_右边
    private LinearLayout                    root;
    private ListView                        order_list_view;            //订单列表
    private TextView                        order_time;                 //下单时间
    private TextView                        ziqu_time;                  //自取时间
    private TextView                        lianxi_person;              //联系人
    private TextView                        lianxi_phone;               //联系电话
    private TextView                        bei_zhu;                    //备注
    private TextView                        sum_price;                  //合计金额
    private TextView                        pay_state;                  //支付状态
    private TextView                        refuse_tv;                  //拒绝订单
    private TextView                        agree_tv;                   //同意订单
    private LinearLayout                    order_edit_lly;             //订单操作
    private LinearLayout                    fukuan_lly;                 //是否支付

    private List<DCBDishBase>               mList = new ArrayList<DCBDishBase>();
    private DCBTangShiOrderListAdapter      mAdapter;
    /**
     * Request buffer shared by the accept and refuse paths; each path clears it before filling, so
     * a refusal's "cause" key never reaches a later accept request.
     */
    private Hashtable<String, String>       mTable = new Hashtable<String, String>();
    private DCBOrderInfo                    dcbOrderInfo;
    /**
     * Read from the Intent; it shows or hides the accept/refuse bar and picks which branch renders
     * the payment state in the detail callback.
     */
    private boolean                         isCurrentOrder = false;//true  当前订单   false历史订单

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dcb_dabao_order);

        // The order matters: initData sets visibility on views found by initView, and initTitle
        // reads dcbOrderInfo, which initData assigns.
        initView();
        initData();
        initTitle();
    }

    private void initView() {
        context = this;
        root = (LinearLayout) findViewById(R.id.root);
        order_list_view = (ListView) findViewById(R.id.order_list_view);
        order_time = (TextView) findViewById(R.id.order_time);
        ziqu_time = (TextView) findViewById(R.id.ziqu_time);
        lianxi_person = (TextView) findViewById(R.id.lianxi_person);
        lianxi_phone = (TextView) findViewById(R.id.lianxi_phone);
        bei_zhu = (TextView) findViewById(R.id.bei_zhu);
        sum_price = (TextView) findViewById(R.id.sum_price);
        refuse_tv = (TextView) findViewById(R.id.refuse_tv);
        agree_tv = (TextView) findViewById(R.id.agree_tv);
        refuse_tv.setOnClickListener(this);
        agree_tv.setOnClickListener(this);
        order_edit_lly = (LinearLayout) findViewById(R.id.order_edit_lly);
        pay_state = (TextView) findViewById(R.id.pay_state);
        fukuan_lly = (LinearLayout) findViewById(R.id.fukuan_lly);
    }

    private void initTitle() {
        return_image = (ImageView) findViewById(R.id.return_image);
        return_image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title_name = (TextView) findViewById(R.id.title_name);
        // The title is the letter D followed by the order id, for example "D57" for id 57.
        title_name.setText("D"+dcbOrderInfo.getId());
        edit_text = (TextView) findViewById(R.id.edit_text);
        edit_text.setText("");
        edit_text.setTextColor(getResources().getColor(R.color.yde_gray_3));
    }

    private void initData() {
        // Callers must supply the order under this key, because both initData and initTitle call
        // getId on it.
        dcbOrderInfo = (DCBOrderInfo) getIntent().getSerializableExtra("dcbOrderInfo");
        isCurrentOrder = getIntent().getBooleanExtra("isCurrentOrder", false);

        if (isCurrentOrder) {
            order_edit_lly.setVisibility(View.VISIBLE);
        } else {
            order_edit_lly.setVisibility(View.GONE);
        }


        // The adapter starts empty and is filled by setData once the detail response has been
        // parsed.
        mAdapter = new DCBTangShiOrderListAdapter(context, new ArrayList<DCBDishBase>());
        order_list_view.setAdapter(mAdapter);

        // This local shadows the mTable field and carries only r_id and id for the detail request,
        // with no token.
        Hashtable<String, String> mTable = new Hashtable<String, String>();
        mTable.put("r_id", LoginInfo.getMc_id(context));
        mTable.put("id", "" + dcbOrderInfo.getId());
        getTackOutOrder(context, mTable);

    }

    /*** actionStart跳转 ***/
    public static void actionStart(Context context,Fragment fragment, int requestCode, DCBOrderInfo dcbOrderInfo, boolean isCurrentOrder) {
        // The context only builds the Intent; the launch goes through the fragment, so the result
        // is delivered to that fragment rather than to its activity.
        Intent intent = new Intent(context, DCBDaBaoOrderActivity.class);
        intent.putExtra("dcbOrderInfo", dcbOrderInfo);
        intent.putExtra("isCurrentOrder", isCurrentOrder);
        fragment.startActivityForResult(intent, requestCode);
    }

    @SuppressLint("NewApi")
    private void initTitleStyle(){
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    //UI点击事件
    @Override
    public void onClick(View v) {

        // Every button goes through this permission check first; without the listed permission
        // code the user gets a toast and neither accept nor refuse is sent.
        List<String> strList = new ArrayList<String>();
        String[] str = new String[]{"1112"};
        strList.addAll(Arrays.asList(str));
        boolean boo = PreferenceUtils.isHavePermission(context, strList);
        if (!boo) {
            Utils.toast(context, "对不起，您没有此权限");
            return;
        }

        switch (v.getId()) {
            case R.id.refuse_tv:
                // Refusing sends nothing yet: the request is built only when the popup reports a
                // chosen reason.
                chooseHeadImage();
                break;
            case R.id.agree_tv:

                mTable.clear();
                mTable.put("al_token", LoginInfo.getToken(context));
                mTable.put("r_id", LoginInfo.getMc_id(context));
                mTable.put("id", "" + dcbOrderInfo.getId());
                // State "2" is the value the detail callback renders as accepted.
                mTable.put("state", "2");
                statenotifyTackOut(context, mTable);
                break;

            default:
                break;
        }
    }

    /**
     * 拒绝原因选择
     */
    private void chooseHeadImage() {

        // The layout is inflated without a parent and handed to the popup as its content view.
        View popView = LayoutInflater.from(context).inflate(R.layout.popupwindow_chooose_order_refuse_waimai, null);
        ChooseOrderRefuseWaiMaiPopupWindow chooseOrderRefusePopupWindow = new ChooseOrderRefuseWaiMaiPopupWindow(context, popView);
        chooseOrderRefusePopupWindow.setWaiMaiJuJueCallBack(new WaiMaiJuJueCallBack() {

            @Override
            public void result(String juJueLiyou) {
                // Runs once the user has picked a reason; it builds the same request as accept,
                // but with state "1" and the reason under "cause".
                mTable.clear();
                mTable.put("al_token", LoginInfo.getToken(context));
                mTable.put("r_id", LoginInfo.getMc_id(context));
                mTable.put("id", "" + dcbOrderInfo.getId());
                mTable.put("state", "1");
                mTable.put("cause", juJueLiyou);

                statenotifyTackOut(context, mTable);
            }
        });
        // The popup is anchored to the bottom of the root layout.
        chooseOrderRefusePopupWindow.showAtLocation(root, Gravity.BOTTOM, 0, 0);
    }

    /*** 自取详情信息查看 ***/
    public void getTackOutOrder(final Context context, Hashtable<String, String> mTable) {
        ((BaseActivity) context).showCustomDialog(R.string.loading);

        // The loading dialog shown above is dismissed in this callback whatever the return code
        // is. If parsing throws, the catch only prints the trace, so the fields parsed before the
        // failure keep their old text and no toast appears.
        HttpRequestYDEController.getTackOutOrder(context, mTable, new HttpResponseListener<ApiGetTackOutOrderResponse>() {
            @Override
            public void onResult(ApiGetTackOutOrderResponse response) {
                if (response.getRetCode() == 0) {

                    String jsonString = response.getContent();
                    try {
                        JSONObject jsonContent = new JSONObject(jsonString);
                        // The content holds two top-level members: the "Takeout" object with the
                        // order fields and the "TakeoutDishList" array read further down.
                        JSONObject json = jsonContent.getJSONObject("Takeout");
                        String contact = json.getString("contact");

                        String created = json.getString("created");
                        // Both timestamps arrive in ISO 8601 form and are converted to display
                        // strings by the date utility.
                        created = VcmDataTimeUtil.iSO8601toDataString(created);

                        String time = json.getString("time");
                        time = VcmDataTimeUtil.iSO8601toDataString(time);

                        String remark = json.getString("remark");
                        // With org.json, getString on a JSON null yields the text "null", so that
                        // text is treated the same as an empty remark.
                        if (TextUtils.isEmpty(remark) || remark.equals("null")) {
                            remark = "";
                        }

                        String phone = json.getString("phone");
                        double sum = json.getDouble("sum");
                        int state = json.getInt("state");
                        json.getBoolean("prepay");

                        // A current order always hides the payment row and labels the title's
                        // right side as paid. For history, state 1 shows "refused" and hides the
                        // payment row, state 2 shows "agreed" and marks it paid, and any other
                        // state leaves the layout's defaults.
                        if (isCurrentOrder){
                            fukuan_lly.setVisibility(View.GONE);
                            edit_text.setText("已支付");
                        }else{
                            if (state == 1) {
                                edit_text.setText("已拒绝");
                                fukuan_lly.setVisibility(View.GONE);
                            } else if (state == 2) {
                                edit_text.setText("已同意");
                                pay_state.setText("已支付");
                            }
                        }

                        order_time.setText(created);
                        lianxi_person.setText(contact);
                        // Plain double-to-string conversion, so a sum of 25 is shown as "25.0".
                        sum_price.setText(sum + "");
                        bei_zhu.setText(remark);
                        ziqu_time.setText(time);
                        lianxi_phone.setText(phone);

                        JSONArray dishList = jsonContent.getJSONArray("TakeoutDishList");
                        // The list is cleared before refilling, so reloading never duplicates
                        // dishes; each array element is mapped to a DCBDishBase by Gson from its
                        // JSON text.
                        mList.clear();
                        for (int j = 0; j < dishList.length(); j++) {
                            JSONObject dish = dishList.getJSONObject(j);
                            Gson gson = new Gson();
                            DCBDishBase dcbDish = gson.fromJson(dish.toString(), DCBDishBase.class);
                            mList.add(dcbDish);
                        }
                        mAdapter.setData(mList);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                ((BaseActivity) context).dismissCustomDialog();

                // The error toast comes after the dialog has been dismissed, so it is not hidden
                // behind the loading dialog.
                if (response.getRetCode() != 0) {
                    // there maybe some errors.
                    Utils.toast(context, "" + response.getRetInfo());
                }
            }
        });
    }

    /*** 自取订单操作 ***/
    public void statenotifyTackOut(final Context context, Hashtable<String, String> mTable) {
        ((BaseActivity) context).showCustomDialog(R.string.loading);

        // On success it returns RESULT_OK with an empty Intent and finishes, so the launching
        // fragment learns the order changed. On failure the screen stays open and shows the
        // server's message.
        HttpRequestYDEController.statenotifyTackOut(context, mTable, new HttpResponseListener<ApiStatenotifyTackOutResponse>() {
            @Override
            public void onResult(ApiStatenotifyTackOutResponse response) {
                if (response.getRetCode() == 0) {

                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);

                    finish();

                }

                ((BaseActivity) context).dismissCustomDialog();

                if (response.getRetCode() != 0) {
                    // there maybe some errors.
                    Utils.toast(context, "" + response.getRetInfo());
                }
            }
        });
    }

}
