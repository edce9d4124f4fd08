/*
 * Full-screen popup for a poster template preview that offers create, collect and view-original
 * actions. Each action is reported through EditPosterTemplateCallback as CREATE, COLLECTION or SEE
 * before the popup closes. The constructor checks a one-time preference flag. When the flag is
 * set, it clears the flag and first shows AdminGuidePagePopupWindow, leaving view lookup and
 * animation until that guide calls back; otherwise it wires the views at once. The callback should
 * be registered before any action button can be tapped, because onClick invokes it directly.
 */
package com.bratevio.vcanmou.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.utils.VcmPreferenceUtils;

/**
 * 海报模版预览，主要是编辑操作
 */
public class PosterTemolateEditPopupWindow extends PopupWindow implements OnClickListener{
	private LinearLayout windowLayout;
	private Button create_poster,collection_poster,see_poster,mReturn;
	private RelativeLayout backGroundLayout;
	private View mRootView = null;
	private Context context;

	public PosterTemolateEditPopupWindow(Context context, View mRootView) {
		super(mRootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		this.context = context;
		this.mRootView = mRootView;
		this.setOutsideTouchable(true);
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setFocusable(true);
		//管理员，领导指南页
		boolean boo = VcmPreferenceUtils.getBoolean(context, "guid_page_data", "poster_module_personal_set", false);
		// The flag is cleared before the guide is shown, so the guide appears only on the first
		// construction after the flag is set.
		if(boo){
			VcmPreferenceUtils.putBoolean(context, "guid_page_data", "poster_module_personal_set", false);
			initPageViewData(context);
		}else{
			findView();
			initData();
			initAnim();
		}
	}

	private void findView(){
		backGroundLayout = (RelativeLayout) mRootView.findViewById(R.id.edit_poster_wondow_backgroud_layout);
		windowLayout = (LinearLayout) mRootView.findViewById(R.id.edit_poster_wondow_layout);		
		// Tapping the background area closes the popup without notifying the callback.
		backGroundLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
		create_poster = (Button) mRootView.findViewById(R.id.create_poster);
		collection_poster = (Button) mRootView.findViewById(R.id.collection_poster);
		see_poster = (Button) mRootView.findViewById(R.id.see_poster);
		mReturn = (Button) mRootView.findViewById(R.id.edit_poster_return);
		
		create_poster.setOnClickListener(this);
		collection_poster.setOnClickListener(this);
		see_poster.setOnClickListener(this);
		mReturn.setOnClickListener(this);
	}
	
	private void initData(){
		
	}
	
	private void initAnim(){
		// The panel and the background get separate animations: the panel uses out_downtoup and
		// the background uses in_disappear.
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.out_downtoup);
		windowLayout.startAnimation(animation);
		animation = AnimationUtils.loadAnimation(context, R.anim.in_disappear);
		backGroundLayout.startAnimation(animation);
	}
	
	public static final int CREATE = 1;//制作海报
	public static final int COLLECTION = 2; //收藏海报
	public static final int SEE = 3;//查看原图
	
	public interface EditPosterTemplateCallback {
		public void result(int modeNum);
	}

	private EditPosterTemplateCallback mCallBack;

	public void setEditPosterTemplateCallback(EditPosterTemplateCallback callback) {
		this.mCallBack = callback;
	}
	
	@Override
	public void onClick(View view) {
		// Return closes the popup without a result, unlike the three action buttons.
		switch (view.getId()) {
		case R.id.create_poster:
			mCallBack.result(CREATE);
			dismiss();
			break;
		case R.id.collection_poster:
			mCallBack.result(COLLECTION);
			dismiss();
			break;
		case R.id.see_poster:
			mCallBack.result(SEE);
			dismiss();
			break;
		case R.id.edit_poster_return:
			dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 *管理员，领导指南页显示
	 * @param mContext
	 */
	private void initPageViewData(Context mContext){
		// The guide's layout is inflated on its own, apart from this popup's root view.
		View popupWinView = LayoutInflater.from(mContext).inflate(R.layout.popup_window_admin_leader_guide_page, null);
		// The trailing 31 is passed unchanged to AdminGuidePagePopupWindow.
		AdminGuidePagePopupWindow guidePagePopupWindow = new AdminGuidePagePopupWindow(mContext, popupWinView, new AdminGuidePagePopupWindow.CallBackToHomeInterface() {
			@Override
			public void callBack() {
				// Runs the same setup as the constructor's path without the guide, so this popup's
				// buttons respond only after the guide calls back.
				findView();
				initData();
				initAnim();
			}
		},31);
		guidePagePopupWindow.showAtLocation(popupWinView,Gravity.BOTTOM, 0, 0);
	}
}
