/*
 * Shows the current orders in a pull-to-refresh list, fetched page by page from the server, with a
 * time filter and bottom tabs that filter by order type. initData, the search popup callback and
 * the pull gestures each build a Hashtable with r_id, page, num and time, then call
 * getCurrenrOrder. Its callback replaces or extends mList and passes it through setAdapterData,
 * which filters by the selected tab before handing rows to mAdapter. A Timer ticks every second
 * into the handler, which counts sendTime down from 30 and reloads when it reaches zero unless
 * isHind is set. onResume loads data and starts the timer, and onPause cancels it.
 */
package com.bratevio.vcanmou.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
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
import com.bratevio.vcanmou.net.ydeapi.ApiGetCurrenrOrder;
import com.bratevio.vcanmou.session.info.LoginInfo;
import com.bratevio.vcanmou.utils.Utils;
import com.bratevio.vcanmou.view.DCBEditSearchPopupWindow;
import com.bratevio.vcanmou.view.DCBOrderSearchPopupWindow;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DianCanBaoCurrentOrderFragment extends BaseFragment implements View.OnClickListener {

    private final String TAG = "VRestSetHomeFragment";

    private Activity mActivity;
    private Context context;
    private View root;
    /*标题部分*/
    private LinearLayout root_only_lly;//最低部的 tab
    private TextView title_name;
    private TextView my_menu_tv;//我的订单
    private ImageView edit_iv;//编辑按钮

    /* 底部*/
    private LinearLayout menu_setting_all_lly;
    private View menu_setting_all_downline;
    private TextView menu_setting_all_tv;
    private LinearLayout menu_setting_tab2_lly;
    private View menu_setting_tab2_downline;
    private TextView menu_setting_tab2_tv;
    private LinearLayout menu_setting_tab3_lly;
    private View menu_setting_tab3_downline;
    private TextView menu_setting_tab3_tv;
    private LinearLayout menu_setting_tab4_lly;
    private View menu_setting_tab4_downline;
    private TextView menu_setting_tab4_tv;
    private LinearLayout menu_setting_tab5_lly;
    private View menu_setting_tab5_downline;
    private TextView menu_setting_tab5_tv;

    /**
     * Request code that onActivityResult switches on; its case currently has no work to do.
     */
    public static final int CURRENT_ORDER = 0;
    public static final int REFRESH = 1;

    /* 主体 */
    private PullToRefreshScrollView mPullRefreshScrollView;
    private ListView order_list_view;

    /**
     * Holds the payload of the last response with retCode 0, replaced on every such response.
     */
    public DCBCurrentOrderInfo dcbCurrentOrderInfo;
    private DianCanBaoOrderListAdapter mAdapter;
    /**
     * All orders loaded so far across pages; on a page-0 response it is reassigned to the
     * response's own list object, so later pages are appended to that object.
     */
    private List<DCBOrderInfo> mList = new ArrayList<>();
    /**
     * Rebuilt from mList each time a type tab other than the first is active; the adapter is then
     * given this list.
     */
    private List<DCBOrderInfo> mOneList = new ArrayList<>();// 不考虑 【 全部页 】 订单 list

    /**
     * Page number sent with the next request; reset to 0 by initData and pull-down, and advanced
     * only after a successful response with at least one order.
     */
    private int pageInex = 0;
    private final int pageSize = 20;

    private Timer timer;
    private TimerTask task;

    /**
     * Message code posted by the TimerTask once a second and handled by handler.
     */
    private static final int SEND_TIME = 1;
    /**
     * Number of one-second ticks between automatic reloads; sendTime restarts from this value.
     */
    private static final int timeSize = 30;
    /**
     * Countdown in ticks: from 30, the 30th tick brings it to 0, which triggers a reload and
     * resets it to 30, so data refreshes about every 30 seconds.
     */
    private int sendTime = 30;
    /**
     * When true the countdown keeps running, but reaching zero no longer reloads data.
     */
    private boolean isHind = false;
    /**
     * Index into the dcb_order_search_array labels, sent as the "time" request parameter; any
     * index past the end of the array is reset to 0 before use.
     */
    private int searchIndex = 0; //搜索订单条件的位置
    private String[] serachS;
    private TextView search_tv;
    private String search = "";

    /**
     * The host activity, cast in onAttach; it stays null if the activity does not implement the
     * interface, and it is used to hide the main bottom bar when "my orders" opens.
     */
    private MenuSettingFragment.CallBack mCallBack;

    private DianCanBaoMyOrderFragment dBaoMyOrderFragment;//点餐宝 我的订单 



    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {//此方法在ui线程运行
            switch (msg.what) {
                case SEND_TIME:
                    // Each SEND_TIME message takes one tick off the countdown.
                    sendTime--;
                    if (sendTime <= 0) {
                        sendTime = timeSize;
                        if (!isHind)
                            initData();
                    }
                    break;
            }
        }
    };

    public DianCanBaoCurrentOrderFragment() {

    }


    /**
     * Keeps the activity as a MenuSettingFragment.CallBack; a failed cast is caught and printed,
     * leaving mCallBack as it was.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mCallBack = (MenuSettingFragment.CallBack) activity;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        root = inflater.inflate(R.layout.fragment_diancan_bao_current_order, container, false);
        context = getActivity();
        // initView runs first because it sets context and mActivity, which the listeners created
        // in initTitle read; search_tv must also exist before onResume calls initData.
        initView();
        initTitle();
        return root;
    }


    /**
     * 初始化标题
     */
    private void initTitle() {
        //标题
        root_only_lly = (LinearLayout) root.findViewById(R.id.root_only_lly);
        search_tv = (TextView) root.findViewById(R.id.search_tv);
        search_tv.setTextColor(getResources().getColor(R.color.red));
        // Opens the time-filter dropdown; the chosen index is clamped, shown as the label and
        // triggers a reload from page 0.
        search_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View popupView = LayoutInflater.from(context).inflate(R.layout.popubwindow_dcb_order_search, null);
                DCBOrderSearchPopupWindow popupWindow = new DCBOrderSearchPopupWindow(context, popupView);
                popupWindow.setOrderSearchCallBack(new DCBOrderSearchPopupWindow.OrderSearchCallBack() {
                    @Override
                    public void result(int index) {
                        searchIndex = index;
                        serachS = context.getResources().getStringArray(R.array.dcb_order_search_array);
                        // For example, with three labels and index 5, searchIndex becomes 0 and
                        // the first label is shown.
                        if (searchIndex > serachS.length - 1) searchIndex = 0;
                        search_tv.setText(serachS[searchIndex]);
                        initData();
                    }
                });
                popupWindow.showAsDropDown(v);
            }
        });

        title_name = (TextView) root.findViewById(R.id.title_name);
        edit_iv = (ImageView) root.findViewById(R.id.edit_iv);
        // Opens the search popup at the bottom of the screen, passing this fragment and a mode of
        // 0 to the popup.
        edit_iv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {//搜索
                View popupView = LayoutInflater.from(context).inflate(R.layout.activity_search, null);
                DCBEditSearchPopupWindow popupWin = new DCBEditSearchPopupWindow(mActivity, popupView, 0, DianCanBaoCurrentOrderFragment.this);
                popupWin.showAtLocation(arg0, Gravity.BOTTOM, 0, 0);
            }
        });
    }

    /**
     * The argument is not read; calling this always sets isHind to true, which stops the timed
     * reloads.
     */
    public void setHindFragment(boolean isHide) {
        isHind = true;
    }


    /**
     * The argument is not read; calling this always clears isHind, so timed reloads resume.
     */
    public void setShowFragment(boolean isHide) {
        isHind = false;
    }

    /**
     * 初始化控件
     */
    private void initView() {
        context = getActivity();
        mActivity = getActivity();
        //标题
        my_menu_tv = (TextView) root.findViewById(R.id.my_menu_tv);
        my_menu_tv.setOnClickListener(this);

        mPullRefreshScrollView = (PullToRefreshScrollView) root.findViewById(R.id.pull_refresh_scrollview);
        order_list_view = (ListView) root.findViewById(R.id.order_list_view);
        order_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Checks the position against the adapter's current (possibly filtered) list, not
                // mList, because those are the rows on screen.
                if (position >= 0 && mAdapter.getList() != null && position <= mAdapter.getList().size() - 1) {
                    int type = ((DCBOrderInfo) mAdapter.getList().get(position)).getType();
                    if (type == 1) {//订单类型 ( 1堂食、 2 预定、 3打包、 4外卖 )
                        // Type 1 opens by order id only; types 2 to 4 pass this fragment, 1, the
                        // whole order object and true; any other type opens nothing.
                        DCBTangShiOrderActivity.actionStart(context, ((DCBOrderInfo) mAdapter.getList().get(position)).getId());
                    } else if (type == 2) {
                        DCBYuDingOrderActivity.actionStart(context, DianCanBaoCurrentOrderFragment.this, 1, (DCBOrderInfo) mAdapter.getList().get(position), true);
                    } else if (type == 3) {
                        DCBDaBaoOrderActivity.actionStart(context, DianCanBaoCurrentOrderFragment.this, 1, (DCBOrderInfo) mAdapter.getList().get(position), true);
                    } else if (type == 4) {
                        DCBWaiMaiOrderActivity.actionStart(context, DianCanBaoCurrentOrderFragment.this, 1, (DCBOrderInfo) mAdapter.getList().get(position), true);

                    }
                } else {
                    // Shows a toast when the position is outside the adapter's list.
                    Utils.toast(context, "请重新选择");
                }
            }
        });
        // The adapter starts empty and is filled only through setAdapterData.
        mAdapter = new DianCanBaoOrderListAdapter(context, new ArrayList<DCBOrderInfo>(), 0, true);
        order_list_view.setAdapter(mAdapter);
        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                Hashtable<String, String> mTable = new Hashtable<String, String>();
                // Resetting to page 0 makes the response callback replace mList rather than append
                // to it.
                pageInex = 0;
                mTable.put("r_id", LoginInfo.getMc_id(context));
                mTable.put("page", "" + pageInex);
                mTable.put("num", "20");
                mTable.put("time", "" + searchIndex);
                getCurrenrOrder(context, mTable);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                Hashtable<String, String> mTable = new Hashtable<String, String>();
                mTable.put("r_id", LoginInfo.getMc_id(context));
                mTable.put("page", "" + pageInex);
                mTable.put("num", "20");
                mTable.put("time", "" + searchIndex);
                getCurrenrOrder(context, mTable);
            }
        });

        //底部
        menu_setting_all_lly = (LinearLayout) root.findViewById(R.id.menu_setting_all_lly);
        menu_setting_all_lly.setOnClickListener(this);
        menu_setting_all_downline = (View) root.findViewById(R.id.menu_setting_all_downline);
        menu_setting_all_tv = (TextView) root.findViewById(R.id.menu_setting_all_tv);

        menu_setting_tab2_lly = (LinearLayout) root.findViewById(R.id.menu_setting_tab2_lly);
        menu_setting_tab2_lly.setOnClickListener(this);
        menu_setting_tab2_downline = (View) root.findViewById(R.id.menu_setting_tab2_downline);
        menu_setting_tab2_tv = (TextView) root.findViewById(R.id.menu_setting_tab2_tv);

        menu_setting_tab3_lly = (LinearLayout) root.findViewById(R.id.menu_setting_tab3_lly);
        menu_setting_tab3_lly.setOnClickListener(this);
        menu_setting_tab3_downline = (View) root.findViewById(R.id.menu_setting_tab3_downline);
        menu_setting_tab3_tv = (TextView) root.findViewById(R.id.menu_setting_tab3_tv);

        menu_setting_tab4_lly = (LinearLayout) root.findViewById(R.id.menu_setting_tab4_lly);
        menu_setting_tab4_lly.setOnClickListener(this);
        menu_setting_tab4_downline = (View) root.findViewById(R.id.menu_setting_tab4_downline);
        menu_setting_tab4_tv = (TextView) root.findViewById(R.id.menu_setting_tab4_tv);

        menu_setting_tab5_lly = (LinearLayout) root.findViewById(R.id.menu_setting_tab5_lly);
        menu_setting_tab5_lly.setOnClickListener(this);
        menu_setting_tab5_downline = (View) root.findViewById(R.id.menu_setting_tab5_downline);
        menu_setting_tab5_tv = (TextView) root.findViewById(R.id.menu_setting_tab5_tv);
    }

    private void initData() {
        // Reloads the labels each time, clamps searchIndex and refreshes the label before
        // requesting page 0.
        serachS = context.getResources().getStringArray(R.array.dcb_order_search_array);
        if (searchIndex > serachS.length - 1) searchIndex = 0;
        search_tv.setText(serachS[searchIndex]);
        mList.clear();
        Hashtable<String, String> mTable = new Hashtable<String, String>();
        mTable.put("r_id", LoginInfo.getMc_id(context));
        pageInex = 0;
        mTable.put("page", "" + pageInex);
        mTable.put("num", "20");
        mTable.put("time", "" + searchIndex);
        getCurrenrOrder(context, mTable);
    }

    private void initTimer() {
        // The task only posts a message, so all counting and reloading happens in handler rather
        // than on the timer thread.
        task = new TimerTask() {
            public void run() {
                Message message = new Message();
                message.what = SEND_TIME;
                handler.sendMessage(message);
            }
        };
        // A daemon Timer; the first tick fires immediately, then one every 1000 ms.
        timer = new Timer(true);
        timer.schedule(task, 0, 1000);//0秒后再启动TIME每秒执行一次
    }

    @Override
    public void onPause() {
        super.onPause();
        if (timer != null) {
            // A cancelled Timer cannot be scheduled again, which is why initTimer always creates a
            // new one.
            timer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads page 0 on every resume, independent of the countdown.
        initData();
        this.initTimer();
        // Always true right after initTimer, so the first timer is cancelled at once and replaced
        // by a second one with the countdown reset to 30; only the second timer keeps running.
        if (timer != null) {
            Log.d("onResume", "onResume");
            sendTime = timeSize;
            timer.cancel();
            this.initTimer();
        }
    }


    /**
     * 清除底部 menu tab 的选中状态
     */
    private void setAllDownLineGone() {
        // INVISIBLE rather than GONE keeps each underline's space, so the tab layout does not
        // shift when the selection moves.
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The cast requires the host activity to be a BaseActivity whenever a result arrives, even
        // though the local variable is not used.
        BaseActivity context = (BaseActivity) this.context;
        // Only a RESULT_OK result with requestCode CURRENT_ORDER reaches a case, and that case
        // does nothing.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case CURRENT_ORDER:

                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each type tab clears all highlights, marks itself red, sets selectedPosition from 1 to 5
        // and refilters the orders already loaded, without a network request.
        switch (v.getId()) {
            case R.id.menu_setting_all_lly:
                setAllDownLineGone();
                menu_setting_all_tv.setTextColor(Color.parseColor("#ff0000"));
                menu_setting_all_downline.setVisibility(View.VISIBLE);
                selectedPosition = 1;
                setAdapterData(mList);
                break;
            case R.id.menu_setting_tab2_lly:
                setAllDownLineGone();
                menu_setting_tab2_tv.setTextColor(Color.parseColor("#ff0000"));
                menu_setting_tab2_downline.setVisibility(View.VISIBLE);
                selectedPosition = 2;
                setAdapterData(mList);
                break;
            case R.id.menu_setting_tab3_lly:
                setAllDownLineGone();
                menu_setting_tab3_tv.setTextColor(Color.parseColor("#ff0000"));
                menu_setting_tab3_downline.setVisibility(View.VISIBLE);
                selectedPosition = 3;
                setAdapterData(mList);
                break;
            case R.id.menu_setting_tab4_lly:
                setAllDownLineGone();
                menu_setting_tab4_tv.setTextColor(Color.parseColor("#ff0000"));
                menu_setting_tab4_downline.setVisibility(View.VISIBLE);
                selectedPosition = 4;
                setAdapterData(mList);
                break;
            case R.id.my_menu_tv://点餐订单(我的订单)
                // Adds the my-orders fragment to R.id.content on the first click and only shows it
                // on later clicks; this fragment is not hidden by the transaction.
                FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = mFragmentManager.beginTransaction();
                //添加或显示我的订单 Fragment
                if (dBaoMyOrderFragment == null) {
                    dBaoMyOrderFragment = new DianCanBaoMyOrderFragment();
                    transaction.add(R.id.content, dBaoMyOrderFragment);
                } else {
                    transaction.show(dBaoMyOrderFragment);
                }
                transaction.commit();
                //隐藏主界面底部
                mCallBack.hideBottom(true);
                break;
            case R.id.menu_setting_tab5_lly:
                setAllDownLineGone();
                menu_setting_tab5_tv.setTextColor(Color.parseColor("#ff0000"));
                menu_setting_tab5_downline.setVisibility(View.VISIBLE);
                selectedPosition = 5;
                setAdapterData(mList);
                break;
            default:
                break;
        }
    }

    /**
     * 把数据源和 list 适配起来
     *
     * @param list 数据源
     */
    public void setAdapterData(List<DCBOrderInfo> list) {
        // Tab 1 shows the given list unchanged; any other tab filters mList (not the parameter) by
        // type equal to selectedPosition minus 1, so tab 2 shows type 1 orders and tab 5 shows
        // type 4 orders.
        if (selectedPosition == 1) {
            mAdapter.setData(list);
        } else {
            mOneList.clear();
            for (DCBOrderInfo dcbOrderInfo : mList) {
                if (dcbOrderInfo.getType() == selectedPosition - 1) {
                    mOneList.add(dcbOrderInfo);
                }
            }
            mAdapter.setData(mOneList);
        }
    }

    /**
     * 默认选中【全部】
     */
    private int selectedPosition = 1;

    /**
     * 获取当前订单
     */
    public void getCurrenrOrder(final Context context, Hashtable<String, String> mTable) {
        // The callback reads pageInex when the response arrives, so whether it replaces or appends
        // depends on the page state at that moment.
        HttpRequestYDEController.getCurrenrOrder(context, mTable, new HttpResponseListener<ApiGetCurrenrOrder.ApiGetCurrenrOrderResponse>() {
            @Override
            public void onResult(ApiGetCurrenrOrder.ApiGetCurrenrOrderResponse response) {
                // Only a retCode of 0 changes the list or the page counter; other codes leave both
                // untouched.
                if (response.getRetCode() == 0) {
                    dcbCurrentOrderInfo = response.dcbCurrentOrderInfo;
                    if (pageInex == 0) {
                        mList.clear();
                        // mList is cleared before being replaced, so the old list object is
                        // emptied as well.
                        mList = dcbCurrentOrderInfo.getList();
                        setAdapterData(mList);
                    } else {
                        if (dcbCurrentOrderInfo.getList().size() > 0) {
                            mList.addAll(dcbCurrentOrderInfo.getList());
                            setAdapterData(mList);
                        } else {
                            // A later page with no orders leaves mList unchanged and shows a toast
                            // saying there is no more data.
                            Utils.toast(context, "已无更多数据");
                        }
                    }
                    // For example, page 0 returning 20 orders sets mList to them and pageInex to
                    // 1; a pull-up then asks for page 1, and if that returns nothing pageInex
                    // stays 1.
                    if (dcbCurrentOrderInfo.getList().size() > 0) {
                        pageInex++;
                    }
                }
                // Runs for every response, failed or not, so the pull-to-refresh indicator always
                // stops.
                mPullRefreshScrollView.onRefreshComplete();
                if (response.getRetCode() != 0) {
                    // Shows the server's retInfo text as a toast for any non-zero retCode.
                    Utils.toast(context, "" + response.getRetInfo());
                }
            }
        });
    }


}
