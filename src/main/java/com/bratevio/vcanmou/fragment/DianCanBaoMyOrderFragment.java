/*
 * Shows the signed-in user's orders as a paged list, filtered by a time-range index that the user
 * picks from five tabs or from a drop-down popup. Every load path builds a Hashtable with r_id,
 * al_token, page, num and time and passes it to getDCBMyOrder. That method shows a loading dialog,
 * runs the request, and then either replaces or extends mList, depending on the shared pageInex
 * field. Tapping a row opens a detail activity chosen by the order's type, and a returning result
 * with code -1 and request code 1 reloads the first page. When the stored guide flag is true, the
 * first data load waits until the guide popup calls back.
 */
package com.bratevio.vcanmou.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.bratevio.vcanmou.net.ydeapi.ApiGetDCBMyOrder;
import com.bratevio.vcanmou.session.info.LoginInfo;
import com.bratevio.vcanmou.utils.Utils;
import com.bratevio.vcanmou.utils.VcmPreferenceUtils;
import com.bratevio.vcanmou.view.AdminGuidePagePopupWindow;
import com.bratevio.vcanmou.view.DCBEditSearchPopupWindow;
import com.bratevio.vcanmou.view.DCBOrderSearchPopupWindow;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Handles clicks for the return button and the five filter tabs itself, while the search, edit and
 * list views get their own anonymous listeners.
 */
public class DianCanBaoMyOrderFragment extends Fragment implements View.OnClickListener{

    /**
     * Passed to the adapter as its mode argument when the list adapter is created.
     */
    public static final int MY_ORDER = 2;
    private final String TAG = "DianCanBaoMyOrderFragment";
    private Activity context;
    /**
     * Stays null if the host activity does not implement MenuSettingFragment.CallBack, because the
     * failed cast in onAttach is only logged.
     */
    private MenuSettingFragment.CallBack mCallBack;
    private View root;
    private DianCanBaoOrderListAdapter mAdapter;
    private PullToRefreshScrollView mPullRefreshScrollView;
    /**
     * Holds the rows on screen and is indexed by list position on item click. A first-page
     * response replaces it with the response's own list object rather than copying into it.
     */
    private List<DCBOrderInfo> mList = new ArrayList<>();
    private List<DCBOrderInfo> mOneList = new ArrayList<>();
    public DCBCurrentOrderInfo dcbCurrentOrderInfo;
    /**
     * Page number sent with the next request. A value of 0 makes the next successful response
     * replace the list instead of appending to it.
     */
    private int pageInex = 0;
    private final int pageSize = 20;
    private ListView order_list_view;

    private LinearLayout menu_setting_all_lly;
    private View menu_setting_all_downline;
    private TextView menu_setting_all_tv;
    private View menu_setting_tab2_lly;
    private View menu_setting_tab2_downline;
    private TextView menu_setting_tab2_tv;
    private LinearLayout menu_setting_tab3_lly;
    private View menu_setting_tab3_downline;
    private TextView menu_setting_tab3_tv;
    private LinearLayout menu_setting_tab4_lly;
    private View menu_setting_tab4_downline;
    private TextView menu_setting_tab4_tv;
    private View menu_setting_tab5_lly;
    private View menu_setting_tab5_downline;
    private TextView menu_setting_tab5_tv;
    private TextView search_tv;
    /**
     * Index into dcb_order_search_array, sent to the server as the "time" parameter. It defaults
     * to 1, which matches the "all" tab.
     */
    private int searchIndex = 1;
    private String search = "";
    private String[] serachS;

    private TextView title_name;
    private ImageView edit_iv;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Throws ClassCastException when the activity lacks the interface. It is caught below,
            // so the fragment still attaches without a callback.
            mCallBack = (MenuSettingFragment.CallBack) activity;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The value passed to hideBottom always equals isVisibleToUser: a visible fragment hides
        // the bottom bar, and a hidden one shows it again.
        if (mCallBack != null && isVisibleToUser == false) {
            mCallBack.hideBottom(false);
        } else if(mCallBack != null){
            mCallBack.hideBottom(true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView and initTitle must both run before initData, because initData writes into
        // search_tv, which initTitle looks up.
        root = inflater.inflate(R.layout.fragment_diancan_bao_my_order, container, false);
        context = getActivity();
        initView();
        initTitle();
        // Reads the flag with a default of false and clears it below, so the guide appears at most
        // once for each true value stored.
        boolean boo = VcmPreferenceUtils.getBoolean(context,"guid_page_data","dcb_diancanbao_myMenu",false);
        if (boo){
            //表明该页面是首次创建
            VcmPreferenceUtils.putBoolean(context,"guid_page_data","dcb_diancanbao_myMenu",false);
            //初始化新手指导的数据(就直接先通过新手指导)
            initPageViewData(getActivity());
        }else {
            initData();
        }
        return root;
    }

    private void initTitle() {
        LinearLayout return_lly = (LinearLayout)root.findViewById(R.id.return_lly);
        return_lly.setOnClickListener(this);
        search_tv = (TextView)root.findViewById(R.id.search_tv);
        search_tv.setTextColor(getResources().getColor(R.color.red));
        search_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View popupView = LayoutInflater.from(context).inflate(R.layout.popubwindow_dcb_order_search, null);
                DCBOrderSearchPopupWindow popupWindow = new DCBOrderSearchPopupWindow(context,popupView);
                popupWindow.setOrderSearchCallBack(new DCBOrderSearchPopupWindow.OrderSearchCallBack() {
                    @Override
                    public void result(int index) {
                        // The popup's chosen index replaces the current filter, and initData then
                        // reloads from page 0.
                        searchIndex = index;
                        serachS = context.getResources().getStringArray(R.array.dcb_order_search_array);
                        // Indices beyond the array fall back to 1. For example, with a five-entry
                        // array, an index of 7 becomes 1 and shows serachS[1].
                        if (searchIndex > serachS.length - 1){
                            searchIndex = 1;
                        }
                        search_tv.setText(serachS[searchIndex]);
                        initData();
                    }
                });
                popupWindow.showAsDropDown(view);
            }
        });
        title_name = (TextView)root.findViewById(R.id.title_name);
        edit_iv = (ImageView)root.findViewById(R.id.edit_iv);
        edit_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View popupView = LayoutInflater.from(context).inflate(R.layout.activity_search, null);
                // Opens the edit-search popup at the bottom of the screen with mode 2 and a
                // reference to this fragment.
                DCBEditSearchPopupWindow popupWindow = new DCBEditSearchPopupWindow(context,popupView,2,DianCanBaoMyOrderFragment.this);
                popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            }
        });
    }

    private void initView() {
        context = getActivity();
        mPullRefreshScrollView = (PullToRefreshScrollView)root.findViewById(R.id.pull_refresh_scrollview);
        order_list_view = (ListView) root.findViewById(R.id.order_list_view);
        order_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // The position indexes mList, so the adapter must show rows in the same order as
                // mList. Types other than 1 to 4 open nothing.
                int type = mList.get(position).getType();
                if (type == 1){
                    //堂食
                    DCBTangShiOrderActivity.actionStart(context,mList.get(position).getId());
                }else if (type == 2){
                    //预订
                    DCBYuDingOrderActivity.actionStart(context,DianCanBaoMyOrderFragment.this,1,mList.get(position),false);
                }else if (type == 3){
                    //打包
                    DCBDaBaoOrderActivity.actionStart(context,DianCanBaoMyOrderFragment.this,1,mList.get(position),false);
                }else if (type == 4){
                    //外卖
                    DCBWaiMaiOrderActivity.actionStart(context,DianCanBaoMyOrderFragment.this,1,mList.get(position),false);
                }
            }
        });
        // Starts with an empty list; rows only arrive through setData in getDCBMyOrder.
        mAdapter = new DianCanBaoOrderListAdapter(context, new ArrayList<DCBOrderInfo>(),MY_ORDER,true);
        order_list_view.setAdapter(mAdapter);
        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                Hashtable<String, String> mTable = new Hashtable<>();
                // Resetting to page 0 makes the response replace the whole list, which is what a
                // pull-down refresh needs.
                pageInex = 0;
                mTable.put("r_id", LoginInfo.getMc_id(context));
                mTable.put("al_token", LoginInfo.getToken(context));
                mTable.put("page",pageInex+"");
                mTable.put("num",pageSize+"");
                mTable.put("time",searchIndex+"");
                getDCBMyOrder(context,mTable);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Sends the current pageInex without changing it. Because pageInex only advances
                // after a non-empty page, pulling up again after an empty page asks for the same
                // page once more.
                Hashtable<String, String> mTable = new Hashtable<>();
                mTable.put("r_id", LoginInfo.getMc_id(context));
                mTable.put("al_token", LoginInfo.getToken(context));
                mTable.put("page",pageInex+"");
                mTable.put("num",pageSize+"");
                mTable.put("time",searchIndex+"");
                getDCBMyOrder(context,mTable);
            }
        });
        menu_setting_all_lly = (LinearLayout)root.findViewById(R.id.menu_setting_all_lly);
        menu_setting_all_lly.setOnClickListener(this);
        menu_setting_all_downline = root.findViewById(R.id.menu_setting_all_downline);
        menu_setting_all_tv = (TextView)root.findViewById(R.id.menu_setting_all_tv);
        menu_setting_tab2_lly = (LinearLayout)root.findViewById(R.id.menu_setting_tab2_lly);
        menu_setting_tab2_lly.setOnClickListener(this);
        menu_setting_tab2_downline = root.findViewById(R.id.menu_setting_tab2_downline);
        menu_setting_tab2_tv = (TextView)root.findViewById(R.id.menu_setting_tab2_tv);
        menu_setting_tab3_lly = (LinearLayout)root.findViewById(R.id.menu_setting_tab3_lly);
        menu_setting_tab3_lly.setOnClickListener(this);
        menu_setting_tab3_downline = root.findViewById(R.id.menu_setting_tab3_downline);
        menu_setting_tab3_tv = (TextView)root.findViewById(R.id.menu_setting_tab3_tv);
        menu_setting_tab4_lly = (LinearLayout)root.findViewById(R.id.menu_setting_tab4_lly);
        menu_setting_tab4_lly.setOnClickListener(this);
        menu_setting_tab4_downline = root.findViewById(R.id.menu_setting_tab4_downline);
        menu_setting_tab4_tv = (TextView)root.findViewById(R.id.menu_setting_tab4_tv);
        menu_setting_tab5_lly = (LinearLayout)root.findViewById(R.id.menu_setting_tab5_lly);
        menu_setting_tab5_lly.setOnClickListener(this);
        menu_setting_tab5_downline = root.findViewById(R.id.menu_setting_tab5_downline);
        menu_setting_tab5_tv = (TextView)root.findViewById(R.id.menu_setting_tab5_tv);
    }

    /**
     * Uses INVISIBLE rather than GONE, so the underlines keep their space and the tabs do not
     * shift. Each tab's click handler calls this first and then highlights only its own tab.
     */
    private void setAllDownLineGone() {
        menu_setting_all_downline.setVisibility(View.INVISIBLE);
        menu_setting_tab2_downline.setVisibility(View.INVISIBLE);
        menu_setting_tab3_downline.setVisibility(View.INVISIBLE);
        menu_setting_tab4_downline.setVisibility(View.INVISIBLE);
        menu_setting_tab5_downline.setVisibility(View.INVISIBLE);
        menu_setting_all_tv.setTextColor(Color.parseColor("#000000"));
        menu_setting_tab2_tv.setTextColor(Color.parseColor("#000000"));
        menu_setting_tab3_tv.setTextColor(Color.parseColor("#000000"));
        menu_setting_tab4_tv.setTextColor(Color.parseColor("#000000"));
        menu_setting_tab5_tv.setTextColor(Color.parseColor("#000000"));
    }

    private void initData() {
        // Reloads the labels and clamps the index again, because searchIndex may have been set by
        // a tab or by the popup.
        serachS = context.getResources().getStringArray(R.array.dcb_order_search_array);
        if (searchIndex > serachS.length - 1){
            searchIndex = 1;
        }
        search_tv.setText(serachS[searchIndex]);
        // Every call restarts paging, so switching filters never appends onto rows from the
        // previous filter.
        pageInex = 0;
        Hashtable<String, String> mTable = new Hashtable<>();
        mTable.put("r_id", LoginInfo.getMc_id(context));
        mTable.put("al_token", LoginInfo.getToken(context));
        mTable.put("page",pageInex+"");
        mTable.put("time",searchIndex+"");
        mTable.put("num",pageSize+"");
        getDCBMyOrder(context,mTable);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.return_lly:
                // Hides the fragment instead of removing it, so its views and list survive for the
                // next show, and then asks the host to show the bottom bar again.
                FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = mFragmentManager.beginTransaction();
                transaction.hide(this);
                transaction.commit();
                mCallBack.hideBottom(false);
                break;
            case R.id.menu_setting_all_lly:
                setAllDownLineGone();
                menu_setting_all_tv.setTextColor(Color.parseColor("#ff0000"));
                menu_setting_all_downline.setVisibility(View.VISIBLE);
                // Tabs map to indices as follows: all to 1, tab2 to 2, tab3 to 3, tab4 to 4, and
                // tab5 to 0.
                searchIndex = 1;
                initData();
                break;
            case R.id.menu_setting_tab2_lly:
                setAllDownLineGone();
                menu_setting_tab2_tv.setTextColor(Color.parseColor("#ff0000"));
                menu_setting_tab2_downline.setVisibility(View.VISIBLE);
                searchIndex = 2;
                initData();
                break;
            case R.id.menu_setting_tab3_lly:
                setAllDownLineGone();
                menu_setting_tab3_tv.setTextColor(Color.parseColor("#ff0000"));
                menu_setting_tab3_downline.setVisibility(View.VISIBLE);
                searchIndex = 3;
                initData();
                break;
            case R.id.menu_setting_tab4_lly:
                setAllDownLineGone();
                menu_setting_tab4_tv.setTextColor(Color.parseColor("#ff0000"));
                menu_setting_tab4_downline.setVisibility(View.VISIBLE);
                searchIndex = 4;
                initData();
                break;
            case R.id.menu_setting_tab5_lly:
                setAllDownLineGone();
                menu_setting_tab5_tv.setTextColor(Color.parseColor("#ff0000"));
                menu_setting_tab5_downline.setVisibility(View.VISIBLE);
                // Index 0 is within any non-empty array, so the clamp in initData leaves it
                // unchanged.
                searchIndex = 0;
                initData();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BaseActivity context = (BaseActivity) this.context;
        // -1 is Activity.RESULT_OK. Cancelled or failed returns leave the list as it is.
        if (-1 == resultCode) {
            switch (requestCode) {
                // Request code 1 rebuilds the first-page query with the current filter, so edits
                // made in a detail screen appear in the list.
                case 1:
                    Hashtable<String, String> mTable = new Hashtable<String, String>();
                    mTable.put("r_id",LoginInfo.getMc_id(this.context));
                    pageInex = 0;
                    mTable.put("page", "" + pageInex);
                    mTable.put("al_token", LoginInfo.getToken(this.context));
                    mTable.put("num", pageSize + "");
                    mTable.put("time",searchIndex+"");
                    getDCBMyOrder(this.context,mTable);
                    return;
                default:
                    break;
            }
        }
    }

    /**
     * The context must be a BaseActivity, because it is cast to one to show and dismiss the
     * loading dialog. Any other context throws ClassCastException before the request is sent.
     */
    public void getDCBMyOrder(final Context context, Hashtable<String, String> mTable) {
        ((BaseActivity) context).showCustomDialog(R.string.loading);
        HttpRequestYDEController.getDCBMyOrder(context, mTable, new HttpResponseListener<ApiGetDCBMyOrder.ApiGetDCBMyOrderResponse>() {
            @Override
            public void onResult(ApiGetDCBMyOrder.ApiGetDCBMyOrderResponse response) {
                // A retCode of 0 means success. Any other code skips the list update, and its
                // retInfo is shown as a toast after the dialog closes.
                if (response.getRetCode() == 0) {
                    dcbCurrentOrderInfo = response.dcbCurrentOrderInfo;
                    // Reads pageInex when the response arrives, not the page value that was sent,
                    // so a refresh on another path that changes it in the meantime decides whether
                    // this response replaces or appends.
                    if (pageInex == 0) {
                        mList.clear();
                        mList = dcbCurrentOrderInfo.getList();
                        mAdapter.setData(mList);
                    } else {
                        // An empty later page leaves the list unchanged and shows a "no more data"
                        // toast.
                        if (dcbCurrentOrderInfo.getList().size() > 0) {
                            mList.addAll(dcbCurrentOrderInfo.getList());
                            mAdapter.setData(mList);
                        } else {
                            Utils.toast(context,"已无更多数据");
                        }
                    }
                    // For example, a first load returning 20 rows moves pageInex from 0 to 1, so
                    // the next pull-up asks for page 1. If page 1 comes back empty, pageInex stays
                    // at 1.
                    if (dcbCurrentOrderInfo.getList().size() > 0){
                        pageInex++;
                    }
                }
                ((BaseActivity) context).dismissCustomDialog();
                mPullRefreshScrollView.onRefreshComplete();
                if (response.getRetCode() != 0){
                    Utils.toast(context,response.getRetInfo()+"");
                }
            }
        });
    }

    /**
     * 新手指导
     */
    private void initPageViewData(Context mContext) {
        //初始化新手指导
        View popupWinView = LayoutInflater.from(mContext).inflate(R.layout.popup_window_admin_leader_guide_page,null);
        // The callback runs initData when the guide ends, so on the guided path this is the only
        // place the first page is requested. The last argument is passed to the popup unchanged.
        AdminGuidePagePopupWindow guidePagePW = new AdminGuidePagePopupWindow(mContext, popupWinView, new AdminGuidePagePopupWindow.CallBackToHomeInterface() {
            @Override
            public void callBack() {
                //新手指导结束后加载数据
                initData();
            }
        }, 41);

        // Anchors the guide to the fragment's root view, which onCreateView has already inflated
        // before calling this method.
        guidePagePW.showAtLocation(root, Gravity.BOTTOM,0,0);
    }
}
