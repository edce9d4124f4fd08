/*
 * Lists a restaurant's dishes page by page from a remote search, lets the user narrow them by dish
 * type or by search text, and builds a cart of chosen dishes with a running count and total.
 * onCreate runs initView and then initData, which reads the launch extras, hooks the adapter's add
 * and minus callbacks and requests the first page. Every dish request reuses the shared mTable,
 * rebuilt before each call, while currentPageInex and isAutoFresh steer how the searchDCBDish
 * callback merges and reports results. carTable holds the same DCBCaiPing objects shown in the
 * list, so quantities changed in the list are the cart's quantities. On confirm, the cart goes
 * either to the confirm-order screen or back to the caller, depending on which start method opened
 * this screen.
 */
package com.bratevio.vcanmou.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.adapter.DCBDianCanHomeListAdapter;
import com.bratevio.vcanmou.adapter.DishTypeGridAdapter;
import com.bratevio.vcanmou.json.entity.CaiPingJson;
import com.bratevio.vcanmou.model.DCBCaiPing;
import com.bratevio.vcanmou.model.DCBDishType;
import com.bratevio.vcanmou.net.HttpRequestYDEController;
import com.bratevio.vcanmou.net.HttpResponseListener;
import com.bratevio.vcanmou.net.ydeapi.ApiSearchDCBDish;
import com.bratevio.vcanmou.net.ydeapi.ApiSearchDishShowTypeList;
import com.bratevio.vcanmou.session.info.LoginInfo;
import com.bratevio.vcanmou.utils.Arith;
import com.bratevio.vcanmou.utils.Utils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class DCBDianCanHomeActivity extends BaseActivity implements View.OnClickListener {
    private Context context;

    private ImageView return_image;

    private PullToRefreshListView mPullRefreshListView;

    private DCBDianCanHomeListAdapter mAdapter;

    private EditText search_edt;

    private ImageView search_iv;

    private LinearLayout ll_background;

    private TextView tv_no_data;

    private TextView ok_tv;

    private LinearLayout title_lly;

    /**
     * Dishes currently shown. A first-page response replaces this reference with the server's list
     * rather than refilling it, so the adapter always receives it again through setData.
     */
    private List<DCBCaiPing> mList = new ArrayList<DCBCaiPing>();

    /**
     * Cart keyed by the dish id as a string ("" + getId()). searchDCBDish parses the keys back
     * with Integer.parseInt. minus removes a dish when its quantity reaches 0, so the cart never
     * keeps zero-quantity entries.
     */
    private Hashtable<String, DCBCaiPing> carTable = new Hashtable<String, DCBCaiPing>();

    /**
     * Only used to show 0 in the count text when the screen opens.
     */
    private int carDishCount = 0;

    private ImageView shop_cart_iv;
    private TextView dian_can_count;

    private TextView all_price;
    private CaiPingJson caiPingJson;

    /**
     * Next page to request. Refresh, type selection and search reset it to 1, and a response
     * advances it only when its list is non-empty. Example: the first load returns 20 dishes, so
     * it becomes 2 and the next pull-up asks for page 2.
     */
    private int currentPageInex = 1;

    private final int pageSize = 20;

    /**
     * Set only through actionStart. When both values are non-empty, ok_tv opens the confirm-order
     * screen with them.
     */
    private String t_id = "";
    private String peoples = "";


    private ImageView select_type;
    private ListView dish_list_view;
    private GridView dish_stock_state_grid;
    private DishTypeGridAdapter mGridAdapter;
    private List<DCBDishType> dishTypeList = new ArrayList<DCBDishType>();
    /**
     * Id of the selected dish type, empty for all types. Pull-down refresh adds it to the request,
     * and pull-up adds it only when no search text is active.
     */
    private String dst_id = "";

    /**
     * Set through tangshiActionStart together with e_id, and checked first when the order is
     * confirmed.
     */
    private boolean isTangshiTo = false;
    private String e_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dcb_diancan_home);
        initView();
        initData();
    }

    /**
     * Starts the screen without expecting a result, so confirming leads to
     * DCBDianCanConfirmOrderActivity.actionStart whenever both extras are non-empty.
     */
    public static void actionStart(Context context, String t_id, String peoples) {
        Intent intent = new Intent(context, DCBDianCanHomeActivity.class);
        intent.putExtra("t_id", t_id);
        intent.putExtra("peoples", peoples);
        context.startActivity(intent);
    }

    /**
     * Passes no extras, so confirming takes the last branch of onClick and returns the cart as a
     * result. The context must be a BaseActivity or the cast fails.
     */
    public static void qCodeActionStart(Context context, int code) {
        Intent intent = new Intent(context, DCBDianCanHomeActivity.class);
        ((BaseActivity) context).startActivityForResult(intent, code);
    }

    /**
     * Starts the screen for a result with isTangshiTo and e_id, so confirming routes through
     * tagshiActionStart. The context must be a BaseActivity.
     */
    public static void tangshiActionStart(Context context, String e_id, int code, boolean isTangshiTo) {
        Intent intent = new Intent(context, DCBDianCanHomeActivity.class);
        intent.putExtra("isTangshiTo", isTangshiTo);
        intent.putExtra("e_id", e_id);
        ((BaseActivity) context).startActivityForResult(intent, code);
    }

    /**
     * Finds and wires the views. It must run before initData, which uses dish_list_view and the
     * count text views set here.
     */
    private void initView() {
        context = DCBDianCanHomeActivity.this;

        dish_stock_state_grid = (GridView) findViewById(R.id.dish_stock_state_grid);
        dish_stock_state_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The "全部" entry is the placeholder that initDishTypeList puts first with no id,
                // so it is recognised by name and clears the type filter. Any other entry stores
                // its id in dst_id. Both paths restart at page 1 with a fresh table, which drops
                // any search text, and set isAutoFresh to false so an empty result is reported.
                String name = dishTypeList.get(position).getName();
                if (!TextUtils.isEmpty(name)) {
                    isAutoFresh = false;
                    if (name.equals("全部")) {
                        dst_id = "";
                        mTable.clear();
                        mTable.put("r_id", LoginInfo.getMc_id(context));
                        currentPageInex = 1;
                        mTable.put("pageInex", currentPageInex + "");
                        mTable.put("pageSize", "" + pageSize);
                        searchDCBDish(context, mTable);
                    } else {
                        mTable.clear();
                        mTable.put("r_id", LoginInfo.getMc_id(context));
                        currentPageInex = 1;
                        mTable.put("pageInex", currentPageInex + "");
                        mTable.put("pageSize", "" + pageSize);

                        dst_id = dishTypeList.get(position).getId() + "";
                        mTable.put("dst_id", dst_id);

                        searchDCBDish(context, mTable);
                    }
                }
            }
        });


        select_type = (ImageView) findViewById(R.id.select_type);
        select_type.setOnClickListener(this);
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.dish_list_view);
        ll_background = (LinearLayout) findViewById(R.id.ll_background);
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        tv_no_data.setText(Html.fromHtml("对不起，你的菜谱还是空的哦！赶快到<font color=\"#8AC0E1\">www.shop-backend.example</font>电脑后台添加菜品吧！"));
        search_edt = (EditText) findViewById(R.id.search_edt);


        search_iv = (ImageView) findViewById(R.id.search_iv);
        search_iv.setOnClickListener(this);

        title_lly = (LinearLayout) findViewById(R.id.title_lly);

        ok_tv = (TextView) findViewById(R.id.ok_tv);
        ok_tv.setOnClickListener(this);

        shop_cart_iv = (ImageView) findViewById(R.id.shop_cart_iv);
        shop_cart_iv.setOnClickListener(this);
        dian_can_count = (TextView) findViewById(R.id.dian_can_count);
        all_price = (TextView) findViewById(R.id.all_price);

        return_image = (ImageView) findViewById(R.id.return_image);
        return_image.setOnClickListener(this);

        // Inner ListView of the pull-to-refresh widget. initData sets the adapter on this, not on
        // the wrapper.
        dish_list_view = mPullRefreshListView.getRefreshableView();

        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 加载最新数据
                isAutoFresh = false;

                // Pull-down starts again at page 1 and keeps the type filter but drops any search
                // text.
                mTable.clear();
                mTable.put("r_id", LoginInfo.getMc_id(context));

                currentPageInex = 1;

                mTable.put("pageInex", currentPageInex + "");
                mTable.put("pageSize", "" + pageSize);
                if (!TextUtils.isEmpty(dst_id)) {
                    mTable.put("dst_id", dst_id);
                }


                searchDCBDish(context, mTable);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 加载更多数据
                isAutoFresh = false;
                // Search text is read before the table is cleared so paging continues the same
                // search. Search takes precedence over dst_id, which matches how the search button
                // builds its request without a type.
                String query = mTable.get("queryCondition");
                mTable.clear();
                mTable.put("r_id", LoginInfo.getMc_id(context));
                if (query != null) {
                    mTable.put("queryCondition", query);
                } else if (!TextUtils.isEmpty(dst_id)) {
                    mTable.put("dst_id", dst_id);
                }

                // currentPageInex was already advanced by the last non-empty response, so this
                // asks for the following page.
                mTable.put("pageInex", currentPageInex + "");
                mTable.put("pageSize", "" + pageSize);


                searchDCBDish(context, mTable);


            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK for request code 2 is handled. This screen then finishes with RESULT_OK
        // as well and no data, passing the outcome up to whoever opened it.
        BaseActivity context = (BaseActivity) this.context;
        if (context.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 2:
                    setResult(RESULT_OK);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    private void initData() {
        t_id = getIntent().getStringExtra("t_id");
        peoples = getIntent().getStringExtra("peoples");
        // e_id is read only in the isTangshiTo case, so otherwise it stays "".
        isTangshiTo = getIntent().getBooleanExtra("isTangshiTo", false);
        if (isTangshiTo) {
            e_id = getIntent().getStringExtra("e_id");
        }
        mList.clear();
        // The adapter starts empty. Rows arrive later through setData when the first page returns.
        mAdapter = new DCBDianCanHomeListAdapter(context, new ArrayList<DCBCaiPing>(), mPullRefreshListView, ll_background);
        mAdapter.setDishAddCallBack(new DCBDianCanHomeListAdapter.DishAddCallBack() {

            @Override
            public void add(int position) {
                // The dish is put into the cart before its quantity is raised. Because the cart
                // holds the same object, the loop below sees the new quantity. Count and total are
                // rebuilt over the whole cart with Arith. Example: a dish at 12.5 with qty 2 and
                // one at 8 with qty 1 give a total of 33.0 and a count of 3.
                carTable.put("" + mList.get(position).getId(), mList.get(position));
                DCBCaiPing dcbCaiPing = mList.get(position);
                int num = dcbCaiPing.getQty();
                num += 1;
                dcbCaiPing.setQty(num);

                float all_price_value = 0;
                int dian_can_count_value = 0;

                Iterator<String> it_keys = carTable.keySet().iterator();
                while (it_keys.hasNext()) {
                    String key = it_keys.next();
                    all_price_value = Arith.add(all_price_value, Arith.mul(carTable.get(key).getPrice(), carTable.get(key).getQty()));
                    dian_can_count_value = dian_can_count_value + carTable.get(key).getQty();
                }


                dian_can_count.setText(dian_can_count_value + "");
                all_price.setText(all_price_value + "");

                mAdapter.setData(mList, mPullRefreshListView, ll_background);
            }


            @Override
            public void minus(int position) {
                // Quantity is clamped at 0. Reaching 0 removes the dish from the cart. Any higher
                // value re-puts it, which also adds the dish if it was missing. Example: qty 1
                // goes to 0, so the dish leaves the cart and the count drops by one.
                DCBCaiPing dcbCaiPing = mList.get(position);
                int num = dcbCaiPing.getQty();
                --num;
                if (num <= 0) {
                    num = 0;
                    carTable.remove("" + mList.get(position).getId());
                } else {
                    carTable.put("" + dcbCaiPing.getId(), dcbCaiPing);
                }
                dcbCaiPing.setQty(num);

                float all_price_value = 0;
                int dian_can_count_value = 0;

                Iterator<String> it_keys = carTable.keySet().iterator();
                while (it_keys.hasNext()) {
                    String key = it_keys.next();
                    all_price_value = Arith.add(all_price_value, Arith.mul(carTable.get(key).getPrice(), carTable.get(key).getQty()));
                    dian_can_count_value = dian_can_count_value + carTable.get(key).getQty();

                }

                all_price_value = all_price_value / 1;


                dian_can_count.setText(dian_can_count_value + "");
                all_price.setText(all_price_value + "");

                mAdapter.setData(mList, mPullRefreshListView, ll_background);
            }
        });

        // The first load runs with isAutoFresh true so an empty menu shows no "no more data"
        // toast. ll_background and tv_no_data are handed to the adapter for the empty state.
        dish_list_view.setAdapter(mAdapter);
        currentPageInex = 1;
        isAutoFresh = true;
        mTable.clear();
        mTable.put("r_id", LoginInfo.getMc_id(context));
        mTable.put("pageInex", currentPageInex + "");
        mTable.put("pageSize", "" + pageSize);

        searchDCBDish(context, mTable);

        // Only the count is initialised here. The total text stays as laid out until the first add
        // or minus.
        dian_can_count.setText(carDishCount + "");


        // The type grid starts empty and hidden. It is filled the first time select_type opens it.
        mGridAdapter = new DishTypeGridAdapter(context, new ArrayList<DCBDishType>());
        dish_stock_state_grid.setAdapter(mGridAdapter);
        dish_stock_state_grid.setVisibility(View.GONE);
    }

    private void initTitleStyle() {
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_image:
                finish();
                break;
            case R.id.search_iv:
                // Empty search text only shows a toast. A search restarts at page 1 with
                // queryCondition and no dst_id, so the type filter is not applied to it.
                String searchStr = search_edt.getText().toString();
                if (TextUtils.isEmpty(searchStr)) {
                    Utils.toast(context, "请输入搜索内容");
                    return;
                }
                isAutoFresh = false;
                mTable.clear();
                mTable.put("r_id", LoginInfo.getMc_id(context));
                currentPageInex = 1;
                mTable.put("pageInex", currentPageInex + "");
                mTable.put("pageSize", "" + pageSize);
                mTable.put("queryCondition", searchStr);
                searchDCBDish(context, mTable);
                break;
            case R.id.select_type:
                // Toggles the type grid. Each opening fetches the types again with its own table
                // rather than mTable, so the paging state of the dish list is not touched.
                if (dish_stock_state_grid.getVisibility() == View.VISIBLE) {
                    dish_stock_state_grid.setVisibility(View.GONE);
                } else {
                    dish_stock_state_grid.setVisibility(View.VISIBLE);
                    Hashtable<String, String> typeTable = new Hashtable<String, String>();
                    typeTable.put("r_id", LoginInfo.getMc_id(context));
                    searchDishShowTypeList(context, typeTable);
                }
                break;
            case R.id.ok_tv:
                // Builds the order from the cart. Its order follows the Hashtable's iteration
                // order, not the order in which dishes were added.
                List<DCBCaiPing> mCpList = new ArrayList<DCBCaiPing>();
                Iterator<String> it = carTable.keySet().iterator();
                while (it.hasNext()) {
                    String key = it.next();
                    mCpList.add(carTable.get(key));
                }

                CaiPingJson cpListJ = new CaiPingJson();

                cpListJ.setCpList(mCpList);


                if (mCpList.size() == 0) {
                    Utils.toast(context, "您并没有选择菜品");
                    return;
                }

                // Three routes: the isTangshiTo flow, a table order when t_id and peoples are both
                // set, and otherwise the cart is returned to the caller.
                if (isTangshiTo) {
                    DCBDianCanConfirmOrderActivity.tagshiActionStart(context, 2, 3, e_id, cpListJ, isTangshiTo);
                } else if (!TextUtils.isEmpty(t_id) && !TextUtils.isEmpty(peoples)) {
                    DCBDianCanConfirmOrderActivity.actionStart(context, cpListJ, 1, t_id, peoples);
                } else {
                    Intent intent = new Intent();
                    // putExtra accepts cpListJ only because CaiPingJson is Serializable or
                    // Parcelable. The caller reads it under the key "cpListJ".
                    intent.putExtra("cpListJ", cpListJ);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;

        }

    }

    /*
     * 搜索菜品列表
     */
    public void searchDCBDish(Context context, Hashtable<String, String> mTable) {
        ((BaseActivity) context).showCustomDialog(R.string.loading);
        // Shows the loading dialog, which every path of the callback dismisses. retCode 0 is
        // success, and any other code shows getRetInfo as a toast.
        HttpRequestYDEController.searchDCBDish(context, mTable,
                new HttpResponseListener<ApiSearchDCBDish.ApiSearchDCBDishResponse>() {
                    @Override
                    public void onResult(ApiSearchDCBDish.ApiSearchDCBDishResponse response) {
                        // A null caiPingJson is treated as the end of the data: it reports "no
                        // more data" unless this is the initial load, then stops the dialog and
                        // refresh indicator and leaves the page number unchanged.
                        if (response.getRetCode() == 0) {
                            caiPingJson = response.caiPingJson;
                            if (caiPingJson == null) {
                                if (!isAutoFresh) {
                                    Utils.toast(context, "已无更多数据");
                                }
                                ((BaseActivity) context).dismissCustomDialog();
                                mPullRefreshListView.onRefreshComplete();
                                return;
                            }

                            // Page 1 replaces the list, then adds each cart quantity onto the dish
                            // with the same id. This way a reloaded list still shows what is
                            // already in the cart. Example: cart qty 2 and server qty 0 give a row
                            // showing 2.
                            if (currentPageInex == 1) {
                                mList.clear();
                                mList = caiPingJson.getList();


                                Iterator<String> it = carTable.keySet().iterator();
                                while (it.hasNext()) {

                                    //获取键
                                    String key = it.next();

                                    int id = Integer.parseInt(key);

                                    for (int i = 0; i < mList.size(); i++) {

                                        if (id == (mList.get(i).getId())) {
                                            int value_qty = carTable.get(key).getQty() + mList.get(i).getQty();


                                            mList.get(i).setQty(value_qty);
                                        }

                                    }

                                }


                                mAdapter.setData(mList, mPullRefreshListView, ll_background);
                            } else if (caiPingJson.getList().size() > 0) {
                                // 只为新加载的这一页叠加购物车数量
                                int start = mList.size();
                                // start marks the first appended row, so quantities already merged
                                // on earlier pages are not added twice.
                                mList.addAll(caiPingJson.getList());

                                Iterator<String> it = carTable.keySet().iterator();
                                while (it.hasNext()) {

                                    //获取键
                                    String key = it.next();

                                    int id = Integer.parseInt(key);

                                    for (int i = start; i < mList.size(); i++) {

                                        if (id == (mList.get(i).getId())) {
                                            int value_qty = carTable.get(key).getQty() + mList.get(i).getQty();
                                            mList.get(i).setQty(value_qty);
                                        }

                                    }

                                }


                                mAdapter.setData(mList, mPullRefreshListView, ll_background);
                            } else {
                                // A later page that comes back empty appends nothing and, below,
                                // does not advance currentPageInex.
                                if (!isAutoFresh) {
                                    Utils.toast(context, "已无更多数据");
                                }
                            }

                            // Advances only after a non-empty list, so a repeated pull-up after
                            // the end asks for the same page again.
                            if (caiPingJson.getList().size() > 0) {
                                currentPageInex++;
                            }

                        }
                        ((BaseActivity) context).dismissCustomDialog();
                        // Runs on success and failure alike so the pull indicator always stops.
                        mPullRefreshListView.onRefreshComplete();
                        if (response.getRetCode() != 0) {
                            // Concatenating "" turns a null retInfo into the text "null" rather
                            // than failing.
                            Utils.toast(context, response.getRetInfo() + "");
                        }
                    }
                });
    }

    /**
     * Resets the type list to a single "全部" entry with no id set. The grid click handler matches
     * that name to mean all types.
     */
    private void initDishTypeList() {
        dishTypeList.clear();
        DCBDishType dcbDishType = new DCBDishType();
        dcbDishType.setName("全部");
        dishTypeList.add(dcbDishType);
    }

    /**
     * Request table shared by every dish search. The searchDCBDish parameter of the same name
     * shadows it, but each caller in this class passes this field.
     */
    Hashtable<String, String> mTable = new Hashtable<String, String>();

    /*
     * 获取菜品分类列表
     */
    public void searchDishShowTypeList(Context context, Hashtable<String, String> mTable) {
        ((BaseActivity) context).showCustomDialog(R.string.loading);
        HttpRequestYDEController.searchDishShowTypeList(context, mTable,
                new HttpResponseListener<ApiSearchDishShowTypeList.ApiSearchDishShowTypeListResponse>() {
                    @Override
                    public void onResult(ApiSearchDishShowTypeList.ApiSearchDishShowTypeListResponse response) {
                        if (response.getRetCode() == 0) {
                            // Each successful response rebuilds the whole list, "全部" first and
                            // then the server's types, so repeated openings do not duplicate
                            // entries.
                            initDishTypeList();
                            dishTypeList.addAll(response.dCBDishShowTypeListJson.getList());
                            mGridAdapter.setData(dishTypeList);

                        }
                        ((BaseActivity) context).dismissCustomDialog();
                        if (response.getRetCode() != 0) {
                            Utils.toast(context, response.getRetInfo() + "");
                        }
                    }
                });
    }

    /**
     * True only for the initial load from initData. It suppresses the "no more data" toast, and
     * every user-started request sets it back to false.
     */
    private boolean isAutoFresh = false;

}
