/*
 * Lists sub-accounts from a caller-supplied list, showing avatar, name and a status or role label
 * per row, and opens a detail screen on tap. getView recycles rows through a ViewHolder kept as
 * the view tag, loads avatars with the shared ImageLoader, and sets a fresh click listener on each
 * bind. The fromTypeValue given at construction picks the screen: the permission setup screen in
 * view-only mode, or the account view screen.
 */
package com.bratevio.vcanmou.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.activity.RestaurantPermissionSetupActivity;
import com.bratevio.vcanmou.activity.ViewAccount4SubActivity;
import com.bratevio.vcanmou.statisticalreport.SubAccount;
import com.bratevio.vcanmou.utils.FileUtil;
import com.bratevio.vcanmou.view.CircleImageView;

import java.util.List;

/** 店长/店员端 员工账号列表：只能查看，不能关闭、删除 */
public class StaffAccountAdapter4Sub extends BaseAdapter {
	private Context context;
	/**
	 * Held by reference, not copied, so changes to the caller's list show after
	 * notifyDataSetChanged.
	 */
	private List<SubAccount> mList;
	/**
	 * Compared with "permissionManage" on each click, and any other value opens
	 * ViewAccount4SubActivity; equals is called on it, so it must not be null.
	 */
	private String fromTypeValue;// 点击条目后，跳哪个页面的标识
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	/**
	 * Caches avatars both in memory and on disk, and one instance is shared by every row.
	 */
	private DisplayImageOptions mOptions = new DisplayImageOptions.Builder().cacheOnDisc(true).cacheInMemory(true).build();

	public StaffAccountAdapter4Sub(Context context, List<SubAccount> list, String fromTypeValue) {
		this.context = context;
		this.mList = list;
		this.fromTypeValue = fromTypeValue;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public SubAccount getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when items are inserted or removed.
		return position;
	}

	class ViewHolder {
		public CircleImageView photo_circle_view;
		public TextView name_sub_tv;
		public TextView role_name_tv;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.fragment_staff_account_sub_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.photo_circle_view = (CircleImageView) convertView.findViewById(R.id.photo_circle_view);
			viewHolder.name_sub_tv = (TextView) convertView.findViewById(R.id.name_sub_tv);
			viewHolder.role_name_tv = (TextView) convertView.findViewById(R.id.role_name_tv);
			// The tag keeps the holder so a recycled row skips the three findViewById lookups in
			// the else branch.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final SubAccount subAccount = mList.get(position);
		// A state of "1" takes priority over the role, so a closed manager shows 已关闭; role values
		// other than "1" and "2" set no text.
		if (subAccount.getState().equals("1")) {
			viewHolder.role_name_tv.setText("已关闭");
		} else if (subAccount.getRole().equals("1")) {
			viewHolder.role_name_tv.setText("店长");
		} else if (subAccount.getRole().equals("2")) {
			viewHolder.role_name_tv.setText("店员");
		}
		// A null or empty avatar falls back to the bundled default icon, turned into a path by
		// FileUtil so the same loader and options can show it.
		if (TextUtils.isEmpty(subAccount.getAvatar())) {
			String avatarLocalUri = FileUtil.getAbsoluteImagePath(context, R.drawable.icon_user_logo);
			mImageLoader.displayImage(avatarLocalUri, viewHolder.photo_circle_view, mOptions);
		} else {
			mImageLoader.displayImage(subAccount.getAvatar(), viewHolder.photo_circle_view, mOptions);
		}
		viewHolder.name_sub_tv.setText(subAccount.getName());
		// A new listener is set on each bind so it captures this row's subAccount rather than the
		// account a recycled view showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent;
				if (fromTypeValue.equals("permissionManage")) {// 只查看该账号的权限
					// Id, avatar, name and role are all passed so the permission screen can show
					// the account, and ONLY_VIEW is set to true.
					mIntent = new Intent(context, RestaurantPermissionSetupActivity.class);
					mIntent.putExtra(RestaurantPermissionSetupActivity.ACCOUNT_A_ID, subAccount.getId());
					mIntent.putExtra(RestaurantPermissionSetupActivity.ACCOUNT_PIC_URL, subAccount.getAvatar());
					mIntent.putExtra(RestaurantPermissionSetupActivity.ACCOUNT_NAME, subAccount.getName());
					mIntent.putExtra(RestaurantPermissionSetupActivity.ACCOUNT_ROLE, subAccount.getRole());
					mIntent.putExtra(RestaurantPermissionSetupActivity.ONLY_VIEW, true);
				} else {
					// Only the account id is passed in this branch.
					mIntent = new Intent(context, ViewAccount4SubActivity.class);
					mIntent.putExtra(ViewAccount4SubActivity.ACCOUNT_KEY, subAccount.getId());
				}
				context.startActivity(mIntent);
			}
		});
		return convertView;
	}
}
