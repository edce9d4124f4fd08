package com.bratevio.vcanmou.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.activity.YDEHomeActivity;
import com.bratevio.vcanmou.adapter.YDEHomeChooseViewGridAdapter;
import com.bratevio.vcanmou.model.YDEHomeViewItem;
import com.bratevio.vcanmou.session.info.LoginInfo;
import com.bratevio.vcanmou.statisticalreport.PreferenceUtils;
import com.bratevio.vcanmou.utils.FileUtil;
import com.bratevio.vcanmou.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 首页选择模块弹窗（九宫格，同 CustomButtonSettingFragment）
 */
public class YDEChooseHomeViewPopupWindow extends PopupWindow {

	public interface YDEChooseHomeCallback {
		void click(int position);

		void longClick(int position);
	}

	private YDEChooseHomeCallback mCallBack;

	@SuppressWarnings("deprecation")
	public YDEChooseHomeViewPopupWindow(final Context context, View popupView, final List<YDEHomeViewItem> homeViewList,
			final boolean isChoose, final int clickBtnIndex) {
		super(popupView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new BitmapDrawable());

		popupView.findViewById(R.id.custom_button_setting_gridview_background_lly).setBackground(FileUtil.bitmap2Drawable(
				context.getResources(), FileUtil.getBitmapleByResId(context.getResources(), R.drawable.custom_button_setting_bg)));
		CustomGridView4PopupWindow gridView = (CustomGridView4PopupWindow) popupView.findViewById(R.id.custom_button_setting_gridview);
		// 点击九宫格空白处关闭弹窗
		gridView.setOnTouchInvalidPositionListener(new CustomGridView4PopupWindow.OnTouchInvalidPositionListener() {
			@Override
			public boolean onTouchInvalidPosition(int action) {
				dismiss();
				return true;
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 审批、Pad 暂未开放
				if (position == 5 || position == 16) {
					Utils.toast(context, "微餐谋正呕心沥血为您更新此功能，敬请期待...");
					return;
				}
				if (position == homeViewList.size() - 1) {
					return;
				}
				String role = LoginInfo.getRole(context);
				if (role == null) {
					return;
				}
				List<String> permissionList = new ArrayList<String>();
				if (position == 1) {
					permissionList.addAll(Arrays.asList("1001", "1002", "1020"));// 设置中心
				} else if (position == 2) {
					permissionList.add("1020");// 在线菜谱
				} else if (position == 3) {
					permissionList.add("3003");// 收入
				} else if (position == 14) {
					permissionList.add("1201");// 员工账号
				} else if (position == 15) {
					permissionList.add("1501");// 权限管理
				}
				if (!permissionList.isEmpty() && !PreferenceUtils.isHavePermission(context, permissionList)) {
					Utils.toast(context, "对不起，您没有此权限");
					return;
				}
				// 收入、数据：仅角色为0或1时可用
				if ((position == 3 || position == 4) && !role.equals("0") && !role.equals("1")) {
					Utils.toast(context, "对不起，您未开通此功能权限，请联系管理员。");
					return;
				}
				if (isChoose) {
					String other = clickBtnIndex == 1 ? YDEHomeActivity.getH2StringByDB(context)
							: YDEHomeActivity.getH1StringByDB(context);
					if (other.equals("" + position)) {
						Utils.toast(context, "该标签已存在，请重新选择");
						return;
					}
					mCallBack.longClick(position);
				} else {
					mCallBack.click(position);
				}
				dismiss();
			}
		});
		gridView.setAdapter(new YDEHomeChooseViewGridAdapter(context, homeViewList));
	}

	public void setYDEChooseHomeCallback(YDEChooseHomeCallback callBack) {
		this.mCallBack = callBack;
	}
}
