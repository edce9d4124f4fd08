/*
 * Shows a grid of home-screen modules, checks whether the user may pick the tapped one, and
 * reports the choice to the hosting activity through its callback. onAttach reads the mode and
 * button index from the arguments, onCreate builds a fixed 19-item list, and onCreateView binds
 * that list to the grid and wires the click handling. A click passes the login, module and role
 * checks in that order before the callback runs. The two static checks and the background helper
 * are shared with the home popup window.
 */
package com.bratevio.vcanmou.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.activity.YDEHomeActivity;
import com.bratevio.vcanmou.adapter.YDEHomeChooseViewGridAdapter;
import com.bratevio.vcanmou.model.YDEHomeViewItem;
import com.bratevio.vcanmou.session.info.LoginInfo;
import com.bratevio.vcanmou.statisticalreport.PreferenceUtils;
import com.bratevio.vcanmou.utils.FileUtil;
import com.bratevio.vcanmou.utils.Utils;
import com.bratevio.vcanmou.view.CustomGridView4PopupWindow;
import com.bratevio.vcanmou.view.YDEChooseHomeViewPopupWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 自定义按钮设置界面
 */
public class CustomButtonSettingFragment extends BaseFragment {

	/**
	 * Argument keys; onAttach reads both, so callers must set the arguments bundle before
	 * attaching, and absent keys read as false and 0.
	 */
	public static final String ISCHOOSE = "isChoose";
	public static final String CLICK_BTN_INDEX = "clickBtnIndex";
	private View root;
	private CustomGridView4PopupWindow custom_button_setting_gridview;
	private Context context;
	private YDEHomeChooseViewGridAdapter mAdapter;
	/**
	 * Stays null when the activity does not implement the callback, and then every grid click is
	 * ignored.
	 */
	private YDEChooseHomeViewPopupWindow.YDEChooseHomeCallback mCallBack;
	private LinearLayout gridview_background_lly;
	
	// 默认有微餐权限的模块列表
	private static int[] wcList = new int[] {0, 1, 2, 3, 4, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 17};
	// 是否是选项界面
	private boolean isChoose = false;
	// 点击的是第几个按钮 [1为第一个...]
	private int clickBtnIndex = -1;
	
	private List<YDEHomeViewItem> homeViewList = new ArrayList<YDEHomeViewItem>();
	/**
	 * Holds this fragment for the click listener, where `this` would be the listener, so the
	 * transaction can hide the fragment.
	 */
	CustomButtonSettingFragment instance = null;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		Bundle bundle = getArguments();
		isChoose = bundle.getBoolean(ISCHOOSE);
		clickBtnIndex = bundle.getInt(CLICK_BTN_INDEX);
		
		try {
			// A host that is not a callback throws ClassCastException here; it is swallowed,
			// leaving mCallBack null.
			mCallBack = (YDEChooseHomeViewPopupWindow.YDEChooseHomeCallback) activity;
		} catch (Exception e) {

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		instance = this;
		
		// Clearing first keeps the list at exactly these 19 entries if onCreate runs again on the
		// same instance; list index is the position that checkHomeView tests.
		homeViewList.clear();
		// 初始化 首页PopupWindow 选择首页元素 的 选项
		homeViewList.add(new YDEHomeViewItem("点餐", "点餐服务",
				"Ordering service", R.drawable.yde_home_diancan_nomal,
				R.drawable.yde_home_diancan_press,
				R.drawable.home_choose_diancan));
		homeViewList.add(new YDEHomeViewItem("设置", "设置中心",
				"Setting", R.drawable.yde_home_shezhi_nomal,
				R.drawable.yde_home_shezhi_press,
				R.drawable.home_choose_shezhi));
		homeViewList.add(new YDEHomeViewItem("菜谱", "在线菜谱", "Online Menu",
				R.drawable.yde_home_vcaippu_nomal,
				R.drawable.yde_home_vcaippu_press,
				R.drawable.home_choose_vcaippu));
		homeViewList.add(new YDEHomeViewItem("收入", "我的收入",
				"My income", R.drawable.yde_home_shouru_nomal,
				R.drawable.yde_home_shouru_press,
				R.drawable.home_choose_shouru));
		homeViewList.add(new YDEHomeViewItem("数据", "数据", "data",
				R.drawable.yde_home_posshuju_nomal,
				R.drawable.yde_home_posshuju_press,
				R.drawable.home_choose_posshuju));
		// Index 5 is not in wcList, so tapping it only shows the coming-soon toast.
		homeViewList.add(new YDEHomeViewItem("审批", "审批授权", "Examination",
				R.drawable.yde_home_shouquan_nomal,
				R.drawable.yde_home_shouquan_press,
				R.drawable.home_choose_shouquan));
		homeViewList.add(new YDEHomeViewItem("海报", "我的海报", "My poster",
				R.drawable.yde_home_wodehaibao_nomal,
				R.drawable.yde_home_wodehaibao_press,
				R.drawable.home_choose_wodehaibao));
		homeViewList.add(new YDEHomeViewItem("模板", "海报模板", "Poster model",
				R.drawable.yde_home_haibaomoban_nomal,
				R.drawable.yde_home_haibaomoban_press,
				R.drawable.home_choose_haibaomoban));
		homeViewList.add(new YDEHomeViewItem("秀场", "海报秀场", "Poster show",
				R.drawable.yde_home_show_nomal,
				R.drawable.yde_home_show_press,
				R.drawable.home_choose_show));
		homeViewList.add(new YDEHomeViewItem("素材库", "素材库", "Database",
				R.drawable.yde_home_sucaiku_nomal,
				R.drawable.yde_home_sucaiku_press,
				R.drawable.home_choose_posterlib));
		homeViewList.add(new YDEHomeViewItem("制作", "制作海报", "Making posters",
				R.drawable.yde_home_zhizuohaibao_nomal,
				R.drawable.yde_home_zhizuohaibao_press,
				R.drawable.home_choose_zhizuohaibao));
		homeViewList.add(new YDEHomeViewItem("关注", "海报关注", "Follow",
				R.drawable.yde_home_guanzhu_nomal,
				R.drawable.yde_home_guanzhu_press,
				R.drawable.home_choose_guanzhu));
		homeViewList.add(new YDEHomeViewItem("餐厅", "预览餐厅",
				"Restaurant preview", R.drawable.yde_home_weicanting_nomal,
				R.drawable.yde_home_weicanting_press,
				R.drawable.home_choose_weicanting));
		homeViewList.add(new YDEHomeViewItem("二维码", "我的二维码", "QR code",
				R.drawable.yde_home_qcode_nomal,
				R.drawable.yde_home_qcode_press,
				R.drawable.home_choose_qcode));
		homeViewList.add(new YDEHomeViewItem("员工", "员工账号", "Staff",
				R.drawable.yde_home_yuangon_nomal,
				R.drawable.yde_home_yuangon_press,
				R.drawable.home_choose_yuangon));
		homeViewList.add(new YDEHomeViewItem("权限", "权限管理",
				"Authority management", R.drawable.quanxianguanli_nnormal,
				R.drawable.quanxianguanli_press,
				R.drawable.home_quanxianguanli));
		// Index 16 is also outside wcList and is rejected with the coming-soon toast.
		homeViewList.add(new YDEHomeViewItem("Pad", "PAD管理",
				"Pad management", R.drawable.yde_home_padguanli_nomal,
				R.drawable.yde_home_padguanli_press,
				R.drawable.home_choose_padguanli));
		homeViewList.add(new YDEHomeViewItem("反馈", "建议反馈", "Feedback",
				R.drawable.yde_home_fankui_nomal,
				R.drawable.yde_home_fankui_press,
				R.drawable.home_choose_jianyifankui));
		// Last entry, index 18, is the placeholder; checkHomeView gets size 19 and rejects
		// position 18 without a toast.
		homeViewList.add(new YDEHomeViewItem("期待", "敬请期待", "to be continued",
				R.drawable.home_choose_qidai,
				R.drawable.home_choose_qidai,
				R.drawable.home_choose_qidai));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		//  最后一个参数attachToRoot,为true时,返回container; false返回inflater的view
		root = inflater.inflate(R.layout.activity_custom_button_setting, container, false);
		TextView title = (TextView)root.findViewById(R.id.title_tv);
		title.setText("自定义按钮设置");
		
		gridview_background_lly = (LinearLayout) root.findViewById(R.id.custom_button_setting_gridview_background_lly);
		
		setGridBackground(context, gridview_background_lly);
		
		custom_button_setting_gridview = (CustomGridView4PopupWindow) root.findViewById(R.id.custom_button_setting_gridview);
		// The listener returns false for every touch on an invalid position.
		custom_button_setting_gridview.setOnTouchInvalidPositionListener(
				new CustomGridView4PopupWindow.OnTouchInvalidPositionListener() {

					@Override
					public boolean onTouchInvalidPosition(int motionEvent) {
						return false;
					}
				});
		custom_button_setting_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Checks run in order: a callback exists, a login Mc_id exists, then module and
				// permission rules; any failure ends the click.
				if (mCallBack == null)
					return;
				
				if (TextUtils.isEmpty(LoginInfo.getMc_id(context))) {
					Utils.toast(context, "数据异常");
					return;
				}
				if (!checkHomeView(context, position, homeViewList.size()))
					return;

				// Position 2 also opens the menu settings screen, reusing the fragment tagged
				// menuSettingFragment when present so repeated clicks do not add copies, and then
				// still falls through to the callback below.
				if (position == 2) {
					// 显示菜谱设置界面
					FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
					FragmentTransaction transaction = mFragmentManager
							.beginTransaction();
					MenuSettingFragment menuSettingFragment = 
							(MenuSettingFragment) mFragmentManager.findFragmentByTag("menuSettingFragment");
					transaction.hide(instance);
					if (menuSettingFragment != null) {
						transaction.show(menuSettingFragment);
					} else {
						transaction.add(R.id.content, new MenuSettingFragment(), "menuSettingFragment");
					}
					transaction.commit();
				}
				
				// In choose mode the pick goes to longClick only if the other high-frequency
				// button does not already hold it; otherwise it goes to click.
				if (isChoose) {
					if (!checkHomeViewLabel(context, position, clickBtnIndex))
						return;
					mCallBack.longClick(position);
				} else {
					mCallBack.click(position);
				}
			}
		});
		// The adapter shows the same list, so grid positions equal the indices used by
		// checkHomeView.
		mAdapter = new YDEHomeChooseViewGridAdapter(context, homeViewList);
		custom_button_setting_gridview.setAdapter(mAdapter);
		return root;
	}

	/**
	 * 九宫格背景（本界面与首页选择弹窗 YDEChooseHomeViewPopupWindow 共用）
	 */
	public static void setGridBackground(Context context, View gridview_background_lly) {
		// 九宫格背景
		Bitmap bp = FileUtil.getBitmapleByResId(context
				.getResources(), R.drawable.custom_button_setting_bg);
		// The bitmap is decoded from custom_button_setting_bg through FileUtil and wrapped as a
		// Drawable for the given view's background.
		Drawable drawable = FileUtil.bitmap2Drawable(context.getResources(), bp);
		gridview_background_lly.setBackground(drawable);
	}

	/**
	 * 九宫格模块点击校验（本界面与首页选择弹窗 YDEChooseHomeViewPopupWindow 共用）：
	 * 未开放的模块提示敬请期待，其余按模块校验权限与角色。
	 *
	 * @param size 九宫格模块数，最后一个为“敬请期待”
	 * @return 可以选择该模块时为 true
	 */
	public static boolean checkHomeView(Context context, int position, int size) {
		// Linear scan of wcList; only listed positions go on to the role and permission checks.
		boolean isWC = false;
		for (int i = 0; i < wcList.length; i++) {
			if (position == wcList[i]) {
				isWC = true;
				break;
			}
		}
		if (!isWC) {
			// The placeholder in the last slot is rejected silently; every other unlisted position
			// gets the toast below.
			if (position == size - 1)
				return false;
			
			Utils.toast(context, "微餐谋正呕心沥血为您更新此功能，敬请期待...");
			return false;
		}
		
		// A null role rejects every module, including those with no further check.
		String role = LoginInfo.getRole(context);
		if (role == null)
			return false;

		// Permission-checked modules pass a list of codes to PreferenceUtils.isHavePermission and
		// fail with a toast when it returns false.
		if (position == 15) {
			// 权限管理
			List<String> strList_setting = new ArrayList<>();
			strList_setting.addAll(Arrays.asList("1501"));
			boolean boo = PreferenceUtils.isHavePermission(context, strList_setting);
			if (!boo) {
				Utils.toast(context, "对不起，您没有此权限");
				return false;
			}
		} else if (position == 14) {
			// 员工账号
			List<String> strList_setting = new ArrayList<>();
			strList_setting.addAll(Arrays.asList("1201"));
			boolean boo = PreferenceUtils.isHavePermission(context, strList_setting);
			if (!boo) {
				Utils.toast(context, "对不起，您没有此权限");
				return false;
			}
		} else if (position == 13) {
			// 我的二维码，无需校验
		} else if (position == 4) {
			// 数据：仅角色为0或1时可用
			if (!role.equals("0") && !role.equals("1")) {
				Utils.toast(context, "对不起，您未开通此功能权限，请联系管理员。");
				return false;
			}
		} else if (position == 3) {
			// 收入权限
			List<String> strList_setting = new ArrayList<>();
			// Income needs both permission 3003 and role 0 or 1; the permission is tested first,
			// so a user lacking both sees only the permission toast.
			strList_setting.addAll(Arrays.asList("3003"));
			boolean boo = PreferenceUtils.isHavePermission(context, strList_setting);
			if (!boo) {
				Utils.toast(context, "对不起，您没有此权限");
				return false;
			}
			if (!role.equals("0") && !role.equals("1")) { 
				Utils.toast(context, "对不起，您未开通此功能权限，请联系管理员。");
				return false;
			}
		} else if (position == 2) {
			// 在线菜谱点击
			List<String> strList_setting = new ArrayList<>();
			strList_setting.addAll(Arrays.asList("1020"));
			boolean boo = PreferenceUtils.isHavePermission(context, strList_setting);
			if (!boo) {
				Utils.toast(context, "对不起，您没有此权限");
				return false;
			}
		} else if (position == 1) {
			// 设置中心点击，获取权限
			List<String> strList_setting = new ArrayList<>();
			// Settings passes three codes in one call; whether any or all are needed is decided by
			// isHavePermission.
			strList_setting.addAll(Arrays.asList("1001", "1002", "1020"));
			boolean boo = PreferenceUtils.isHavePermission(context, strList_setting);
			if (!boo) {
				Utils.toast(context, "对不起，您没有此权限");
				return false;
			}
		}
		// Listed positions with no branch of their own, 0, 6 to 12 and 17, pass once the role is
		// non-null.
		return true;
	}

	/**
	 * 长按高频工具按钮选择模块时，另一个按钮已是该模块则提示
	 *
	 * @param clickBtnIndex 点击的是第几个按钮 [1为第一个...]
	 * @return 可以选择该模块时为 true
	 */
	public static boolean checkHomeViewLabel(Context context, int position, int clickBtnIndex) {
		// Button 1 is compared against the stored H2 value and button 2 against H1; any other
		// index, such as the default -1, always passes. Example: choosing position 3 for button 1
		// while H2 holds "3" is rejected.
		if (clickBtnIndex == 1) {
			String high2 = YDEHomeActivity.getH2StringByDB(context);
			// The position is turned into its decimal string before comparing, so the stored value
			// must be the plain index text.
			if (high2.equals("" + position)) {
				Utils.toast(context, "该标签已存在，请重新选择");
				return false;
			}
		} else if (clickBtnIndex == 2) {
			String high1 = YDEHomeActivity.getH1StringByDB(context);
			if (high1.equals("" + position)) {
				Utils.toast(context, "该标签已存在，请重新选择");
				return false;
			}
		}
		return true;
	}
}
