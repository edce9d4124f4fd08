/*
 * Shows the sub-accounts of the logged-in account, in staff-account or permission-manage mode as
 * set by the "fromType" argument, with a separate layout and adapter when the
 * "staff_account_is_sub" argument is true. Every load goes through getAllUserInfos, which sends
 * the request map through HttpController and saves the reply text in the shared responseString
 * field. A background thread then sends an empty message to the handler, which parses the
 * "accounts" array into allSubAccountList on the main thread. Search sends the same request with
 * an added "name" key.
 */
package com.bratevio.vcanmou.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.activity.AddStaffActivity;
import com.bratevio.vcanmou.activity.BaseActivity;
import com.bratevio.vcanmou.adapter.StaffAccountAdapter;
import com.bratevio.vcanmou.adapter.StaffAccountAdapter4Sub;
import com.bratevio.vcanmou.netFor1_2.BaseResponse;
import com.bratevio.vcanmou.netFor1_2.HttpController;
import com.bratevio.vcanmou.netFor1_2.ResponseListener;
import com.bratevio.vcanmou.session.info.LoginInfo;
import com.bratevio.vcanmou.statisticalreport.SubAccount;
import com.bratevio.vcanmou.utils.Utils;
import com.bratevio.vcanmou.utils.VcmPreferenceUtils;
import com.bratevio.vcanmou.view.AdminGuidePagePopupWindow;
import com.bratevio.vcanmou.view.CustomListView4ScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管理员端 员工账号，每次 onResume 时调用 initData 刷新数据
 */
public class StaffAccountFragment extends Fragment {
    /**
     * Inflated in onCreateView; initView finds all its child views through it, so initView must
     * run after inflation.
     */
    private View root;
    public static final String FROM_TYPE = "fromType";
    public static final String STAFF_ACCOUNT = "staffAccount";
    public static final String PERMISSION_MANAGE = "permissionManage";

    /**
     * Overwritten in onCreate from the arguments bundle, which is read without a null check, so
     * the fragment expects to be created with arguments.
     */
    private String fromTypeValue = STAFF_ACCOUNT;
    public static final String STAFF_ACCOUNT_IS_SUB = "staff_account_is_sub";
    /**
     * Picks the layout and the adapter, and decides whether the add-staff header row is attached
     * at all.
     */
    private boolean isSubAccount=false;

    private PullToRefreshScrollView mPullRefreshScrollView;
    private Context context;
    private ListView staffListView;
    /**
     * Declared as BaseAdapter because it holds either StaffAccountAdapter or
     * StaffAccountAdapter4Sub.
     */
    private BaseAdapter staffAccountAdapter;

    private LinearLayout add_staff_lly,search_lly;
    private ImageView search_iv,return_image;
    private EditText search_edt;
    private ImageView edit_iv;
    /**
     * This same instance is given to the adapter in initView; the handler clears and refills it,
     * then calls notifyDataSetChanged.
     */
    ArrayList<SubAccount> allSubAccountList = new ArrayList<>();


    public StaffAccountFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle= getArguments();
        fromTypeValue = bundle.getString(FROM_TYPE);
        isSubAccount=bundle.getBoolean(STAFF_ACCOUNT_IS_SUB);
        // Cached activity; getAllUserInfos casts it to BaseActivity to show and dismiss the
        // loading dialog.
        context = getActivity();
    }

    @Override
    public void onDestroy() {
        // 移除所有对 Handler 的调用
        handler.removeCallbacksAndMessages(null);
        // Drops parse messages that are still queued, so handleMessage does not touch the adapter
        // after the fragment is destroyed.
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (isSubAccount) {
            // Sub-account mode clears the guide flag without ever showing the guide popup.
            VcmPreferenceUtils.putBoolean(context, "guid_page_data", "staff_account", false);
            root = inflater.inflate(R.layout.fragment_staff_account_sub, container, false);

        } else {
            // When this flag is true, the admin guide popup is shown before the layout is
            // inflated.
            boolean boo = VcmPreferenceUtils.getBoolean(context, "staff_account", false);
            if (boo) {
                initPageViewData(context);

            }

            VcmPreferenceUtils.putBoolean(context, "guid_page_data", "staff_account", false);
            root = inflater.inflate(R.layout.fragment_staff_account, container, false);
        }

        initView();
        // Staff-account mode loads at once. Permission-manage mode loads at once only if the guide
        // flag is unset. Otherwise it clears the flag and leaves the first load to the guide
        // popup's callback.
        if (fromTypeValue.equals(STAFF_ACCOUNT)) {
            initData();
        } else if (fromTypeValue.equals(PERMISSION_MANAGE)) {
            boolean boo = VcmPreferenceUtils.getBoolean(context, "guid_page_data", "permission_manage", false);
            if (boo) {
                VcmPreferenceUtils.putBoolean(context, "guid_page_data", "permission_manage", false);
                initPageViewData4PermissionManage(getActivity());
            } else {
                initData();
            }
        }

        return root;
    }

    /**
     * Only the add-staff row comes from a separately inflated header view. The click listeners
     * that use add_staff_lly are set before it is assigned, which works because they run only on
     * later clicks.
     */
    private void initView() {

        search_lly = (LinearLayout) root.findViewById(R.id.search_lly);
        return_image = (ImageView) root.findViewById(R.id.return_image);
        search_edt = (EditText) root.findViewById(R.id.search_edt);
        search_iv = (ImageView) root.findViewById(R.id.search_iv);

        return_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing search shows the add-staff row again only outside sub-account mode,
                // where that row is attached, then reloads the full list.
                search_lly.setVisibility(View.GONE);
                if(!isSubAccount) {
                    add_staff_lly.setVisibility(View.VISIBLE);
                }
                initData();
            }
        });

        search_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String searchStr = search_edt.getText().toString();

                // Empty input is rejected with a toast and sends no request.
                if(TextUtils.isEmpty(searchStr)){
                    Utils.toast(context, "搜索条件不能为空");
                }else {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("r_id", LoginInfo.getMc_id(context));
                    map.put("name", searchStr);
                    getAllUserInfos(context, map);
                }
            }
        });

        //右上角 搜索按扭
        edit_iv = (ImageView) root.findViewById(R.id.edit_iv);
        edit_iv.setVisibility(View.VISIBLE);
        edit_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!isSubAccount) {
                    add_staff_lly.setVisibility(View.GONE);
                }
                search_lly.setVisibility(View.VISIBLE);
            }
        });

        TextView title_tv = (TextView) root.findViewById(R.id.title_tv);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View headerView = inflater.inflate(R.layout.staff_infos_header, null);
        // Lives in the header view, not in root, so it is reachable only through this reference.
        add_staff_lly = (LinearLayout) headerView.findViewById(R.id.add_staff_lly);
        add_staff_lly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(context, AddStaffActivity.class);// 创建员工
                // Request code 0 is the one onActivityResult matches to reload the list.
                startActivityForResult(mIntent, 0);
            }
        });

        if (fromTypeValue.equals(STAFF_ACCOUNT)) {
            title_tv.setText("员工账号");
        }else if (fromTypeValue.equals(PERMISSION_MANAGE)){
            title_tv.setText("权限管理");
            // Permission-manage mode never offers staff creation.
            add_staff_lly.setVisibility(View.GONE);
        }


        //not scroll
        staffListView = (CustomListView4ScrollView) root.findViewById(R.id.staff_list_lv);

        if (!isSubAccount) {
            // The header is added before setAdapter because older Android ListView versions throw
            // if a header is added after the adapter is set.
            staffListView.addHeaderView(headerView);
            staffAccountAdapter = new StaffAccountAdapter(context, allSubAccountList, fromTypeValue,staffListView);

        }else {
            staffAccountAdapter = new StaffAccountAdapter4Sub(context, allSubAccountList, fromTypeValue);
        }
        staffListView.setAdapter(staffAccountAdapter);

        mPullRefreshScrollView = (PullToRefreshScrollView) root.findViewById(R.id.pull_refresh_scrollview);
        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {

                // initData is asynchronous, so onRefreshComplete only ends the pull indicator and
                // does not wait for the new rows.
                initData();
                mPullRefreshScrollView.onRefreshComplete();
            }

            @Override
            public void onInitLastTime() {

            }
        });

    }

    /**
     * 获取当前账号下的所有员工账号
     */
    private void initData() {
        // Only the owner id is sent, so the server returns the full unfiltered list.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("r_id", LoginInfo.getMc_id(context));
        getAllUserInfos(context, map);

    }


    /**
     * Written by the network callback and read later by the handler. Each reply overwrites it, and
     * the handler parses whatever it holds when the message runs.
     */
    protected String responseString;
    /**
     * Created with the fragment on the main thread, so handleMessage runs on the main looper.
     * Messages carry no payload.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            Gson gson = new Gson();
            try {
                // If the reply lacks an "accounts" array, the JSONException is thrown here, before
                // the clear, so the current list stays.
                JSONArray jsonArray = new JSONObject(responseString).getJSONArray("accounts");


                allSubAccountList.clear();
                staffAccountAdapter.notifyDataSetChanged();
                for (int i = 0; i < jsonArray.length(); i++) {

                    // Gson parses untyped JSON numbers as Double, so id, role and state arrive as
                    // values such as 12.0.
                    Map<String, Object> userInfoMap = gson.fromJson(jsonArray.get(i).toString(), Map.class);

                    SubAccount subAccount = new SubAccount();

                    Object idObj = userInfoMap.get("id");
                    // Numbers go through longValue, so 12.0 becomes "12". Other types use
                    // toString, and the cut at the dot below turns "12.0" into "12".
                    String id = idObj instanceof Number ? String.valueOf(((Number) idObj).longValue()) : idObj.toString();
                    if (id.contains(".")) {
                        id = id.substring(0, id.indexOf("."));
                    }
                    // A role of 1.0 becomes "1", which the admin filter below compares with "0".
                    String role = userInfoMap.get("role").toString();
                    if (role.contains(".")) {
                        role = role.substring(0, role.indexOf("."));
                    }
                    String state = userInfoMap.get("state").toString();
                    if (state.contains(".")) {
                        state = state.substring(0, state.indexOf("."));
                    }

                    String avatar = "";
                    // An avatar that is absent or empty is stored as the empty string.
                    if (!TextUtils.isEmpty((CharSequence) userInfoMap.get("avatar"))) {
                        avatar = userInfoMap.get("avatar").toString();
                    }
                    subAccount.setId(Long.valueOf(id));
                    subAccount.setCode(userInfoMap.get("code").toString());
                    subAccount.setName(userInfoMap.get("name").toString());
                    subAccount.setAvatar(avatar);
                    subAccount.setRole(role);
                    subAccount.setState(state);

                    // 去除管理员（角色为 0）
                    if (!subAccount.getRole().equals("0")) {
                        allSubAccountList.add(subAccount);
                    }

                    // Runs once per parsed entry, including entries the admin filter skipped.
                    staffAccountAdapter.notifyDataSetChanged();
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }


        }
    };


    /**
     * 查询子账户
     */
    public void getAllUserInfos(final Context context, final Map<String, Object> map) {
        ((BaseActivity) context).showCustomDialog(R.string.loading);
        HttpController.getAllUserInfos(context, map, new ResponseListener<BaseResponse>() {
            @Override
            public void onResult(final BaseResponse response) {

                // A retCode of 0 means success. Any other code shows retInfo in a toast, and the
                // dialog is dismissed in both cases.
                if (response.getRetCode() == 0) {
                    //子代的部门帐号
                    responseString = response.getContent();
                    // The thread only sends an empty message. Parsing and list updates happen in
                    // handleMessage on the main thread.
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


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getActivity();

        // Reloads only when AddStaffActivity finishes with RESULT_OK for request code 0.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

                case 0:
                    initData();
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Guide mode 0 with an empty callback, so closing it loads nothing. The list comes from the
     * other initData calls.
     */
    private void initPageViewData(Context mContext) {
        View popupWinView = LayoutInflater.from(mContext).inflate(R.layout.popup_window_admin_leader_guide_page, null);
        new AdminGuidePagePopupWindow(mContext,
                popupWinView, new AdminGuidePagePopupWindow.CallBackToHomeInterface() {
            @Override
            public void callBack() {

            }
        }, 0).showAtLocation(popupWinView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Guide mode 2. Its callback runs initData, which is the first load in permission-manage mode
     * when the guide flag was set.
     */
    private void initPageViewData4PermissionManage(Context mContext) {
        View popupWinView = LayoutInflater.from(mContext).inflate(R.layout.popup_window_admin_leader_guide_page, null);
        new AdminGuidePagePopupWindow(mContext,
                popupWinView, new AdminGuidePagePopupWindow.CallBackToHomeInterface() {
            @Override
            public void callBack() {
                initData();
            }
        }, 2).showAtLocation(popupWinView, Gravity.BOTTOM, 0, 0);
    }

}
