/*
 * Shows a paged list of past orders fetched from the server, filtered by a time range the user
 * picks from a dropdown. The first load, pull-down, pull-up, a new filter choice and an OK
 * activity result all build the same request table (r_id, page, num, time) and pass it to
 * getDCBHistoryOrder. The shared counter pageInex decides the outcome: it is reset to 0 before a
 * fresh load so the response replaces the list, and it is advanced after each non-empty page so
 * the next pull-up appends. Tapping a row opens a detail screen chosen by the order's type.
 */
package com.bratevio.vcanmou.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.activity.BaseActivity;
import com.bratevio.vcanmou.activity.DCBDaBaoOrderActivity;
import com.bratevio.vcanmou.activity.DCBTangShiOrderActivity;
import com.bratevio.vcanmou.activity.DCBWaiMaiOrderActivity;
import com.bratevio.vcanmou.activity.DCBYuDingOrderActivity;
import com.bratevio.vcanmou.adapter.DianCanBaoOrderListAdapter;
import com.bratevio.vcanmou.model.DCBCurrentOrderInfo;
import com.bratevio.vcanmou.model.DCBOrderInfo;
import com.bratevio.vcanmou.net.HttpRequestYDEController;
import com.bratevio.vcanmou.net.HttpResponseListener;
import com.bratevio.vcanmou.net.ydeapi.ApiGetDCBHistoryOrder;
import com.bratevio.vcanmou.session.info.LoginInfo;
import com.bratevio.vcanmou.utils.Utils;
import com.bratevio.vcanmou.utils.VcmPreferenceUtils;
import com.bratevio.vcanmou.view.DCBEditSearchPopupWindow;
import com.bratevio.vcanmou.view.DCBOrderSearchPopupWindow;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class DianCanBaoHistoryOrderFragment extends BaseFragment implements View.OnClickListener {
    private final String TAG = "VRestSetHomeFragment";


    private FrameLayout occlusion_height_lly;//遮挡状态栏高度的布局


    private View root;
    private Activity context;

    private ListView order_list_view;
    private DianCanBaoOrderListAdapter mAdapter;
    private List<DCBOrderInfo> mList = new ArrayList<DCBOrderInfo>();
    private ImageView edit_iv;
    private TextView title_name;
    private TextView search_tv;
    /**
     * Number of the next page to request; when it is 0, the next successful response replaces the
     * list instead of appending to it.
     */
    private int pageInex = 0;
    /**
     * Sent as "num", the number of orders asked for per page.
     */
    private final int pageSize = 20;
    /**
     * Used three ways: as the adapter's list mode, as the request code given to the detail screens
     * and the edit popup, and as the case onActivityResult reloads on.
     */
    public static final int HISTORY_ORDER = 1;
    /**
     * Holds the most recent successful response; each new one overwrites it.
     */
    public DCBCurrentOrderInfo dcbCurrentOrderInfo;
    private String[] serachS;
    private PullToRefreshScrollView mPullRefreshScrollView;

    /**
     * Read only in initData, so a change made through the setter shows on the status-bar spacer
     * only at the next initData call.
     */
    private boolean isGoneHeight = true;

    public boolean isGoneHeight() {
        return isGoneHeight;
    }

    public void setGoneHeight(boolean goneHeight) {
        isGoneHeight = goneHeight;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView and initTitle must run before initData, because initData uses
        // occlusion_height_lly from initView and search_tv from initTitle.
        root = inflater.inflate(R.layout.fragment_diancan_bao_history_order, container, false);
        context = getActivity();
        initView();
        initTitle();
        initData();

        // Clears this stored flag each time the view is created.
        VcmPreferenceUtils.putBoolean(context, "guid_page_data", "PREFERENCE_VCM_MY_RECEIVBLE", false);

        return root;
    }

    /**
     * Index into dcb_order_search_array, sent as "time"; being a field, it keeps the chosen filter
     * if the view is rebuilt.
     */
    private int searchIndex = 0;
    private String search = "";

    private void initTitle() {
        search_tv = (TextView) root.findViewById(R.id.search_tv);
        search_tv.setTextColor(getResources().getColor(R.color.red));
        search_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                View contentView = LayoutInflater.from(context).inflate(R.layout.popubwindow_dcb_order_search, null);
                DCBOrderSearchPopupWindow popupWindow = new DCBOrderSearchPopupWindow(context, contentView);
                popupWindow.setOrderSearchCallBack(new DCBOrderSearchPopupWindow.OrderSearchCallBack() {//回调函数
                    @Override
                    public void result(int index) {
                        searchIndex = index;
                        serachS = context.getResources().getStringArray(R.array.dcb_order_search_array);
                        // Clamps an index past the end to the first entry, e.g. with four entries
                        // an index of 5 becomes 0 and is sent as time "0".
                        if (searchIndex > serachS.length - 1) {
                            searchIndex = 0;
                        }
                        search_tv.setText(serachS[searchIndex]);
                        // initData resets pageInex to 0, so the new filter's result replaces the
                        // list rather than being appended.
                        initData();
                    }
                });
                popupWindow.showAsDropDown(arg0);
            }
        });
        title_name = (TextView) root.findViewById(R.id.title_name);
        edit_iv = (ImageView) root.findViewById(R.id.edit_iv);
        edit_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View contentView = LayoutInflater.from(context).inflate(R.layout.activity_search, null);
                // Passes this fragment and HISTORY_ORDER on to the edit popup.
                DCBEditSearchPopupWindow popupWindow = new DCBEditSearchPopupWindow(context, contentView, DianCanBaoHistoryOrderFragment.HISTORY_ORDER, DianCanBaoHistoryOrderFragment.this);
                popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            }
        });
    }

    private void initView() {
        context = getActivity();
        occlusion_height_lly = (FrameLayout) root.findViewById(R.id.occlusion_height_lly);
        mPullRefreshScrollView = (PullToRefreshScrollView) root.findViewById(R.id.pull_refresh_scrollview);
        order_list_view = (ListView) root.findViewById(R.id.order_list_view);
        order_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Types 1 to 4 open different detail screens; a row of any other type does nothing
                // when tapped.
                int t = mList.get(position).getType();
                if (t == 1) {//tangshi
                    DCBTangShiOrderActivity.actionStart(context, mList.get(position).getId());
                } else if (t == 2) {//yuding
                    // Unlike the dine-in screen, this one and the next two also get this fragment
                    // and HISTORY_ORDER, which ties into the reload in onActivityResult.
                    DCBYuDingOrderActivity.actionStart(context, DianCanBaoHistoryOrderFragment.this, HISTORY_ORDER, mList.get(position), false);
                } else if (t == 3) {//dabao
                    DCBDaBaoOrderActivity.actionStart(context, DianCanBaoHistoryOrderFragment.this, HISTORY_ORDER, mList.get(position), false);
                } else if (t == 4) {//waimai
                    DCBWaiMaiOrderActivity.actionStart(context, DianCanBaoHistoryOrderFragment.this, HISTORY_ORDER, mList.get(position), false);
                }
            }
        });
        // The adapter starts empty; rows appear only once getDCBHistoryOrder hands it a list.
        mAdapter = new DianCanBaoOrderListAdapter(context, new ArrayList<DCBOrderInfo>(), HISTORY_ORDER, true);
        order_list_view.setAdapter(mAdapter);
        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {

                Hashtable<String, String> mTable = new Hashtable<String, String>();
                // Resetting to 0 makes the response replace the list, so a pull-down always
                // reloads from the first page.
                pageInex = 0;
                mTable.put("r_id", LoginInfo.getMc_id(context));
                mTable.put("page", pageInex + "");
                mTable.put("num", pageSize + "");
                mTable.put("time", searchIndex + "");
                getDCBHistoryOrder(context, mTable);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

                Hashtable<String, String> mTable = new Hashtable<String, String>();
                mTable.put("r_id", LoginInfo.getMc_id(context));
                // No reset here: after pages 0 and 1 have each returned orders, pageInex is 2, so
                // page 2 is requested and appended.
                mTable.put("page", pageInex + "");
                mTable.put("num", pageSize + "");
                mTable.put("time", searchIndex + "");
                getDCBHistoryOrder(context, mTable);
            }
        });
    }

    private void initData() {
        if (isGoneHeight) {
            occlusion_height_lly.setVisibility(View.GONE);
        } else {
            occlusion_height_lly.setVisibility(View.VISIBLE);
        }
        serachS = context.getResources().getStringArray(R.array.dcb_order_search_array);
        if (searchIndex > serachS.length - 1) {
            searchIndex = 0;
        }
        search_tv.setText(serachS[searchIndex]);
        // Every call starts again from the first page with the current filter.
        pageInex = 0;
        Hashtable<String, String> mTable = new Hashtable<String, String>();
        mTable.put("r_id", LoginInfo.getMc_id(context));
        mTable.put("page", pageInex + "");
        mTable.put("num", pageSize + "");
        mTable.put("time", searchIndex + "");
        getDCBHistoryOrder(context, mTable);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This local shadows the field and is cast to BaseActivity, which getDCBHistoryOrder also
        // needs for its loading dialog.
        BaseActivity context = (BaseActivity) DianCanBaoHistoryOrderFragment.this.context;
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case HISTORY_ORDER:
                    Hashtable<String, String> mTable = new Hashtable<String, String>();
                    mTable.put("r_id", LoginInfo.getMc_id(context));
                    // Reset before the request so the reloaded first page replaces the stale rows.
                    pageInex = 0;
                    mTable.put("page", pageInex + "");
                    mTable.put("num", pageSize + "");
                    mTable.put("time", searchIndex + "");
                    getDCBHistoryOrder(context, mTable);
                    break;
            }
        }
    }

    /**
     * The context must be a BaseActivity, as it is cast both to show and to dismiss the loading
     * dialog; the result arrives later through the listener, which reads and updates pageInex and
     * mList.
     */
    public void getDCBHistoryOrder(final Context context, Hashtable<String, String> mTable) {
        ((BaseActivity) context).showCustomDialog(R.string.loading);
        HttpRequestYDEController.getDCBHistoryOrder(context, mTable, new HttpResponseListener<ApiGetDCBHistoryOrder.ApiGetDCBHistoryOrderResponse>() {

            @Override
            public void onResult(ApiGetDCBHistoryOrder.ApiGetDCBHistoryOrderResponse response) {
                if (response.getRetCode() == 0) {
                    dcbCurrentOrderInfo = response.dcbCurrentOrderInfo;
                    // A first page replaces the list with the response's list object, which is
                    // then handed to the adapter.
                    if (pageInex == 0) {
                        mList.clear();
                        mList = dcbCurrentOrderInfo.getList();
                        mAdapter.setData(mList);
                    } else {
                        // A later empty page leaves the current rows untouched and only tells the
                        // user there is no more data.
                        if (dcbCurrentOrderInfo.getList().size() > 0) {
                            mList.addAll(dcbCurrentOrderInfo.getList());
                            mAdapter.setData(mList);
                        } else {
                            Utils.toast(context, "已无更多数据");
                        }
                    }
                    // Advances only on a non-empty page: if page 0 returns 20 orders pageInex
                    // becomes 1, and if page 1 then returns none it stays 1, so the next pull-up
                    // asks for page 1 again.
                    if (dcbCurrentOrderInfo.getList().size() > 0) {
                        pageInex++;
                    }
                }
                ((BaseActivity) context).dismissCustomDialog();
                mPullRefreshScrollView.onRefreshComplete();
                // On failure the list and pageInex are left as they were and the server's message
                // is shown.
                if (response.getRetCode() != 0) {
                    Utils.toast(context, "" + response.getRetInfo());
                }
            }
        });
    }
}
