/*
 * Fragment for the ordering home screen. It fills a ViewPager with order-list fragments, showing
 * two or three pages depending on the restaurant role read from the local database, and keeps
 * three dot indicators matched to the selected page. Four buttons open other screens; the scan
 * button starts a QR scanner whose result comes back through onActivityResult. That result drives
 * a network lookup whose JSON reply becomes a CaiPingJson for the confirm-order screen.
 * onCreateView must call initView before initData and switchPage, because both use the views that
 * initView looks up.
 */
package com.bratevio.vcanmou.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.zxing.client.android.CaptureActivity;
import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.activity.BaseActivity;
import com.bratevio.vcanmou.activity.DCBDianCanConfirmOrderActivity;
import com.bratevio.vcanmou.activity.DCBDianCanConfirmOrderInfoActivity;
import com.bratevio.vcanmou.activity.DCBDianCanSetPayActivity;
import com.bratevio.vcanmou.activity.DCBDianCanShenPiActivity;
import com.bratevio.vcanmou.adapter.MaterialLibPageAdapter;
import com.bratevio.vcanmou.json.entity.CaiPingJson;
import com.bratevio.vcanmou.model.DCBCaiPing;
import com.bratevio.vcanmou.model.DCBDishBase;
import com.bratevio.vcanmou.net.HttpRequestYDEController;
import com.bratevio.vcanmou.net.HttpResponseListener;
import com.bratevio.vcanmou.net.ydeapi.ApiGetAheadOrder;
import com.bratevio.vcanmou.session.info.LoginInfo;
import com.bratevio.vcanmou.statisticalreport.ApiRestaurantDb;
import com.bratevio.vcanmou.statisticalreport.Restaurant;
import com.bratevio.vcanmou.utils.Utils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DianCanBaoHomeFragment2 extends BaseFragment implements View.OnClickListener {
    private final String TAG = "VRestSetHomeFragment";
    public static final String[] orderName = {"堂食", "预订", "打包", "外卖"};
    private Context context;
    private View root;
    private MaterialLibPageAdapter mPageAdapter;
    private ImageView diancan_iv, saoma_iv, shoukuan_iv;
    private ViewPager order_vpage;
    private RelativeLayout shengpi_rly;
    private LinearLayout bottom_lly;
    private DianCanBaoCurrentOrderFragment dBaoCurrentOrderFragment;
    private DianCanBaoMyOrderFragment dBaoMyOrderFragment;
    private DianCanBaoHistoryOrderFragment dBaoHistoryOrderFragment;
    private ImageView circle_1, circle_2, circle_3;
    /**
     * Number of pager pages, set by initData to 3 or 2; it keeps the default of 3 when no mc_id is
     * stored and the pager gets no adapter.
     */
    private int pagesize = 3;

    /**
     * Request code given to the scanner and matched in onActivityResult, so scan results can be
     * told apart from other activity results.
     */
    private final int QCODE_RESULT = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_diancan_bao_home, container, false);
        context = getActivity();
        initView();
        initData();
        // Paints the dots for the first page, using the pagesize that initData has just set from
        // the role.
        switchPage(0, pagesize);
        return root;
    }

    /**
     * Only a true argument is forwarded, and only once the current-order page exists; false does
     * nothing.
     */
    public void setHindFragment(boolean ishind) {
        if (ishind && dBaoCurrentOrderFragment != null) {
            dBaoCurrentOrderFragment.setHindFragment(true);
        }
    }

    /**
     * Same pattern as setHindFragment: only true is passed to the current-order page.
     */
    public void setShowFragment(boolean isShow) {
        if (isShow && dBaoCurrentOrderFragment != null) {
            dBaoCurrentOrderFragment.setShowFragment(true);
        }
    }

    private void initView() {
        context = getActivity();
        bottom_lly = (LinearLayout) root.findViewById(R.id.bottom_lly);
        order_vpage = (ViewPager) root.findViewById(R.id.order_vpage);
        // Only onPageSelected does work, so the dots change once a page settles, not while it is
        // dragged.
        order_vpage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int postion) {
                switchPage(postion, pagesize);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        diancan_iv = (ImageView) root.findViewById(R.id.diancan_iv);
        diancan_iv.setOnClickListener(this);
        saoma_iv = (ImageView) root.findViewById(R.id.saoma_iv);
        saoma_iv.setOnClickListener(this);
        shoukuan_iv = (ImageView) root.findViewById(R.id.shoukuan_iv);
        shoukuan_iv.setOnClickListener(this);
        shengpi_rly = (RelativeLayout) root.findViewById(R.id.shengpi_rly);
        shengpi_rly.setOnClickListener(this);
        circle_1 = (ImageView) root.findViewById(R.id.circle_1);
        circle_2 = (ImageView) root.findViewById(R.id.circle_2);
        circle_3 = (ImageView) root.findViewById(R.id.circle_3);
    }

    /**
     * Marks the dot at index red and the others grey; when size is 2, circle_3 is also hidden. For
     * example, index 1 with size 2 gives circle_1 grey, circle_2 red and circle_3 gone. An index
     * outside 0 to 2, or a size other than 2 or 3, leaves the dots as they were.
     */
    private void switchPage(int index, int size) {

        switch (index) {
            case 0:
                if (size == 3) {
                    circle_1.setImageResource(R.drawable.red_circle_icon);
                    circle_2.setImageResource(R.drawable.huise_circle_icon);
                    circle_3.setImageResource(R.drawable.huise_circle_icon);
                } else if (size == 2) {
                    circle_1.setImageResource(R.drawable.red_circle_icon);
                    circle_2.setImageResource(R.drawable.huise_circle_icon);
                    circle_3.setImageResource(R.drawable.huise_circle_icon);
                    circle_3.setVisibility(View.GONE);
                }
                break;
            case 1:
                if (size == 3) {
                    circle_1.setImageResource(R.drawable.huise_circle_icon);
                    circle_2.setImageResource(R.drawable.red_circle_icon);
                    circle_3.setImageResource(R.drawable.huise_circle_icon);
                } else if (size == 2) {
                    circle_1.setImageResource(R.drawable.huise_circle_icon);
                    circle_2.setImageResource(R.drawable.red_circle_icon);
                    circle_3.setImageResource(R.drawable.huise_circle_icon);
                    circle_3.setVisibility(View.GONE);
                }
                break;
            case 2:
                if (size == 3) {
                    circle_1.setImageResource(R.drawable.huise_circle_icon);
                    circle_2.setImageResource(R.drawable.huise_circle_icon);
                    circle_3.setImageResource(R.drawable.red_circle_icon);
                } else if (size == 2) {
                    circle_1.setImageResource(R.drawable.huise_circle_icon);
                    circle_2.setImageResource(R.drawable.huise_circle_icon);
                    circle_3.setImageResource(R.drawable.red_circle_icon);
                    circle_3.setVisibility(View.GONE);
                }
                break;
        }
    }

    private void initData() {
        // The instance is created before the static getRestaurant call below and is not kept.
        new ApiRestaurantDb(context);
        // With an empty or null mc_id only a toast is shown, and the pager is left without an
        // adapter.
        if (!TextUtils.isEmpty(LoginInfo.getMc_id(context))) {
            // Integer.parseInt throws NumberFormatException if the stored mc_id is not a plain
            // integer.
            Restaurant rest = ApiRestaurantDb.getRestaurant(context, Integer.parseInt(LoginInfo.getMc_id(context)));
            String role = rest.getRole();
            List<Fragment> mList = new ArrayList<Fragment>();
            // Role "0" gets three pages: current, my and history, in that order. Any other role
            // gets two pages: current and my. The order of mList sets the page indexes that
            // switchPage maps to dots.
            if (role.equals("0")) {
                dBaoCurrentOrderFragment = new DianCanBaoCurrentOrderFragment();
                dBaoHistoryOrderFragment = new DianCanBaoHistoryOrderFragment();
                dBaoMyOrderFragment = new DianCanBaoMyOrderFragment();
                mList.add(dBaoCurrentOrderFragment);
                mList.add(dBaoMyOrderFragment);
                mList.add(dBaoHistoryOrderFragment);
                // pagesize must agree with mList's size so that switchPage shows the right number
                // of dots.
                pagesize = 3;
            } else {
                dBaoCurrentOrderFragment = new DianCanBaoCurrentOrderFragment();
                dBaoMyOrderFragment = new DianCanBaoMyOrderFragment();
                mList.add(dBaoCurrentOrderFragment);
                mList.add(dBaoMyOrderFragment);
                pagesize = 2;
            }
            mPageAdapter = new MaterialLibPageAdapter(getFragmentManager(), mList);
            order_vpage.setAdapter(mPageAdapter);
            order_vpage.setCurrentItem(0);
        } else {
            Utils.toast(context, "数据异常");
        }
    }

    private void initTitleStyle() {
        ((Activity) context).getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ((Activity) context).getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    @Override
    public void onClick(View view) {
        // Routes each clickable view by its id. The scanner is started with this fragment as its
        // caller so that the result comes back here tagged with QCODE_RESULT.
        switch (view.getId()) {
            case R.id.shengpi_rly:
                DCBDianCanShenPiActivity.actionStart(context);
                break;
            case R.id.diancan_iv:        //开启单独点餐
                DCBDianCanConfirmOrderInfoActivity.actionStart(context);
                break;
            case R.id.saoma_iv:
                CaptureActivity.actionStartFragment(context, this, QCODE_RESULT, 2 , "");
                break;
            case R.id.shoukuan_iv:
                DCBDianCanSetPayActivity.actionStart(context);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        BaseActivity context = (BaseActivity) this.context;
        // Only RESULT_OK is handled; cancelled or failed scans are ignored.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case QCODE_RESULT:
                    String qCodeStr = data.getStringExtra("qCodeStr");
                    Hashtable<String, String> mTable = new Hashtable<>();
                    // The lookup request carries the restaurant id and login token taken from
                    // LoginInfo, plus the order id parsed below.
                    mTable.put("r_id", LoginInfo.getMc_id(this.context));
                    mTable.put("al_token", LoginInfo.getToken(this.context));
                    // The scanned text must split on ':' into exactly two parts, and the second
                    // becomes the id. For example, "x:57" sends id "57", while "57" or "a:b:c"
                    // shows the invalid-order toast and sends no request.
                    String[] idand = qCodeStr.split(":");
                    if (idand.length == 2) {
                        mTable.put("id", idand[1]);
                        getAheadOrder(this.context, mTable);
                    } else {
                        Utils.toast(this.context, "该预订单无效");
                        return;
                    }
                    break;
            }
        }
    }


    /**
     * Requires a context that is a BaseActivity, since it opens that activity's loading dialog
     * before the asynchronous request starts.
     */
    public void getAheadOrder(final Context context, Hashtable<String, String> mTable) {
        ((BaseActivity) context).showCustomDialog(R.string.loading);
        HttpRequestYDEController.getAheadOrder(context, mTable, new HttpResponseListener<ApiGetAheadOrder.ApiGetAheadOrderResponse>() {
            @Override
            public void onResult(ApiGetAheadOrder.ApiGetAheadOrderResponse response) {
                // A retCode of 0 means success; only then is the content parsed and the confirm
                // screen opened.
                if (response.getRetCode() == 0) {
                    String jsonString = response.getContent();
                    try {
                        JSONObject json = new JSONObject(jsonString);
                        // The content is expected to look like {"ahead":{"id", "creatorId",
                        // "created", "updated", "dishes":[...]}}. Any missing key or wrong type
                        // throws JSONException, which shows the invalid-order toast and opens no
                        // screen.
                        JSONObject ahead = json.getJSONObject("ahead");
                        int id = ahead.getInt("id");
                        int creatorId = ahead.getInt("creatorId");
                        String created = ahead.getString("created");
                        String updated = ahead.getString("updated");
                        JSONArray dishes = ahead.getJSONArray("dishes");
                        List<DCBCaiPing> mList = new ArrayList<DCBCaiPing>();
                        // An empty dishes array still produces an order, with an empty dish list.
                        for (int i = 0; i < dishes.length(); i++) {
                            JSONObject dish = dishes.getJSONObject(i);
                            DCBCaiPing dcp = new DCBCaiPing();
                            Gson gson = new Gson();
                            // Gson maps each dish object onto DCBDishBase, and only id, name,
                            // price, qty and spec are copied into the DCBCaiPing used by the order
                            // screen.
                            DCBDishBase dcbDish = gson.fromJson(dish.toString(), DCBDishBase.class);
                            dcp.setId(dcbDish.getId());
                            dcp.setName(dcbDish.getName());
                            dcp.setPrice(dcbDish.getPrice());
                            dcp.setQty(dcbDish.getQty());
                            dcp.setSpec(dcbDish.getSpec());
                            mList.add(dcp);
                        }
                        // Combines the order header fields read above with the dish list into the
                        // object passed to the confirm screen.
                        CaiPingJson caiPingJson = new CaiPingJson();
                        caiPingJson.setId(id);
                        caiPingJson.setCreatorId(creatorId);
                        caiPingJson.setCreated(created);
                        caiPingJson.setUpdated(updated);
                        caiPingJson.setCpList(mList);
                        DCBDianCanConfirmOrderActivity.actionStart(context, caiPingJson, 2, "", "");
                    } catch (JSONException e) {
                        Utils.toast(context, "该预订单无效");
                        e.printStackTrace();
                    }

                }
                ((BaseActivity) context).dismissCustomDialog();
                if (response.getRetCode() != 0) {
                    // Appending "" means a null retInfo is shown as the text "null" rather than
                    // passing null to the toast.
                    Utils.toast(context, response.getRetInfo() + "");
                }

            }
        });

    }


}
