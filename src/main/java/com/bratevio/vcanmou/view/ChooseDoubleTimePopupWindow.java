/*
 * Lets the user pick an opening-time range with two 24-hour TimePickers and saves it to the
 * server. The constructor takes the current range as times, where times[0] is {hour, minute} for
 * the start and times[1] for the end. It seeds the four time fields, the pickers and a preview
 * label from that range, and each picker change rewrites those fields and the preview. Confirm
 * formats both times and sends them with the id from LoginInfo.getMc_id through
 * HttpController.updateRestaurantInfo. Only on a zero return code does it pass the picked range to
 * SaveCallback and dismiss. Cancel dismisses without saving.
 */
package com.bratevio.vcanmou.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.activity.BaseActivity;
import com.bratevio.vcanmou.netFor1_2.BaseResponse;
import com.bratevio.vcanmou.netFor1_2.HttpController;
import com.bratevio.vcanmou.netFor1_2.ResponseListener;
import com.bratevio.vcanmou.session.info.LoginInfo;
import com.bratevio.vcanmou.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * [营业时间] 开始时间-结束时间  弹窗
 * */
public class ChooseDoubleTimePopupWindow extends PopupWindow implements View.OnClickListener {
	private TimePicker timepicker_start;
	private TimePicker timepicker_end;
	private View mRootView = null;
	private RelativeLayout backGroundLayout;
	private LinearLayout windowLayout;
	private Context context;
	private TextView time_show_tv;
	private SaveCallback callBack;
	
	/**
	 * Picked start and end time. They start from times, the picker listeners update them, and both
	 * confirm and the success callback read them.
	 */
	private int hourOfDay_start ;
	private int minute_start;
	private int hourOfDay_end;
	private int minute_end ;
	
	/**
	 * Reused buffer for every formatted string. Each caller clears it first and takes a toString
	 * copy, so later use does not change earlier results.
	 */
	private StringBuilder stringBuilder = new StringBuilder();

	/**
	 * Created on the first confirm and cleared on later ones, so each request carries only r_id
	 * and opening.
	 */
	private HashMap<String, Object> paramMap;
	
	/**
	 * times must have at least two rows of two values each, or findView throws when it reads them.
	 * context must be a BaseActivity, because saving casts it.
	 */
	public ChooseDoubleTimePopupWindow(Context text, int[][] times, View mView, SaveCallback save_callback) {
		super(mView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		context = text;
		callBack = save_callback;
		mRootView = mView;
		setOutsideTouchable(true);
		this.setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);
		// 设置 view 监听
		findView(times);
		// 初始化数据
		initData();
		// 设置弹出动画
		initAnim();
	}

	@SuppressWarnings("deprecation")
	private void findView(int[][] times) {
		backGroundLayout = (RelativeLayout) mRootView.findViewById(R.id.edit_poster_wondow_backgroud_layout);
		windowLayout = (LinearLayout) mRootView.findViewById(R.id.edit_poster_wondow_layout);	
		// The backdrop listener does nothing, so taps on that area are consumed and do not close
		// the window.
		backGroundLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
		hourOfDay_start = times[0][0];
		minute_start = times[0][1];
		hourOfDay_end = times[1][0];
		minute_end = times[1][1];
		time_show_tv = (TextView) mRootView.findViewById(R.id.time_show_tv);
		
		stringBuilder.setLength(0);
		time_show_tv.setText(getTimeText(stringBuilder,times));
		
		mRootView.findViewById(R.id.time_cancel_tv).setOnClickListener(this);
		mRootView.findViewById(R.id.time_confirm_tv).setOnClickListener(this);
	
		timepicker_start = (TimePicker) mRootView.findViewById(R.id.timepicker_start);
		timepicker_end = (TimePicker) mRootView.findViewById(R.id.timepicker_end);
		
		timepicker_start.setIs24HourView(true);
		timepicker_end.setIs24HourView(true);
		
		// The change listeners are attached only after these initial values are set, so seeding
		// the pickers does not call them.
		timepicker_start.setCurrentHour(times[0][0]);
		timepicker_start.setCurrentMinute(times[0][1]);
		
		timepicker_end.setCurrentHour(times[1][0]);
		timepicker_end.setCurrentMinute(times[1][1]);
		
			timepicker_start.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
				@Override
				public void onTimeChanged(TimePicker view, int hour, int minute) {		
					hourOfDay_start = hour;
					minute_start = minute;
					time_show_tv.setText(getTimeText(stringBuilder, getTimeArray()));	
				}
			});
			timepicker_end.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
				@Override
				public void onTimeChanged(TimePicker view, int hour, int minute) {
					hourOfDay_end = hour;
					minute_end = minute;
					time_show_tv.setText(getTimeText(stringBuilder, getTimeArray()));	
				}
			});
			
		
	}

	/**
	 * Appends one time as HH:MM and zero-pads values under 10; for example, {9, 5} gives "09:05"
	 * and {18, 30} gives "18:30". It does not clear the builder, and the returned string is
	 * everything the builder now holds.
	 */
	public static String getTimePartText( StringBuilder stringBuilder,int times[]){
		if (times[0]<10) {
			stringBuilder.append("0"+times[0]);
		}else {
			stringBuilder.append(times[0]);
		}
		stringBuilder.append(":");
		if (times[1]<10) {
			stringBuilder.append("0"+times[1]);
		}else {
			stringBuilder.append(times[1]);
		}
		return stringBuilder.toString();
	}
	
	/**
	 * Clears the builder, then joins the two parts with "~"; for example, {{9, 5}, {18, 30}} gives
	 * "09:05~18:30".
	 */
	public static String getTimeText( StringBuilder stringBuilder,int times[][]){
		stringBuilder.setLength(0);
		getTimePartText(stringBuilder, times[0]);
		stringBuilder.append("~");
		getTimePartText(stringBuilder, times[1]);
		return stringBuilder.toString();
	}
	
	/**
	 * Builds a new array from the current fields on each call, so the array handed to the callback
	 * is a snapshot of the picked times.
	 */
	private int[][] getTimeArray() {
		int times[][] ={
				{hourOfDay_start, minute_start},
				{hourOfDay_end, minute_end}
		}; 
		return times;
	}
	
	private void initAnim() {
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.out_downtoup);  //底部往上移动效果
		windowLayout.startAnimation(animation); // 底下的按钮组
		animation = AnimationUtils.loadAnimation(context, R.anim.in_disappear);
		backGroundLayout.startAnimation(animation);
	}

	private void initData() {

	}
	
	public interface SaveCallback {
		void result(int[][] times);
	}

	/**
	 * Confirm does not dismiss the window by itself; the window closes only after the server
	 * reports success.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.time_cancel_tv:
			dismiss();
			break;
		case R.id.time_confirm_tv:
				
			if (null == paramMap) {
				paramMap= new HashMap<String, Object>();
			}else {
				paramMap.clear();
			}
			paramMap.put("r_id", LoginInfo.getMc_id(context));
			// Each part is formatted in a freshly cleared builder, so time1 and time2 each hold
			// one time.
			int timeArray[] ={hourOfDay_start,minute_start};
			stringBuilder.setLength(0);
			String time1 = getTimePartText(stringBuilder, timeArray);
			int timeArray2[] ={hourOfDay_end,minute_end};
			stringBuilder.setLength(0);
			String time2 = getTimePartText(stringBuilder, timeArray2);
			
			// Produces a nested-list string such as [["09:05","18:30"]] for the opening field.
			String params = "[[\""+time1+
					"\",\""+time2+"\"]]";
			
			paramMap.put("opening", params);
			
			updateRestaurantInfo(context, paramMap );
			break;
		default:
			break;
		}
	}

	/**商家信息修改
	 * 
	 * 
	 * */
	public void updateRestaurantInfo(final Context context,Map<String, Object> paramMap) {
		((BaseActivity) context).showCustomDialog(R.string.loading);

		// On return code 0 the server message is shown, the callback gets the current picker times
		// and the window closes. Otherwise only the message is shown, and the window stays open
		// for another try. The loading dialog is closed in both cases.
		HttpController.updateRestaurantInfo(context, paramMap,new ResponseListener<BaseResponse>() {
			@Override
			public void onResult(BaseResponse response) {
				if (response.getRetCode() == 0) {
					Utils.toast(context, ""+response.getRetInfo());
					
					callBack.result(getTimeArray());
				
					dismiss();
				} else {
					Utils.toast(context, ""+response.getRetInfo());
				}
				((BaseActivity) context).dismissCustomDialog();
			}
		});

	}
}
