/*
 * Shows a two-wheel picker dialog: the first wheel lists table types from the given JSON object,
 * and the second lists the tables of whichever type is selected. Both wheels share the list2
 * contents, which the first wheel's listener rebuilds on every change, and two text fields mirror
 * the current choices. Confirming passes the two wheel indices back through ChooseZhuoTaiCallBack.
 */
package com.bratevio.vcanmou.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.bratevio.vcanmou.R;
import com.bratevio.vcanmou.json.entity.DCBZhuoTaiTypeJson;
import com.bratevio.vcanmou.model.DCBZhuoTai;
import com.bratevio.vcanmou.model.DCBZhuoTaiType;
import com.bratevio.vcanmou.wheelview.NumericWheelAdapter;
import com.bratevio.vcanmou.wheelview.OnWheelChangedListener;
import com.bratevio.vcanmou.wheelview.WheelView;

import java.util.ArrayList;
import java.util.List;

public class CustomDialogCollector {
	
	/**
	 * Receives the selected type index and the table index within that type.
	 */
	public interface ChooseZhuoTaiCallBack{
		public void result(int mIndex1 , int mIndex2);
	}
	
	/**
	 * 选择桌台
	 * @param mContext 
	 * @param mEtc 
	 * @param dCBZhuoTaiTypeJson
	 */
	public static  void showChooseZhuoTaiDialogCustom(final Context mContext ,final ChooseZhuoTaiCallBack mEtc ,
			final DCBZhuoTaiTypeJson dCBZhuoTaiTypeJson) {
		final Dialog lDialog = new Dialog(mContext , android.R.style.Theme_Translucent_NoTitleBar);
		lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		lDialog.setContentView(R.layout.choose_zhuotai_dialogview);
		((TextView) lDialog.findViewById(R.id.ok)).setText("确定");
		final TextView edt1 = ((TextView) lDialog.findViewById(R.id.edt_1));
		final TextView edt2 = ((TextView) lDialog.findViewById(R.id.edt_2));
		final WheelView wheel_1 = (WheelView) lDialog.findViewById(R.id.wheel_1);
		final WheelView wheel_2 = (WheelView) lDialog.findViewById(R.id.wheel_2);
		final List<String> list1 = new ArrayList<String>();
		final List<String> list2 = new ArrayList<String>();
		final List<DCBZhuoTaiType> listJ = dCBZhuoTaiTypeJson.getList();
		for(int i = 0 ; i<listJ.size() ; i++){
			list1.add(listJ.get(i).getName());
		}
		
		// Seeds the second wheel from the first type, matching the first wheel's starting
		// position.
		if(listJ.size()>0){
			List<DCBZhuoTai> listZ = listJ.get(0).getTables();
			for(int i = 0 ; i<listZ.size() ; i++){
				list2.add(listZ.get(i).getName());
			}
		}
		wheel_1.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// list2 is cleared in place because both listeners and the OK handler read this
				// same list object.
				list2.clear();
				DCBZhuoTaiType zt = listJ.get(wheel_1.getCurrentItem());
				List<DCBZhuoTai> listZ = zt.getTables();
				if(listZ == null)
				 listZ = new ArrayList<DCBZhuoTai>();
				for(int i = 0 ; i<listZ.size() ; i++){
					list2.add(listZ.get(i).getName());
				}
				edt1.setText(list1.get(wheel_1.getCurrentItem()));
				// The old second-wheel position may exceed the new type's table count, so the text
				// is updated only while that position is still in range.
				if(wheel_2.getCurrentItem()<list2.size()){
				edt2.setText(list2.get(wheel_2.getCurrentItem()));
				}
				// A fresh adapter over the rebuilt list, then position 0, so the second wheel
				// restarts at the first table of the new type.
				wheel_2.setAdapter(new NumericWheelAdapter(list2));
				wheel_2.setCurrentItem(0);
			}
		});
		
		wheel_2.addChangingListener(new OnWheelChangedListener() {
			
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				edt2.setText(list2.get(wheel_2.getCurrentItem()));
			}
		});
		
		// The guards skip setting the initial text when a list is empty, so get is never called on
		// an empty list.
		if (list1.size() > 0) {
			edt1.setText(list1.get(wheel_1.getCurrentItem()));
		}
		if (list2.size() > 0) {
			edt2.setText(list2.get(wheel_2.getCurrentItem()));
		}
		wheel_1.setAdapter(new NumericWheelAdapter(list1));
		wheel_2.setAdapter(new NumericWheelAdapter(list2));
		((TextView) lDialog.findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				lDialog.dismiss();
			}
		});

		((TextView) lDialog.findViewById(R.id.ok)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a null callback the button does nothing and the dialog stays open.
				if (mEtc != null) {
					int index1 = wheel_1.getCurrentItem();
					int index2 = wheel_2.getCurrentItem();
					// An empty type list and an empty table list each show a toast and keep the
					// dialog open; only a full selection reaches the callback and dismisses the
					// dialog.
					if(list1.size()==0){
						Utils.toast(mContext, "餐厅还没有设置桌台");
					}else 	 if(list2.size()==0){
							Utils.toast(mContext, "请重新选择");
					}else {
					mEtc.result(index1, index2);
					lDialog.dismiss();
					}
				}
			}
		});
		lDialog.show();
	}
	
}
