/*
 * Popup that lets the user pick a day, week or month chart and marks the current choice. Each of
 * the three rows closes the popup and then passes the clicked row view to the listener set through
 * setOnClickListener, which can tell the rows apart by view id. setCheckedItemPosition takes the
 * same codes 1, 2 and 3 that CategorySale.generateChartEntries uses.
 */
package com.bratevio.vcanmou.statisticalreport;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bratevio.vcanmou.R;

public class ChartDatePopupWindow extends PopupWindow implements View.OnClickListener {
	
	private Context mContext;
	
	private View mRootVew;
	
	private ImageView mIvDayChecked, mIvWeekChecked, mIvMonthChecked;
	
	private View.OnClickListener mOnClickListener;

	/**
	 * Width and height come from the same dimension, so the popup is square; passing true makes it
	 * focusable.
	 */
	public ChartDatePopupWindow(Context context, View contentView) {
		super(contentView, context.getResources().getDimensionPixelSize(R.dimen.chart_date_popup_window_width),
				context.getResources().getDimensionPixelSize(R.dimen.chart_date_popup_window_width),
				true);
		mContext = context;
		mRootVew = contentView;
		
		setOutsideTouchable(true);
		// A background drawable is set so that touches outside and the back key can dismiss the
		// popup on older Android versions.
		setBackgroundDrawable(new BitmapDrawable());
		initViews();
	}

	private void initViews() {
		mIvDayChecked = (ImageView) mRootVew.findViewById(R.id.iv_day_checked);
		mIvWeekChecked = (ImageView) mRootVew.findViewById(R.id.iv_week_checked);
		mIvMonthChecked = (ImageView) mRootVew.findViewById(R.id.iv_month_checked);
		mRootVew.findViewById(R.id.rl_day).setOnClickListener(this);
		mRootVew.findViewById(R.id.rl_week).setOnClickListener(this);
		mRootVew.findViewById(R.id.rl_month).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dismissing before forwarding means the popup is already closing when the listener reacts
		// to the choice.
		dismiss();
		if(mOnClickListener != null) {
			mOnClickListener.onClick(v);
		}
	}
	
	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.mOnClickListener = onClickListener;
	}
	
	/**
	 * Hides all three checkmarks first so only one can show; an unknown code leaves none visible.
	 */
	public void setCheckedItemPosition(int chartDataType) {
		mIvDayChecked.setVisibility(View.GONE);
		mIvWeekChecked.setVisibility(View.GONE);
		mIvMonthChecked.setVisibility(View.GONE);
		switch (chartDataType) {
		case 1:
			mIvDayChecked.setVisibility(View.VISIBLE);
			break;
			
		case 2:
			mIvWeekChecked.setVisibility(View.VISIBLE);
			break;
			
		case 3:
			mIvMonthChecked.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}

}
