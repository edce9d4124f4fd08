/*
 * Shows a feedback form and prefills it from the restaurant's stored profile. Creating the view
 * first requests the restaurant info for the logged-in id, then fills in the avatar, phone and
 * email. The submit button checks that the message is not empty and then posts it with the same
 * id. Both requests reuse one parameter map, which is cleared and refilled before each call. The
 * loading dialog needs the host activity to be a BaseActivity, and the host's callback shows or
 * hides its bottom menu as the keyboard opens and closes.
 */
package com.bratevio.vcanmou.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.activity.BaseActivity;
import com.bratevio.vcanmou.netFor1_2.BaseResponse;
import com.bratevio.vcanmou.netFor1_2.HttpController;
import com.bratevio.vcanmou.netFor1_2.ResponseListener;
import com.bratevio.vcanmou.session.info.LoginInfo;
import com.bratevio.vcanmou.session.info.WeiXinLoginInfo;
import com.bratevio.vcanmou.utils.Utils;
import com.bratevio.vcanmou.utils.VcmPreferenceUtils;
import com.bratevio.vcanmou.view.CircleImageView;
import com.bratevio.vcanmou.view.DividerEditText;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功 能: 建议反馈
 */

public class ProposedFeedbackFragment extends Fragment{

	private Context context;
	private View root;
	private ImageView erweima_down_iv;
	private ImageView erweima_up_iv;
	private ImageView erweima_iv;
	private TextView intro_tv;
	private TextView save_tv;
	private TextView title_tv;
	private ScrollView bg_scrollview;
	
    /**
     * Shared by initData and the submit handler, and rebuilt from scratch before each request, so
     * keys from the previous request are never sent again.
     */
    private HashMap<String, Object> paramsMap;
	private CircleImageView photo_circle_view;
	
	private DividerEditText proposed_et;
	private EditText phone_et;
	private EditText email_et;
	private DisplayImageOptions mOptions;
	private ImageLoader mImageLoader;
	
	/**
	 * Set in onAttach. It stays null if the activity does not implement the callback, and the
	 * layout listener calls it without a null check.
	 */
	private MenuSettingFragment.CallBack mCallBack;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The cast fails for hosts that do not implement the callback. The exception is only
			// printed, so attaching still succeeds.
			mCallBack = (MenuSettingFragment.CallBack) activity;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		root = inflater.inflate(R.layout.fragment_proposed_feedback, container, false);
		mImageLoader = ImageLoader.getInstance();
		mOptions = new DisplayImageOptions.Builder().cacheOnDisc(true)
				.cacheInMemory(true).build();

		// initView must run first because it assigns context, which initData and the preference
		// write below both read.
		initView();
		initData();

        // 关闭建议反馈指导页面标记
        VcmPreferenceUtils.putBoolean(context, "guid_page_data", "PREFERENCE_VCM_PROPOSED_FEEDBACK", false);
		return root;
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		// Only reacts when the fragment becomes hidden. Both of the image loader's caches are
		// emptied, not just the entries this screen loaded.
		if (hidden) {
			if (mImageLoader != null) {
				// 清理内存及硬盘的缓存
				mImageLoader.clearMemoryCache();
				mImageLoader.clearDiscCache();
			}
			getActivity().getSupportFragmentManager().beginTransaction()
					.remove(this);
		}
	}

	private void initView() {
		// The activity is kept as context and is later cast to BaseActivity for the loading
		// dialog, so the host must extend it.
		context = getActivity();

		bg_scrollview = (ScrollView) root.findViewById(R.id.bg_scrollview);
		title_tv = (TextView) root.findViewById(R.id.title_tv);
		title_tv.setText("建议反馈");
		save_tv = (TextView) root.findViewById(R.id.save_tv);
		save_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// Covers both a null and a zero-length message. Only the message is required, and
				// phone and email are optional.
				if(TextUtils.isEmpty(proposed_et.getText()))
				{
					ToastUtil.showToast(context, "提交内容不能为空！");
				}
				else
				{
					if(paramsMap == null) paramsMap = new HashMap<String, Object>();
					else paramsMap.clear();
					paramsMap.put("r_id", LoginInfo.getMc_id(context));
					paramsMap.put("msg", proposed_et.getText().toString());
					// The source field is always sent as the fixed integer 8.
					paramsMap.put("from", 8);
					// Phone and email are added only when they are non-empty, so blank fields are
					// left out of the request entirely.
					if(!TextUtils.isEmpty(phone_et.getText())) paramsMap.put("phone", phone_et.getText());

					if(!TextUtils.isEmpty(email_et.getText())) paramsMap.put("email", email_et.getText());

					addProposedFeedback(context, paramsMap);
				}
			}
		});
		
		photo_circle_view = (CircleImageView) root.findViewById(R.id.photo_circle_view);
		proposed_et = (DividerEditText) root.findViewById(R.id.proposed_et);
		phone_et = (EditText) root.findViewById(R.id.phone_et);
		email_et = (EditText) root.findViewById(R.id.email_et);

		// 当键盘弹起时隐藏菜单，键盘隐藏时显示菜单
		root.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

					@Override
					public void onLayoutChange(View v, int left, int top,
							int right, int bottom, int oldLeft, int oldtop,
							int oldright, int oldbottom) {

						// 当键盘弹起时隐藏菜单，键盘隐藏时显示菜单
						if (bottom > oldbottom) {
							
							mCallBack.hideBottom(false);
						} else if (bottom < oldbottom) {
							mCallBack.hideBottom(true);
						}

					}
				});
	}

	/**
	 * Only the restaurant id is needed to look up the profile.
	 */
	private void initData() {
		if(paramsMap == null) paramsMap = new HashMap<String, Object>();
		else paramsMap.clear();
		paramsMap.put("r_id", LoginInfo.getMc_id(context));

		getRestaurantInfo(context, paramsMap);
	}

    /**
     * 添加反馈意见
     */
	public void addProposedFeedback(final Context context, Map<String, Object> map)
	{
		((BaseActivity)context).showCustomDialog(R.string.loading);

		// The dialog shown above is dismissed inside the callback on both the success and the
		// error path.
		HttpController.addProposedFeedback(context, map, new ResponseListener<BaseResponse>() {
			@Override
			public void onResult(BaseResponse response) {
				// A return code of 0 means success. Any other code shows the server's message
				// text.
				if (response.getRetCode() == 0) {
					Utils.toast(context, "提交成功！");
				} else {
					Utils.toast(context, ""
							+ response.getRetInfo());
				}
				((BaseActivity)context).dismissCustomDialog();
			}
		});
	}

    /**
     * 获取店铺信息
     */
	public void getRestaurantInfo(final Context context, Map<String, Object> map)
	{
		((BaseActivity)context).showCustomDialog(R.string.loading);

		HttpController.getRestaurantInfo(context, map, new ResponseListener<BaseResponse>() {
			@Override
			public void onResult(BaseResponse response) {
				
				if (response.getRetCode() == 0) {
					String responseString = response.getContent();
					try {
						JSONObject jsonObject = new JSONObject(responseString);
						// The fields are read from the nested restaurant object. If that object or
						// any key read with get is missing, a JSONException is thrown and the rest
						// of the form stays unfilled.
						JSONObject restaurantInfoJsonObject = jsonObject.getJSONObject("restaurant");

						// A non-empty logo URL wins. Otherwise the WeChat avatar is used, but only
						// for a WeChat login, and the image is left unchanged if neither applies.
						if(restaurantInfoJsonObject.get("logo") != null  && !TextUtils.isEmpty(restaurantInfoJsonObject.get("logo").toString()))
						{
							mImageLoader.displayImage(restaurantInfoJsonObject.get("logo").toString(), photo_circle_view, mOptions);
						}
						else//店家微信登录，头像为微信头像
						{
							if(WeiXinLoginInfo.getIsWXLogin(context))
							{
								mImageLoader.displayImage(WeiXinLoginInfo.getWxHeadImageUrl(context), photo_circle_view, mOptions);
							}
						}
						
						if(restaurantInfoJsonObject.get("phone") != null)
						{
							phone_et.setText(restaurantInfoJsonObject.get("phone").toString());
						}
						else
						{
							phone_et.setText("");
						}
						
						if(restaurantInfoJsonObject.get("email") != null)
						{
							// A JSON null comes back as JSONObject.NULL, whose string form is
							// "null", so it clears the field instead of showing that word.
							if (restaurantInfoJsonObject.get("email").toString().equals("null")) {
								email_et.setText("");
							} else {
								email_et.setText(restaurantInfoJsonObject.get(
										"email").toString());
							}
						}
						else
						{
							email_et.setText("");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Utils.toast(context, ""
									+ response.getRetInfo());
				}
				((BaseActivity)context).dismissCustomDialog();
			}
		});
	}
}
