/*
 * Shows account and password fields with a back button and a login button. Back is reported to the
 * host through LReturnCallback, while login hands the typed text and the NoRegRestaurantCallback
 * to YDELoginActivity.checkAndLogin. The host must set both callbacks before the user taps,
 * because onClick uses them as stored.
 */
package com.bratevio.vcanmou.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.activity.YDELoginActivity;

/**
 * 登录页（1.1版引导流程）
 */
public class LgoinFragment extends Fragment implements View.OnClickListener {

	private View root;
	private EditText mAccountEdt;
	private EditText mPwdEdt;
	/**
	 * Set through setLReturnCallback; onClick calls it with no null check.
	 */
	private LReturnCallback mLrc;
	private NoRegRestaurantCallback mNrc;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.fragment_login, container, false);
		mAccountEdt = (EditText) root.findViewById(R.id.login_account_edt);
		mPwdEdt = (EditText) root.findViewById(R.id.login_pwd_edt);
		root.findViewById(R.id.login_return).setOnClickListener(this);
		root.findViewById(R.id.login_btn).setOnClickListener(this);
		return root;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_return:
			mLrc.result();
			break;
		case R.id.login_btn:
			// The text is read at tap time and not checked here, and checking is left to
			// checkAndLogin together with the host's callback.
			YDELoginActivity.checkAndLogin(getActivity(), mAccountEdt.getText().toString(), mPwdEdt.getText().toString(), mNrc);
			break;
		}
	}

	public void setLReturnCallback(LReturnCallback lrc) {
		mLrc = lrc;
	}

	public void setNoRegRestaurantCallback(NoRegRestaurantCallback nrc) {
		mNrc = nrc;
	}

	public interface LReturnCallback {
		void result();

		/**
		 * This fragment calls only result(); resultToReg is for whoever holds the callback.
		 */
		void resultToReg(boolean isWxLogin, String wxData);
	}

	public interface NoRegRestaurantCallback {
		void result(String u_id, boolean isWxLogin);
	}
}
