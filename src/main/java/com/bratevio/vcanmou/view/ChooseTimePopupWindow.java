/*
 * Shows a full-screen, focusable popup built around a caller-supplied layout that holds two
 * 24-hour time pickers. The first picker's hour and minute are copied into two text views each
 * time it changes. The constructor looks up the child views first and then starts separate
 * animations on the window panel and the background. Tapping the return view dismisses the popup.
 * A save callback can be registered and is kept in a field.
 */
package com.bratevio.vcanmou.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.bratevio.vcanmou.R;

/**
 * 选择时间popwindow
 *
 */
public class ChooseTimePopupWindow extends PopupWindow implements View.OnClickListener{

	private View mRootView = null;
	private Context context;

	private RelativeLayout backGroundLayout; //最底部
	private LinearLayout windowLayout; //弹出父布局
	private TimePicker time;
	private TimePicker timepicker_end;
	private TextView time_h;
	private TextView time_m;
	
	private SaveCallback callBack;


	public ChooseTimePopupWindow(Context context,View view) {
		// Both MATCH_PARENT sizes make the popup cover the whole screen, and the final true makes
		// it focusable.
		super(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true); //第一个参数是布局，第二个参数宽度，第三个高度，第四个参数是否获得焦点
		this.context = context;
		this.mRootView = view;

		this.setOutsideTouchable(true);
		// On older platform versions a PopupWindow needs a background drawable before outside
		// touches and the back key can dismiss it.
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setFocusable(true);
		// findView must run before initAnim, because initAnim uses windowLayout and
		// backGroundLayout and would throw a NullPointerException while they are still null.
		findView();
		initData();
		initAnim();
	}

	private void findView() {
		
		// Every id looked up here must exist in mRootView's layout. A missing one yields null, and
		// the later calls on it throw.
		backGroundLayout = (RelativeLayout) mRootView.findViewById(R.id.edit_poster_wondow_backgroud_layout);
		windowLayout = (LinearLayout) mRootView.findViewById(R.id.edit_poster_wondow_layout);
	
		time_h = (TextView) mRootView.findViewById(R.id.time_h);
		time_m = (TextView) mRootView.findViewById(R.id.time_m);
		// Clicks on the return view go to this class's onClick.
		mRootView.findViewById(R.id.choose_head_return).setOnClickListener(this);
		
		backGroundLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				
				
			}
		});
		time = (TimePicker) mRootView.findViewById(R.id.timepicker);  
		timepicker_end = (TimePicker) mRootView.findViewById(R.id.timepicker_end);  
		// 24-hour mode means hourOfDay runs from 0 to 23 with no AM/PM.
		time.setIs24HourView(true);
		timepicker_end.setIs24HourView(true);

		//时间选择器的setOnTimeChangedListener 监听，当时间改变的时候执行里面的代码  
		time.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {  
			@Override  
			public void onTimeChanged(TimePicker time, int hourOfDay, int minute) {  
				
				// There is no zero padding, so 9:05 shows as "9" and "5".
				time_h.setText(hourOfDay + "");
				time_m.setText(minute + "");
				
			}  
		});  
		
	}

	private void initAnim() {
		Animation tanim = AnimationUtils.loadAnimation(context, R.anim.out_downtoup);
		windowLayout.startAnimation(tanim);

		// The same local is reused for the background's own animation.
		tanim = AnimationUtils.loadAnimation(context, R.anim.in_disappear);
		backGroundLayout.startAnimation(tanim);

	}

	private void initData() {
	}



	@Override
	public void onClick(View v) {
		// Only the return id is handled, and any other view id is ignored.
		switch (v.getId()) {
		case R.id.choose_head_return:
			this.dismiss();
			break;
	
		default:
			break;
		}

	}

	public interface SaveCallback {
		void result(int state);
	}

	/**
	 * Replaces any earlier callback.
	 */
	public void setSaveCallback(SaveCallback callback) {
		this.callBack = callback;
	}

}
