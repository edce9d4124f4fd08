/*
 * Lists the sub-accounts of the logged-in account for permission management inside a
 * pull-to-refresh scroll view. initView builds the list and its header, with the add-staff row
 * hidden, plus a StaffAccountAdapter given allSubAccountList. initData then requests all user
 * infos with r_id set to the login's Mc_id. A successful reply is kept in responseString, and a
 * worker thread sends an empty message to handler, whose handleMessage parses the accounts,
 * refills allSubAccountList and notifies the adapter. A pull-down simply repeats initData.
 */
package com.bratevio.vcanmou.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.activity.BaseActivity;
import com.bratevio.vcanmou.adapter.StaffAccountAdapter;
import com.bratevio.vcanmou.netFor1_2.BaseResponse;
import com.bratevio.vcanmou.netFor1_2.HttpController;
import com.bratevio.vcanmou.netFor1_2.ResponseListener;
import com.bratevio.vcanmou.session.info.LoginInfo;
import com.bratevio.vcanmou.statisticalreport.SubAccount;
import com.bratevio.vcanmou.utils.Utils;
import com.bratevio.vcanmou.view.CustomListView4ScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账户权限管理
 */

public class PermissionManageFragment extends Fragment {
    private View root;
    private Context context;
    private CustomListView4ScrollView staffListView;
    private StaffAccountAdapter staffAccountAdapter;
    private PullToRefreshScrollView mPullRefreshScrollView;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_staff_account, container, false);
        initView();
        initData();
        return root;
    }

    private void initView() {
        context = getActivity();
        TextView title_tv = (TextView) root.findViewById(R.id.title_tv);
        title_tv.setText("权限管理");
        staffListView = (CustomListView4ScrollView) root.findViewById(R.id.staff_list_lv);
        // The header is inflated without a parent and then added to the list; its add-staff row is
        // hidden so this screen only shows accounts.
        View mHeader = LayoutInflater.from(getActivity()).inflate(
                R.layout.staff_infos_header, null);
        LinearLayout add_staff_lly = (LinearLayout) mHeader.findViewById(R.id.add_staff_lly);
        add_staff_lly.setVisibility(View.GONE);
        staffListView.addHeaderView(mHeader);
        // The adapter is given allSubAccountList, the same list that handleMessage later clears
        // and refills before calling notifyDataSetChanged. The field is initialised when the
        // fragment is constructed, so it is non-null here.
        staffAccountAdapter = new StaffAccountAdapter(context, allSubAccountList, "permissionManage", staffListView);
        staffListView.setAdapter(staffAccountAdapter);
        mPullRefreshScrollView = (PullToRefreshScrollView) root.findViewById(R.id.pull_refresh_scrollview);
        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                initData();
                // The spinner is stopped right after the request is sent, not when the reply
                // arrives; the loading dialog shows progress instead.
                mPullRefreshScrollView.onRefreshComplete();
            }

            @Override
            public void onInitLastTime() {

            }
        });
    }
    private void initData() {
        Map<String, Object> map = new HashMap<String, Object>();
        // The only request parameter is r_id, filled from the logged-in account's Mc_id.
        map.put("r_id", LoginInfo.getMc_id(context));
        getAllUserInfos(context,map);
    }
    /**
     * Backing list for the staff adapter, refilled in place on each successful reply.
     */
    ArrayList<SubAccount> allSubAccountList = new ArrayList<SubAccount>();

    /**
     * context must be a BaseActivity, since it is cast to show and later dismiss the loading
     * dialog; that dismiss runs on both success and failure.
     */
    public void getAllUserInfos(final Context context, Map<String, Object> map) {
        ((BaseActivity) context).showCustomDialog(R.string.loading);
        HttpController.getAllUserInfos(context,map, new ResponseListener<BaseResponse>() {
            @Override
            public void onResult(BaseResponse response) {
                if (response.getRetCode() == 0) {
                    responseString = response.getContent();
                    // The content is stored in responseString before the thread starts, and the
                    // thread only posts an empty message, so parsing happens in handleMessage on
                    // the thread of the looper that handler was created with.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Message message = Message.obtain();
                            handler.sendMessage(message);
                        }
                    }).start();
                } else {
                    Utils.toast(context, "" + response.getRetInfo());
                }

                ((BaseActivity) context).dismissCustomDialog();
            }
        });

    }
    protected String responseString;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the fragment. handleMessage ignores msg and always parses the latest
     * responseString.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Gson gson = new Gson();

            try {
                JSONObject Object = new JSONObject(responseString);
                JSONArray jsonArray = Object.getJSONArray("accounts");

                // Clearing first means a refresh replaces the accounts instead of appending
                // duplicates.
                allSubAccountList.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Gson turns every JSON number in a Map into a Double, so role 2 arrives as
                    // "2.0". The substring steps below cut at the first dot, giving "2". id is
                    // read through org.json but trimmed the same way.
                    Map<String, Object> userInfoMap = gson.fromJson(jsonArray.get(i).toString(), Map.class);
                    SubAccount subAccount = new SubAccount();
                    String id = jsonArray.getJSONObject(i).get("id").toString();
                    if (id.contains(".")) {
                        id = id.substring(0, id.indexOf("."));
                    }
                    String role = userInfoMap.get("role").toString();
                    if (role.contains(".")) {
                        role = role.substring(0, role.indexOf("."));
                    }
                    String state = userInfoMap.get("state").toString();
                    if (state.contains(".")) {
                        state = state.substring(0, state.indexOf("."));
                    }
                    String avatar = "";
                    // A missing or empty avatar is stored as an empty string.
                    if (!TextUtils.isEmpty((CharSequence) userInfoMap.get("avatar"))) {
                        avatar = userInfoMap.get("avatar").toString();
                    }
                    // id must parse as a long after trimming, and code and name must be present,
                    // since toString is called on them.
                    subAccount.setId(Long.valueOf(id));
                    subAccount.setCode(userInfoMap.get("code").toString());
                    subAccount.setName(userInfoMap.get("name").toString());
                    subAccount.setAvatar(avatar);
                    subAccount.setRole(role);//权限类型
                    subAccount.setState(state);

                    allSubAccountList.add(subAccount);
                    // This runs once per added account, so the list view is told to refresh after
                    // each item, not only at the end.
                    staffAccountAdapter.notifyDataSetChanged();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    };
}
