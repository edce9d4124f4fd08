/*
 * Shows a full-screen, focusable popup whose single image steps through one or more guide pictures
 * and then closes. The four-argument constructor picks the first picture from a module type. The
 * three-argument constructor uses the home guide and leaves the type at -1. Each tap on the image
 * reaches onClick, which advances a step counter held in locaitonIndex: guides with two pictures
 * swap the background on the first tap, and the last tap invokes the home callback and dismisses
 * the window if it is showing. Taps after the last step match no case and do nothing.
 */
package com.bratevio.vcanmou.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.utils.FileUtil;

/**
 * 管理员账号部分的导视图
 * */
@SuppressLint("NewApi") 
public class AdminGuidePagePopupWindow extends PopupWindow implements View.OnClickListener {
	private static final String TAG = AdminGuidePagePopupWindow.class.getSimpleName();
	private ImageView view_guide_page;
	/**
	 * Current step of the guide. Both constructors start it at 1, and onClick raises it by one on
	 * each tap that matches a case. onClick switches on this field, while the view tag only
	 * mirrors it.
	 */
	private int locaitonIndex = 0;
	private Context mContext;
	/**
	 * Stays -1 for the three-argument constructor, and that value sends onClick into the home
	 * guide branch. The four-argument constructor stores the caller's value. A value that matches
	 * none of the constants below gets no image, and taps on it do nothing.
	 */
	private int moduleType = -1;
	
	/**
	 * Module types for the four-argument constructor; each one picks the starting image and, in
	 * onClick, how many taps the guide takes before closing.
	 */
	public static final int MODULE_TYPE_STAFF_ACCOUNT = 0;
	public static final int MODULE_TYPE_STAFF_ACCOUNT_ADD_STAFF_INFO = 100;
	public static final int MODULE_TYPE_DATA_HOME = 1;
	public static final int MODULE_TYPE_PERMISSION_MANAGE = 2;
//	权限设置
	public static final int MODULE_TYPE_PERMISSION_SET = 21;
	public static final int MODULE_TYPE_POSTER_MODULE = 3;
//	海报【装修】
	public static final int MODULE_TYPE_POSTER_MODULE_PERSONAL_SET = 31;
	public static final int MODULE_TYPE_POSTER_MODULE_SET = 32;
	public static final int MODULE_TYPE_POSTER_MODULE_BOTTOM = 33;
//  我的点餐
	public static final int MODULE_TYPE_DCB = 4;
//	我的点餐 菜单
	public static final int MODULE_TYPE_DCB_MY_MENU = 41;
//	我的点餐 点餐
	public static final int MODULE_TYPE_DCB_DIANCAN = 42;
//	我的点餐收款
	public static final int MODULE_TYPE_DCB_RECEIVE = 43;
	/**
	 * Holds the bitmap decoded for the MODULE_TYPE_DCB guide; only that branch of the constructor
	 * fills it.
	 */
	private Bitmap guide_pending_treatment_Bitmap;
	
	CallBackToHomeInterface callBackToHomeInterface;
	/**
	 * Supplied by the caller and invoked just before the window dismisses itself on the last step.
	 * It is called without a null check, so the caller must pass a non-null callback.
	 */
	public interface CallBackToHomeInterface {
		void callBack();
	}
	
	/**
	 * Home guide: starts on the home image with no module type, so taps follow the two-step -1
	 * branch of onClick (home image, then hint image, then close).
	 */
	@SuppressLint("NewApi") 
	public AdminGuidePagePopupWindow(Context context ,View popupWinView, CallBackToHomeInterface callBackToHomeInterface) {
		super(popupWinView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,true);
		this.callBackToHomeInterface = callBackToHomeInterface;
		mContext = context;
		view_guide_page = (ImageView) popupWinView.findViewById(R.id.view_guide_page);
		// setBackground needs API level 16, which is what the NewApi suppression on this class and
		// its methods covers.
		Drawable drawable = mContext.getResources().getDrawable(R.drawable.guide_page_home);
		view_guide_page.setBackground(drawable);
		// The tag is kept equal to the step counter, but onClick chooses its case from
		// locaitonIndex.
		view_guide_page.setTag(1);
		locaitonIndex = 1;
		view_guide_page.setOnClickListener(this);
	}
	
	/**
	 * Module guide: chooses the first image for the given type, then sets up the same step counter
	 * and tap listener as the home constructor.
	 */
	@SuppressLint("NewApi") 
	public AdminGuidePagePopupWindow(Context context ,View popupWinView, CallBackToHomeInterface callBackToHomeInterface,int moduleType) {
		super(popupWinView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,true);
		this.callBackToHomeInterface = callBackToHomeInterface;
		mContext = context;
		this.moduleType = moduleType;
		view_guide_page = (ImageView) popupWinView.findViewById(R.id.view_guide_page);
		Drawable drawable = null;
		switch (moduleType) {
		case MODULE_TYPE_STAFF_ACCOUNT:
			drawable = mContext.getResources().getDrawable(R.drawable.guide_staff_account_1_add_staff);
			break;
		case MODULE_TYPE_STAFF_ACCOUNT_ADD_STAFF_INFO:
			drawable = mContext.getResources().getDrawable(R.drawable.guide_staff_account_2_write_info);
			break;
		case MODULE_TYPE_DATA_HOME:
			drawable = mContext.getResources().getDrawable(R.drawable.guide_data);
			break;
		case MODULE_TYPE_PERMISSION_MANAGE:
			drawable = mContext.getResources().getDrawable(R.drawable.guide_staff_account_home);
			break;
		case MODULE_TYPE_POSTER_MODULE:
			drawable = mContext.getResources().getDrawable(R.drawable.guide_poster_module);
			break;
		// This image is decoded through FileUtil into a bitmap kept in a field and then wrapped as
		// a drawable, instead of being loaded with getDrawable like the other cases.
		case MODULE_TYPE_DCB:
			if (guide_pending_treatment_Bitmap == null) {
				guide_pending_treatment_Bitmap = FileUtil.getBitmapleByResId(mContext.getResources(),R.drawable.guide_pending_treatment);
				drawable = FileUtil.bitmap2Drawable(mContext.getResources(),guide_pending_treatment_Bitmap);
			}
			break;
		case MODULE_TYPE_PERMISSION_SET:
			drawable = mContext.getResources().getDrawable(R.drawable.guide_permission_manage);
			break;
		case MODULE_TYPE_POSTER_MODULE_PERSONAL_SET:
			drawable = mContext.getResources().getDrawable(R.drawable.guide_poster_personal_set);
			break;
		case MODULE_TYPE_POSTER_MODULE_SET:
			drawable = mContext.getResources().getDrawable(R.drawable.guide_poster_set);
			break;
		case MODULE_TYPE_POSTER_MODULE_BOTTOM:
			drawable = mContext.getResources().getDrawable(R.drawable.guide_poster_bottom_set);
			break;
		case MODULE_TYPE_DCB_MY_MENU:
			drawable = mContext.getResources().getDrawable(R.drawable.guide_my_menu);
			break;
		case MODULE_TYPE_DCB_DIANCAN:
			drawable = mContext.getResources().getDrawable(R.drawable.guide_menu_confirm);
			break;
		case MODULE_TYPE_DCB_RECEIVE:
			drawable = mContext.getResources().getDrawable(R.drawable.guide_receivables);
			break;
		// An unknown type leaves drawable null, so the image view is given no background.
		default:
			break;
		}
		view_guide_page.setBackground(drawable);
		view_guide_page.setTag(1);
		locaitonIndex = 1;
		view_guide_page.setOnClickListener(this);
	}

	/**
	 * Advances the guide on each tap: moduleType chooses the branch and locaitonIndex chooses the
	 * step. For example, with MODULE_TYPE_DCB the first tap at step 1 shows the scanning image and
	 * sets step 2. The second tap calls back and dismisses. Any later tap finds step 3 and falls
	 * to default.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		Integer.valueOf(v.getTag().toString());
		// -1 is the home guide from the three-argument constructor: two images, closed on the
		// second tap.
		if (-1 == moduleType) {
			switch (locaitonIndex) {
			case 1:
				v.setTag(2);
				locaitonIndex = 2;
				Drawable drawable = mContext.getResources().getDrawable(R.drawable.guide_page_hint);
				view_guide_page.setBackground(drawable);
				break;
			case 2:
				v.setTag(3);
				locaitonIndex = 3;
				// The callback runs before dismiss and only while the window is showing. If the
				// window is not showing, the step still advances, so the guide finishes without a
				// callback.
				if (this.isShowing()) {
					callBackToHomeInterface.callBack();
					this.dismiss();
				}
				break;
			default:
				break;
			}
		}else if (MODULE_TYPE_STAFF_ACCOUNT == moduleType) {
			switch (locaitonIndex) {
			case 1:
				v.setTag(2);
				locaitonIndex = 2;
				if (this.isShowing()) {
					callBackToHomeInterface.callBack();
					this.dismiss();
				}
				break;
			default:
				break;
			}
		}else if (MODULE_TYPE_STAFF_ACCOUNT_ADD_STAFF_INFO == moduleType) {
			
			// Two-picture flow: the first tap replaces the info image with the role image, and the
			// second tap closes the window.
			switch (locaitonIndex) {
			case 1:
				v.setTag(2);
				locaitonIndex = 2;
				Drawable drawable = mContext.getResources().getDrawable(R.drawable.guide_staff_account_3_role);
				view_guide_page.setBackground(drawable);
				break;
			case 2:
				v.setTag(3);
				locaitonIndex = 3;
				if (this.isShowing()) {
					callBackToHomeInterface.callBack();
					this.dismiss();
				}
				break;
			default:
				break;
			}
		
		
		}else if (MODULE_TYPE_DATA_HOME == moduleType) {
			switch (locaitonIndex) {
			case 1:
				v.setTag(2);
				locaitonIndex = 2;
				if (this.isShowing()) {
					callBackToHomeInterface.callBack();
					this.dismiss();
				}
				break;
			default:
				break;
			}
		}else if (MODULE_TYPE_PERMISSION_MANAGE == moduleType) {
			switch (locaitonIndex) {
			case 1:
				v.setTag(2);
				locaitonIndex = 2;
				if (this.isShowing()) {
					callBackToHomeInterface.callBack();
					this.dismiss();
				}
				break;
			default:
				break;
			}
		}else if (MODULE_TYPE_PERMISSION_SET == moduleType) {
			switch (locaitonIndex) {
			case 1:
				v.setTag(2);
				locaitonIndex = 2;
				if (this.isShowing()) {
					callBackToHomeInterface.callBack();
					this.dismiss();
				}
				break;
			default:
				break;
			}
		}else if (MODULE_TYPE_DCB == moduleType) {
			// Two-picture flow like the staff info guide: the pending-treatment image is followed
			// by the scanning image.
			switch (locaitonIndex) {
			case 1:
				v.setTag(2);
				locaitonIndex = 2;
				Drawable drawable = mContext.getResources().getDrawable(R.drawable.guide_scanning);
				view_guide_page.setBackground(drawable);
				break;
			case 2:
				v.setTag(3);
				locaitonIndex = 3;
				if (this.isShowing()) {
					callBackToHomeInterface.callBack();
					this.dismiss();
				}
				break;
			default:
				break;
			}
		}else if (MODULE_TYPE_DCB_DIANCAN == moduleType) {
			switch (locaitonIndex) {
			case 1:
				v.setTag(2);
				locaitonIndex = 2;
				if (this.isShowing()) {
					callBackToHomeInterface.callBack();
					this.dismiss();
				}
				break;
			default:
				break;
			}
		}else if (MODULE_TYPE_DCB_RECEIVE == moduleType) {
			switch (locaitonIndex) {
			case 1:
				v.setTag(2);
				locaitonIndex = 2;
				if (this.isShowing()) {
					callBackToHomeInterface.callBack();
					this.dismiss();
				}
				break;
			default:
				break;
			}
		}else if (MODULE_TYPE_DCB_MY_MENU == moduleType) {
			switch (locaitonIndex) {
			case 1:
				v.setTag(2);
				locaitonIndex = 2;
				if (this.isShowing()) {
					callBackToHomeInterface.callBack();
					this.dismiss();
				}
				break;
			default:
				break;
			}
		}else if (MODULE_TYPE_POSTER_MODULE == moduleType) {
			switch (locaitonIndex) {
			case 1:
				v.setTag(2);
				locaitonIndex = 2;
				if (this.isShowing()) {
					callBackToHomeInterface.callBack();
					this.dismiss();
				}
				break;
			default:
				break;
			}
		}else if (MODULE_TYPE_POSTER_MODULE_PERSONAL_SET == moduleType) {
			switch (locaitonIndex) {
			case 1:
				v.setTag(2);
				locaitonIndex = 2;
				if (this.isShowing()) {
					callBackToHomeInterface.callBack();
					this.dismiss();
				}
				break;
			default:
				break;
			}
		}else if (MODULE_TYPE_POSTER_MODULE_SET == moduleType) {
			switch (locaitonIndex) {
			case 1:
				v.setTag(2);
				locaitonIndex = 2;
				if (this.isShowing()) {
					callBackToHomeInterface.callBack();
					this.dismiss();
				}
				break;
			default:
				break;
			}
		}else if (MODULE_TYPE_POSTER_MODULE_BOTTOM == moduleType) {
			switch (locaitonIndex) {
			case 1:
				v.setTag(2);
				locaitonIndex = 2;
				if (this.isShowing()) {
					callBackToHomeInterface.callBack();
					this.dismiss();
				}
				break;
			default:
				break;
			}
		}
		
	}

}
