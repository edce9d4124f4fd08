/*
 * Shows the current user's posters in a pull-to-refresh list, grouped under their SetTime value,
 * and also offers a button that opens NotificationTestActivity. onCreateView wires up the list,
 * then initData installs an empty MyPosterAdapter and requests the first page. Pulling down
 * reloads from the start, and pulling up asks for the next start position. Each reply goes through
 * getPosterByTime to showPoster, which merges the posters into posterListItemList, the group list
 * handed to the adapter, and advances pageIndex only when the reply held posters.
 */
package com.bratevio.vcanmou.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.activity.BaseActivity;
import com.bratevio.vcanmou.activity.NotificationTestActivity;
import com.bratevio.vcanmou.adapter.MyPosterAdapter;
import com.bratevio.vcanmou.adapter.entity.PosterGridItem;
import com.bratevio.vcanmou.adapter.entity.PosterListItem;
import com.bratevio.vcanmou.net.HttpRequestController;
import com.bratevio.vcanmou.net.HttpResponseListener;
import com.bratevio.vcanmou.net.api.ApiGetPosterInfoByTime;
import com.bratevio.vcanmou.session.info.LoginInfo;
import com.bratevio.vcanmou.utils.Utils;
import com.bratevio.vcanmou.utils.VcmPreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPosterFragment extends Fragment {
    private final String TAG = "MyPosterFragment";
    private View root;
    private Context context;
    private ListView mFinePosterList;
    private PullToRefreshListView mPullRefreshListView;
    private MyPosterAdapter mFinePosterAdapter;
    private List list = new ArrayList();
    /**
     * Next page to request, counting from 1. showPoster increments it after every non-empty reply
     * and a pull-down resets it to 1, so after a first page of 3 posters it is 2.
     */
    private int pageIndex = 1;
    /**
     * Number of posters asked for per request; it is also the stride used to turn pageIndex into
     * the start position sent on pull-up.
     */
    private final int pageSize = 3;
    /**
     * Date groups shown by the adapter. The list is cleared only when a reply to start position
     * "1" arrives; otherwise it is extended, so later pages append new groups or grow existing
     * ones.
     */
    private List<PosterListItem> posterListItemList = new ArrayList<PosterListItem>();
    private Button open_notif_activity_btn;//打开通知启动的activity

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_my_poster, container, false);
        context = getActivity();
        initView();
        open_notif_activity_btn = (Button) root.findViewById(R.id.open_notif_activity_btn);
        open_notif_activity_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NotificationTestActivity.class);
                startActivity(intent);
            }
        });
        initData();
        // Stores false for PREFERENCE_VCM_MY_POSTER in the guid_page_data preferences each time
        // the view is built.
        VcmPreferenceUtils.putBoolean(context, "guid_page_data", "PREFERENCE_VCM_MY_POSTER", false);
        return root;
    }

    private void initView() {
        context = getActivity();

        mPullRefreshListView = (PullToRefreshListView) root.findViewById(R.id.fine_poster_list);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(context.getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Reload from the first page
                pageIndex = 1;
                // Requests start position "1" again so that showPoster clears the old groups;
                // pageIndex, set to 1 above, becomes 2 once the reply has posters.
                getPosterByTime(context, LoginInfo.getMc_id(context), LoginInfo.getU_id(context), "1", String.valueOf(pageSize));
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Converts the page number into a 1-based start position: with pageIndex 2 and
                // pageSize 3 this sends (2 - 1) * 3 + 1 = 4, the poster after the first three.
                // pageIndex is not changed here. Only a non-empty reply advances it, so an empty
                // reply makes the next pull-up repeat the same position.
                getPosterByTime(context, LoginInfo.getMc_id(context), LoginInfo.getU_id(context), String.valueOf((pageIndex - 1) * pageSize + 1), String.valueOf(pageSize));
            }
        });
        mFinePosterList = mPullRefreshListView.getRefreshableView();
    }


    private void initData() {
        // The adapter starts empty and is filled later through setData with posterListItemList, so
        // it must exist before the first request replies.
        mFinePosterAdapter = new MyPosterAdapter(getActivity(), new ArrayList<PosterListItem>());
        mFinePosterList.setAdapter(mFinePosterAdapter);
        // The first load uses start position "1", which makes showPoster clear the group list
        // before filling it.
        getPosterByTime(context, LoginInfo.getMc_id(context), LoginInfo.getU_id(context), "1", String.valueOf(pageSize));
    }

    /**
     * Shows the loading dialog, which assumes the host activity is a BaseActivity, then sends the
     * request. PageIndex is captured so that showPoster can tell a first-page reply from a later
     * one.
     */
    private void getPosterByTime(final Context context, String MC_ID, String U_ID, final String PageIndex, String PageSize) {
        ((BaseActivity) getActivity()).showCustomDialog(R.string.loading);
        HttpRequestController.getPosterByTime(context, MC_ID, U_ID, PageIndex, PageSize, new HttpResponseListener<ApiGetPosterInfoByTime.ApiGetPosterInfoByTimeResponse>() {
            @Override
            public void onResult(ApiGetPosterInfoByTime.ApiGetPosterInfoByTimeResponse response) {
                // Only a zero return code is parsed. Afterwards the dialog is dismissed only while
                // the fragment is still attached, since the reply can arrive after the activity is
                // gone. The pull-to-refresh spinner is stopped on both success and failure.
                if (response.getRetCode() == 0) {
                    showPoster(response.getContent(), PageIndex);
                }
                //移除进度提示框
                if (getActivity() != null) {
                    ((BaseActivity) getActivity()).dismissCustomDialog();
                }
                // Call onRefreshComplete when the list has been refreshed.
                mPullRefreshListView.onRefreshComplete();

                // A non-zero code shows the server's message instead, and the group list and
                // pageIndex stay as they were.
                if (response.getRetCode() != 0) {
                    Utils.toast(context, "" + response.getRetInfo());
                }
            }
        });
    }

    // Groups the posters by SetTime into list items
    private void showPoster(String jsonString, String PageIndex) {
        // A malformed reply or a poster missing any field read below throws JSONException, which
        // is only printed. Any groups built before the throw stay in posterListItemList, but
        // setData and the pageIndex step are skipped.
        try {

            List<String> dateTimeList = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(jsonString);
            // This is a string comparison, so only a reply to a request made with start position
            // "1" (the initial load or a pull-down) wipes the previous groups.
            if (PageIndex.equals("1")) {
                posterListItemList.clear();
            }
            JSONArray jsonListArray = jsonObject.getJSONArray("List");

            // The first pass collects each distinct SetTime in order of first appearance, and an
            // empty value is grouped under the label 未知时间. For SetTimes A, B, A the list becomes
            // [A, B].
            for (int i = 0; i < jsonListArray.length(); i++) {
                JSONObject json = jsonListArray.getJSONObject(i);
                JSONObject jsonPostersEntity = json.getJSONObject("PostersEntity");
                String timeIndex = jsonPostersEntity.getString("SetTime");
                if (TextUtils.isEmpty(timeIndex)) {
                    timeIndex = "未知时间";
                }
                String pp_BackImage = jsonPostersEntity.getString("PP_BackImage");
                String p_Title = jsonPostersEntity.getString("P_Title");
                if (dateTimeList == null) {
                    dateTimeList.add(timeIndex);
                }
                // contains keeps each date once, so repeated dates in one reply give a single
                // group.
                if (dateTimeList != null && !dateTimeList.contains(timeIndex)) {
                    dateTimeList.add(timeIndex);
                }
            }
            // The second pass builds one group per collected date by scanning the whole reply
            // again, adding matching posters in reply order.
            for (int j = 0; j < dateTimeList.size(); j++) {
                String dateTime = dateTimeList.get(j);
                List<PosterGridItem> posterGridItemList = new ArrayList<>();
                PosterListItem posterListItem = new PosterListItem();
                PosterListItem shown = null;
                // If a group with this date already exists, its own grid list is reused and
                // extended in place, so no second group is created for the same date.
                for (PosterListItem item : posterListItemList) {// 前一页已有该日期：接在同一组
                    if (dateTime.equals(item.getTitleDate())) {
                        shown = item;
                        posterListItem = item;
                        posterGridItemList = item.getPosterGridItemList();
                        break;
                    }
                }
                // For a reused group this rewrites the same date; for a new one it sets the
                // header.
                posterListItem.setTitleDate(dateTime);
                for (int i = 0; i < jsonListArray.length(); i++) {
                    JSONObject json = jsonListArray.getJSONObject(i);
                    JSONObject jsonPostersEntity = json.getJSONObject("PostersEntity");
                    String pp_BackImage = jsonPostersEntity.getString("PP_BackImage");
                    String p_Title = jsonPostersEntity.getString("P_Title");
                    int mc_ID = jsonPostersEntity.getInt("MC_ID");
                    int p_State = jsonPostersEntity.getInt("P_State");
                    String p_Guid = jsonPostersEntity.getString("P_Guid");
                    String p_Image = jsonPostersEntity.getString("P_Image");
                    String description = jsonPostersEntity.getString("P_Description");
                    String p_Id = jsonPostersEntity.getString("P_ID");
                    String timeIndex = jsonPostersEntity.getString("SetTime");
                    if (TextUtils.isEmpty(timeIndex)) {
                        timeIndex = "未知时间";
                    }
                    // A poster is added only when its SetTime matches this group's date, after the
                    // same empty-to-未知时间 substitution as in the first pass.
                    if (dateTimeList.get(j).equals(timeIndex)) {
                        PosterGridItem posterGridItem = new PosterGridItem();
                        posterGridItem.setTitle(p_Title);
                        posterGridItem.setImageUrl(pp_BackImage);
                        posterGridItem.setP_id(p_Id);
                        posterGridItem.setMc_id(mc_ID);
                        posterGridItem.setP_State(p_State);
                        posterGridItem.setGuid(p_Guid);
                        posterGridItem.setDescription(description);
                        posterGridItem.setShareImageUrl(p_Image);
                        posterGridItemList.add(posterGridItem);
                    }
                }
                posterListItem.setPosterGridItemList(posterGridItemList);
                // Only new groups are appended, so dates appear in the order they first show up
                // across all loaded pages.
                if (shown == null) {
                    posterListItemList.add(posterListItem);
                }
            }
            // An empty List means there are no more posters. The adapter is still refreshed, but
            // pageIndex stays put and a no-more-data toast appears.
            if (jsonListArray.length() > 0) {
                pageIndex++;
                mFinePosterAdapter.setData(posterListItemList);
            } else {
                mFinePosterAdapter.setData(posterListItemList);
                Utils.toast(context, "已无更多数据");
            }
            Log.d("pageIndex", "pageIndex=" + pageIndex);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
