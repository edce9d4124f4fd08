/*
 * Runs the app's main screen. A bottom bar has a home button, an all-modules button, two
 * user-assigned shortcut slots and an account button, and each one swaps fragments inside
 * R.id.content. A module is known by its position in homeViewList, and the two slot choices are
 * stored per user as decimal strings through ApiYDEAccountDb, then read back each time the bar is
 * styled or a slot is opened. A press normally runs setTabSelection, which hides every fragment
 * through hindFragment and then shows or creates the target, followed by chooseClickType, which
 * recolours the bar; chooseFragmentType maps a module position to its fragment and commits. The
 * restaurant role picks what the home and account buttons open, and the activity also forwards
 * share sign-in results, turns picture results into EditPosterActivity launches and needs two back
 * presses to exit.
 */
package com.bratevio.vcanmou.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.db.ApiYDEAccountDb;
import com.bratevio.vcanmou.db.YDEAccount;
import com.bratevio.vcanmou.fragment.CustomButtonSettingFragment;
import com.bratevio.vcanmou.fragment.DianCanBaoHistoryOrderFragment;
import com.bratevio.vcanmou.fragment.DianCanBaoHomeFragment;
import com.bratevio.vcanmou.fragment.DianCanBaoMyOrderFragment;
import com.bratevio.vcanmou.fragment.MenuSettingFragment;
import com.bratevio.vcanmou.fragment.MyInformationFragment;
import com.bratevio.vcanmou.fragment.MyInformationFragment4Master;
import com.bratevio.vcanmou.fragment.PermissionManageFragment;
import com.bratevio.vcanmou.fragment.PosterHomePageFragment;
import com.bratevio.vcanmou.fragment.ProposedFeedbackFragment;
import com.bratevio.vcanmou.fragment.SettingCenterFragment;
import com.bratevio.vcanmou.fragment.ShareAndCollectionFragment;
import com.bratevio.vcanmou.fragment.StaffAccountFragment;
import com.bratevio.vcanmou.fragment.StoreManngerMarketingDataFragment;
import com.bratevio.vcanmou.fragment.TwoDimenCodeFragment;
import com.bratevio.vcanmou.fragment.VRestWebViewFragment;
import com.bratevio.vcanmou.model.YDEHomeViewItem;
import com.bratevio.vcanmou.session.info.LoginInfo;
import com.bratevio.vcanmou.statisticalreport.ApiRestaurantDb;
import com.bratevio.vcanmou.statisticalreport.PreferenceUtils;
import com.bratevio.vcanmou.statisticalreport.Restaurant;
import com.bratevio.vcanmou.utils.ActivityCollector;
import com.bratevio.vcanmou.utils.Utils;
import com.bratevio.vcanmou.view.NewPosterPopupWindow;
import com.bratevio.vcanmou.view.SharePopupWindow_moreMessage;
import com.bratevio.vcanmou.view.YDEChooseHomeViewPopupWindow;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class YDEHomeActivity extends BaseActivity implements View.OnClickListener,
        YDEChooseHomeViewPopupWindow.YDEChooseHomeCallback, MenuSettingFragment.CallBack,
        MenuSettingFragment.CallBackToShareFriend {

    private Context mContext;
    private final String TAG = "PosterHomePageActivity";

    /**
     * The activity itself, used as the Context for every database, toast and popup call in this
     * class.
     */
    private YDEHomeActivity context = this;

    private LinearLayout mRoot;
    private FrameLayout mFRoot;

    private TextView nav_home;// 底部云点餐按钮
    private ImageView nav_all_tool;// 底部全部模板
    private TextView nav_add_1;// 底部高频工具1
    private TextView nav_add_2;// 底部高频工具2
    private TextView nav_my_information;// 底部账号按钮
    /**
     * Container of the bottom bar; hideBottom switches it between GONE and VISIBLE.
     */
    private LinearLayout mSubscriptNavigationLly;

    /**
     * Catalogue of selectable modules, where an item's position is its module index. The value
     * stored for a slot, the position returned by the choose popup and the index
     * chooseFragmentType switches on all refer to this position, so reordering or inserting
     * entries changes what every stored slot opens.
     */
    private List<YDEHomeViewItem> homeViewList = new ArrayList<>();
    /**
     * Cached slot choices as decimal strings, with "" meaning the slot has no module. They are
     * refreshed from the database at the start of clearClick, chooseClickType and initHomeView, so
     * the database, not this cache, holds the current value.
     */
    private String high_btn_1 = "";
    private String high_btn_2 = "";

    /**
     * Support FragmentManager taken in onCreate; every transaction in this class is begun from it.
     */
    private FragmentManager mFragmentManager;

    /**
     * Fragments are created on first use and afterwards only shown or hidden, so each keeps its
     * state between visits unless a branch in chooseFragmentType removes and recreates it.
     */
    private DianCanBaoHomeFragment dcbHomeFragment;
    private DianCanBaoMyOrderFragment dBaoMyOrderFragment;

    /**
     * One poster fragment serves the my-poster, template, show, material-library and make-poster
     * modules; setHomeToIndex picks its inner page.
     */
    private PosterHomePageFragment posterHomePageFragment;
    private NewPosterPopupWindow mNewPosterPopupWindow;
    private ShareAndCollectionFragment guanZhuFragment;

    private MyInformationFragment myInformationFragment;
    private MyInformationFragment4Master myInformationFragment4Master;
    private StoreManngerMarketingDataFragment abHomeFragment;

    private DianCanBaoHistoryOrderFragment myIncomeFragment;

    private SettingCenterFragment settingCenterFragment;

    private VRestWebViewFragment vRestWebViewFragment;
    private TwoDimenCodeFragment twoDimenCodeFragment;
    private MenuSettingFragment menuSettingFragment;
    private ProposedFeedbackFragment proposedFeedbackFragment;
    private PermissionManageFragment permissionManageFragment;
    /**
     * Two separate StaffAccountFragment instances. The _account one is created once for the staff
     * module, and the _manage one is rebuilt on every visit with fromType permissionManage.
     */
    private StaffAccountFragment staffAccountFragment_account;
    private StaffAccountFragment staffAccountFragment_manage;

    /**
     * Transaction shared by the long-press handlers and the choose callbacks; each begins a fresh
     * one before using it, so a previous value is never carried over.
     */
    protected FragmentTransaction transaction;
    /**
     * Restaurant row for the current LoginInfo mc_id, reloaded whenever a role is needed; it is
     * assigned only when mc_id is non-empty.
     */
    private Restaurant rest;

    /**
     * Module-picker fragments opened by long-pressing slot 1 (left) or slot 2 (right); each is
     * built once with its slot number in its arguments.
     */
    protected CustomButtonSettingFragment customButtonSettingFragment_left;
    protected CustomButtonSettingFragment customButtonSettingFragment_right;

    /**
     * view_index value meaning "after login". Instead of opening a module, onNewIntent then
     * rebuilds the module list and slot styling and returns to the home tab.
     */
    public static int LOGIN_TO = -2;// 返回登录切换tab
    public static int DCB_VIEW = 0;

    public static boolean isForeground = false;

    /**
     * These equal the literal request codes 0 and 1 that onActivityResult handles for the camera
     * source and the gallery pick.
     */
    private static final int TAKE_PICTURE = 0;
    private static final int CHOOSE_PICTURE = 1;
    public static final String MESSAGE_RECEIVED_ACTION = "com.bratevio.vcanmou.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";

    /**
     * Module position requested through the view_index extra, -1 when none; read in initData and
     * onNewIntent and applied once the window first gains focus.
     */
    public int view_index = -1;
    /**
     * Slot being configured, 1 or 2, set by the long-press handlers and read by longClick to
     * decide which slot receives the chosen module.
     */
    protected int clickBtnIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up the bar views. initHomeView must fill
        // homeViewList before chooseClickType(1) indexes it with the stored slot values.
        super.setContentView(R.layout.activity_yde_home);
        mContext = this;
        mFragmentManager = getSupportFragmentManager();
        // 在使用前预初始化，
        QbSdk.preInit(this);
        // initView binds the views that initData then labels and attaches listeners to, so these
        // two calls cannot be swapped.
        initView();
        initData();
        initHomeView();
        // Only highlights the home button; the home fragment itself is shown later, in
        // onWindowFocusChanged.
        chooseClickType(1);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs once, on the first gain of focus, because isPrepared is set and never cleared. It
        // first shows the role-based home fragment in its own committed transaction. If the
        // starting intent asked for a module, it then resets the bar and shows that module in a
        // second transaction that hides the home fragment again. Example: started with view_index
        // 11, the follow fragment ends up visible and no bar button is highlighted.
        if (hasFocus && !isPrepared) {
            isPrepared = true;
            setTabSelection(1);
            if (view_index != -1) {
                clearClick();
                FragmentTransaction transaction = mFragmentManager.beginTransaction();
                hindFragment(transaction);
                chooseFragmentType(view_index, transaction);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, which the next line depends on; without
        // it the extra from the first launch would be read again.
        setIntent(intent);
        view_index = getIntent().getIntExtra("view_index", -1);
        // After a login the slot values are read again for whatever user LoginInfo now holds. The
        // bar is reset with home highlighted and the role-based home fragment is shown.
        if (view_index == LOGIN_TO) {
            initHomeView();
            clearClick();
            chooseClickType(1);
            setTabSelection(1);
        } else if (view_index != -1) {
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            hindFragment(transaction);
            chooseFragmentType(view_index, transaction);
        }
    }

    /**
     * Entry point for other screens. view_index is a homeViewList position to open, LOGIN_TO to
     * reset after login, or -1 for the plain home tab; when the intent reaches an existing
     * instance, onNewIntent handles the extra.
     */
    public static void actionStart(Context context, int view_index) {
        Intent intent = new Intent(context, YDEHomeActivity.class);
        intent.putExtra("view_index", view_index);
        context.startActivity(intent);
    }

    /**
     * Reads the first slot's module position for the user id held by LoginInfo. The id goes
     * through Integer.parseInt, so a non-numeric id throws NumberFormatException. Returns "" when
     * there is no account row or its first slot is null, otherwise the stored string, for example
     * "3" for the income module.
     */
    public static String getH1StringByDB(Context context) {
        String h1 = "";
        new ApiYDEAccountDb(context);
        int id = Integer.parseInt(LoginInfo.getU_id(context));
        YDEAccount account = ApiYDEAccountDb.getYDEAccountById(context, id);
        if (account != null) {
            if (account.getHigh_add1() == null) {
                h1 = "";
            } else {
                h1 = account.getHigh_add1();
            }
        }
        return h1;
    }

    /**
     * Persists the first slot value, with the empty string filling the second-slot parameter of
     * insertAccountAboutHigh.
     */
    private void setH1StringByDB(Context context, String high1) {
        new ApiYDEAccountDb(context);
        ApiYDEAccountDb.insertAccountAboutHigh(context, high1, "");
    }

    /**
     * Counterpart of getH1StringByDB for the second slot, with the same "" result when there is no
     * account or no value.
     */
    public static String getH2StringByDB(Context context) {
        String h2 = "";
        new ApiYDEAccountDb(context);
        int id = Integer.parseInt(LoginInfo.getU_id(context));
        YDEAccount account = ApiYDEAccountDb.getYDEAccountById(context, id);
        if (account != null) {
            if (account.getHigh_add2() == null) {
                h2 = "";
            } else {
                h2 = account.getHigh_add2();
            }
        }
        return h2;
    }

    /**
     * Persists the second slot value, passing "" in the first-slot position.
     */
    private void setH2StringByDB(Context context, String high2) {
        new ApiYDEAccountDb(context);
        ApiYDEAccountDb.insertAccountAboutHigh(context, "", high2);
    }

    private void initHomeView() {
        // Rebuilds the 19-entry module catalogue and restores the slot buttons. Entries are added
        // in a fixed order so that their positions, from 0 for ordering to 18 for the coming-soon
        // placeholder, match the branches of chooseFragmentType. Positions 5, 16 and 18 have no
        // branch there and only produce the in-development toast.
        high_btn_1 = getH1StringByDB(context);
        high_btn_2 = getH2StringByDB(context);
        // Cleared first so that a second call, as from onNewIntent after login, does not append
        // another set of 19 items.
        homeViewList.clear();
        homeViewList.add(new YDEHomeViewItem("点餐", "点餐服务", "Ordering service",
                R.drawable.yde_home_diancan_nomal, R.drawable.yde_home_diancan_press, R.drawable.home_choose_diancan));
        homeViewList.add(new YDEHomeViewItem("设置", "设置中心", "Setting", R.drawable.yde_home_shezhi_nomal,
                R.drawable.yde_home_shezhi_press, R.drawable.home_choose_shezhi));
        homeViewList.add(new YDEHomeViewItem("菜谱", "在线菜谱", "Online Menu", R.drawable.yde_home_vcaippu_nomal,
                R.drawable.yde_home_vcaippu_press, R.drawable.home_choose_vcaippu));
        homeViewList.add(new YDEHomeViewItem("收入", "我的收入", "My income",
                R.drawable.yde_home_shouru_nomal, R.drawable.yde_home_shouru_press, R.drawable.home_choose_shouru));
        homeViewList.add(new YDEHomeViewItem("数据", "数据", "data", R.drawable.yde_home_posshuju_nomal,
                R.drawable.yde_home_posshuju_press, R.drawable.home_choose_posshuju));
        homeViewList.add(new YDEHomeViewItem("审批", "审批授权", "Examination",
                R.drawable.yde_home_shouquan_nomal, R.drawable.yde_home_shouquan_press, R.drawable.home_choose_shouquan));
        homeViewList.add(new YDEHomeViewItem("海报", "我的海报", "My poster",
                R.drawable.yde_home_wodehaibao_nomal, R.drawable.yde_home_wodehaibao_press,
                R.drawable.home_choose_wodehaibao));
        homeViewList.add(new YDEHomeViewItem("模板", "海报模板", "Poster model",
                R.drawable.yde_home_haibaomoban_nomal, R.drawable.yde_home_haibaomoban_press,
                R.drawable.home_choose_haibaomoban));
        homeViewList.add(new YDEHomeViewItem("秀场", "海报秀场", "Poster show",
                R.drawable.yde_home_show_nomal, R.drawable.yde_home_show_press, R.drawable.home_choose_show));
        homeViewList.add(new YDEHomeViewItem("素材库", "素材库", "Database", R.drawable.yde_home_sucaiku_nomal,
                R.drawable.yde_home_sucaiku_press, R.drawable.home_choose_posterlib));
        homeViewList.add(new YDEHomeViewItem("制作", "制作海报", "Making posters", R.drawable.yde_home_zhizuohaibao_nomal,
                R.drawable.yde_home_zhizuohaibao_press, R.drawable.home_choose_zhizuohaibao));
        homeViewList.add(new YDEHomeViewItem("关注", "海报关注", "Follow", R.drawable.yde_home_guanzhu_nomal,
                R.drawable.yde_home_guanzhu_press, R.drawable.home_choose_guanzhu));
        homeViewList.add(new YDEHomeViewItem("餐厅", "预览餐厅", "Restaurant preview",
                R.drawable.yde_home_weicanting_nomal, R.drawable.yde_home_weicanting_press,
                R.drawable.home_choose_weicanting));
        homeViewList.add(new YDEHomeViewItem("二维码", "我的二维码", "QR code", R.drawable.yde_home_qcode_nomal,
                R.drawable.yde_home_qcode_press, R.drawable.home_choose_qcode));
        homeViewList.add(new YDEHomeViewItem("员工", "员工账号", "Staff", R.drawable.yde_home_yuangon_nomal,
                R.drawable.yde_home_yuangon_press, R.drawable.home_choose_yuangon));
        homeViewList.add(new YDEHomeViewItem("权限", "权限管理", "Authority management", R.drawable.quanxianguanli_nnormal,
                R.drawable.quanxianguanli_press, R.drawable.home_quanxianguanli));
        homeViewList.add(new YDEHomeViewItem("Pad", "PAD管理", "Pad management", R.drawable.yde_home_padguanli_nomal,
                R.drawable.yde_home_padguanli_press, R.drawable.home_choose_padguanli));
        homeViewList.add(new YDEHomeViewItem("反馈", "建议反馈", "Feedback", R.drawable.yde_home_fankui_nomal,
                R.drawable.yde_home_fankui_press, R.drawable.home_choose_jianyifankui));
        homeViewList.add(new YDEHomeViewItem("期待", "敬请期待", "to be continued", R.drawable.home_choose_qidai,
                R.drawable.home_choose_qidai, R.drawable.home_choose_qidai));
        // Restores each stored slot to its module icon and short name; add1NavStylr and
        // add2NavStylr also write the value back. A stored position of 19 or more is not drawn;
        // those methods show a toast and return. Example: a stored "12" shows the
        // restaurant-preview icon with the label 餐厅.
        if (!TextUtils.isEmpty(getH1StringByDB(context))) {
            add1NavStylr(Integer.parseInt(getH1StringByDB(context)));
        }
        if (!TextUtils.isEmpty(getH2StringByDB(context))) {
            add2NavStylr(Integer.parseInt(getH2StringByDB(context)));
        }
    }

    private void initView() {
        mRoot = (LinearLayout) super.findViewById(R.id.ll_roots);
        mFRoot = (FrameLayout) super.findViewById(R.id.fl_roots);
        nav_home = (TextView) super.findViewById(R.id.nav_home);
        nav_all_tool = (ImageView) super.findViewById(R.id.nav_all_tool);
        nav_add_1 = (TextView) super.findViewById(R.id.nav_add_1);
        nav_add_2 = (TextView) super.findViewById(R.id.nav_add_2);
        nav_my_information = (TextView) super.findViewById(R.id.nav_my_information);
        mSubscriptNavigationLly = (LinearLayout) super.findViewById(R.id.subscript_navigation_lly);
        // Long-pressing slot 1 marks it as the slot to configure, highlights it and opens the left
        // module picker in place of the current fragment. Returning true consumes the long press,
        // so the ordinary onClick for this button is not also delivered.
        nav_add_1.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                clickBtnIndex = 1;
                chooseClickType(2);
                transaction = mFragmentManager.beginTransaction();
                hindFragment(transaction);
                // The picker is created once. Its isChoose and clickBtnIndex arguments are fixed
                // at that time and never need changing, because each slot owns its own picker
                // instance.
                if (customButtonSettingFragment_left == null) {
                    customButtonSettingFragment_left = new CustomButtonSettingFragment();
                    Bundle args = new Bundle();
                    args.putBoolean("isChoose", true);
                    args.putInt("clickBtnIndex", clickBtnIndex);
                    customButtonSettingFragment_left.setArguments(args);
                    // Added without a tag, so only this field can find the picker again for show
                    // and hide.
                    transaction.add(R.id.content, customButtonSettingFragment_left);
                } else {
                    transaction.show(customButtonSettingFragment_left);
                }
                // commit only schedules the change; the FragmentManager applies it asynchronously.
                transaction.commit();
                return true;
            }
        });
        // Same flow for slot 2, with the right picker and chooseClickType(3).
        nav_add_2.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                clickBtnIndex = 2;
                chooseClickType(3);
                transaction = mFragmentManager.beginTransaction();
                hindFragment(transaction);
                if (customButtonSettingFragment_right == null) {
                    customButtonSettingFragment_right = new CustomButtonSettingFragment();
                    Bundle args = new Bundle();
                    args.putBoolean("isChoose", true);
                    args.putInt("clickBtnIndex", clickBtnIndex);
                    customButtonSettingFragment_right.setArguments(args);
                    transaction.add(R.id.content, customButtonSettingFragment_right);
                } else {
                    transaction.show(customButtonSettingFragment_right);
                }
                transaction.commit();
                return true;
            }
        });
    }

    private void initData() {
        // Only records the requested module; onWindowFocusChanged opens it later, after the views
        // and the home fragment are set up.
        view_index = getIntent().getIntExtra("view_index", -1);
        nav_home.setOnClickListener(this);
        nav_all_tool.setOnClickListener(this);
        nav_add_1.setOnClickListener(this);
        nav_add_2.setOnClickListener(this);
        nav_my_information.setOnClickListener(this);
        mSubscriptNavigationLly.setOnClickListener(this);
        // 数据库获取角色
        new ApiRestaurantDb(context);
        // Without an mc_id no restaurant is loaded: a data-error toast is shown, rest is left
        // unassigned and the account button keeps the label from the layout.
        if (TextUtils.isEmpty(LoginInfo.getMc_id(context))) {
            Utils.toast(context, "数据异常");
        } else {
            rest = ApiRestaurantDb.getRestaurant(context, Integer.parseInt(LoginInfo.getMc_id(context)));
            String role3 = rest.getRole();
            // Roles "1" and "2" label the account button 我的, and every other role gets 账号; the
            // same restaurant role selects the home fragment in setTabSelection.
            if (role3.equals("1") || role3.equals("2")) {
                nav_my_information.setText("我的");
            } else {
                nav_my_information.setText("账号");
            }
        }
    }

    /**
     * 清除所有按钮的选中状态
     */
    private void clearClick() {
        // Shows every button unselected. Unlike chooseClickType, it also rewrites the slot labels:
        // an empty slot gets the placeholder icon and the text 添加, while a set slot gets its
        // module's normal icon and short name. Example: high_btn_1 "3" gives the normal income
        // icon and the label 收入.
        high_btn_1 = getH1StringByDB(context);
        high_btn_2 = getH2StringByDB(context);
        Drawable vcmHomeNomal = getResources().getDrawable(R.drawable.yde_home_shouye_nomal);
        // setCompoundDrawables draws nothing useful without bounds set by the caller; the
        // drawable's minimum size makes it appear at its natural size.
        vcmHomeNomal.setBounds(0, 0, vcmHomeNomal.getMinimumWidth(), vcmHomeNomal.getMinimumHeight());
        nav_home.setCompoundDrawables(null, vcmHomeNomal, null, null);
        nav_home.setTextColor(this.getResources().getColor(R.color.poster_home_nav_text));

        if (TextUtils.isEmpty(high_btn_1)) {
            Drawable add1 = getResources().getDrawable(R.drawable.yde_home_high_btn);
            add1.setBounds(0, 0, add1.getMinimumWidth(), add1.getMinimumHeight());
            nav_add_1.setCompoundDrawables(null, add1, null, null);
            nav_add_1.setText("添加");
            nav_add_1.setTextColor(this.getResources().getColor(R.color.poster_home_nav_text));
        } else {
            // The stored string is parsed to index homeViewList. Values written through
            // add1NavStylr have already been checked to be below the list size.
            Drawable add1 = getResources().getDrawable(homeViewList.get(Integer.parseInt(high_btn_1)).getImageNomal());
            add1.setBounds(0, 0, add1.getMinimumWidth(), add1.getMinimumHeight());
            nav_add_1.setCompoundDrawables(null, add1, null, null);
            nav_add_1.setText(homeViewList.get(Integer.parseInt(high_btn_1)).getSimpleName());
            nav_add_1.setTextColor(this.getResources().getColor(R.color.poster_home_nav_text));
        }
        if (TextUtils.isEmpty(high_btn_2)) {
            Drawable add2 = getResources().getDrawable(R.drawable.yde_home_high_btn);
            add2.setBounds(0, 0, add2.getMinimumWidth(), add2.getMinimumHeight());
            nav_add_2.setCompoundDrawables(null, add2, null, null);
            nav_add_2.setText("添加");
            nav_add_2.setTextColor(this.getResources().getColor(R.color.poster_home_nav_text));
        } else {
            Drawable add2 = getResources().getDrawable(homeViewList.get(Integer.parseInt(high_btn_2)).getImageNomal());
            add2.setBounds(0, 0, add2.getMinimumWidth(), add2.getMinimumHeight());
            nav_add_2.setCompoundDrawables(null, add2, null, null);
            nav_add_2.setText(homeViewList.get(Integer.parseInt(high_btn_2)).getSimpleName());
            nav_add_2.setTextColor(this.getResources().getColor(R.color.poster_home_nav_text));
        }
        Drawable myInfo = getResources().getDrawable(R.drawable.myposter_normal);
        myInfo.setBounds(0, 0, myInfo.getMinimumWidth(), myInfo.getMinimumHeight());
        nav_my_information.setCompoundDrawables(null, myInfo, null, null);
        nav_my_information.setTextColor(this.getResources().getColor(R.color.poster_home_nav_text));
    }

    /**
     * @param isChoose 底部工具栏长按时为true，正常点击为false
     * @param clickBtnIndex1 点击高频工具按钮为1或2，全部工具按钮为3
     */
    private void chooseHomeView(boolean isChoose, int clickBtnIndex1) {
        // Builds the module picker popup over homeViewList. The slot number is copied into a final
        // local because the anonymous callback below reads it after this method has returned.
        View popupView = LayoutInflater.from(context).inflate(R.layout.popupwindow_yde_home_choose, null);
        final int clickBtnIndex = clickBtnIndex1;
        YDEChooseHomeViewPopupWindow mWindow = new YDEChooseHomeViewPopupWindow(context, popupView, homeViewList,
                isChoose, clickBtnIndex);
        mWindow.setYDEChooseHomeCallback(new YDEChooseHomeViewPopupWindow.YDEChooseHomeCallback() {

            @Override
            public void click(int position) {
                // A tap on a module resets every bar button to unselected, hides all fragments and
                // opens that module.
                clearClick();
                transaction = mFragmentManager.beginTransaction();
                hindFragment(transaction);
                chooseFragmentType(position, transaction);
            }

            @Override
            public void longClick(int position) {
                // A long press assigns the module to the slot this popup was opened for. The
                // module is stored and drawn first, so the following setTabSelection reads the new
                // value from the database. When the popup comes from the all-modules button the
                // number is 3, and nothing is assigned.
                if (clickBtnIndex == 1) {
                    add1NavStylr(position);
                    chooseClickType(2);
                    setTabSelection(2);
                } else if (clickBtnIndex == 2) {
                    add2NavStylr(position);
                    chooseClickType(3);
                    setTabSelection(3);
                }
            }
        });
        // Anchored to the frame root at the bottom, centred horizontally.
        mWindow.showAtLocation(mFRoot, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 根据传入的index参数来设置选中的tab页。
     *
     * @param index 每个tab页对应的下标。1 首页, 2 高频工具1, 3 高频工具2, 4 我的
     */
    private void setTabSelection(int index) {
        // 开启一个Fragment事务
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // 隐藏所有Fragment
        hindFragment(transaction);
        // Case 1 is home, whose fragment depends on the restaurant role; 2 and 3 are the modules
        // stored in slot 1 and slot 2; 4 is the account page. Any other index, or an early return,
        // leaves this transaction uncommitted, so the hide calls above never take effect and the
        // current fragment stays on screen.
        Bundle args;
        switch (index) {
            case 1:
                new ApiRestaurantDb(context);
                if (TextUtils.isEmpty(LoginInfo.getMc_id(context))) {
                    Utils.toast(context, "数据异常");
                    return;
                }
                // Role "0" opens the staff account page, role "1" the marketing data page and any
                // other role the ordering home page. These are the modules at positions 14, 4 and
                // 0, which longClick refuses to put in a slot for the matching role; longClick
                // reads the role from LoginInfo rather than from this restaurant row.
                rest = ApiRestaurantDb.getRestaurant(context, Integer.parseInt(LoginInfo.getMc_id(context)));
                final String role = rest.getRole();
                if (role.equals("0")) {
                    if (staffAccountFragment_account == null) {
                        staffAccountFragment_account = new StaffAccountFragment();
                        args = new Bundle();
                        args.putString("fromType", "staffAccount");
                        if (!role.equals("0")) {
                            args.putBoolean("staff_account_is_sub", true);
                        } else {
                            args.putBoolean("staff_account_is_sub", false);
                        }
                        staffAccountFragment_account.setArguments(args);
                        transaction.add(R.id.content, staffAccountFragment_account);
                    } else {
                        transaction.show(staffAccountFragment_account);
                    }
                    transaction.commit();
                } else if (role.equals("1")) {
                    // 店长
                    if (abHomeFragment == null) {
                        abHomeFragment = new StoreManngerMarketingDataFragment();
                        transaction.add(R.id.content, abHomeFragment);
                    } else {
                        transaction.show(abHomeFragment);
                    }
                    transaction.commit();
                } else {
                    if (dcbHomeFragment == null) {
                        dcbHomeFragment = new DianCanBaoHomeFragment();
                        transaction.add(R.id.content, dcbHomeFragment);
                    } else {
                        // setShowFragment(true) is the counterpart of the setHindFragment(true)
                        // that hindFragment applies to this fragment.
                        dcbHomeFragment.setShowFragment(true);
                        transaction.show(dcbHomeFragment);
                    }
                    transaction.commit();
                }
                break;
            case 2:
                // Slots delegate to chooseFragmentType, which commits this transaction; an empty
                // slot commits nothing. Example: slot 1 holding "7" opens the poster fragment on
                // its template page.
                high_btn_1 = getH1StringByDB(context);
                if (!TextUtils.isEmpty(high_btn_1)) {
                    chooseFragmentType(Integer.parseInt(high_btn_1), transaction);
                }
                break;
            case 3:
                high_btn_2 = getH2StringByDB(context);
                if (!TextUtils.isEmpty(high_btn_2)) {
                    chooseFragmentType(Integer.parseInt(high_btn_2), transaction);
                }
                break;
            case 4:
                new ApiRestaurantDb(context);
                if (TextUtils.isEmpty(LoginInfo.getMc_id(context))) {
                    Utils.toast(context, "数据异常");
                    return;
                }
                rest = ApiRestaurantDb.getRestaurant(context, Integer.parseInt(LoginInfo.getMc_id(context)));
                // Role "0" gets MyInformationFragment4Master and every other role gets
                // MyInformationFragment; hindFragment hides both before one of them is shown.
                if (rest.getRole().equals("0")) {
                    if (myInformationFragment4Master == null) {
                        myInformationFragment4Master = new MyInformationFragment4Master();
                        transaction.add(R.id.content, myInformationFragment4Master);
                    } else {
                        transaction.show(myInformationFragment4Master);
                    }
                    transaction.commit();
                } else {
                    if (myInformationFragment == null) {
                        myInformationFragment = new MyInformationFragment();
                        transaction.add(R.id.content, myInformationFragment);
                    } else {
                        transaction.show(myInformationFragment);
                    }
                    transaction.commit();
                }
                break;

        }
    }

    // 修改底部各按钮的选中样式
    private void chooseClickType(int index) {
        // Highlights one bar button: 1 home, 2 slot 1, 3 slot 2, 4 account. The selected button
        // gets its pressed icon and bg_red text, and the rest get normal icons and the nav text
        // colour. An empty slot always shows the placeholder icon and is never highlighted. Labels
        // are left untouched, and any other index only refreshes the cached slot values.
        high_btn_1 = getH1StringByDB(context);
        high_btn_2 = getH2StringByDB(context);
        switch (index) {
            case 1:
                Drawable vcmHomeNomal = getResources().getDrawable(R.drawable.yde_home_shouye_press);
                vcmHomeNomal.setBounds(0, 0, vcmHomeNomal.getMinimumWidth(), vcmHomeNomal.getMinimumHeight());
                nav_home.setCompoundDrawables(null, vcmHomeNomal, null, null);
                nav_home.setTextColor(this.getResources().getColor(R.color.bg_red));

                if (TextUtils.isEmpty(high_btn_1)) {
                    Drawable add1 = getResources().getDrawable(R.drawable.yde_home_high_btn);
                    add1.setBounds(0, 0, add1.getMinimumWidth(), add1.getMinimumHeight());
                    nav_add_1.setCompoundDrawables(null, add1, null, null);
                    nav_add_1.setTextColor(this.getResources().getColor(R.color.poster_home_nav_text));
                } else {
                    // The slot's stored position selects the icon from homeViewList; for example,
                    // slot 1 holding "3" draws the normal income icon.
                    Drawable add1 = getResources()
                            .getDrawable(homeViewList.get(Integer.parseInt(high_btn_1)).getImageNomal());
                    add1.setBounds(0, 0, add1.getMinimumWidth(), add1.getMinimumHeight());
                    nav_add_1.setCompoundDrawables(null, add1, null, null);
                    nav_add_1.setTextColor(this.getResources().getColor(R.color.poster_home_nav_text));
                }
                if (TextUtils.isEmpty(high_btn_2)) {
                    Drawable add2 = getResources().getDrawable(R.drawable.yde_home_high_btn);
                    add2.setBounds(0, 0, add2.getMinimumWidth(), add2.getMinimumHeight());
                    nav_add_2.setCompoundDrawables(null, add2, null, null);
                    nav_add_2.setTextColor(this.getResources().getColor(R.color.poster_home_nav_text));
                } else {
                    Drawable add2 = getResources()
                            .getDrawable(homeViewList.get(Integer.parseInt(high_btn_2)).getImageNomal());
                    add2.setBounds(0, 0, add2.getMinimumWidth(), add2.getMinimumHeight());
                    nav_add_2.setCompoundDrawables(null, add2, null, null);
                    nav_add_2.setTextColor(this.getResources().getColor(R.color.poster_home_nav_text));
                }
                Drawable myInfo = getResources().getDrawable(R.drawable.myposter_normal);
                myInfo.setBounds(0, 0, myInfo.getMinimumWidth(), myInfo.getMinimumHeight());
                nav_my_information.setCompoundDrawables(null, myInfo, null, null);
                nav_my_information.setTextColor(this.getResources().getColor(R.color.poster_home_nav_text));
                break;
            case 2:
                Drawable vcmHomeNomal2 = getResources().getDrawable(R.drawable.yde_home_shouye_nomal);
                vcmHomeNomal2.setBounds(0, 0, vcmHomeNomal2.getMinimumWidth(), vcmHomeNomal2.getMinimumHeight());
                nav_home.setCompoundDrawables(null, vcmHomeNomal2, null, null);
                nav_home.setTextColor(this.getResources().getColor(R.color.poster_home_nav_text));
                if (TextUtils.isEmpty(high_btn_1)) {
                    Drawable add1 = getResources().getDrawable(R.drawable.yde_home_high_btn);
                    add1.setBounds(0, 0, add1.getMinimumWidth(), add1.getMinimumHeight());
                    nav_add_1.setCompoundDrawables(null, add1, null, null);
                    nav_add_1.setTextColor(this.getResources().getColor(R.color.poster_home_nav_text));
                } else {
                    // Case 2 is the only case that draws slot 1 with the module's pressed image
                    // and red text.
                    Drawable add1 = getResources()
                            .getDrawable(homeViewList.get(Integer.parseInt(high_btn_1)).getImagePress());
                    add1.setBounds(0, 0, add1.getMinimumWidth(), add1.getMinimumHeight());
                    nav_add_1.setCompoundDrawables(null, add1, null, null);
                    nav_add_1.setTextColor(this.getResources().getColor(R.color.bg_red));
                }
                if (TextUtils.isEmpty(high_btn_2)) {
                    Drawable add2 = getResources().getDrawable(R.drawable.yde_home_high_btn);
                    add2.setBounds(0, 0, add2.getMinimumWidth(), add2.getMinimumHeight());
                    nav_add_2.setCompoundDrawables(null, add2, null, null);
                    nav_add_2.setTextColor(this.getResources().getColor(R.color.poster_home_nav_text));
                } else {
                    Drawable add2 = getResources()
                            .getDrawable(homeViewList.get(Integer.parseInt(high_btn_2)).getImageNomal());
                    add2.setBounds(0, 0, add2.getMinimumWidth(), add2.getMinimumHeight());
                    nav_add_2.setCompoundDrawables(null, add2, null, null);
                    nav_add_2.setTextColor(this.getResources().getColor(R.color.poster_home_nav_text));
                }
                Drawable myInfo2 = getResources().getDrawable(R.drawable.myposter_normal);
                myInfo2.setBounds(0, 0, myInfo2.getMinimumWidth(), myInfo2.getMinimumHeight());
                nav_my_information.setCompoundDrawables(null, myInfo2, null, null);
                nav_my_information.setTextColor(this.getResources().getColor(R.color.poster_home_nav_text));
                break;
            case 3:
                Drawable vcmHomeNomal3 = getResources().getDrawable(R.drawable.yde_home_shouye_nomal);
                vcmHomeNomal3.setBounds(0, 0, vcmHomeNomal3.getMinimumWidth(), vcmHomeNomal3.getMinimumHeight());
                nav_home.setCompoundDrawables(null, vcmHomeNomal3, null, null);
                nav_home.setTextColor(this.getResources().getColor(R.color.poster_home_nav_text));
                if (TextUtils.isEmpty(high_btn_1)) {
                    Drawable add1 = getResources().getDrawable(R.drawable.yde_home_high_btn);
                    add1.setBounds(0, 0, add1.getMinimumWidth(), add1.getMinimumHeight());
                    nav_add_1.setCompoundDrawables(null, add1, null, null);
                    nav_add_1.setTextColor(this.getResources().getColor(R.color.poster_home_nav_text));
                } else {
                    Drawable add1 = getResources()
                            .getDrawable(homeViewList.get(Integer.parseInt(high_btn_1)).getImageNomal());
                    add1.setBounds(0, 0, add1.getMinimumWidth(), add1.getMinimumHeight());
                    nav_add_1.setCompoundDrawables(null, add1, null, null);
                    nav_add_1.setTextColor(this.getResources().getColor(R.color.poster_home_nav_text));
                }
                if (TextUtils.isEmpty(high_btn_2)) {
                    Drawable add2 = getResources().getDrawable(R.drawable.yde_home_high_btn);
                    add2.setBounds(0, 0, add2.getMinimumWidth(), add2.getMinimumHeight());
                    nav_add_2.setCompoundDrawables(null, add2, null, null);
                    nav_add_2.setTextColor(this.getResources().getColor(R.color.poster_home_nav_text));
                } else {
                    // Likewise, only case 3 draws slot 2 pressed and red.
                    Drawable add2 = getResources()
                            .getDrawable(homeViewList.get(Integer.parseInt(high_btn_2)).getImagePress());
                    add2.setBounds(0, 0, add2.getMinimumWidth(), add2.getMinimumHeight());
                    nav_add_2.setCompoundDrawables(null, add2, null, null);
                    nav_add_2.setTextColor(this.getResources().getColor(R.color.bg_red));
                }
                Drawable myInfo3 = getResources().getDrawable(R.drawable.myposter_normal);
                myInfo3.setBounds(0, 0, myInfo3.getMinimumWidth(), myInfo3.getMinimumHeight());
                nav_my_information.setCompoundDrawables(null, myInfo3, null, null);
                nav_my_information.setTextColor(this.getResources().getColor(R.color.poster_home_nav_text));
                break;
            case 4:
                Drawable vcmHomeNomal4 = getResources().getDrawable(R.drawable.yde_home_shouye_nomal);
                vcmHomeNomal4.setBounds(0, 0, vcmHomeNomal4.getMinimumWidth(), vcmHomeNomal4.getMinimumHeight());
                nav_home.setCompoundDrawables(null, vcmHomeNomal4, null, null);
                nav_home.setTextColor(this.getResources().getColor(R.color.poster_home_nav_text));
                if (TextUtils.isEmpty(high_btn_1)) {
                    Drawable add1 = getResources().getDrawable(R.drawable.yde_home_high_btn);
                    add1.setBounds(0, 0, add1.getMinimumWidth(), add1.getMinimumHeight());
                    nav_add_1.setCompoundDrawables(null, add1, null, null);
                    nav_add_1.setTextColor(this.getResources().getColor(R.color.poster_home_nav_text));
                } else {
                    Drawable add1 = getResources()
                            .getDrawable(homeViewList.get(Integer.parseInt(high_btn_1)).getImageNomal());
                    add1.setBounds(0, 0, add1.getMinimumWidth(), add1.getMinimumHeight());
                    nav_add_1.setCompoundDrawables(null, add1, null, null);
                    nav_add_1.setTextColor(this.getResources().getColor(R.color.poster_home_nav_text));
                }
                if (TextUtils.isEmpty(high_btn_2)) {
                    Drawable add2 = getResources().getDrawable(R.drawable.yde_home_high_btn);
                    add2.setBounds(0, 0, add2.getMinimumWidth(), add2.getMinimumHeight());
                    nav_add_2.setCompoundDrawables(null, add2, null, null);
                    nav_add_2.setTextColor(this.getResources().getColor(R.color.poster_home_nav_text));
                } else {
                    Drawable add2 = getResources()
                            .getDrawable(homeViewList.get(Integer.parseInt(high_btn_2)).getImageNomal());
                    add2.setBounds(0, 0, add2.getMinimumWidth(), add2.getMinimumHeight());
                    nav_add_2.setCompoundDrawables(null, add2, null, null);
                    nav_add_2.setTextColor(this.getResources().getColor(R.color.poster_home_nav_text));
                }
                // Case 4 is the only case that switches the account button to its pressed image.
                Drawable myInfo4 = getResources().getDrawable(R.drawable.myposter_press);
                myInfo4.setBounds(0, 0, myInfo4.getMinimumWidth(), myInfo4.getMinimumHeight());
                nav_my_information.setCompoundDrawables(null, myInfo4, null, null);
                nav_my_information.setTextColor(this.getResources().getColor(R.color.bg_red));
                break;
        }
    }

    /**
     * Adds or shows the fragment for a homeViewList position in the given transaction, then
     * commits it, so the caller must hide the other fragments in the same transaction first. Index
     * 2 returns early without committing when the permission check fails, which leaves the
     * previous fragment visible. A position without a branch still commits, which leaves every
     * fragment hidden behind the in-development toast.
     */
    private void chooseFragmentType(int index, FragmentTransaction transaction) {
        if (index == 0) {
            // 云点餐
            if (dcbHomeFragment == null) {
                dcbHomeFragment = new DianCanBaoHomeFragment();
                transaction.add(R.id.content, dcbHomeFragment);
            } else {
                dcbHomeFragment.setShowFragment(true);
                transaction.show(dcbHomeFragment);
            }
        } else if (index == 1) {
            // 设置
            if (settingCenterFragment == null) {
                settingCenterFragment = new SettingCenterFragment();
                transaction.add(R.id.content, settingCenterFragment);
            } else {
                transaction.show(settingCenterFragment);
            }
        } else if (index == 2) {
            // The online menu needs the single code in this list to pass
            // PreferenceUtils.isHavePermission.
            List<String> strList2 = new ArrayList<>();
            strList2.addAll(Arrays.asList(new String[]{
                    "1020"
            }));
            boolean boo2 = PreferenceUtils.isHavePermission(context, strList2);
            if (!boo2) {
                Utils.toast(context, "对不起，您没有此权限");
                return;
            }
            if (menuSettingFragment == null) {
                // 模块选择界面（CustomButtonSettingFragment）可能已添加同一标签的菜谱
                mFragmentManager.executePendingTransactions();
                menuSettingFragment = (MenuSettingFragment) mFragmentManager.findFragmentByTag("menuSettingFragment");
            }
            if (menuSettingFragment == null) {
                // 菜谱
                menuSettingFragment = new MenuSettingFragment();
                transaction.add(R.id.content, menuSettingFragment, "menuSettingFragment");
            } else {
                // An existing menu fragment is removed and replaced by a new one under the same
                // tag, so the menu is rebuilt on every visit instead of being shown again.
                transaction.remove(menuSettingFragment);
                menuSettingFragment = new MenuSettingFragment();
                transaction.add(R.id.content, menuSettingFragment, "menuSettingFragment");
            }
        } else if (index == 3) {
            // 收入
            if (myIncomeFragment == null) {
                myIncomeFragment = new DianCanBaoHistoryOrderFragment();
                // setGoneHeight(false) is applied once, before the fragment is first added.
                myIncomeFragment.setGoneHeight(false);
                transaction.add(R.id.content, myIncomeFragment);
            } else {
                transaction.show(myIncomeFragment);
            }
        } else if (index == 4) {
            // 数据
            if (abHomeFragment == null) {
                abHomeFragment = new StoreManngerMarketingDataFragment();
                transaction.add(R.id.content, abHomeFragment);
            } else {
                transaction.show(abHomeFragment);
            }
        } else if (index == 6) {
            // 我的海报
            if (posterHomePageFragment == null) {
                // Positions 6 to 9 share posterHomePageFragment and differ only in the inner page:
                // 6 gives page 1, 7 gives 2, 8 gives 3 and 9 gives 4.
                posterHomePageFragment = new PosterHomePageFragment();
                posterHomePageFragment.setHomeToIndex(1);
                transaction.add(R.id.content, posterHomePageFragment);
            } else {
                posterHomePageFragment.setHomeToIndex(1);
                transaction.show(posterHomePageFragment);
            }
        } else if (index == 7) {
            // 海报模板
            if (posterHomePageFragment == null) {
                posterHomePageFragment = new PosterHomePageFragment();
                posterHomePageFragment.setHomeToIndex(2);
                transaction.add(R.id.content, posterHomePageFragment);
            } else {
                posterHomePageFragment.setHomeToIndex(2);
                transaction.show(posterHomePageFragment);
            }
        } else if (index == 8) {
            // 海报秀场
            if (posterHomePageFragment == null) {
                posterHomePageFragment = new PosterHomePageFragment();
                posterHomePageFragment.setHomeToIndex(3);
                transaction.add(R.id.content, posterHomePageFragment);
            } else {
                posterHomePageFragment.setHomeToIndex(3);
                transaction.show(posterHomePageFragment);
            }
        } else if (index == 9) {
            // 素材库
            if (posterHomePageFragment == null) {
                posterHomePageFragment = new PosterHomePageFragment();
                posterHomePageFragment.setHomeToIndex(4);
                transaction.add(R.id.content, posterHomePageFragment);
            } else {
                posterHomePageFragment.setHomeToIndex(4);
                transaction.show(posterHomePageFragment);
            }

        } else if (index == 10) {
            // 制作
            if (posterHomePageFragment == null) {
                // Making a poster opens inner page 1 and also shows the new-poster popup over it.
                posterHomePageFragment = new PosterHomePageFragment();
                posterHomePageFragment.setHomeToIndex(1);
                transaction.add(R.id.content, posterHomePageFragment);
            } else {
                posterHomePageFragment.setHomeToIndex(1);
                transaction.show(posterHomePageFragment);
            }
            View popupView2 = LayoutInflater.from(context).inflate(R.layout.popupwindow_new_poster, null);
            mNewPosterPopupWindow = new NewPosterPopupWindow(context, popupView2);
            mNewPosterPopupWindow.setIsEditPosterBg(true);
            mNewPosterPopupWindow.showAtLocation(mFRoot, Gravity.BOTTOM, 0, 0);
            mNewPosterPopupWindow.setPosterLibMakeCallBack(new NewPosterPopupWindow.PosterLibMakeCallBack() {

                @Override
                public void result(int pt_parentId) {
                    // When the popup reports a chosen library entry, a fresh transaction hides
                    // everything and shows the poster fragment, creating it if needed.
                    // setMakeNewByLib then receives the parent id.
                    FragmentTransaction transaction = mFragmentManager.beginTransaction();
                    hindFragment(transaction);
                    if (posterHomePageFragment == null) {
                        posterHomePageFragment = new PosterHomePageFragment();
                        transaction.add(R.id.content, posterHomePageFragment);
                    } else {
                        transaction.show(posterHomePageFragment);
                    }
                    transaction.commit();
                    posterHomePageFragment.setMakeNewByLib(pt_parentId);
                }
            });
        } else if (index == 11) {
            // 关注
            if (guanZhuFragment == null) {
                guanZhuFragment = new ShareAndCollectionFragment();
                transaction.add(R.id.content, guanZhuFragment);
            } else {
                transaction.show(guanZhuFragment);
            }
        } else if (index == 12) {
            // 餐厅
            if (vRestWebViewFragment == null) {
                vRestWebViewFragment = new VRestWebViewFragment();
                transaction.add(R.id.content, vRestWebViewFragment);
            } else {
                transaction.show(vRestWebViewFragment);
            }

        } else if (index == 13) {
            // 二维码
            if (twoDimenCodeFragment == null) {
                twoDimenCodeFragment = new TwoDimenCodeFragment();
                transaction.add(R.id.content, twoDimenCodeFragment);
            } else {
                transaction.show(twoDimenCodeFragment);
            }
        }
          else if (index == 14) {
        // 员工
              String role3 = LoginInfo.getRole(context);
        // This branch takes the role from LoginInfo, while the home tab uses the restaurant row.
        // The staff_account_is_sub flag is true for every role except "0". It is set only when the
        // fragment is first created and is not applied to an existing instance.
        if (staffAccountFragment_account == null) {
            staffAccountFragment_account = new StaffAccountFragment();
            Bundle args = new Bundle();
            args.putString("fromType", "staffAccount");
            if (!role3.equals("0")) {
                args.putBoolean("staff_account_is_sub", true);
            } else {
                args.putBoolean("staff_account_is_sub", false);
            }
            staffAccountFragment_account.setArguments(args);
            transaction.add(R.id.content, staffAccountFragment_account);
        } else {
            transaction.show(staffAccountFragment_account);
        }
    } else if (index == 15) {
        // 权限管理
        String role3 = LoginInfo.getRole(context);
        // The permission page is removed and rebuilt with fresh arguments on every visit, so its
        // flag follows the LoginInfo role at that moment.
        if (staffAccountFragment_manage != null) {
            transaction.remove(staffAccountFragment_manage);
        }
        staffAccountFragment_manage = new StaffAccountFragment();
        Bundle args = new Bundle();
        args.putString("fromType", "permissionManage");
        if (!role3.equals("0")) {
            args.putBoolean("staff_account_is_sub", true);
        } else {
            args.putBoolean("staff_account_is_sub", false);
        }
        staffAccountFragment_manage.setArguments(args);
        transaction.add(R.id.content, staffAccountFragment_manage);
    }
    else if (index == 17) {
        // 留言反馈
        if (proposedFeedbackFragment == null) {
            proposedFeedbackFragment = new ProposedFeedbackFragment();
            transaction.add(R.id.content, proposedFeedbackFragment);
        } else {
            transaction.show(proposedFeedbackFragment);
        }
    }
else {
        // Reached for positions 5, 16, 18 and any other number without a branch; the commit below
        // then applies only the caller's hides.
        Utils.toast(context, "该功能正在开发中");
    }
        // Commits the caller's hides and this method's add, show or remove steps in one
        // transaction.
        transaction.commit();
}

public void onClick(View v) {
    // Each tab press shows its content with setTabSelection, then restyles the bar with
    // chooseClickType.
    switch (v.getId()) {
        case R.id.nav_my_information:
            setTabSelection(4);
            chooseClickType(4);
            break;
        case R.id.nav_home:
            setTabSelection(1);
            chooseClickType(1);
            break;
        case R.id.nav_add_1:
            // A tap on an unassigned slot only asks for a long press; nothing is shown or
            // highlighted.
            high_btn_1 = getH1StringByDB(context);
            if (TextUtils.isEmpty(high_btn_1)) {
                Utils.toast(context, "请长按选择模块");
                return;
            }

            setTabSelection(2);
            chooseClickType(2);
            break;
        case R.id.nav_all_tool:
            // Opens the module picker with slot number 3, which matches neither slot, so a long
            // press in this popup assigns nothing.
            chooseHomeView(false, 3);

            break;
        case R.id.nav_add_2:
            high_btn_2 = getH2StringByDB(context);
            if (TextUtils.isEmpty(high_btn_2)) {
                Utils.toast(context, "请长按选择模块");
                return;
            }

            setTabSelection(3);
            chooseClickType(3);
            break;
    }
}

/**
 * 隐藏所有碎片
 *
 * @param transaction 用户对碎片的操作
 */
private void hindFragment(FragmentTransaction transaction) {
    // Every fragment held in a field is hidden, and ones not yet created are skipped. A new
    // fragment field must be added here, or it stays visible under whatever is shown next.
    if (twoDimenCodeFragment != null) {
        transaction.hide(twoDimenCodeFragment);
    }
    if (proposedFeedbackFragment != null) {
        transaction.hide(proposedFeedbackFragment);
    }
    if (menuSettingFragment != null) {
        transaction.hide(menuSettingFragment);
    }
    if (posterHomePageFragment != null) {
        transaction.hide(posterHomePageFragment);
    }
    if (guanZhuFragment != null) {
        transaction.hide(guanZhuFragment);
    }

    if (myInformationFragment != null) {
        transaction.hide(myInformationFragment);
    }
    if (myInformationFragment4Master != null) {
        transaction.hide(myInformationFragment4Master);
    }
    if (abHomeFragment != null) {
        transaction.hide(abHomeFragment);
    }
    if (dcbHomeFragment != null) {
        transaction.hide(dcbHomeFragment);
        // Also calls setHindFragment(true) on the ordering home fragment; setShowFragment(true) is
        // called when it is shown again.
        dcbHomeFragment.setHindFragment(true);
    }
    if (myIncomeFragment != null) {
        transaction.hide(myIncomeFragment);
    }

    if (settingCenterFragment != null) {
        transaction.hide(settingCenterFragment);
    }

    // 餐厅
    if (vRestWebViewFragment != null) {
        transaction.hide(vRestWebViewFragment);
    }
    if (staffAccountFragment_account != null) {
        transaction.hide(staffAccountFragment_account);
    }
    if (staffAccountFragment_manage != null) {
        transaction.hide(staffAccountFragment_manage);
    }
    if (customButtonSettingFragment_left != null) {
        transaction.hide(customButtonSettingFragment_left);
    }
    if (customButtonSettingFragment_right != null) {
        transaction.hide(customButtonSettingFragment_right);
    }

}

/**
 * 更改高频1按钮的图片样式
 */
private void add1NavStylr(int position) {
    // Positions past the end of the 19-item list get a toast and leave the slot unchanged.
    // Otherwise the position is stored as a decimal string, so 7 becomes "7", and the button gets
    // the module's normal icon and short name, 模板. Text colour and highlighting are left to
    // chooseClickType.
    if (position >= homeViewList.size()) {
        Utils.toast(context, "请重新选择");
        return;
    }
    setH1StringByDB(context, position + "");
    Drawable topDrawable = getResources().getDrawable(homeViewList.get(position).getImageNomal());
    topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
    nav_add_1.setCompoundDrawables(null, topDrawable, null, null);
    nav_add_1.setText(homeViewList.get(position).getSimpleName());
}

/**
 * 更改高频2按钮样式
 */
private void add2NavStylr(int position) {
    // Same as add1NavStylr, for slot 2.
    if (position >= homeViewList.size()) {
        Utils.toast(context, "请重新选择");
        return;
    }
    setH2StringByDB(context, position + "");
    Drawable topDrawable = getResources().getDrawable(homeViewList.get(position).getImageNomal());
    topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
    nav_add_2.setCompoundDrawables(null, topDrawable, null, null);
    nav_add_2.setText(homeViewList.get(position).getSimpleName());
}

protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    /** 使用SSO授权必须添加如下代码 */
    UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
    // Only request codes for which the share service's configuration returns an SSO handler are
    // forwarded; the picture handling below still runs for them.
    if (ssoHandler != null) {
        ssoHandler.authorizeCallBack(requestCode, resultCode, data);
    }
    Uri originalUri;
    // Only successful results are handled. Code 0 carries a camera url and p_id, code 1 a gallery
    // URI, and codes 11, 12 and 13 a poster url and material url. Each opens EditPosterActivity;
    // codes 11 to 13 all send source "11", and any other code is ignored.
    if (resultCode == RESULT_OK) {
        switch (requestCode) {
            case 0:
                String url = data.getStringExtra("url");
                String p_id = data.getStringExtra("p_id");
                System.out.println("我的拍照图片url=" + url);
                Intent intent = new Intent(context, EditPosterActivity.class);
                intent.putExtra("source", "camera");
                intent.putExtra("url", url);
                intent.putExtra("p_id", p_id);
                startActivity(intent);
                break;
            case 1:
                originalUri = data.getData();
                Intent intents = new Intent(context, EditPosterActivity.class);
                intents.setData(originalUri);
                intents.putExtra("source", "choose_picture");
                startActivity(intents);
                break;
            case 11:// 我的海报
                String urlMy = data.getStringExtra("url");
                String materialNetWorkUrl = data.getStringExtra("materialNetWorkUrl");
                Intent intentMy = new Intent(context, EditPosterActivity.class);
                intentMy.putExtra("url", urlMy);
                intentMy.putExtra("materialNetWorkUrl", materialNetWorkUrl);
                intentMy.putExtra("source", "11"
                );
                startActivity(intentMy);
                break;
            case 12:// 餐厅
                String urlRest = data.getStringExtra("url");
                String materialNetWorkUrl2 = data.getStringExtra("materialNetWorkUrl");
                Intent intentRest = new Intent(context, EditPosterActivity.class);
                intentRest.putExtra("materialNetWorkUrl", materialNetWorkUrl2);
                intentRest.putExtra("url", urlRest);
                intentRest.putExtra("source", "11"
                );
                startActivity(intentRest);
                break;
            case 13:// 微餐谋
                String urlVcm = data.getStringExtra("url");
                String materialNetWorkUrl3 = data.getStringExtra("materialNetWorkUrl");
                Intent intentVcm = new Intent(context, EditPosterActivity.class);
                intentVcm.putExtra("url", urlVcm);
                intentVcm.putExtra("materialNetWorkUrl", materialNetWorkUrl3);
                intentVcm.putExtra("source", "11"
                );
                startActivity(intentVcm);
                break;
        }
    }
}

/**
 * Key passed to UMServiceFactory to get the share service whose SSO handler onActivityResult uses.
 */
public static final String DESCRIPTOR = "com.umeng.share";
private UMSocialService mController = UMServiceFactory.getUMSocialService(DESCRIPTOR);

@Override
public void onBackPressed() {
    // Exiting needs two presses within 5000 ms. The first press stores the time and shows a toast.
    // A later press inside the window closes every activity through ActivityCollector; otherwise
    // it restarts the window. Example: presses at 0 and 3000 ms exit, while presses at 0 and 6000
    // ms only toast again. super is never called, so back does not simply finish this activity.
    if (isExitFirst) {
        dataTake = System.currentTimeMillis();
        Utils.toast(context, "再次返回退出微餐谋");
        isExitFirst = false;
    } else {
        if (System.currentTimeMillis() - dataTake < 5000) {
            ActivityCollector.removeAllActivity();
        } else {
            dataTake = System.currentTimeMillis();
            Utils.toast(context, "再次返回退出微餐谋");
        }
    }
}

/**
 * Set on the first window focus, so the initial tab and any requested module are applied only
 * once.
 */
private boolean isPrepared = false;
/**
 * True until the first back press; after that, only the timing decides.
 */
private boolean isExitFirst = true;
/**
 * Time in milliseconds of the back press that started the current exit window.
 */
private long dataTake = 0;

/**
 * 选择模块弹窗的点击回调
 */
@Override
public void click(int position) {
    // Same as a tap in chooseHomeView's popup: reset the bar, hide everything and open the module.
    clearClick();
    transaction = mFragmentManager.beginTransaction();
    hindFragment(transaction);
    chooseFragmentType(position, transaction);
}

@Override
public void longClick(int position) {
    // Refuses to put in a slot the module the home button already shows for the role: position 0
    // (ordering) for role "2", 4 (data) for role "1" and 14 (staff) for role "0", mirroring
    // setTabSelection's choice for the restaurant role. Any other position goes to the slot named
    // by clickBtnIndex and opens at once; with any other clickBtnIndex nothing happens.
    if (LoginInfo.getRole(context).equals("2")&&position==0) {
        ToastUtil.showToast(context, "该标签已存在，请重新选择");
    } else if (LoginInfo.getRole(context).equals("1")&&position==4) {
        ToastUtil.showToast(context, "该标签已存在，请重新选择");
    } else if (LoginInfo.getRole(context).equals("0")&&position==14) {
        ToastUtil.showToast(context, "该标签已存在，请重新选择");
    } else {
        if (clickBtnIndex == 1) {
            // Storing first lets setTabSelection(2) read the new value back from the database.
            add1NavStylr(position);
            chooseClickType(2);
            setTabSelection(2);
        } else if (clickBtnIndex == 2) {
            add2NavStylr(position);
            chooseClickType(3);
            setTabSelection(3);
        }
    }


}

// 隐藏底部
@Override
public void hideBottom(boolean boo) {
    // Called by MenuSettingFragment. true hides the bottom bar with GONE, so it takes no space,
    // and false shows it again.
    if (boo) {
        mSubscriptNavigationLly.setVisibility(View.GONE);
    } else {
        mSubscriptNavigationLly.setVisibility(View.VISIBLE);
    }
}

// 分享
@Override
public void method() {
    // Called by MenuSettingFragment to share: inflates the share layout and shows the share popup
    // at the bottom of the screen.
    View popupView2 = LayoutInflater.from(context).inflate(R.layout.share_popupwindow_more_message, null);
    SharePopupWindow_moreMessage mSharePopupWindow_moreMessage = new SharePopupWindow_moreMessage(context,
            popupView2);
    mSharePopupWindow_moreMessage.showAtLocation(popupView2, Gravity.BOTTOM, 0, 0);
}

}
