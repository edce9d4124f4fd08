/*
 * Builds and shows a translucent dialog with no title bar, a title, a message and two buttons, all
 * texts taken from this object's fields. Those fields come from the constructor or the setters.
 * Each show call creates a fresh Dialog from the current values, so later changes affect only
 * later shows. Either button first notifies the registered callback, if one is set, and then
 * dismisses the dialog.
 */
package com.bratevio.vcanmou.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.bratevio.vcanmou.R;

public class CustomDialogView {
	public interface  DialogClickCallBack{
		void ok(View view);
		void cancel(View view);		
	}
	private Context context;
	/**
	 * Default to empty strings, so a dialog made with the one-argument constructor shows blank
	 * texts.
	 */
	private String title="";
	private String messgae="";
	private String okStr ="";
	private String cancelStr="";
	
	/**
	 * Passed to setCancelable. With the default false, the back key cannot cancel the dialog, so
	 * only the two buttons close it.
	 */
	private boolean flag=false;
	
	private DialogClickCallBack mCallBack;
	
	public CustomDialogView(Context context){
		this.context = context;
	}
	public CustomDialogView(Context context,String title,String msg,String ok,String cancel, boolean canCancel){
		
		this.context = context;
		this.title= title;
		this.messgae= msg;
		this.okStr= ok;
		this.cancelStr = cancel;
		this.flag = canCancel;
		
	}
	public Context getContext() {
		return context;
	}
	public void setContext(Context context) {
		this.context = context;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getMessgae() {
		return messgae;
	}
	public void setMessgae(String messgae) {
		this.messgae = messgae;
	}
	public String getOkStr() {
		return okStr;
	}
	public void setOkStr(String okStr) {
		this.okStr = okStr;
	}
	public String getCancelStr() {
		return cancelStr;
	}
	public void setCancelStr(String cancelStr) {
		this.cancelStr = cancelStr;
	}
	public DialogClickCallBack getmCallBack() {
		return mCallBack;
	}
	/**
	 * Writes the same field as setDialogClickCallBack, and whichever is called last wins.
	 */
	public void setmCallBack(DialogClickCallBack mCallBack) {
		this.mCallBack = mCallBack;
	}
	public boolean isFlag() {
		return flag;
	}
	public void setFlag(boolean flag) {
		this.flag = flag;
	}
	public void show(){
		showNoticeDialogCustom();
	}
	
	
	private void showNoticeDialogCustom() {
		// No reference to the new Dialog is kept, so this object cannot dismiss it later.
		final Dialog lDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		// This must come before setContentView, because the platform rejects window feature
		// requests once content has been added.
		lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		lDialog.setContentView(R.layout.r_okcanceldialogview);
		lDialog.setCancelable(flag);
		
		((TextView) lDialog.findViewById(R.id.dialog_title)).setText(title);
		((TextView) lDialog.findViewById(R.id.dialog_message)).setText(messgae);
		((TextView) lDialog.findViewById(R.id.ok)).setText(okStr);
		((TextView) lDialog.findViewById(R.id.cancel)).setText(cancelStr);
		
		((TextView) lDialog.findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A null callback is allowed, and the dialog still closes.
				if (mCallBack != null) {
					mCallBack.cancel(v);
				}
				
				// Dismissal happens after the callback returns, so the callback runs while the
				// dialog is still shown.
				lDialog.dismiss();
			}
		});
		((TextView) lDialog.findViewById(R.id.ok)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mCallBack != null) {
					mCallBack.ok(v);
				}
				
				lDialog.dismiss();
			}
		});
		lDialog.show();
	}
	
	public void setDialogClickCallBack(DialogClickCallBack CallBack){
		mCallBack = CallBack;
	}

}
