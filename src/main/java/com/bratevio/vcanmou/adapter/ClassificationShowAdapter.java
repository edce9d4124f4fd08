/*
 * Shows a list of dish types, each row with a name and a radio button, and keeps each row's
 * checked state in a map keyed by dish-type id rather than in the views. setList rebuilds that
 * map, marks as checked the ids passed in a comma-separated string, and after the first call
 * switches between the list and an empty-state background. getView binds each row from the map and
 * attaches a click handler. The handler flips the map entry and then calls notifyDataSetChanged,
 * so every row is redrawn from the map. The isGroup flag picks which radio button the row layout
 * uses and whether many rows or at most one can be checked.
 */
package com.bratevio.vcanmou.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.model.DCBDishType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassificationShowAdapter extends BaseAdapter {
	private static final String TAG = "AccountListAdapter";
	private LayoutInflater mInflater;
	private List<DCBDishType> classificationList = null;
	private Context context;
	/**
	 * Maps dish-type id to whether its row is checked. setList rebuilds it, and getView and the
	 * click handler read and write it. getStateHashMap hands the live map to callers so they can
	 * read the selection.
	 */
	private Map<Integer, Boolean> stateHashMap = new HashMap<Integer, Boolean>();// 用于记录
																					// ListView
																					// 的每一行所对应的状态列表。
	private boolean isUpdate = false;
	private LinearLayout ll_background;
	/**
	 * Stays true until the first setList call, which the constructor makes. That first call
	 * therefore leaves the visibility of the ListView and the background untouched.
	 */
	private boolean isFirst = true;
	private ListView classification_listview;
	private Resources mResources;
	
	private boolean isGroup = true;

	public ClassificationShowAdapter(Context context, List<DCBDishType> classificationList,boolean isGroup, ListView classification_listview, LinearLayout ll_background) {
		mInflater = LayoutInflater.from(context);
		mResources = context.getResources();
		this.classificationList = classificationList;
		this.context = context;
		this.isGroup=isGroup;
		this.classification_listview = classification_listview;
		this.ll_background = ll_background;
		this.isFirst = true;
		setList(classificationList, "");
	}

	/**
	 * Resets every id in the given list to unchecked, then checks the ids in the id string. The
	 * classificationList field itself is not replaced here; setClassificationList does that.
	 */
	public void setList(List<DCBDishType> classificationList, String id) {
		if (!isFirst) {
			if (classificationList.size() <= 0) {
				classification_listview.setVisibility(View.GONE);
				ll_background.setVisibility(View.VISIBLE);
			} else {
				classification_listview.setVisibility(View.VISIBLE);
				ll_background.setVisibility(View.GONE);
			}
		} else {
			isFirst = false;
		}
		stateHashMap.clear();
		for (DCBDishType m : classificationList) {
			stateHashMap.put(m.getId(), false);
		}
		if (!TextUtils.isEmpty(id)) {
			isUpdate = true;
			// Example: "3,7," loses its trailing comma to become "3,7", then splits into "3" and
			// "7", and both ids are put as true.
			if (id.endsWith(",")) {
				id = id.substring(0, id.length() - 1);
			}
			String[] idsIntent = id.split(",");
			for (int i = 0; i < idsIntent.length; i++) {
				// Integer.valueOf throws NumberFormatException on any token that is not a number.
				// An id that is absent from the list still gets a true entry in the map.
				stateHashMap.put(Integer.valueOf(idsIntent[i]), true);
			}
		} else {
			isUpdate = false;
		}
	}

	public int getCount() {
		return classificationList.size();
	}

	public Object getItem(int i) {
		return classificationList.get(i);
	}

	public long getItemId(int i) {
		return i;
	}

	private static class ViewHolder {
		public TextView classification_name;
		public RadioButton classification_state;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.classification_show_item,
					parent, false);
			viewholder = new ViewHolder();
			viewholder.classification_name = (TextView) convertView
					.findViewById(R.id.classification_name);
			// Both radio buttons come from the same row layout, and isGroup decides which one is
			// shown and bound.
			if(isGroup){
				viewholder.classification_state = (RadioButton) convertView
						.findViewById(R.id.classification_state_group);
			}else{
				viewholder.classification_state = (RadioButton) convertView
						.findViewById(R.id.classification_state);
			}
			viewholder.classification_state.setVisibility(View.VISIBLE);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		viewholder.classification_name.setText(classificationList.get(position)
				.getName());
		// The checked state is set from the map on every bind, because a recycled row view still
		// carries the state of whichever row it showed before.
		viewholder.classification_state.setChecked(stateHashMap.get(classificationList.get(position).getId()));
		viewholder.classification_state.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						RadioButton cb = (RadioButton) view;
						// Only taps from the user get past this check, so a programmatic
						// setChecked on the button is ignored.
						if (cb.isPressed()) {
							boolean boo = stateHashMap.get(classificationList.get(position).getId());
							// The new state is the opposite of the map value, so tapping a checked
							// row unchecks it, which a plain RadioButton click would not do.
							cb.setChecked(!boo);
							if (cb.isChecked()) {
								// When isGroup is true, other rows keep their state, so several
								// rows can be checked at once. When it is false, every entry is
								// cleared first, leaving exactly one checked.
								if(isGroup){
									stateHashMap.put(classificationList.get(position).getId(), true);
								}else{
									for (DCBDishType m : classificationList) {
										stateHashMap.put(m.getId(), false);
									}
									stateHashMap.put(classificationList.get(position).getId(), true);
								}
							} else {
								stateHashMap.put(classificationList.get(position).getId(), false);
							}
							// The other rows only show a cleared state once they are redrawn from
							// the map.
							notifyDataSetChanged();
						}
					}
				});
		return convertView;
	}

	public List<DCBDishType> getClassificationList() {
		return classificationList;
	}

	public void setClassificationList(List<DCBDishType> classificationList) {
		this.classificationList = classificationList;
	}

	public Map<Integer, Boolean> getStateHashMap() {
		return stateHashMap;
	}

	public void setStateHashMap(Map<Integer, Boolean> stateHashMap) {
		this.stateHashMap = stateHashMap;
	}
}
