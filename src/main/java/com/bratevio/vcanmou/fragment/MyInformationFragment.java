/*
 * Shows the signed-in user's profile and lets them open screens to change name, phone and
 * password, see more details, or log out. On every onResume it shows the cached phone, then asks
 * the server for the account behind a loading dialog, and on success fills the avatar, name,
 * account code, the first restaurant's name and role and, unless a subclass turns it off through
 * showPermissions, the permission list. The phone editor is started for a result so the new number
 * is cached and shown without refetching. The host activity must be a BaseActivity, since its
 * dialog methods are called through a cast.
 */
package com.bratevio.vcanmou.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.activity.BaseActivity;
import com.bratevio.vcanmou.activity.MoreInfoActivity;
import com.bratevio.vcanmou.activity.RestaurantEmployeeAccoutListActivity;
import com.bratevio.vcanmou.activity.RestaurantPermissionActivity;
import com.bratevio.vcanmou.activity.UpdateNameActivity;
import com.bratevio.vcanmou.activity.UpdatePasswordActivity;
import com.bratevio.vcanmou.activity.YDEGuideActivity;
import com.bratevio.vcanmou.activity.YDEUptUserPhoneActivity;
import com.bratevio.vcanmou.netFor1_2.BaseResponse;
import com.bratevio.vcanmou.netFor1_2.HttpController;
import com.bratevio.vcanmou.netFor1_2.ResponseListener;
import com.bratevio.vcanmou.session.info.LoginInfo;
import com.bratevio.vcanmou.utils.FileUtil;
import com.bratevio.vcanmou.utils.Utils;
import com.bratevio.vcanmou.view.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的：查看自己的账号和权限，修改姓名、手机号、密码、详细资料，退出登录
 */
public class MyInformationFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Request code for the phone editor, matched in onActivityResult; 0XA is 10.
	 */
	private static final int UPT_PHONE = 0XA;

	private Context context;
	private CircleImageView mPhotoCircleView;
	private TextView userCompanyTv, tv_user_name, useAccountTv, staff_role_state_tv, userPhoneTv;
	private View view_separate_line;
	private LinearLayout restaurant_permissions_lly;
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	/**
	 * Caches the avatar in memory and on disk across reloads.
	 */
	private DisplayImageOptions mOptions = new DisplayImageOptions.Builder().cacheOnDisc(true).cacheInMemory(true).build();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_my_information, container, false);
		// Kept for the request callback and the click handler, which cast it to BaseActivity or
		// start screens from it.
		context = getActivity();
		mPhotoCircleView = (CircleImageView) root.findViewById(R.id.photo_circle_view);
		userCompanyTv = (TextView) root.findViewById(R.id.user_information_company_name);
		tv_user_name = (TextView) root.findViewById(R.id.tv_user_name);
		useAccountTv = (TextView) root.findViewById(R.id.user_information_my_account_tv);
		staff_role_state_tv = (TextView) root.findViewById(R.id.staff_role_state_tv);
		userPhoneTv = (TextView) root.findViewById(R.id.user_information_my_phone_tv);
		view_separate_line = root.findViewById(R.id.view_separate_line);
		restaurant_permissions_lly = (LinearLayout) root.findViewById(R.id.restaurant_permissions_lly);
		root.findViewById(R.id.user_information_name_lly).setOnClickListener(this);
		root.findViewById(R.id.user_information_my_phone_lly).setOnClickListener(this);
		root.findViewById(R.id.user_information_my_password_lly).setOnClickListener(this);
		root.findViewById(R.id.user_information_more_info_tv).setOnClickListener(this);
		root.findViewById(R.id.logout_tv).setOnClickListener(this);
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on each resume refreshes the page each time it comes back into view, e.g.
		// after returning from any editor screen.
		initData();
	}

	/** 管理员账号不显示权限列表 */
	protected boolean showPermissions() {
		// The hook read after a successful load; MyInformationFragment4Master returns false.
		return true;
	}

	private void initData() {
		// The phone comes from local login info rather than the response, so it shows at once and
		// onActivityResult keeps it current.
		userPhoneTv.setText(LoginInfo.getU_phone(context));
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("a_id", LoginInfo.getU_id(context));
		((BaseActivity) context).showCustomDialog(R.string.loading);
		// The callback dismisses the dialog before checking the result, so it closes on failure
		// too.
		HttpController.getUserInfo(context, map, new ResponseListener<BaseResponse>() {
			@Override
			public void onResult(BaseResponse response) throws JSONException {
				((BaseActivity) context).dismissCustomDialog();
				// A non-zero retCode stops binding and shows retInfo as a toast; the "" prefix
				// turns a null retInfo into the text null.
				if (response.getRetCode() != 0) {
					Utils.toast(context, "" + response.getRetInfo());
					return;
				}
				JSONObject jsonObject = new JSONObject(response.getContent());
				JSONObject account = jsonObject.getJSONObject("account");
				// Only the first restaurant is used; an empty array makes getJSONObject(0) throw a
				// JSONException, which onResult declares.
				JSONObject restaurant = jsonObject.getJSONArray("restaurants").getJSONObject(0);
				// isNull is true for a missing key or a JSON null, and either way the bundled
				// default icon is shown.
				if (account.isNull("avatar")) {
					mImageLoader.displayImage(FileUtil.getAbsoluteImagePath(context, R.drawable.icon_user_logo), mPhotoCircleView, mOptions);
				} else {
					mImageLoader.displayImage(account.getString("avatar"), mPhotoCircleView, mOptions);
				}
				tv_user_name.setText(account.getString("name"));
				useAccountTv.setText(account.getString("code"));
				userCompanyTv.setText(restaurant.getString("name"));
				// The numeric role indexes mEmployeePositionList, e.g. role 2 shows the third
				// entry; a role outside the array's range throws.
				staff_role_state_tv.setText(RestaurantEmployeeAccoutListActivity.mEmployeePositionList[restaurant.getInt("role")]);
				if (showPermissions()) {
					// Permissions are drawn from the same restaurant object into the separator
					// line and the container.
					RestaurantPermissionActivity.showPermissions(context, restaurant, view_separate_line, restaurant_permissions_lly);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_information_name_lly:
			Intent mIntent = new Intent(context, UpdateNameActivity.class);
			// The name label's current text goes in as starting content, tagged as the name type.
			mIntent.putExtra(UpdateNameActivity.UPDATE_USER_INFO_CONTENT, tv_user_name.getText().toString());
			mIntent.putExtra(UpdateNameActivity.UPDATE_USER_INFO_TYPE, UpdateNameActivity.UPDATE_USER_INFO_Name);
			startActivity(mIntent);
			break;
		case R.id.user_information_my_phone_lly:
			// Started for a result so onActivityResult receives the new phone.
			startActivityForResult(new Intent(context, YDEUptUserPhoneActivity.class), UPT_PHONE);
			break;
		case R.id.user_information_my_password_lly:
			startActivity(new Intent(context, UpdatePasswordActivity.class));
			break;
		case R.id.user_information_more_info_tv:
			startActivity(new Intent(context, MoreInfoActivity.class));
			break;
		case R.id.logout_tv:
			// FileUtil.logout runs before the guide screen opens, and finishing the host activity
			// keeps the back button from returning here.
			FileUtil.logout(context);
			startActivity(new Intent(context, YDEGuideActivity.class));
			getActivity().finish();
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK from the phone editor is handled: the phone extra is saved to LoginInfo
		// and shown.
		if (requestCode == UPT_PHONE && resultCode == Activity.RESULT_OK) {
			String phone = data.getStringExtra("phone");
			LoginInfo.setU_phone(phone, context);
			userPhoneTv.setText(phone);
		}
	}
}
