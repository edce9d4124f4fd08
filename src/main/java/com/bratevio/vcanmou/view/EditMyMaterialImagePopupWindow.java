/*
 * Bottom action sheet for one of the user's material images: it fills the screen, slides its
 * button panel up while the dimmed backdrop fades in, and reports the chosen action to a
 * caller-supplied callback. The constructor looks up views in findView and then starts the
 * animations in initAnim, so the passed popupView must already contain every id it looks up. Share
 * and delete clicks pass share_image or delete_image to the callback and then close the window;
 * return and backdrop taps only close it.
 */
package com.bratevio.vcanmou.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.bratevio.vcanmou.R;

/**
 * 
 * 修改素材图片管理
 * 
 */
public class EditMyMaterialImagePopupWindow extends PopupWindow implements OnClickListener {
	
	private View mRootView = null;
	private EditMaterialImageCallback mCallBack;
    private RelativeLayout backGroundLayout;//背景布局
    
    private LinearLayout windowLayout;//window弹出的布局
    
    /**
     * Action codes handed to EditMaterialImageCallback.result: 1 for share and 2 for delete.
     */
    public static final int share_image = 1;
    public static final int delete_image = 2;
    
    private Button mShareBtn;
    private Button mDeleteBtn;
    private Button mReturn;

	private Context context;
	
	public EditMyMaterialImagePopupWindow(Context context,View popupView) {
		super(popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		this.context = context;
		mRootView = popupView;
		this.setOutsideTouchable(true);
		// PopupWindow needs a non-null background for outside touches and the back key to dismiss
		// it on older platform releases, so an empty BitmapDrawable is set.
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setFocusable(true);

		findView();
		initData();
		initAnim();
	}

	private void findView() {
		backGroundLayout = (RelativeLayout) mRootView.findViewById(R.id.edit_poster_wondow_backgroud_layout);
		windowLayout = (LinearLayout)  mRootView.findViewById(R.id.edit_poster_wondow_layout);
		
		// Tapping the dimmed area around the panel closes the window without notifying the
		// callback.
		backGroundLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		mShareBtn = (Button) mRootView.findViewById(R.id.share_image);
		mDeleteBtn = (Button) mRootView.findViewById(R.id.delete_image);
		mReturn = (Button) mRootView.findViewById(R.id.edit_return);
		
		mShareBtn.setOnClickListener(this);
		mDeleteBtn.setOnClickListener(this);
		mReturn.setOnClickListener(this);
	}

	private void initAnim() {
		//弹出布局和背景布局动画
    	Animation windowAnimation = AnimationUtils.loadAnimation(context, R.anim.out_downtoup);
    	windowLayout.startAnimation(windowAnimation);
    	
    	Animation backAnimation = AnimationUtils.loadAnimation(context, R.anim.in_disappear);
    	backGroundLayout.startAnimation(backAnimation);
	}

	private void initData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edit_return:
			dismiss();
			break; 
		case R.id.share_image://分享
			// The callback is used without a null check, so setEditMaterialImageCallback must be
			// called before the share or delete button can be pressed.
			mCallBack.result(share_image);
			dismiss();
			break;
		case R.id.delete_image://删除图片
			mCallBack.result(delete_image);
			dismiss();
			break;
		default:
			break;
		}
	}

	public interface EditMaterialImageCallback {
		public void result(int Type);
	}

	public void setEditMaterialImageCallback(EditMaterialImageCallback mCallBack) {
		this.mCallBack = mCallBack;
	}
	
	
}
