/*
 * Shows login and register buttons and reports the choice to a ChoiceIntoTypeCallback as
 * LOGIN_TYPE or REGISTERED_TYPE. The callback must be set with the setter before any button is
 * clicked.
 */
package com.bratevio.vcanmou.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.bratevio.vcanmou.R;

public class ChoiceIntoTypeFragment extends Fragment implements View.OnClickListener {
	private final String TAG = ChoiceIntoTypeFragment.class.getSimpleName();

	/**
	 * AbLoginRegFragment.switchType switches on these values, so changing them changes which panel
	 * it shows.
	 */
	public static final int LOGIN_TYPE = 1;
	public static final int REGISTERED_TYPE = 2;

	private Button mLoginVcmBtn;
	private Button mRegisteredVcmBtn;

	private View root;
	private Context context;

	private ChoiceIntoTypeCallback mItc;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		root = inflater.inflate(R.layout.fragment_choice_into_type, container, false);

		initView();
		initData();

		return root;
	}

	private void initView() {
		context = getActivity();

		mLoginVcmBtn = (Button) root.findViewById(R.id.login_vcm_btn);
		mLoginVcmBtn.setOnClickListener(this);

		mRegisteredVcmBtn = (Button) root.findViewById(R.id.registered_vcm_btn);
		mRegisteredVcmBtn.setOnClickListener(this);
	}

	private void initData() {

	}

	public void setChoiceIntoTypeCallbackCallback(ChoiceIntoTypeCallback itc) {
		mItc = itc;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.login_vcm_btn:
				// mItc is not null-checked; clicking before setChoiceIntoTypeCallbackCallback
				// throws NullPointerException.
				mItc.result(LOGIN_TYPE);
				break;
			case R.id.registered_vcm_btn:
				mItc.result(REGISTERED_TYPE);
				break;
		}
	}

	/**
	 * Receives 1 for login or 2 for register.
	 */
	public interface ChoiceIntoTypeCallback {
		void result(int type);
	}
}
