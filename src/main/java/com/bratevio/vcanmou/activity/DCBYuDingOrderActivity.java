/*
 * Shows one booking order fetched from the server by its id and lets a user with the required
 * permission accept or reject it. actionStart puts the DCBOrderInfo and the isCurrentOrder flag
 * into the intent and starts this screen from a fragment for a result. onCreate binds the views,
 * then initData reads the extras and requests the booking, and initTitle writes the order id into
 * the title. The response callback fills the text views, parses the dishes into mList, and shows
 * or hides sections according to isCurrentOrder and the pay state. Accepting or rejecting sends
 * uptBookingOrder, and a success returns RESULT_OK and closes the screen.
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
import com.bratevio.vcanmou.net.ydeapi.ApiGetBookingOrder;
import com.bratevio.vcanmou.net.ydeapi.ApiUptBookingOrder;
import com.bratevio.vcanmou.session.info.LoginInfo;
import com.bratevio.vcanmou.statisticalreport.PreferenceUtils;
import com.bratevio.vcanmou.utils.Utils;
import com.bratevio.vcanmou.utils.VcmDataTimeUtil;
import com.bratevio.vcanmou.view.ChooseOrderRefuseYuDingPopupWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//点餐宝-预定单
public class DCBYuDingOrderActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Set to this activity in initView; the request methods cast it to BaseActivity for the
     * loading dialog.
     */
    private Context context;
    private ListView order_list_view;

    private DCBTangShiOrderListAdapter mAdapter;
    /**
     * Receives every dish parsed from the booking response and is handed to the adapter only after
     * parsing succeeds.
     */
    private List<DCBDishBase> mList = new ArrayList<>();
    private TextView order_time,yuding_time,lianxi_person,lianxi_phone,person_num,sum_price;
    private TextView bei_zhu,pay_state;
    private TextView refuse_tv,agree_tv;
    private LinearLayout root;
    private ImageView return_image;
    private TextView title_name,edit_text;
    private LinearLayout order_edit_lly,dish_list_lly,fukuan_lly;
    private TextView xiwei_type;
    /**
     * Read from the intent in initData; only its id is used, for the fetch, the title and both
     * update requests.
     */
    private DCBOrderInfo dcbOrderInfo;
    /**
     * Chooses the section visibility here and which of the two display branches the booking
     * response takes.
     */
    private boolean isCurrentOrder = false;

    /**
     * initView must run first because initData touches order_edit_lly and the list view; initTitle
     * must follow initData because it reads dcbOrderInfo.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dcb_yuding_order);
        initView();
        initData();
        initTitle();
    }

    private void initView() {
        context = this;
        order_list_view = (ListView) findViewById(R.id.order_list_view);
        root = (LinearLayout) findViewById(R.id.root);

        refuse_tv = (TextView) findViewById(R.id.refuse_tv);
        // The refuse and agree views share this activity's onClick, which dispatches on the view
        // id.
        refuse_tv.setOnClickListener(this);

        order_time = (TextView) findViewById(R.id.order_time);
        yuding_time = (TextView) findViewById(R.id.yuding_time);
        lianxi_person = (TextView) findViewById(R.id.lianxi_person);
        lianxi_phone = (TextView) findViewById(R.id.lianxi_phone);
        person_num = (TextView) findViewById(R.id.person_num);
        bei_zhu = (TextView) findViewById(R.id.bei_zhu);
        sum_price = (TextView) findViewById(R.id.sum_price);

        agree_tv = (TextView) findViewById(R.id.agree_tv);
        agree_tv.setOnClickListener(this);

        order_edit_lly = (LinearLayout) findViewById(R.id.order_edit_lly);
        xiwei_type = (TextView) findViewById(R.id.xiwei_type);

        dish_list_lly = (LinearLayout) findViewById(R.id.dish_list_lly);
        pay_state = (TextView) findViewById(R.id.pay_state);
        fukuan_lly = (LinearLayout) findViewById(R.id.fukuan_lly);

    }

    private void initData() {
        // The intent must carry this extra, as actionStart supplies it; getSerializableExtra gives
        // null otherwise, and the getId call below would then throw.
        dcbOrderInfo = (DCBOrderInfo) getIntent().getSerializableExtra("dcbOrderInfo");
        isCurrentOrder = getIntent().getBooleanExtra("isCurrentOrder",false);

        // The order_edit_lly section is visible only for current orders and hidden for all others.
        if(isCurrentOrder){
            order_edit_lly.setVisibility(View.VISIBLE);
        }else{
            order_edit_lly.setVisibility(View.GONE);
        }


        // The adapter starts empty; the booking callback fills it through setData once the
        // response is parsed.
        mAdapter = new DCBTangShiOrderListAdapter(context,new ArrayList<DCBDishBase>());
        order_list_view.setAdapter(mAdapter);

        // Request parameters are r_id from LoginInfo.getMc_id and the order id as a string.
        // Hashtable rejects null values, so each value must be non-null.
        Hashtable<String,String> mTable = new Hashtable<>();
        mTable.put("r_id", LoginInfo.getMc_id(context));
        mTable.put("id",""+dcbOrderInfo.getId());
        getBookingOrder(context, mTable);
    }

    private void initTitle() {
        return_image = (ImageView) findViewById(R.id.return_image);
        return_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        title_name = (TextView) findViewById(R.id.title_name);
        // Example: an order id of 15 gives the title "Y15".
        title_name.setText("Y" + dcbOrderInfo.getId());
        edit_text = (TextView) findViewById(R.id.edit_text);
        // Starts blank; the booking response later writes the payment or approval status here.
        edit_text.setText("");
        edit_text.setTextColor(getResources().getColor(R.color.yde_gray_3));
    }

    /**
     * The result reaches the fragment with request code id, and uptBookingOrder sets RESULT_OK on
     * success. context is used only to build the intent.
     */
    public static void actionStart(Context context, Fragment fragment, int id, DCBOrderInfo dcbOrderInfo, boolean isCurrentOrder) {
        Intent intent = new Intent(context, DCBYuDingOrderActivity.class);
        intent.putExtra("dcbOrderInfo", dcbOrderInfo);
        intent.putExtra("isCurrentOrder",isCurrentOrder);
        fragment.startActivityForResult(intent, id);
    }

    private void initTitleStyle() {
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    /**
     * The permission check runs before the dispatch, so without the permission either button only
     * shows a toast.
     */
    @Override
    public void onClick(final View v) {
        List<String> strList = new ArrayList<String>();
        // Permission codes checked for both the accept and the reject action.
        strList.addAll(Arrays.asList(new String[]{"1121"}));
        boolean boo = PreferenceUtils.isHavePermission(context,strList);

        if(!boo){
            Utils.toast(context,"对不起，您没有此权限");
        }else{
            switch (v.getId()) {
                case R.id.refuse_tv:
                    chooseHeadImage();
                    break;

                case R.id.agree_tv:
                    // Accepting sends state "2" and rejecting sends "1"; the booking response uses
                    // the same values, where 1 is shown as "已拒绝" and 2 as "已同意".
                    Hashtable<String,String> mTable = new Hashtable<>();
                    mTable.put("al_token",LoginInfo.getToken(context));
                    mTable.put("id", ""+dcbOrderInfo.getId());
                    mTable.put("checker",LoginInfo.getU_id(context));
                    mTable.put("r_id",LoginInfo.getMc_id(context));
                    mTable.put("state", "2");
                    mTable.put("checker",  LoginInfo.getU_id(context));

                    uptBookingOrder(context, mTable);
                    break;
            }
        }
    }

    /**
     * Opens the refusal popup. The update request is sent only when the popup calls result with
     * the reason text.
     */
    private void chooseHeadImage() {
        View popupView = LayoutInflater.from(context).inflate(R.layout.popupwindow_chooose_order_refuse_yuding,
                null);

        ChooseOrderRefuseYuDingPopupWindow chooseOrderRefusePopupWindow = new ChooseOrderRefuseYuDingPopupWindow(context, popupView);
        chooseOrderRefusePopupWindow.setJuJueCallBack(new ChooseOrderRefuseYuDingPopupWindow.JuJueCallBack() {
            @Override
            public void result(String juJueLiyou) {
                Hashtable<String,String> mTable = new Hashtable<>();
                mTable.put("al_token",LoginInfo.getToken(context));
                mTable.put("r_id",LoginInfo.getMc_id(context));
                mTable.put("id", ""+dcbOrderInfo.getId());
                mTable.put("checker",LoginInfo.getU_id(context));
                mTable.put("state", "1");
                mTable.put("checker",  LoginInfo.getU_id(context));
                // The refusal reason is sent as state_cause and must be non-null, because
                // Hashtable throws on null values.
                mTable.put("state_cause",juJueLiyou);

                uptBookingOrder(context, mTable);

            }
        });
        // The popup is anchored to the bottom of the root layout.
        chooseOrderRefusePopupWindow.showAtLocation(root, Gravity.BOTTOM, 0, 0);

    }


    /**
     * Shows a loading dialog, which the callback dismisses on both success and failure; the passed
     * context must be a BaseActivity.
     */
    public  void  getBookingOrder(final Context context, Hashtable<String, String> mTable) {
        ((BaseActivity) context).showCustomDialog(R.string.loading);
        HttpRequestYDEController.getBookingOrder(context, mTable,
                new HttpResponseListener<ApiGetBookingOrder.ApiGetBookingOrderResponse>() {

                    @Override
                    public void onResult(
                            ApiGetBookingOrder.ApiGetBookingOrderResponse response) {
                        // Only retCode 0 is parsed. Any other code skips parsing and shows retInfo
                        // as a toast after the dialog closes.
                        if (response.getRetCode() == 0) {
                            String jsonString = response.getContent();
                            try {
                                JSONObject  jsonContent = new JSONObject(jsonString);
                                // getString and getInt throw JSONException when a key is missing.
                                // That skips every later step, including setData, and lands in the
                                // catch below.
                                JSONObject json = jsonContent.getJSONObject("booking");
                                String contact = json.getString("contact");
                                String created  = json.getString("created");
                                created = VcmDataTimeUtil.iSO8601toDataString(created);
                                String remark = json.getString("remark");
                                // getString turns a JSON null into the text "null", so that value
                                // is shown as an empty remark, the same as an empty one.
                                if(TextUtils.isEmpty(remark) || remark.equals("null")){
                                    remark = "";
                                }
                                String phone = json.getString("phone");
                                String time = json.getString("time");
                                String sum = json.getString("sum");
                                String ttName  = json.getString("ttName");
                                // This order state changes a label only in the non-current branch:
                                // 1 shows refused, 2 shows agreed, and any other value leaves
                                // edit_text blank.
                                int state = json.getInt("state");
                                time = VcmDataTimeUtil.iSO8601toDataString(time);
                                String peoples = json.getString("peoples");

                                order_time.setText(created);
                                lianxi_person.setText(contact);
                                bei_zhu.setText(remark);
                                lianxi_phone.setText(phone);
                                xiwei_type.setText(ttName);
                                yuding_time.setText(time);
                                person_num.setText(peoples);
                                sum_price.setText(sum);

                                JSONArray dishes = json.getJSONArray("dishes");
                                // Each dish object is turned back into a string and mapped by Gson
                                // onto DCBDishBase.
                                for(int i=0;i<dishes.length();i++){
                                    JSONObject dish = dishes.getJSONObject(i);
                                    Gson gson = new Gson();
                                    DCBDishBase dcbDish = gson.fromJson(dish.toString(),DCBDishBase.class);
                                    mList.add(dcbDish);
                                }

                                // For a current order the payment row is hidden and the status
                                // goes into edit_text. A non-empty dish list sets "已支付" first, and
                                // the pay block below can then overwrite it.
                                if(isCurrentOrder){
                                    fukuan_lly.setVisibility(View.GONE);
                                    if(mList.size() > 0){
                                        edit_text.setText("已支付");
                                    }

                                    // A missing pay object or state is handled the same as unpaid:
                                    // edit_text and the dish list are hidden.
                                    try{
                                        JSONObject pay = jsonContent.getJSONObject("pay");
                                       int statePay =  pay.getInt("state");
                                        // Example: pay.state 1 shows "已支付"; pay.state 0 hides the
                                        // label and the dish list.
                                        if(statePay== 1){
                                            edit_text.setText("已支付");
                                        }else{//表示未支付
                                            edit_text.setText("未支付");
                                            edit_text.setVisibility(View.GONE);
                                            dish_list_lly.setVisibility(View.GONE);
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                        edit_text.setText("未支付");
                                        edit_text.setVisibility(View.GONE);
                                        dish_list_lly.setVisibility(View.GONE);
                                    }
                                }else{
                                    //先去支付状态
                                    try{
                                        // Otherwise the payment status goes into pay_state. An
                                        // unpaid order or a missing pay block hides only the dish
                                        // list and keeps the payment row.
                                        JSONObject pay = jsonContent.getJSONObject("pay");
                                        int statePay =  pay.getInt("state");
                                        if(statePay== 1){
                                            pay_state.setText("已支付");
                                        }else{//表示未支付
                                            dish_list_lly.setVisibility(View.GONE);
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                        dish_list_lly.setVisibility(View.GONE);
                                    }

                                    // A refused order also hides the payment row, whatever the pay
                                    // state.
                                    if(state == 1){
                                        edit_text.setText("已拒绝");
                                        fukuan_lly.setVisibility(View.GONE);
                                    }else if(state == 2){
                                        edit_text.setText("已同意");
                                    }

                                }

                                // Reached only when every earlier JSON read succeeded.
                                mAdapter.setData(mList);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        ((BaseActivity) context).dismissCustomDialog();
                        if (response.getRetCode() != 0) {
                            Utils.toast(context, response.getRetInfo() + "");
                        }
                    }
                });
    }


    /**
     * On success it returns RESULT_OK with an empty intent and finishes, so the starting fragment
     * gets the result. On failure the screen stays open and shows retInfo.
     */
    public  void  uptBookingOrder(final Context context, Hashtable<String, String> mTable) {
        ((BaseActivity) context).showCustomDialog(R.string.loading);
        HttpRequestYDEController.uptBookingOrder(context, mTable,
                new HttpResponseListener<ApiUptBookingOrder.ApiUptBookingOrderResponse>() {

                    @Override
                    public void onResult(
                            ApiUptBookingOrder.ApiUptBookingOrderResponse response) {
                        if (response.getRetCode() == 0) {
                            Intent intent  = new Intent();
                            DCBYuDingOrderActivity.this.setResult(Activity.RESULT_OK,intent);
                            finish();
                        }
                        ((BaseActivity) context).dismissCustomDialog();
                        if (response.getRetCode() != 0) {
                            Utils.toast(context, response.getRetInfo() + "");
                        }
                    }
                });
    }
}
