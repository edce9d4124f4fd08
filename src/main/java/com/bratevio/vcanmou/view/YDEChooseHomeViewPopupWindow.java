/*
 * Full-screen popup that shows home modules in the same nine-cell grid as
 * CustomButtonSettingFragment, whose static helpers draw the grid background and check each tap. A
 * tap on an empty grid area closes the popup. A tap on a cell reaches the callback only if the
 * checks pass, and the window then closes.
 */
package com.bratevio.vcanmou.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.adapter.YDEHomeChooseViewGridAdapter;
import com.bratevio.vcanmou.fragment.CustomButtonSettingFragment;
import com.bratevio.vcanmou.model.YDEHomeViewItem;

import java.util.List;

/**
 * 首页选择模块弹窗（九宫格，同 CustomButtonSettingFragment）
 */
public class YDEChooseHomeViewPopupWindow extends PopupWindow {

	public interface YDEChooseHomeCallback {
		void click(int position);

		void longClick(int position);
	}

	/**
	 * Must be set before any cell is tapped, since both tap paths call it directly.
	 */
	private YDEChooseHomeCallback mCallBack;

	@SuppressWarnings("deprecation")
	public YDEChooseHomeViewPopupWindow(final Context context, View popupView, final List<YDEHomeViewItem> homeViewList,
			final boolean isChoose, final int clickBtnIndex) {
		super(popupView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new BitmapDrawable());

		CustomButtonSettingFragment.setGridBackground(context,
				popupView.findViewById(R.id.custom_button_setting_gridview_background_lly));
		CustomGridView4PopupWindow gridView = (CustomGridView4PopupWindow) popupView.findViewById(R.id.custom_button_setting_gridview);
		// 点击九宫格空白处关闭弹窗
		gridView.setOnTouchInvalidPositionListener(new CustomGridView4PopupWindow.OnTouchInvalidPositionListener() {
			@Override
			public boolean onTouchInvalidPosition(int action) {
				// Returning true consumes the touch, so tapping empty space only closes the popup.
				dismiss();
				return true;
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Returns early and leaves the window open when checkHomeView rejects the position
				// for a list of this size.
				if (!CustomButtonSettingFragment.checkHomeView(context, position, homeViewList.size())) {
					return;
				}
				// In choose mode the cell is also checked against clickBtnIndex and then reported
				// through longClick; in the other mode it goes straight to click.
				if (isChoose) {
					if (!CustomButtonSettingFragment.checkHomeViewLabel(context, position, clickBtnIndex)) {
						return;
					}
					mCallBack.longClick(position);
				} else {
					mCallBack.click(position);
				}
				dismiss();
			}
		});
		gridView.setAdapter(new YDEHomeChooseViewGridAdapter(context, homeViewList));
	}

	public void setYDEChooseHomeCallback(YDEChooseHomeCallback callBack) {
		this.mCallBack = callBack;
	}
}
