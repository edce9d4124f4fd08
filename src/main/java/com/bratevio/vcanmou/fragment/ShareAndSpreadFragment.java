/*
 * Shows the signed-in account's posters in a pull-to-refresh grid that loads in pages from the
 * server. Each request is a Hashtable of query fields sent through HttpRequestController. Its JSON
 * response is parsed into PosterGridItem objects held in mList, which is then pushed to the grid
 * adapter. Pulling down reloads from page 1, and pulling up appends the page held in pageIndex.
 * Tapping a poster opens a preview, or, when the "2011" permission check passes, opens a popup
 * that can cancel the poster's publication or preview it. The hosting activity must be a
 * BaseActivity, because the loading dialogs are reached by casting context to it.
 */
package com.bratevio.vcanmou.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.activity.BaseActivity;
import com.bratevio.vcanmou.activity.ShareAndSpreadPreviewActivity;
import com.bratevio.vcanmou.adapter.ShareSpreadPosterGridAdapter;
import com.bratevio.vcanmou.adapter.entity.PosterGridItem;
import com.bratevio.vcanmou.net.HttpRequestController;
import com.bratevio.vcanmou.net.HttpResponseListener;
import com.bratevio.vcanmou.net.api.ApiGetPosterByMap;
import com.bratevio.vcanmou.net.api.ApiUpdatePoster;
import com.bratevio.vcanmou.session.info.LoginInfo;
import com.bratevio.vcanmou.statisticalreport.PreferenceUtils;
import com.bratevio.vcanmou.utils.Utils;
import com.bratevio.vcanmou.view.ChoosePosterFabuEditWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareAndSpreadFragment extends Fragment implements View.OnClickListener {

    private static final int GET_POSTER_FINFISH = 1;
    /**
     * Next page to request. It is reset to 1 on pull-down and raised only after a successful
     * response with at least one row. For example, the first load brings 10 posters and moves it
     * to 2, so the next pull-up asks for page 2.
     */
    private int pageIndex = 1;
    private final int pageSize = 10;//请求的数据多少行（条）

    private View root;
    private Context context;

    private GridView mGridView;
    private ShareSpreadPosterGridAdapter mGridAdapter;
    /**
     * Backs the grid; click handlers index it by grid position, so it must hold exactly what the
     * adapter was last given.
     */
    private List<PosterGridItem> mList;
    private PullToRefreshGridView mPullRefreshGridView;

    public ShareAndSpreadFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        root = inflater.inflate(R.layout.fragment_share_spread, container, false);
        // initView must run first, because initData uses the context and mGridView that it sets.
        initView();
        initData();

        return root;
    }

    /**
     * Builds a bottom popup for the tapped poster; position is captured here and used later by
     * both callbacks.
     */
    private void chooseEdit(final int position) {
        View popupViewEditPageBg = LayoutInflater.from(context).inflate(R.layout.popupwindow_chooose_fabu_edit, null);
        ChoosePosterFabuEditWindow chosePopupWindow = new ChoosePosterFabuEditWindow(context, popupViewEditPageBg);

        chosePopupWindow.setChooseFabuCallbackk(new ChoosePosterFabuEditWindow.ChooseFabuCallback() {

            @Override
            public void quexiaofabuResult() {

                // Cancelling publication sends this poster's id with P_State "0".
                Hashtable<String, String> mTable = new Hashtable<String, String>();
                mTable.put("P_ID", mList.get(position).getP_id());
                mTable.put("P_State", "0");
                updatePoster(context, mTable, position);

            }

            @Override
            public void seeResult() {
                ShareAndSpreadPreviewActivity.actionStart(context, mList.get(position),3);// 3代表预览状态
            }
        });
        // Anchored to the bottom of the fragment's root view with no offset.
        chosePopupWindow.showAtLocation(root, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Shows a loading dialog, so context must be a BaseActivity. On success it drops the poster
     * locally instead of reloading the page.
     */
    public void updatePoster(final Context context, final Hashtable<String, String> mTable, final int position) {

        ((BaseActivity) context).showCustomDialog(R.string.loading);
        HttpRequestController.updatePoster(context, mTable, new HttpResponseListener<ApiUpdatePoster.ApiUpdatePosterResponse>() {
            @Override
            public void onResult(ApiUpdatePoster.ApiUpdatePosterResponse response) {
                if (response.getRetCode() == 0) {
                    // Removes by the position captured when the popup opened, not by id.
                    mList.remove(position);
                    mGridAdapter.setData(mList);
                }

                ((BaseActivity) context).dismissCustomDialog();
                if (response.getRetCode() == 0) {
                    Utils.toast(context, "取消成功");
                } else {
                    // Joining with an empty string gives the toast a String built from the
                    // server's message.
                    Utils.toast(context, "" + response.getRetInfo());
                }
            }
        });
    }

    private void initView() {

        // Kept for the request helpers and the BaseActivity casts, so it is set before any request
        // is made.
        context = getActivity();
        mPullRefreshGridView = (PullToRefreshGridView) root
                .findViewById(R.id.pull_refresh_grid);
        // The adapter and item-click listener go on the inner GridView, not on the pull-to-refresh
        // wrapper.
        mGridView = mPullRefreshGridView.getRefreshableView();

        mPullRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Going back to page 1 makes the response handler clear mList before adding rows,
                // so a pull-down replaces the list instead of appending to it.
                pageIndex = 1;
                Hashtable<String, String> mTable = new Hashtable<String, String>();
                mTable.put("MC_ID", LoginInfo.getMc_id(context));
                // These filter and sort fields match the ones built in initData; only PageIndex
                // differs between calls.
                mTable.put("P_State", "2");
                mTable.put("P_IsTemplate", "false");
                mTable.put("ordercolumn", "SetTime");
                mTable.put("ordertype", "true");
                mTable.put("PageIndex", String.valueOf(pageIndex));
                mTable.put("PageSize", String.valueOf(pageSize));

                getPosterByTab(context, String.valueOf(pageIndex), mTable);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // pageIndex is not raised here; the response handler raises it after a non-empty
                // page arrives.
                Hashtable<String, String> mTable = new Hashtable<String, String>();
                mTable.put("MC_ID", LoginInfo.getMc_id(context));
                mTable.put("P_State", "2");
                mTable.put("P_IsTemplate", "false");
                mTable.put("ordercolumn", "SetTime");
                mTable.put("ordertype", "true");
                mTable.put("PageIndex", String.valueOf(pageIndex));
                mTable.put("PageSize", String.valueOf(pageSize));

                getPosterByTab(context, String.valueOf(pageIndex), mTable);
            }
        });

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<String> strList = new ArrayList<>();
                // The permission list holds a single code.
                String[] str = new String[]{"2011"};
                strList.addAll(Arrays.asList(str));
                boolean boo = PreferenceUtils.isHavePermission(context, strList);
                // Without the permission, a tap only opens the preview.
                if (!boo) {
                    ShareAndSpreadPreviewActivity.actionStart(context, mList.get(position), 3);// 3代表预览状态
                } else {
                    chooseEdit(position);
                }

            }
        });
    }

    private void initData() {
        // Starts with an empty list, so the grid stays blank until the first response arrives.
        mGridAdapter = new ShareSpreadPosterGridAdapter(context,new ArrayList<PosterGridItem>());
        mGridView.setAdapter(mGridAdapter);


        // Created here so the response handler has a list to clear or fill.
        mList = new ArrayList<>();

        Hashtable<String, String> mTable = new Hashtable<String, String>();
        mTable.put("MC_ID", LoginInfo.getMc_id(context));
        mTable.put("P_State", "2");
        mTable.put("P_IsTemplate", "false");
        mTable.put("ordercolumn", "SetTime");
        mTable.put("ordertype", "true");
        mTable.put("PageIndex", String.valueOf(pageIndex));
        mTable.put("PageSize", String.valueOf(pageSize));

        // Initial load of page 1 with the same query fields used by pull-down.
        getPosterByTab(context, String.valueOf(pageIndex), mTable);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * The PageIndex string only decides whether to clear mList; the page actually requested is the
     * one in mTable.
     */
    private void getPosterByTab(final Context context, final String PageIndex, Hashtable<String, String> mTable) {

        ((BaseActivity) context).showCustomDialog(R.string.loading);
        HttpRequestController.getPosterByMap(context, mTable, new HttpResponseListener<ApiGetPosterByMap.ApiGetPosterByMapResponse>() {

            @Override
            public void onResult(ApiGetPosterByMap.ApiGetPosterByMapResponse response) {
                if (response.getRetCode() == 0) {
                    String jsonString = response.getContent();
                    try {
                        JSONObject jsonObject = new JSONObject(jsonString);
                        // The content is a JSON object whose "List" array holds entries with
                        // U_UserName and a nested PostersEntity.
                        JSONArray list = jsonObject.getJSONArray("List");
                        // Only page 1 clears, so later pages accumulate: page 2 adds 10 more rows
                        // to the first 10, giving 20.
                        if (PageIndex.equals("1")) {
                            mList.clear();
                        }
                        for (int i = 0; i < list.length(); i++) {
                            JSONObject item = (JSONObject) list.getJSONObject(i);
                            String u_UserName = item.getString("U_UserName");
                            JSONObject postersEntity = item.getJSONObject("PostersEntity");
                            // getInt and getString throw JSONException on a missing key, which
                            // ends the parse in the catch below.
                            int p_ID = postersEntity.getInt("P_ID");
                            String p_guid = postersEntity.getString("P_Guid");
                            int p_ViewCount = postersEntity.getInt("P_ViewCount");
                            int p_IssueCount = postersEntity.getInt("P_IssueCount");
                            int mc_ID = postersEntity.getInt("MC_ID");
                            String setTime = postersEntity.getString("SetTime");
                            String pP_BackImage = postersEntity.getString("PP_BackImage");
                            String title = postersEntity.getString("P_Title");
                            String p_Image = postersEntity.getString("P_Image");
                            String description = postersEntity.getString("P_Description");


                            PosterGridItem posterGridItem = new PosterGridItem();
                            posterGridItem.setAuthorName(u_UserName);
                            posterGridItem.setBrowseNum(String.valueOf(p_ViewCount));
                            posterGridItem.setForwardNum(String.valueOf(p_IssueCount));
                            posterGridItem.setGuid(p_guid);
                            // The grid image comes from PP_BackImage, while P_Image is stored
                            // separately as the share image.
                            posterGridItem.setImageUrl(pP_BackImage);
                            posterGridItem.setP_id(String.valueOf(p_ID));
                            posterGridItem.setReleaseTime(setTime);
                            posterGridItem.setTitle(title);
                            posterGridItem.setDescription(description);
                            posterGridItem.setShareImageUrl(p_Image);
                            posterGridItem.setMc_id(mc_ID);

                            mList.add(posterGridItem);
                        }
                        // An empty page leaves pageIndex as it is, so the next pull-up asks for
                        // the same page again.
                        if(list.length() > 0){
                            pageIndex++;
                            mGridAdapter.setData(mList);
                        }else {
                            mGridAdapter.setData(mList);
                            Utils.toast(context, "已无更多数据");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                ((BaseActivity) context).dismissCustomDialog();
                // Runs after success and failure alike, so the refresh indicator and loading
                // dialog always close.
                mPullRefreshGridView.onRefreshComplete();
                // Only a nonzero return code is shown to the user; a JSON error is just printed to
                // the log.
                if (response.getRetCode() != 0) {
                    Toast.makeText(context, response.getRetInfo(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


}
