/*
 * Binds a list of CustomColumn entries to list rows, each showing a name and a Switch. The first
 * row's switch is forced on and disabled, while other rows show their entry's state. When the user
 * presses a switch, the login id, the row's id and the new state go to HttpController while a
 * loading dialog is shown. On success the matching entries take the new state; otherwise the
 * pressed switch is flipped back. The context must be a BaseActivity, since it is cast to one for
 * the dialog calls.
 */
package com.bratevio.vcanmou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.activity.BaseActivity;
import com.bratevio.vcanmou.adapter.entity.CustomColumn;
import com.bratevio.vcanmou.netFor1_2.BaseResponse;
import com.bratevio.vcanmou.netFor1_2.HttpController;
import com.bratevio.vcanmou.netFor1_2.ResponseListener;
import com.bratevio.vcanmou.session.info.LoginInfo;
import com.bratevio.vcanmou.utils.Utils;
import com.bratevio.vcanmou.view.Switch;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomColumnAdapter extends BaseAdapter {
	/**
	 * Last switch the user pressed, kept so the response callback can revert it; one field serves
	 * all rows, so a second press before the reply arrives replaces it.
	 */
	protected Switch state_switch_global;
	private Context context;
	private List<CustomColumn> customColumnList = null;

	public CustomColumnAdapter(Context context,
			List<CustomColumn> customColumnList) {
		this.context = context;
		this.customColumnList = customColumnList;
	}

	@Override
	public int getCount() {

		return customColumnList.size();
	}

	@Override
	public Object getItem(int position) {
		return customColumnList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		// A holder is created once per inflated row and reused through the view's tag when the row
		// is recycled.
		if (convertView == null) {
			viewholder = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(
					R.layout.activity_custom_column_adapter, null);
			viewholder.custom_column_adapter_title_tv = (TextView) convertView
					.findViewById(R.id.custom_column_adapter_title_tv);
			viewholder.state_switch = (Switch) convertView
					.findViewById(R.id.state_switch);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		// Recycled views carry their previous state, so both branches reset checked, focusable,
		// clickable and enabled; a reused first-row view would otherwise stay disabled elsewhere.
		if(position == 0){
			viewholder.state_switch.setChecked(true);
			viewholder.state_switch.setFocusable(false);
			viewholder.state_switch.setClickable(false);
			viewholder.state_switch.setEnabled(false);
		}else{
			viewholder.state_switch.setChecked(customColumnList.get(position)
					.isState());
			viewholder.state_switch.setFocusable(true);
			viewholder.state_switch.setClickable(true);
			viewholder.state_switch.setEnabled(true);
		}
			
		viewholder.custom_column_adapter_title_tv.setText(customColumnList.get(
				position).getName());
		// The listener is replaced on every bind so that the captured position matches the row now
		// shown.
		viewholder.state_switch
		.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				// Only user presses send a request; checked changes made by code, such as
				// setChecked while binding or the revert after a failure, are skipped here.
				if (compoundButton.isPressed()) {
					state_switch_global = (Switch) compoundButton;
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("r_id", LoginInfo.getMc_id(context));
					map.put("id", customColumnList.get(position)
							.getId());
					map.put("state", isChecked);
					updateCustomColumn(context, map);
				}
			}
		});
		return convertView;
	}

	public void updateCustomColumn(final Context context,
			final Map<String, Object> map) {
		((BaseActivity) context).showCustomDialog(R.string.loading);
		HttpController.updateCustomColumn(context, map,
				new ResponseListener<BaseResponse>() {
					@Override
					public void onResult(BaseResponse response) {
						// A return code of 0 counts as success; every entry whose id equals the
						// sent id takes the new state.
						if (response.getRetCode() == 0) {
							for (CustomColumn column : customColumnList) {
								if (map.get("id").equals(column.getId())) {
									column.setState((Boolean) map.get("state"));
								}
							}
							Utils.toast(context,
									"" + response.getRetInfo());
						} else {
							// Reverts only the switch on screen, leaving the list entry's state
							// unchanged; the switch is not pressed then, so no new request
							// follows.
							state_switch_global.setChecked(!state_switch_global
									.isChecked());
							Utils.toast(context,
									"" + response.getRetInfo());
						}
						((BaseActivity) context).dismissCustomDialog();
					}
				});
	}
	
	/**
	 * Caches the title and switch looked up once per inflated row.
	 */
	class ViewHolder {
		public TextView custom_column_adapter_title_tv;
		public Switch state_switch;
	}
}
