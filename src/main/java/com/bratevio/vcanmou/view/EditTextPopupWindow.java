/*
 * Full-screen dialog that asks for a user name, checks it with Utils.isUserrName and hands a valid
 * name to the caller. On invalid input the confirm button shows a format hint toast and the window
 * stays open. On valid input it calls queding and closes. The cancel button closes the window and
 * then calls quxiao. The constructor runs findView before initView because the fade-in animation
 * needs the root layout that findView looks up.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.utils.FormatCueUtils;
import com.bratevio.vcanmou.utils.Utils;

/**
 * 输入用户名弹出框
 *
 */
public class EditTextPopupWindow extends PopupWindow implements OnClickListener {

	private View mRootView = null;
	private EditTextWindowCallBack mCallBack;
	private LinearLayout mPopupwindow;
	private Context context;
	private EditText account_edt;
	private Button queding_btn;
	private Button quxiao_btn;
	
	public EditTextPopupWindow(Context context, View popupView) {
		super(popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		this.context = context;
		mRootView = popupView;
		this.setOutsideTouchable(true);
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setFocusable(true);
		this.setWidth(LayoutParams.MATCH_PARENT);
 		this.setHeight(LayoutParams.MATCH_PARENT);

		findView();
		initView();
		initData();
	}

	private void initData() {
	}

	/**
	 * 查找view
	 */
	private void findView() {
		mPopupwindow = (LinearLayout) mRootView.findViewById(R.id.root);

		account_edt = (EditText) mRootView.findViewById(R.id.account_edt);
		queding_btn = (Button) mRootView.findViewById(R.id.queding_btn);
		quxiao_btn = (Button) mRootView.findViewById(R.id.quxiao_btn);
		
		// While no callback is set, tapping confirm does nothing at all, and the text is not even
		// checked.
		queding_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCallBack != null){
					String edtStr = account_edt.getText().toString();
					// Invalid input keeps the window open with the typed text intact so the user
					// can correct it, and FormatCueUtils.User_Format_Cue supplies the hint shown.
					if (!Utils.isUserrName(edtStr)){
						Toast.makeText(context, FormatCueUtils.User_Format_Cue, Toast.LENGTH_SHORT).show();
					} else {
						mCallBack.queding(edtStr);
						dismiss();
					}
				}
			}
		});
		
		quxiao_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The window closes before quxiao runs. quxiao is called without a null check, so
				// a callback must be set before cancel is tapped.
				dismiss();
				mCallBack.quxiao();
			}
		});
	}

	/**
	 * 初始化view
	 */
	private void initView() {

		Animation windowAnimation = AnimationUtils.loadAnimation(context,R.anim.in_disappear);
		mPopupwindow.startAnimation(windowAnimation);
	}

	/**
	 * queding receives the name only after it has passed validation; quxiao signals that the user
	 * cancelled.
	 */
	public interface EditTextWindowCallBack {
		public void queding(String name);
		public void quxiao();
	}

	public void setEditTextWindowCallBack(EditTextWindowCallBack callBack) {
		this.mCallBack = callBack;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close:
			dismiss();
			break;
		default:
			break;
		}
	}

}
