/*
 * Loads a dish menu's categories from the server and shows them as an always-expanded list. The
 * user can filter the list by category, search it, add a category, and change the sold-out state
 * or display category of several dishes at once. Every server call follows one pattern: fill a
 * parameter map, show the host BaseActivity's loading dialog, call HttpController, then update
 * views and dismiss the dialog in the listener. initData is the central reload; it runs on view
 * creation, pull-to-refresh, each successful batch update, adapter requests through CallBackFresh,
 * and flags set on MenuSettingActivity. The host activity is expected to implement CallBack so the
 * fragment can toggle the host's bottom bar while multi-select is active.
 */
package com.bratevio.vcanmou.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.activity.AddDishesActivity;
import com.bratevio.vcanmou.activity.BaseActivity;
import com.bratevio.vcanmou.activity.ClassificationDisplayActivity;
import com.bratevio.vcanmou.activity.MenuSettingActivity;
import com.bratevio.vcanmou.activity.MenuSettingGridViewAdapter;
import com.bratevio.vcanmou.adapter.MenuSettingExpandableListViewAdapter;
import com.bratevio.vcanmou.adapter.entity.DishesEntity;
import com.bratevio.vcanmou.model.CallBackFreshImp;
import com.bratevio.vcanmou.netFor1_2.BaseResponse;
import com.bratevio.vcanmou.netFor1_2.HttpController;
import com.bratevio.vcanmou.netFor1_2.ResponseListener;
import com.bratevio.vcanmou.session.info.LoginInfo;
import com.bratevio.vcanmou.utils.DialogUtil;
import com.bratevio.vcanmou.utils.Utils;
import com.bratevio.vcanmou.utils.VcmPreferenceUtils;
import com.bratevio.vcanmou.view.MenuSettingPopupWindow;
import com.bratevio.vcanmou.view.UpdateDishesStatePopupWindow;
import com.bratevio.vcanmou.view.hgridview.TwoWayAdapterView;
import com.bratevio.vcanmou.view.hgridview.TwoWayGridView;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the click listener for the four tab bars, the select-all checkbox and the cancel
 * and confirm buttons of the multi-select bar; initView registers this instance on each of them.
 */
public class MenuSettingFragment extends Fragment implements View.OnClickListener {

    private ImageView return_image;
    private EditText search_edt;
    private ImageView search_iv;
    private LinearLayout search_lly;
    private ImageView edit_iv;
    private ImageView main_menu_iv;
    private TextView more_info_title_tv;

    /**
     * Groups from the last successful load or search, in server order. Index 0 backs the second
     * tab, index 1 the third, and indexes from 2 on fill the category grid. It stays null until
     * the first response arrives, so several handlers check it before use.
     */
    private List<DishesEntity> dishesEntityList = null;
    private PullToRefreshExpandableListView menu_setting_pullToRefreshExpandableListView;
    private ExpandableListView menu_setting_expandlistview;
    /**
     * The host activity cast to CallBack in onAttach; it stays null when the host does not
     * implement CallBack.
     */
    private CallBack mCallBack;
    /**
     * 当前是否显示搜索结果
     */
    public static boolean isSearched = false;

    private LinearLayout title_bar_lly;
    private LinearLayout menu_setting_all_lly;
    private View menu_setting_all_downline;
    private TextView menu_setting_all_tv;
    private LinearLayout menu_setting_tab2_lly;
    private View menu_setting_tab2_downline;
    private TextView menu_setting_tab2_tv;
    protected FragmentManager mFragmentManager;
    private LinearLayout menu_setting_tab3_lly;
    private View menu_setting_tab3_downline;
    private TextView menu_setting_tab3_tv;
    private LinearLayout menu_setting_tab4_lly;
    private View menu_setting_tab4_downline;
    private TextView menu_setting_tab4_tv;
    private MenuSettingExpandableListViewAdapter menuSettingExpandableListViewAdapter;
    private LinearLayout ll_background;
    private LinearLayout bottom_lly;
    private CheckBox all_checkbox;
    private TextView show_count_tv;
    private TextView cancel_checkbox_tv;
    private TextView ok_checkbox_tv;
    private TwoWayGridView menu_setting_gridview;
    private View separat_view;
    private Context mContext;
    /**
     * Category name typed in the add-category dialog, kept so the addDishesType response can give
     * that name to the group it inserts.
     */
    private String tempEditTextValue;
    /**
     * Request parameters shared by initData, the add-category dialog, the batch update popup and
     * onActivityResult. Each of them clears the map before filling it, so keys from one request do
     * not carry into the next.
     */
    private HashMap<String, Object> paramsMap;
    private TextView tv_no_data;

    /**
     * Labels for the category grid: an empty string at position 0 for the add-category cell, then
     * the names of groups 2 onward. The grid adapter holds this same list object, so the list is
     * cleared and refilled in place rather than replaced.
     */
    private List<String> dishesClassifyList = new ArrayList<>();
    private MenuSettingGridViewAdapter menuSettingGridViewAdapter;
    /**
     * Index into dishesEntityList of the group shown in one-group mode, or -1 before any tab or
     * grid cell picks one. getAllDishes hands it back to the adapter so a reload keeps showing the
     * same group.
     */
    private int selectedPosition = -1;
    /**
     * Map received back from ClassificationDisplayActivity; only its keys are sent to the server,
     * joined as the dst_id value.
     */
    private HashMap<Integer, String> displayClassificationMap;

    /**
     * A failed cast is caught, so a host that is not a CallBack leaves mCallBack null instead of
     * breaking attach; the two visibility callbacks below check for null before calling it.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mCallBack = (CallBack) activity;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each flag is reset to false before reloading, so each flag set elsewhere triggers exactly
     * one initData. Here the reload runs when the fragment becomes hidden, while becoming shown
     * again restores the host's bottom bar.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (MenuSettingActivity.isAddDishes) {
                MenuSettingActivity.isAddDishes = false;
                initData();
            }
            if (MenuSettingActivity.isSetDishesName) {
                MenuSettingActivity.isSetDishesName = false;
                initData();
            }
        }
        if (mCallBack != null && !hidden) {
            mCallBack.hideBottom(false);
        }
    }

    /**
     * Same flag handling as onHiddenChanged, for hosts that show the fragment through user-visible
     * hints: the reload happens when it becomes visible, and the host bottom bar is restored when
     * it stops being visible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (MenuSettingActivity.isAddDishes) {
                MenuSettingActivity.isAddDishes = false;
                initData();
            }
            if (MenuSettingActivity.isSetDishesName) {
                MenuSettingActivity.isSetDishesName = false;
                initData();
            }
        }
        if (mCallBack != null && !isVisibleToUser) {
            mCallBack.hideBottom(false);
        }
    }

    /**
     * Covers coming back from another activity, such as AddDishesActivity opened from the popup
     * menu. If both flags are set, initData runs twice.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (MenuSettingActivity.isAddDishes) {
            MenuSettingActivity.isAddDishes = false;
            initData();
        }
        if (MenuSettingActivity.isSetDishesName) {
            MenuSettingActivity.isSetDishesName = false;
            initData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initView has to run before initData, because the getAllDishes response writes into views
        // such as the tab labels, the list and the third-tab bar.
        mContext = getActivity();
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_menu_setting2, null);
        initView(view);
        initData();

        // Writes false to this preference flag every time the view is created.
        VcmPreferenceUtils.putBoolean(mContext, "guid_page_data",
                "PREFERENCE_VCM_ONLINE_MENU", false);
        return view;
    }

    /**
     * 初始化控件
     */
    private void initView(View root) {
        search_lly = (LinearLayout) root.findViewById(R.id.search_lly);

        return_image = (ImageView) root.findViewById(R.id.return_image);
        search_edt = (EditText) root.findViewById(R.id.search_edt);
        search_iv = (ImageView) root.findViewById(R.id.search_iv);

        // Leaving search hides the search bar and restores the default empty-list text. The full
        // menu is reloaded only if a search had replaced the list.
        return_image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                search_lly.setVisibility(View.GONE);
                tv_no_data.setText("对不起！您还未添加任何显示类别或菜品！");
                title_bar_lly.setVisibility(View.VISIBLE);

                if (isSearched) {
                    isSearched = false;
                    initData();
                }
            }
        });

        search_iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                String searchStr = search_edt.getText().toString();
                if (TextUtils.isEmpty(searchStr)) {
                    Utils.toast(mContext, "搜索条件不能为空");
                } else {
                    // Search results always appear under the all-groups tab. So the highlight
                    // moves there and the adapter leaves one-group mode before the list is
                    // emptied.
                    setAllDownLineGone();
                    menu_setting_all_tv.setTextColor(Color.parseColor("#ff0000"));
                    menu_setting_all_downline.setVisibility(View.VISIBLE);
                    if (menuSettingExpandableListViewAdapter != null) {
                        menuSettingExpandableListViewAdapter.setOneEntity(false);
                    }
                    // The old groups are cleared and the empty list is pushed to the adapter
                    // first, so no earlier data stays on screen while the search request runs.
                    if (dishesEntityList != null) {
                        dishesEntityList.clear();
                        if (menuSettingExpandableListViewAdapter != null) {
                            menuSettingExpandableListViewAdapter.setDishesEntityList(dishesEntityList, -1);

                            menuSettingExpandableListViewAdapter.notifyDataSetChanged();
                        }
                    }
                    isSearched = true;
                    // Set before the request so the search-specific empty text is in place if
                    // nothing matches; isSearched also stops pull-to-refresh from replacing the
                    // results.
                    tv_no_data.setText("对不起！客观，没找到你要的东西！一定是搜索的姿势不对！\n\n可能的原因：\n1、输入的内容有错别字\n2、搜寻的内容不存在或不在范围内\n3、以上情况都有可能");

                    // A search request sends r_id and keyword, without the istype flag that
                    // initData sends.
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("r_id", LoginInfo.getMc_id(mContext));
                    map.put("keyword", searchStr);
                    getAllDishes(mContext, map);
                }
            }
        });

        edit_iv = (ImageView) root.findViewById(R.id.edit_iv);
        edit_iv.setVisibility(View.VISIBLE);
        // Opens the search bar in place of the title bar and closes the category grid if it is
        // open, so the two never overlap.
        edit_iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                search_lly.setVisibility(View.VISIBLE);
                title_bar_lly.setVisibility(View.GONE);
                if (menu_setting_gridview.getVisibility() == View.VISIBLE) {
                    menu_setting_gridview.setVisibility(View.GONE);
                }
            }
        });

        main_menu_iv = (ImageView) root.findViewById(R.id.main_menu_iv);
        main_menu_iv.setVisibility(View.VISIBLE);

        main_menu_iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                View popupView2 = LayoutInflater.from(mContext)
                        .inflate(R.layout.menu_setting_popupwindow, null);
                // Popup result 0 opens AddDishesActivity. Result 1 starts multi-select: it shows
                // the adapter's checkboxes and the bottom action bar and tells the host to hide
                // its own bottom bar.
                MenuSettingPopupWindow popupWindow = new MenuSettingPopupWindow(mContext,
                        popupView2);

                popupWindow.setOrderSearchCallBack(new MenuSettingPopupWindow.OrderSearchCallBack() {

                    @Override
                    public void result(int type) {
                        if (type == 0) {// 添加菜品
                            Intent mIntent = new Intent(mContext, AddDishesActivity.class);
                            mContext.startActivity(mIntent);
                        } else if (type == 1) {// 操作
                            menuSettingExpandableListViewAdapter.setShowCheckBox(true);
                            bottom_lly.setVisibility(View.VISIBLE);
                            mCallBack.hideBottom(true);
                        }
                    }
                });

                popupWindow.showAsDropDown(arg0);
            }
        });

        more_info_title_tv = (TextView) root.findViewById(R.id.title_tv);
        more_info_title_tv.setText("菜谱设置");

        title_bar_lly = (LinearLayout) root.findViewById(R.id.title_bar_lly);

        menu_setting_all_lly = (LinearLayout) root.findViewById(R.id.menu_setting_all_lly);
        menu_setting_all_lly.setOnClickListener(this);
        menu_setting_all_downline = root.findViewById(R.id.menu_setting_all_downline);
        menu_setting_all_tv = (TextView) root.findViewById(R.id.menu_setting_all_tv);

        menu_setting_tab2_lly = (LinearLayout) root.findViewById(R.id.menu_setting_tab2_lly);
        menu_setting_tab2_lly.setOnClickListener(this);
        menu_setting_tab2_downline = root.findViewById(R.id.menu_setting_tab2_downline);
        menu_setting_tab2_tv = (TextView) root.findViewById(R.id.menu_setting_tab2_tv);

        separat_view = root.findViewById(R.id.separat_view);

        menu_setting_tab3_lly = (LinearLayout) root.findViewById(R.id.menu_setting_tab3_lly);
        menu_setting_tab3_lly.setOnClickListener(this);
        menu_setting_tab3_downline = root.findViewById(R.id.menu_setting_tab3_downline);
        menu_setting_tab3_tv = (TextView) root.findViewById(R.id.menu_setting_tab3_tv);

        menu_setting_tab4_lly = (LinearLayout) root.findViewById(R.id.menu_setting_tab4_lly);
        menu_setting_tab4_lly.setOnClickListener(this);
        menu_setting_tab4_downline = root.findViewById(R.id.menu_setting_tab4_downline);
        menu_setting_tab4_tv = (TextView) root.findViewById(R.id.menu_setting_tab4_tv);

        ll_background = (LinearLayout) root.findViewById(R.id.ll_background);
        tv_no_data = (TextView) root.findViewById(R.id.tv_no_data);
        tv_no_data.setText("对不起！您还未添加任何显示类别或菜品！");

        menu_setting_pullToRefreshExpandableListView = (PullToRefreshExpandableListView) root.findViewById(R.id.menu_setting_listview);
        // Pull-to-refresh reloads only while no search result is shown. The refresh indicator is
        // closed straight away; getAllDishes shows its own loading dialog until the response
        // arrives.
        menu_setting_pullToRefreshExpandableListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {

                if (!isSearched) {
                    initData();
                }

                menu_setting_pullToRefreshExpandableListView.onRefreshComplete();
            }

            @Override
            public void onInitLastTime() {

            }
        });

        // The inner ExpandableListView is the one the adapter is set on and whose groups
        // getAllDishes expands.
        menu_setting_expandlistview = menu_setting_pullToRefreshExpandableListView.getRefreshableView();
        menu_setting_gridview = (TwoWayGridView) root.findViewById(R.id.menu_setting_gridview);
        // Grid position 0 is the empty add-category cell. Any other position p shows group p + 1,
        // because the grid labels begin at group 2 after that single placeholder. Example: tapping
        // position 1 selects dishesEntityList index 2. The grid closes on every tap, and nothing
        // else happens while no groups are loaded.
        menu_setting_gridview
                .setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(TwoWayAdapterView<?> parent, View view, final int position,
                                            long id) {

                        menu_setting_gridview.setVisibility(View.GONE);

                        if (dishesEntityList != null && dishesEntityList.size() > 0) {
                            if (position == 0) {
                                // The dialog passes its EditText back as v. An empty entry only
                                // shows a toast and leaves the dialog open; otherwise the name is
                                // kept in tempEditTextValue, sent with r_id, and the dialog
                                // closes.
                                DialogUtil.confirmDialog4EditText(mContext, "", new DialogUtil.DialogCallBack() {

                                    @Override
                                    public void ok(Dialog dialog, View v) {
                                        EditText editText = (EditText) v;
                                        tempEditTextValue = editText.getEditableText().toString();
                                        if (TextUtils.isEmpty(editText.getEditableText())) {
                                            ToastUtil.showToast(mContext, "内容不能为空！");
                                        } else {
                                            if (paramsMap == null) {
                                                paramsMap = new HashMap<String, Object>();
                                            } else {
                                                paramsMap.clear();
                                            }
                                            paramsMap.put("r_id", LoginInfo.getMc_id(mContext));
                                            paramsMap.put("name", tempEditTextValue);

                                            addDishesType(mContext, paramsMap);
                                            dialog.dismiss();
                                        }
                                    }

                                    @Override
                                    public void cancel(Dialog dialog, View v) {
                                        dialog.dismiss();
                                    }
                                });
                            } else {
                                // Remembered so later reloads in getAllDishes keep showing this
                                // group.
                                selectedPosition = position + 1;
                                menuSettingExpandableListViewAdapter.setOneEntity(true);
                                menuSettingExpandableListViewAdapter.setDishesEntityList(dishesEntityList,
                                        position + 1);
                                menuSettingExpandableListViewAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });

        // Bottom multi-select bar: select-all checkbox, selection count, and cancel and confirm
        // buttons, all handled in onClick.
        all_checkbox = (CheckBox) root.findViewById(R.id.all_checkbox);
        all_checkbox.setOnClickListener(this);
        show_count_tv = (TextView) root.findViewById(R.id.show_count_tv);
        cancel_checkbox_tv = (TextView) root.findViewById(R.id.cancel_checkbox_tv);
        cancel_checkbox_tv.setOnClickListener(this);
        ok_checkbox_tv = (TextView) root.findViewById(R.id.ok_checkbox_tv);
        ok_checkbox_tv.setOnClickListener(this);

        bottom_lly = (LinearLayout) root.findViewById(R.id.bottom_lly);

    }

    /**
     * Reloads the full menu with r_id and istype 1; the response in getAllDishes replaces
     * dishesEntityList and refreshes the adapter and tab labels.
     */
    private void initData() {// 默认起始设置界面
        if (paramsMap == null) {
            paramsMap = new HashMap<String, Object>();
        } else {
            paramsMap.clear();
        }

        paramsMap.put("r_id", LoginInfo.getMc_id(mContext));
        paramsMap.put("istype", 1);
        getAllDishes(mContext, paramsMap);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // All tab: the adapter shows every group, with -1 meaning no single group. This branch
            // runs whether or not data has arrived and calls the adapter directly, so it expects
            // the adapter to have been created by a first response.
            case R.id.menu_setting_all_lly:// 全部
                setAllDownLineGone();
                menu_setting_all_tv.setTextColor(Color.parseColor("#ff0000"));
                menu_setting_all_downline.setVisibility(View.VISIBLE);

                menuSettingExpandableListViewAdapter.setOneEntity(false);
                menuSettingExpandableListViewAdapter.setDishesEntityList(dishesEntityList, -1);
                menuSettingExpandableListViewAdapter.notifyDataSetChanged();
                break;
            // Second tab shows group 0 alone, only when at least one group exists; with no data
            // only the highlight moves.
            case R.id.menu_setting_tab2_lly:
                setAllDownLineGone();
                menu_setting_tab2_tv.setTextColor(Color.parseColor("#ff0000"));
                menu_setting_tab2_downline.setVisibility(View.VISIBLE);

                if (dishesEntityList != null && dishesEntityList.size() > 0) {
                    selectedPosition = 0;
                    menuSettingExpandableListViewAdapter.setOneEntity(true);

                    menuSettingExpandableListViewAdapter.setDishesEntityList(dishesEntityList, 0);
                    menuSettingExpandableListViewAdapter.notifyDataSetChanged();
                }

                break;
            // Third tab shows group 1 alone and needs at least two groups; getAllDishes hides this
            // tab when there are fewer.
            case R.id.menu_setting_tab3_lly:
                setAllDownLineGone();
                menu_setting_tab3_tv.setTextColor(Color.parseColor("#ff0000"));
                menu_setting_tab3_downline.setVisibility(View.VISIBLE);

                if (dishesEntityList != null && dishesEntityList.size() > 1) {
                    selectedPosition = 1;
                    menuSettingExpandableListViewAdapter.setOneEntity(true);

                    menuSettingExpandableListViewAdapter.setDishesEntityList(dishesEntityList, 1);
                    menuSettingExpandableListViewAdapter.notifyDataSetChanged();
                }

                break;
            // Toggles the category grid. Opening it highlights the fourth tab and rebuilds the
            // labels; tapping again just closes it and keeps the current highlight. Example: with
            // groups A, B, C, D the grid gets "", C, D.
            case R.id.menu_setting_tab4_lly:
                if (menu_setting_gridview.getVisibility() == View.GONE) {
                    setAllDownLineGone();
                    menu_setting_tab4_tv.setTextColor(Color.parseColor("#ff0000"));
                    menu_setting_tab4_downline.setVisibility(View.VISIBLE);

                    menu_setting_gridview.setVisibility(View.VISIBLE);
                    dishesClassifyList.clear();
                    dishesClassifyList.add("");

                    if (dishesEntityList != null && dishesEntityList.size() > 2) {
                        for (int i = 2; i < dishesEntityList.size(); i++) {
                            dishesClassifyList.add(dishesEntityList.get(i).getName());
                        }
                    }

                    // The grid adapter is created once over dishesClassifyList; later opens only
                    // notify it, because the list object it holds is refilled in place.
                    if (menuSettingGridViewAdapter == null) {
                        menuSettingGridViewAdapter = new MenuSettingGridViewAdapter(mContext, dishesClassifyList);
                        menu_setting_gridview.setAdapter(menuSettingGridViewAdapter);
                    } else {
                        menuSettingGridViewAdapter.notifyDataSetChanged();
                    }
                } else {
                    menu_setting_gridview.setVisibility(View.GONE);
                }
                break;

            case R.id.all_checkbox:
                /**
                 * 仅响应用户的点击操作
                 */
                if (all_checkbox.isPressed()) {
                    // The count shown on select-all is the number of entries in the adapter's
                    // checkbox map, not a count of checked ones; unchecking shows 0. The adapter's
                    // map is then set to match the checkbox state.
                    if (all_checkbox.isChecked()) {
                        show_count_tv.setText("共：" + menuSettingExpandableListViewAdapter.getCheckBoxMap().size() + "条");
                    } else {
                        show_count_tv.setText("共：" + 0 + "条");
                    }

                    menuSettingExpandableListViewAdapter.setCheckBoxMapTrue(all_checkbox.isChecked());
                }
                break;
            // Cancel leaves multi-select: it unchecks select-all, hides the checkboxes and the
            // action bar, and gives the host its bottom bar back.
            case R.id.cancel_checkbox_tv:
                all_checkbox.setChecked(false);
                menuSettingExpandableListViewAdapter.setShowCheckBox(false);
                bottom_lly.setVisibility(View.GONE);
                mCallBack.hideBottom(false);
                break;
            // Confirm opens the batch action popup only if at least one checkbox map entry is
            // true; the loop stops at the first true entry. Otherwise a toast says there is
            // nothing to act on.
            case R.id.ok_checkbox_tv:
                boolean boo = false;
                for (Map.Entry<Integer, Boolean> entry : menuSettingExpandableListViewAdapter.getCheckBoxMap().entrySet()) {
                    if (entry.getValue()) {
                        boo = true;
                        break;
                    }
                }
                if (boo) {
                    updateDishesState();
                } else {
                    ToastUtil.showToast(mContext, "没有可操作的选项");
                }

                break;
        }
    }

    /**
     * Resets all four tabs to the unselected look and closes the category grid; each tab handler
     * then highlights its own tab afterwards.
     */
    private void setAllDownLineGone() {
        menu_setting_gridview.setVisibility(View.GONE);
        menu_setting_all_downline.setVisibility(View.INVISIBLE);
        menu_setting_tab2_downline.setVisibility(View.INVISIBLE);
        menu_setting_tab3_downline.setVisibility(View.INVISIBLE);
        menu_setting_tab4_downline.setVisibility(View.INVISIBLE);
        menu_setting_all_tv.setTextColor(Color.parseColor("#000000"));
        menu_setting_tab2_tv.setTextColor(Color.parseColor("#000000"));
        menu_setting_tab3_tv.setTextColor(Color.parseColor("#000000"));
        menu_setting_tab4_tv.setTextColor(Color.parseColor("#000000"));
    }

    /**
     * 更新菜品售完状态
     */
    private void updateDishesState() {
        // Shows a bottom popup of batch actions that apply to the dishes currently checked in the
        // adapter.
        View popupViewEditPageBg = LayoutInflater.from(mContext).inflate(R.layout.popupwindow_update_dishes_state, null);
        UpdateDishesStatePopupWindow mUpdateDishesStatePopupWindow = new UpdateDishesStatePopupWindow(mContext, popupViewEditPageBg);
        mUpdateDishesStatePopupWindow.setChooseImageTyprCallback(new UpdateDishesStatePopupWindow.ChooseImageTyprCallback() {

            @Override
            public void result(int type) {
                if (paramsMap == null) {
                    paramsMap = new HashMap<String, Object>();
                } else {
                    paramsMap.clear();
                }
                paramsMap.put("r_id", LoginInfo.getMc_id(mContext));
                // Joins the keys of checked entries into a comma list and drops the last comma.
                // For checked keys 3 and 7 this sends ids as "3,7", in the map's iteration order.
                // With nothing checked the value is empty.
                StringBuilder stringBuilder = new StringBuilder();
                for (Map.Entry<Integer, Boolean> entry : menuSettingExpandableListViewAdapter.getCheckBoxMap().entrySet()) {
                    if (entry.getValue()) {
                        stringBuilder.append(entry.getKey() + ",");
                    }
                }
                if (!TextUtils.isEmpty(stringBuilder)) {
                    stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                }
                paramsMap.put("ids", stringBuilder + "");

                // Types 1 and 2 send the same ids with isStockoun true or false. Type 3 first
                // collects display categories and finishes in onActivityResult. In every case the
                // multi-select bar stays open until a request succeeds.
                switch (type) {
                    case 1:// 售完
                        mCallBack.hideBottom(false);
                        paramsMap.put("isStockoun", true);
                        updateDishesStockout(mContext, paramsMap);
                        break;
                    case 2:// 开售
                        mCallBack.hideBottom(false);
                        paramsMap.put("isStockoun", false);
                        updateDishesStockout(mContext, paramsMap);
                        break;
                    case 3:// 修改显示类别
                        mCallBack.hideBottom(false);
                        Intent mIntent = new Intent(mContext, ClassificationDisplayActivity.class);
                        // The extra and the request code are both 5; onActivityResult branches on
                        // result code 5.
                        mIntent.putExtra("requestCode", 5);
                        startActivityForResult(mIntent, 5);
                        break;
                    default:
                        break;
                }

            }
        });

        mUpdateDishesStatePopupWindow.showAtLocation(popupViewEditPageBg, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
        super.onActivityResult(requestCode, resultCode, mIntent);
        if (mIntent != null) {
            Bundle bundle = mIntent.getBundleExtra("classificationMap");

            switch (resultCode) {
                case 5:
                    displayClassificationMap = (HashMap<Integer, String>) bundle.getSerializable("classificationMap");
                    // Keys of the chosen map become a comma list; for example keys 2 and 5 give
                    // "2,5". An empty or missing map gives an empty value.
                    StringBuilder tempKey2 = new StringBuilder();
                    if (displayClassificationMap != null) {
                        for (Map.Entry<Integer, String> entry : displayClassificationMap.entrySet()) {
                            tempKey2.append(entry.getKey() + ",");
                        }
                    }

                    if (!TextUtils.isEmpty(tempKey2)) {
                        tempKey2.deleteCharAt(tempKey2.length() - 1);
                    }

                    if (paramsMap == null) {
                        paramsMap = new HashMap<String, Object>();
                    } else {
                        paramsMap.clear();
                    }
                    paramsMap.put("r_id", LoginInfo.getMc_id(mContext));
                    // Checked dish ids are joined the same way as in updateDishesState, but here
                    // they are sent under id rather than ids, alongside dst_id.
                    StringBuilder stringBuilder = new StringBuilder();
                    for (Map.Entry<Integer, Boolean> entry : menuSettingExpandableListViewAdapter.getCheckBoxMap().entrySet()) {
                        if (entry.getValue()) {
                            stringBuilder.append(entry.getKey() + ",");
                        }
                    }
                    if (!TextUtils.isEmpty(stringBuilder)) {
                        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                    }
                    paramsMap.put("id", stringBuilder + "");
                    paramsMap.put("dst_id", tempKey2);
                    updateMoreDishesDisplayType(mContext, paramsMap);
                    break;
            }
        }
    }

    /**
     * Handed to the list adapter so that it can ask the fragment for a full reload by calling
     * method().
     */
    public class CallBackFresh extends CallBackFreshImp {

        @Override
        public void method() {
            initData();
        }
    }

    /**
     * Needs a BaseActivity context for the loading dialog. On return code 0, the list field of the
     * JSON content is parsed with Gson into dishesEntityList; any other code shows the server's
     * message as a toast. The dialog is dismissed in both branches.
     */
    public void getAllDishes(final Context context, Map<String, Object> map) {
        ((BaseActivity) context).showCustomDialog(R.string.loading);
        HttpController.getAllDishes(context, map,
                new ResponseListener<BaseResponse>() {
                    @Override
                    public void onResult(BaseResponse response) {
                        if (response.getRetCode() == 0) {// 调用接口成功
                            String jsonStr = null;
                            try {
                                JSONObject jsonObject = new JSONObject(response.getContent());
                                jsonStr = jsonObject.getString("list");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Gson gson = new Gson();
                            dishesEntityList = gson.fromJson(jsonStr, new TypeToken<List<DishesEntity>>() {
                            }.getType());

                            // The first response builds the adapter with the views it updates and
                            // the reload callback, and expands every group once. Later responses
                            // reuse that adapter.
                            if (menuSettingExpandableListViewAdapter == null) {
                                menuSettingExpandableListViewAdapter = new MenuSettingExpandableListViewAdapter(mContext, dishesEntityList,
                                        menu_setting_expandlistview, show_count_tv, ll_background, separat_view, menu_setting_tab3_lly, new CallBackFresh());
                                menuSettingExpandableListViewAdapter.setFragmentEnter(true);
                                menu_setting_expandlistview.setAdapter(menuSettingExpandableListViewAdapter);
                                menu_setting_expandlistview.setGroupIndicator(null);

                                for (int i = 0, count = dishesEntityList.size(); i < count; i++) {// 展开列表
                                    menu_setting_expandlistview.expandGroup(i);
                                }

                                // Returning true consumes every group click, so groups stay
                                // expanded.
                                menu_setting_expandlistview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                                    @Override
                                    public boolean onGroupClick(ExpandableListView parent, View v,
                                                                int groupPosition, long id) {
                                        return true;
                                    }
                                });
                            } else {
                                // A reload keeps one-group mode on the same selectedPosition;
                                // otherwise all groups are shown.
                                if (menuSettingExpandableListViewAdapter.isOneEntity()) {
                                    menuSettingExpandableListViewAdapter.setDishesEntityList(dishesEntityList, selectedPosition);
                                } else {
                                    menuSettingExpandableListViewAdapter.setDishesEntityList(dishesEntityList, -1);
                                }
                                menuSettingExpandableListViewAdapter.notifyDataSetChanged();
                            }

                            // Tab labels follow the names of the first two groups. The third tab
                            // and its separator appear only with two or more groups.
                            if (dishesEntityList.size() > 0) {
                                menu_setting_tab2_tv.setText(dishesEntityList.get(0).getName());
                            }

                            if (dishesEntityList.size() > 1) {
                                menu_setting_tab3_tv.setText(dishesEntityList.get(1).getName());
                                menu_setting_tab3_lly.setVisibility(View.VISIBLE);
                                separat_view.setVisibility(View.VISIBLE);
                            } else {
                                menu_setting_tab3_lly.setVisibility(View.GONE);
                                separat_view.setVisibility(View.GONE);
                            }
                        } else {
                            Utils.toast(context, "" + response.getRetInfo());
                        }
                        ((BaseActivity) context).dismissCustomDialog();
                    }
                });
    }

    /**
     * Adds a category named tempEditTextValue. When the list holds one or two groups, the whole
     * menu reloads. Otherwise the new group is built locally from the returned id with an empty
     * dish list, and its name is appended to the grid labels.
     */
    public void addDishesType(final Context context, Map<String, Object> map) {
        ((BaseActivity) context).showCustomDialog(R.string.loading);
        HttpController.addDishesType(context, map,
                new ResponseListener<BaseResponse>() {
                    @Override
                    public void onResult(BaseResponse response) {
                        if (response.getRetCode() == 0) {// 调用接口成功

                            if (dishesEntityList.size() == 1 || dishesEntityList.size() == 2) {
                                initData();
                            } else {
                                try {
                                    JSONObject jsonObject1 = new JSONObject(response.getContent());

                                    DishesEntity dishesEntity = new DishesEntity();
                                    dishesEntity.setId(jsonObject1.getInt("id"));
                                    dishesEntity.setName(tempEditTextValue);
                                    dishesEntity.setDishes(new ArrayList<>());

                                    // The new group goes just before the last group. Example: with
                                    // 4 groups it lands at index 3 and the old last group moves to
                                    // index 4.
                                    if (dishesEntityList.size() > 0) {
                                        dishesEntityList.add(dishesEntityList.size() - 1, dishesEntity);
                                    } else {
                                        dishesEntityList.add(dishesEntity);
                                    }

                                    if (dishesEntityList.size() > 1) {
                                        menu_setting_tab3_lly.setVisibility(View.VISIBLE);
                                        separat_view.setVisibility(View.VISIBLE);
                                    } else {
                                        menu_setting_tab3_lly.setVisibility(View.GONE);
                                        separat_view.setVisibility(View.GONE);
                                    }
                                    menuSettingExpandableListViewAdapter.notifyDataSetChanged();
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }
                                dishesClassifyList.add(tempEditTextValue);
                                menuSettingGridViewAdapter.notifyDataSetChanged();
                            }
                        } else {
                            Utils.toast(context, "" + response.getRetInfo());
                        }
                        ((BaseActivity) context).dismissCustomDialog();
                    }
                });
    }

    /**
     * Sends the sold-out change for the checked ids. On success it leaves multi-select (unchecks
     * select-all, hides checkboxes and the action bar) and reloads through initData.
     */
    public void updateDishesStockout(final Context context, Map<String, Object> map) {
        ((BaseActivity) context).showCustomDialog(R.string.loading);
        HttpController.updateDishesStockout(context, map,
                new ResponseListener<BaseResponse>() {
                    @Override
                    public void onResult(BaseResponse response) {
                        if (response.getRetCode() == 0) {// 调用接口成功

                            all_checkbox.setChecked(false);
                            menuSettingExpandableListViewAdapter.setShowCheckBox(false);
                            bottom_lly.setVisibility(View.GONE);

                            initData();
                        } else {
                            Utils.toast(context, "" + response.getRetInfo());
                        }
                        ((BaseActivity) context).dismissCustomDialog();
                    }
                });
    }

    /**
     * Moves the checked dishes to the chosen display categories. On success it leaves multi-select
     * and reloads, just as updateDishesStockout does.
     */
    public void updateMoreDishesDisplayType(final Context context, Map<String, Object> map) {
        ((BaseActivity) context).showCustomDialog(R.string.loading);
        HttpController.updateMoreDishesDisplayType(context, map,
                new ResponseListener<BaseResponse>() {
                    @Override
                    public void onResult(BaseResponse response) {
                        if (response.getRetCode() == 0) {// 调用接口成功

                            all_checkbox.setChecked(false);
                            menuSettingExpandableListViewAdapter.setShowCheckBox(false);
                            bottom_lly.setVisibility(View.GONE);

                            initData();
                        } else {
                            Utils.toast(context, "" + response.getRetInfo());
                        }
                        ((BaseActivity) context).dismissCustomDialog();
                    }
                });
    }

    public interface CallBackToShareFriend {

        void method();
    }

    /**
     * Implemented by the host activity. The fragment passes true when multi-select starts and
     * false when it ends or the fragment's visibility changes.
     */
    public interface CallBack {
        public void hideBottom(boolean isShow);
    }

}
