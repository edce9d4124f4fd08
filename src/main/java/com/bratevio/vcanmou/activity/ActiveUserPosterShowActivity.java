/*
 * Shows a paged, pull-to-refresh grid of public posters for the merchant id carried by the
 * launching Intent, and opens a preview when a poster is tapped. actionStart packs mc_id and
 * mc_Name into the Intent; onCreate runs initView before initData because initData fills views
 * that initView looks up. Every page load goes through getPublicPosters, which shows a loading
 * dialog, parses the response's "List" array into mGoodPosterList and hands that list to the
 * adapter. pageIndex is shared between the pull handlers and the response callback. addEnshrines
 * sends a favorite request and toasts its result.
 */
package com.bratevio.vcanmou.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.adapter.GoodPosterGridAdapter;
import com.bratevio.vcanmou.adapter.entity.PosterGridItem;
import com.bratevio.vcanmou.net.HttpRequestController;
import com.bratevio.vcanmou.net.HttpResponseListener;
import com.bratevio.vcanmou.net.api.ApiAddEnshrines;
import com.bratevio.vcanmou.net.api.ApiGetPublicPosters;
import com.bratevio.vcanmou.utils.Utils;
import com.bratevio.vcanmou.view.ActiveUserPosterPopupWindow;
import com.bratevio.vcanmou.view.SharePosterPopupWindow;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动商家海报活动
 */
public class ActiveUserPosterShowActivity extends BaseActivity implements  View.OnClickListener  {
    /**
     * Set to this activity in initView; passed to network calls and cast to BaseActivity to show
     * and hide the loading dialog.
     */
    private Context context;

    private LinearLayout mRoot;
    private LinearLayout mReturnIv;
    private TextView mTitleName;
    private GridView mActiveUserPosterGrid;
    private PullToRefreshGridView mPullRefreshGridView;
    private GoodPosterGridAdapter mGoodPosterAdapter;
    private List<PosterGridItem> mGoodPosterList;
    /**
     * Next page a pull-up will request; it advances only after a page returns items. For example,
     * an initial page "1" with 20 items leaves it at 2, so the first pull-up asks for page 2.
     */
    private int pageIndex = 1;
    private final int pageSize = 20;
    /**
     * Replaced in initData by the Intent extra, which is null if the launcher did not supply
     * "mc_id".
     */
    private String mc_id = "";

    private ActiveUserPosterPopupWindow activeUserPosterPopupWindow;
    private SharePosterPopupWindow mSharePosterPopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_user_poster_show);
        initView();
        initData();
    }

    private void initView() {
        context = this;
        mRoot = (LinearLayout) findViewById(R.id.root);
        mTitleName = (TextView) findViewById(R.id.title_name);
        mReturnIv = (LinearLayout) findViewById(R.id.return_image);
        mReturnIv.setOnClickListener(this);

        mPullRefreshGridView = (PullToRefreshGridView) findViewById(R.id.active_user_poster_grid);
        mActiveUserPosterGrid = mPullRefreshGridView.getRefreshableView();
        mPullRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Reset so that once page 1 returns, the next pull-up asks for page 2; the literal
                // "1" below also makes the callback clear the list.
                pageIndex = 1;
                getPublicPosters(context, mc_id, "SetTime", "true", "", "1", String.valueOf(pageSize));
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // If the previous page came back empty, pageIndex was not advanced, so this asks
                // for that same page again.
                getPublicPosters(context, mc_id, "SetTime", "true", "", String.valueOf(pageIndex), String.valueOf(pageSize));
            }
        });
        mActiveUserPosterGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 打开预览
                mGoodPosterList.get(position).setIsTemplate(true);
                // position indexes mGoodPosterList directly, so that list must keep the order the
                // adapter displays; the flag is set on that list's item before it is passed on.
                ShareAndSpreadPreviewActivity.actionStart(context, mGoodPosterList.get(position),1);
            }
        });
    }


    private void initData() {
        String titleName = getIntent().getStringExtra("mc_Name");
        mc_id = getIntent().getStringExtra("mc_id");
        if (!TextUtils.isEmpty(titleName)) {
            mTitleName.setText(titleName);
        }
        // The adapter starts empty and only gets rows through setData in the response callback.
        mGoodPosterAdapter = new GoodPosterGridAdapter(context, new ArrayList<PosterGridItem>());
        mActiveUserPosterGrid.setAdapter(mGoodPosterAdapter);
        // Must exist before the request below, because the callback clears and appends to it.
        mGoodPosterList = new ArrayList<>();
        // The first load passes "1" without touching pageIndex; a non-empty reply moves pageIndex
        // from 1 to 2.
        getPublicPosters(context, mc_id, "SetTime", "true", "", "1", String.valueOf(pageSize));
    }

    public static void actionStart(Context context, String mc_id, String mc_Name) {
        Intent intent = new Intent(context, ActiveUserPosterShowActivity.class);
        intent.putExtra("mc_id", mc_id);
        intent.putExtra("mc_Name", mc_Name);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_image:
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * 获取精品海报
     */
    private void getPublicPosters(final Context context, String MC_ID, String ordercolumn, String ordertype, String keyword, final String PageIndex, String PageSize) {
        ((BaseActivity) context).showCustomDialog(R.string.loading);
        HttpRequestController.getPublicPosters(context, MC_ID, ordercolumn, ordertype, keyword, PageIndex, PageSize, new HttpResponseListener<ApiGetPublicPosters.ApiGetPublicPostersResponse>() {
            @Override
            public void onResult(ApiGetPublicPosters.ApiGetPublicPostersResponse response) {
                if (response.getRetCode() == 0) {
                    String jsonString = response.getContent();
                    try {
                        JSONObject jsonObject = new JSONObject(jsonString);
                        JSONArray itemArray = jsonObject.getJSONArray("List");
                        // Compares the requested page string, not the field: page "1" replaces the
                        // list, any other page appends to it.
                        if (PageIndex.equals("1")) {
                            mGoodPosterList.clear();
                        }
                        JSONObject jsonItem;
                        JSONObject jsonPpItem;
                        for (int i = 0; i < itemArray.length(); i++) {
                            jsonPpItem = itemArray.getJSONObject(i);
                            // Each entry wraps its poster fields in "PostersEntity"; a missing key
                            // throws JSONException, which ends the loop, leaves earlier items in
                            // the list and skips the setData call below.
                            jsonItem = jsonPpItem.getJSONObject("PostersEntity");

                            String title = jsonItem.getString("P_Title");
                            String imageUrl = jsonItem.getString("PP_BackImage");
                            String ppId = jsonItem.getString("P_ID");
                            String userId = jsonItem.getString("P_Guid");
                            // This local shadows the MC_ID parameter for the rest of the loop
                            // body.
                            int MC_ID = jsonItem.getInt("MC_ID");

                            PosterGridItem fGridItem = new PosterGridItem();
                            fGridItem.setTitle(title);
                            fGridItem.setImageUrl(imageUrl);
                            fGridItem.setP_id(ppId);
                            fGridItem.setGuid(userId);
                            fGridItem.setMc_id(MC_ID);
                            mGoodPosterList.add(fGridItem);
                        }
                        // An empty page leaves pageIndex unchanged and shows the no-more-data
                        // toast; the adapter is still updated so that an empty page 1 shows an
                        // empty grid.
                        if (itemArray.length() > 0) {
                            pageIndex++;
                            mGoodPosterAdapter.setData(mGoodPosterList);
                        } else {
                            mGoodPosterAdapter.setData(mGoodPosterList);
                            Utils.toast(context, "已无更多数据");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                ((BaseActivity) context).dismissCustomDialog();
                mPullRefreshGridView.onRefreshComplete();
                // Server-side failures show the message returned with the response.
                if (response.getRetCode() != 0) {
                    Toast.makeText(context, response.getRetInfo(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 添加收藏
     */
    private void addEnshrines(final Context context, String Mc_ID, String U_ID, String E_Type, String FK_ID) {
        ((BaseActivity) context).showCustomDialog(R.string.loading);
        // The four ids and type are passed through unchanged; the dialog is dismissed before the
        // result toast.
        HttpRequestController.addEnshrines(context, Mc_ID, U_ID, E_Type, FK_ID, new HttpResponseListener<ApiAddEnshrines.ApiAddEnshrinesResponse>() {
            @Override
            public void onResult(ApiAddEnshrines.ApiAddEnshrinesResponse response) {
                if (response.getRetCode() == 0) {
                }
                ((BaseActivity) context).dismissCustomDialog();
                if (response.getRetCode() == 0) {
                    Utils.toast(context, "收藏成功");
                } else {
                    Toast.makeText(context, response.getRetInfo(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }



}
