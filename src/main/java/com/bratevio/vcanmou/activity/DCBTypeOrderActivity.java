/*
 * Shows a paged list of orders whose contents are set by two intent extras. orderType is sent to
 * the server and picks the detail screen opened on a tap; orderLeiBie picks which of three list
 * requests runs. onCreate calls initView, then initData, then initTitle; initData reads the extras
 * and sends the first request. Pull-down, pull-up and an OK result from a detail screen all reload
 * through httpGetTyprOrder. The three response handlers share pageInex, mList and the adapter:
 * page 0 replaces the list, later pages append to it, and the page counter moves on only after a
 * non-empty successful page.
 */
package com.bratevio.vcanmou.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.adapter.DianCanBaoOrderListAdapter;
import com.bratevio.vcanmou.fragment.DianCanBaoHomeFragment;
import com.bratevio.vcanmou.model.DCBCurrentOrderInfo;
import com.bratevio.vcanmou.model.DCBOrderInfo;
import com.bratevio.vcanmou.net.HttpRequestYDEController;
import com.bratevio.vcanmou.net.HttpResponseListener;
import com.bratevio.vcanmou.net.ydeapi.ApiGetCurrenrOrder;
import com.bratevio.vcanmou.net.ydeapi.ApiGetDCBHistoryOrder;
import com.bratevio.vcanmou.net.ydeapi.ApiGetDCBMyOrder;
import com.bratevio.vcanmou.session.info.LoginInfo;
import com.bratevio.vcanmou.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class DCBTypeOrderActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    private ImageView return_image;
    private TextView title_name, edit_text;

    private PullToRefreshScrollView mPullRefreshScrollView;
    private ListView order_list_view;//订单列表
    private List<DCBOrderInfo> mList = new ArrayList<DCBOrderInfo>();
    private DianCanBaoOrderListAdapter mAdapter;

    /**
     * Other screens open this one through here, passing both ints as extras for initData to read.
     * A missing extra becomes 0 there: orderType 0 opens nothing on a tap and keeps the
     * placeholder title, and orderLeiBie 0 queries current orders.
     */
    public static void actionStart(Context context, int orderType, int orderLeiBie) {
        Intent intent = new Intent(context, DCBTypeOrderActivity.class);
        intent.putExtra("orderType", orderType);
        intent.putExtra("orderLeiBie", orderLeiBie);
        context.startActivity(intent);
    }

    /**
     * Request code for the detail screens started for result; onActivityResult reloads only when
     * this code comes back with RESULT_OK.
     */
    private final int REFRESH = 0x001;
    /**
     * Zero-based number of the next page to fetch, sent as "page". Example: after two non-empty
     * loads it is 2, so a pull-up asks for page 2, while a pull-down resets it to 0.
     */
    private int pageInex = 0;
    private final int pageSize = 20;
    private int orderType = 0;
    private int orderLeiBie = 0;
    /**
     * Holds the body of the last successful response from whichever endpoint answered; only its
     * list is read here.
     */
    public DCBCurrentOrderInfo dcbCurrentOrderInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dcb_type_order);

        // initView must run first because it finds order_list_view, which initData needs for
        // setAdapter. initData must run before initTitle because the title depends on orderType
        // read from the intent.
        initView();
        initData();
        initTitle();

    }

    private void initView() {
        // The activity itself; the response handlers cast it to BaseActivity to show and dismiss
        // the loading dialog.
        context = this;
        mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
        order_list_view = (ListView) findViewById(R.id.order_list_view);

        order_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // orderLeiBie 0 marks the tapped order as current for the detail screen; any other
                // value marks it as not current.
                boolean isCurrentOrder = true;
                if (orderLeiBie == 0) {
                    isCurrentOrder = true;
                } else {
                    isCurrentOrder = false;
                }

                // Type 1 opens its screen with only the order id and not for result, so coming
                // back does not reload. Types 2 to 4 pass the whole order as a Serializable and
                // reload on an OK result. position indexes mList, which is the list last handed to
                // the adapter through setData.
                if (orderType == 1) {
                    DCBTangShiOrderActivity.actionStart(context, mList.get(position).getId());
                } else if (orderType == 2) {
                    Intent intent = new Intent(context, DCBYuDingOrderActivity.class);
                    intent.putExtra("dcbOrderInfo", (Serializable) mList.get(position));
                    intent.putExtra("isCurrentOrder", isCurrentOrder);
                    startActivityForResult(intent, REFRESH);
                } else if (orderType == 3) {
                    Intent intent = new Intent(context, DCBDaBaoOrderActivity.class);
                    intent.putExtra("dcbOrderInfo", (Serializable) mList.get(position));
                    intent.putExtra("isCurrentOrder", isCurrentOrder);
                    startActivityForResult(intent, REFRESH);
                } else if (orderType == 4) {
                    Intent intent = new Intent(context, DCBWaiMaiOrderActivity.class);
                    intent.putExtra("dcbOrderInfo", (Serializable) mList.get(position));
                    intent.putExtra("isCurrentOrder", isCurrentOrder);
                    startActivityForResult(intent, REFRESH);
                }
            }
        });

        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Back to the first page, so the response handler replaces the list instead of
                // appending to it.
                pageInex = 0;
                httpGetTyprOrder();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Keeps pageInex, so this asks for the page after the last non-empty one.
                httpGetTyprOrder();
            }
        });
    }

    private void initData() {
        orderType = getIntent().getIntExtra("orderType", 0);
        orderLeiBie = getIntent().getIntExtra("orderLeiBie", 0);
        mList.clear();
        pageInex = 0;
        // The adapter starts with its own empty list; the first successful response gives it mList
        // through setData.
        mAdapter = new DianCanBaoOrderListAdapter(context, new ArrayList<DCBOrderInfo>(), orderLeiBie, false);
        order_list_view.setAdapter(mAdapter);
        httpGetTyprOrder();
    }

    private void httpGetTyprOrder() {
        Hashtable<String, String> mTable = new Hashtable<String, String>();
        // Every request carries the login's mc_id as r_id, the page index, a fixed count of 20 and
        // orderType as type.
        mTable.put("r_id", LoginInfo.getMc_id(context));
        mTable.put("page", pageInex + "");
        mTable.put("num", "20");

        mTable.put("type", orderType + "");

        // orderLeiBie picks the endpoint, and only case 2 adds the login token. Any other value
        // sends no request, so the list, the dialog and the refresh state are left as they are.
        switch (orderLeiBie) {
            case 0:
                getCurrenrOrder(context, mTable);
                break;
            case 1:
                getDCBHistoryOrder(context, mTable);
                break;
            case 2:
                mTable.put("al_token", LoginInfo.getToken(context));
                getDCBMyOrder(context, mTable);
                break;
            default:
                break;
        }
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
        // Placeholder title, replaced below when orderType is between 1 and orderName.length.
        title_name.setText("预订 ");

        edit_text = (TextView) findViewById(R.id.edit_text);
        edit_text.setText("");
        edit_text.setTextColor(getResources().getColor(R.color.yde_gray_3));

        // orderType is 1-based
        if (orderType > 0 && orderType <= DianCanBaoHomeFragment.orderName.length) {
            // Example: orderType 3 shows orderName[2].
            title_name.setText(DianCanBaoHomeFragment.orderName[orderType - 1]);
        }
    }

    /**
     * Adds the flags that make this window's status bar and navigation bar translucent.
     */
    private void initTitleStyle() {
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BaseActivity context = (BaseActivity) this.context;
        // A cancelled return from a detail screen leaves the list as it is.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }

        switch (requestCode) {
            case REFRESH:
                // An OK return reloads from page 0, so the whole list is replaced.
                pageInex = 0;
                httpGetTyprOrder();
                break;
        }

    }

    @Override
    public void onClick(View v) {
    }


    //获取订单列表------当前订单
    public void getCurrenrOrder(final Context context, Hashtable<String, String> paramMap) {
        ((BaseActivity) context).showCustomDialog(R.string.loading);
        // Shows the loading dialog before the call. The callback dismisses it and ends the
        // pull-to-refresh animation whether the server reports success or an error.
        HttpRequestYDEController.getCurrenrOrder(context, paramMap, new HttpResponseListener<ApiGetCurrenrOrder.ApiGetCurrenrOrderResponse>() {
            @Override
            public void onResult(ApiGetCurrenrOrder.ApiGetCurrenrOrderResponse response) {
                if (response.getRetCode() == 0) {
                    dcbCurrentOrderInfo = response.dcbCurrentOrderInfo;

                    // Page 0 replaces mList with the response's own list object; later pages
                    // append to it. Example: pageInex 1 with 20 new orders turns a 20-item list
                    // into 40, and pageInex becomes 2.
                    if (pageInex == 0) {
                        mList.clear();
                        mList = dcbCurrentOrderInfo.getList();
                        mAdapter.setData(mList);
                    } else {
                        if (dcbCurrentOrderInfo.getList().size() > 0) {
                            mList.addAll(dcbCurrentOrderInfo.getList());
                            mAdapter.setData(mList);
                        } else {
                            // An empty later page shows a toast and leaves pageInex unchanged, so
                            // the next pull-up asks for the same page again.
                            Utils.toast(context, "已无更多数据");
                        }
                    }

                    // Only a non-empty page moves the counter on, so an empty first page keeps
                    // pageInex at 0.
                    if (dcbCurrentOrderInfo.getList().size() > 0) {
                        pageInex++;
                    }
                }
                ((BaseActivity) context).dismissCustomDialog();
                mPullRefreshScrollView.onRefreshComplete();
                // A non-zero return code shows the server's message after the dialog has closed;
                // the list and pageInex stay unchanged.
                if (response.getRetCode() != 0) {
                    Utils.toast(context, response.getRetInfo() + "");
                }
            }
        });
    }

    //获取历史订单列表
    public void getDCBHistoryOrder(final Context context, Hashtable<String, String> paramMap) {
        ((BaseActivity) context).showCustomDialog(R.string.loading);
        // Same flow as the current-order request, sent to the history endpoint for orderLeiBie 1.
        HttpRequestYDEController.getDCBHistoryOrder(context, paramMap, new HttpResponseListener<ApiGetDCBHistoryOrder.ApiGetDCBHistoryOrderResponse>() {
            @Override
            public void onResult(ApiGetDCBHistoryOrder.ApiGetDCBHistoryOrderResponse response) {
                if (response.getRetCode() == 0) {
                    dcbCurrentOrderInfo = response.dcbCurrentOrderInfo;

                    // Same rule here: page 0 swaps in the response list, and later pages append or
                    // show the no-more-data toast.
                    if (pageInex == 0) {
                        mList.clear();
                        mList = dcbCurrentOrderInfo.getList();
                        mAdapter.setData(mList);
                    } else {
                        if (dcbCurrentOrderInfo.getList().size() > 0) {
                            mList.addAll(dcbCurrentOrderInfo.getList());
                            mAdapter.setData(mList);
                        } else {
                            Utils.toast(context, "已无更多数据");
                        }
                    }

                    if (dcbCurrentOrderInfo.getList().size() > 0) {
                        pageInex++;
                    }
                }
                ((BaseActivity) context).dismissCustomDialog();
                mPullRefreshScrollView.onRefreshComplete();
                if (response.getRetCode() != 0) {
                    Utils.toast(context, response.getRetInfo() + "");
                }
            }
        });
    }

    //获取我的订单列表
    public void getDCBMyOrder(final Context context, Hashtable<String, String> paramMap) {
        ((BaseActivity) context).showCustomDialog(R.string.loading);
        // Same flow for orderLeiBie 2, whose parameters also carry al_token from the login.
        HttpRequestYDEController.getDCBMyOrder(context, paramMap, new HttpResponseListener<ApiGetDCBMyOrder.ApiGetDCBMyOrderResponse>() {
            @Override
            public void onResult(ApiGetDCBMyOrder.ApiGetDCBMyOrderResponse response) {
                if (response.getRetCode() == 0) {
                    dcbCurrentOrderInfo = response.dcbCurrentOrderInfo;
                    if (pageInex == 0) {
                        mList.clear();
                        mList = dcbCurrentOrderInfo.getList();
                        mAdapter.setData(mList);
                    } else {
                        if (dcbCurrentOrderInfo.getList().size() > 0) {
                            mList.addAll(dcbCurrentOrderInfo.getList());
                            mAdapter.setData(mList);
                        } else {
                            Utils.toast(context, "已无更多数据");
                        }
                    }

                    // As in the other handlers, pageInex advances only when this page had orders.
                    if (dcbCurrentOrderInfo.getList().size() > 0) {
                        pageInex++;
                    }
                }
                ((BaseActivity) context).dismissCustomDialog();
                mPullRefreshScrollView.onRefreshComplete();
                if (response.getRetCode() != 0) {
                    Utils.toast(context, response.getRetInfo() + "");
                }
            }
        });
    }

}
