/*
 * Builds modal dialogs from one shared layout, r_okcanceldialogview, by showing or hiding its
 * title, message, text input, OK button and divider. Every builder makes the dialog
 * non-cancelable, so it closes only through its buttons. The confirm and cancel-only variants
 * dismiss themselves after calling back, while the text-input variants leave dismissal to the
 * callback and return the Dialog so the caller can close it.
 */
package com.bratevio.vcanmou.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.bratevio.vcanmou.R;

public class DialogUtil {
	
	/**
	 * Used by the text-input dialogs; it passes the Dialog itself and the EditText, so the
	 * implementer reads the input and decides when to dismiss.
	 */
	public interface DialogCallBack{
		public void ok(Dialog mDialog , View mEtc);
		public void cancel(Dialog mDialog , View mEtc);
	}
	
	/**
	 * Used by confirmDialog; it receives the clicked button view, after which the dialog dismisses
	 * itself.
	 */
	public interface DialogClickCallBack{
		public void ok(View mEtc);
		public void cancel(View mEtc);
	}
	
	/**
	 * Used by both cancelDialog overloads, which show only the cancel button.
	 */
	public interface DialogCancelCallBack{
		public void cancel(View mEtc);
	}
	/**
	 * 具有确定和取消的对话框
	 * 
	 * @param mContext
	 * @param title
	 * @param message
	 * @param mCallBack
	 */
	public static void confirmDialog(Context mContext , String title , String message , final DialogClickCallBack mCallBack) {
		// The translucent no-title theme lets the layout supply its own frame, and
		// FEATURE_NO_TITLE has to be requested before setContentView is called.
		final Dialog lDialog = new Dialog(mContext , android.R.style.Theme_Translucent_NoTitleBar);
		lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		lDialog.setContentView(R.layout.r_okcanceldialogview);
		// The back key and outside touches no longer close it, so the two buttons are the only
		// exits.
		lDialog.setCancelable(false);
		// An empty or null title hides the title view entirely instead of leaving a blank line.
		if(TextUtils.isEmpty(title)){
			((TextView) lDialog.findViewById(R.id.dialog_title)).setVisibility(View.GONE);
		}else{
			((TextView) lDialog.findViewById(R.id.dialog_title)).setVisibility(View.VISIBLE);
			((TextView) lDialog.findViewById(R.id.dialog_title)).setText(title);
		}
		((TextView) lDialog.findViewById(R.id.dialog_message)).setText(message);
		((TextView) lDialog.findViewById(R.id.ok)).setTextColor(Color.BLUE);
		((TextView) lDialog.findViewById(R.id.cancel)).setTextColor(Color.BLUE);
		((TextView) lDialog.findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The callback runs before dismissal, and a null callback still lets either button
				// close the dialog.
				if (mCallBack != null) {
					mCallBack.cancel(v);
				}
				lDialog.dismiss();
			}
		});

		((TextView) lDialog.findViewById(R.id.ok)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// OK follows the same order: callback first, then dismiss.
				if (mCallBack != null) {
					mCallBack.ok(v);
				}
				lDialog.dismiss();
			}
		});
		lDialog.show();
	}
	/**
	 * Single-button notice: OK and the divider are hidden, and cancelName labels the remaining
	 * button, falling back to the default text when it is null or empty.
	 */
	public static void cancelDialog(Context mContext , String title , String message ,String cancelName ,  final DialogCancelCallBack mCallBack) {
		final Dialog lDialog = new Dialog(mContext , android.R.style.Theme_Translucent_NoTitleBar);
		lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		lDialog.setContentView(R.layout.r_okcanceldialogview);
		lDialog.setCancelable(false);
		if(TextUtils.isEmpty(title)){
			((TextView) lDialog.findViewById(R.id.dialog_title)).setVisibility(View.GONE);
		}else{
			((TextView) lDialog.findViewById(R.id.dialog_title)).setVisibility(View.VISIBLE);
			((TextView) lDialog.findViewById(R.id.dialog_title)).setText(title);
		}
		((TextView) lDialog.findViewById(R.id.dialog_message)).setText(message);
		((TextView) lDialog.findViewById(R.id.ok)).setVisibility(View.GONE);
		// Hiding the divider along with OK leaves the cancel button standing alone.
		lDialog.findViewById(R.id.divider).setVisibility(View.GONE);
		TextView cancelTextView = (TextView) lDialog.findViewById(R.id.cancel);
		if(!TextUtils.isEmpty(cancelName)){
			cancelTextView.setText(cancelName);
		}else{
			cancelTextView.setText("取消");
		}
		// The colour comes from the app's blue_common resource, while confirmDialog uses
		// Color.BLUE directly.
		cancelTextView.setTextColor(mContext.getResources().getColor(R.color.blue_common));
		((TextView) lDialog.findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCallBack != null) {
					mCallBack.cancel(v);
				}
				lDialog.dismiss();
			}
		});

		lDialog.show();
	}
	
	/**
	 * 消息提示显示
	 * @param mContext
	 * @param title
	 * @param message
	 * @param cancelName
	 * @param mCallBack
	 * @param gravityInt 居中方式
	 */
	public static void cancelDialog(Context mContext , String title , String message ,String cancelName ,  final DialogCancelCallBack mCallBack , int gravityInt) {
		// Same as the five-argument cancelDialog, plus control over how the message text is
		// aligned.
		final Dialog lDialog = new Dialog(mContext , android.R.style.Theme_Translucent_NoTitleBar);
		lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		lDialog.setContentView(R.layout.r_okcanceldialogview);
		lDialog.setCancelable(false);
		if(TextUtils.isEmpty(title)){
			((TextView) lDialog.findViewById(R.id.dialog_title)).setVisibility(View.GONE);
		}else{
			((TextView) lDialog.findViewById(R.id.dialog_title)).setVisibility(View.VISIBLE);
			((TextView) lDialog.findViewById(R.id.dialog_title)).setText(title);
		}
		TextView messageTv = (TextView) lDialog.findViewById(R.id.dialog_message);
		// Only LEFT and RIGHT are honoured; any other value, such as Gravity.TOP or 0, centres the
		// message.
		if(gravityInt == Gravity.LEFT || gravityInt == Gravity.RIGHT){
			messageTv.setGravity(gravityInt);
		}else{
			messageTv.setGravity(Gravity.CENTER);
		}
		messageTv.setText(message);
		((TextView) lDialog.findViewById(R.id.ok)).setVisibility(View.GONE);
		lDialog.findViewById(R.id.divider).setVisibility(View.GONE);
		TextView cancelTextView = (TextView) lDialog.findViewById(R.id.cancel);
		if(!TextUtils.isEmpty(cancelName)){
			cancelTextView.setText(cancelName);
		}else{
			cancelTextView.setText("取消");
		}
		cancelTextView.setTextColor(mContext.getResources().getColor(R.color.blue_common));
		((TextView) lDialog.findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCallBack != null) {
					mCallBack.cancel(v);
				}
				lDialog.dismiss();
			}
		});

		lDialog.show();
	}
	/**
	 * 具有输入框、确定和取消的对话框
	 * 
	 * @param mContext
	 * @param title
	 * @param mCallBack
	 */
	public static Dialog confirmDialog4EditText(Context mContext, String title, final DialogCallBack mCallBack) {
		// Same layout with the message text swapped for the EditText; the buttons do not dismiss,
		// so the callback must call dismiss on the passed Dialog or the dialog stays open.
		final Dialog lDialog = new Dialog(mContext , android.R.style.Theme_Translucent_NoTitleBar);
		lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		lDialog.setContentView(R.layout.r_okcanceldialogview);
		lDialog.setCancelable(false);
		if(TextUtils.isEmpty(title)){
			((TextView) lDialog.findViewById(R.id.dialog_title)).setVisibility(View.GONE);
		}else{
			((TextView) lDialog.findViewById(R.id.dialog_title)).setVisibility(View.VISIBLE);
			((TextView) lDialog.findViewById(R.id.dialog_title)).setText(title);
		}
		((TextView) lDialog.findViewById(R.id.dialog_message)).setVisibility(View.GONE);
		final EditText editText = (EditText) lDialog.findViewById(R.id.dialog_message_et);
		editText.setVisibility(View.VISIBLE);
		((TextView) lDialog.findViewById(R.id.ok)).setTextColor(mContext.getResources().getColor(R.color.blue_common));
		((TextView) lDialog.findViewById(R.id.cancel)).setTextColor(mContext.getResources().getColor(R.color.blue_common));
		((TextView) lDialog.findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a null callback neither button closes the dialog, and since it is not
				// cancelable only the returned Dialog reference can dismiss it.
				if (mCallBack != null) {
					mCallBack.cancel(lDialog, editText);
				}
			}
		});

		((TextView) lDialog.findViewById(R.id.ok)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCallBack != null) {
					mCallBack.ok(lDialog, editText);
				}
			}
		});
		lDialog.show();
		// Returned so the caller keeps a handle for dismissing the dialog from its own code.
		return lDialog; 
	}
	/**
	 * 具有输入框、确定和取消的对话框
	 * 
	 * @param mContext
	 * @param title
	 * @param content 输入框的初始内容
	 * @param mCallBack
	 */
	public static Dialog confirmDialog4EditText(Context mContext, String title ,  CharSequence content , final DialogCallBack mCallBack) {
		// Same as the three-argument version, except that the input field is prefilled with
		// content.
		final Dialog lDialog = new Dialog(mContext , android.R.style.Theme_Translucent_NoTitleBar);
		lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		lDialog.setContentView(R.layout.r_okcanceldialogview);
		lDialog.setCancelable(false);
		if(TextUtils.isEmpty(title)){
			((TextView) lDialog.findViewById(R.id.dialog_title)).setVisibility(View.GONE);
		}else{
			((TextView) lDialog.findViewById(R.id.dialog_title)).setVisibility(View.VISIBLE);
			((TextView) lDialog.findViewById(R.id.dialog_title)).setText(title);
		}
		((TextView) lDialog.findViewById(R.id.dialog_message)).setVisibility(View.GONE);
		final EditText editText = (EditText) lDialog.findViewById(R.id.dialog_message_et);
		editText.setVisibility(View.VISIBLE);
		// Null or empty content leaves the field with whatever text the layout defines.
		if (!TextUtils.isEmpty(content)) {
			editText.setText(content);
		}
		((TextView) lDialog.findViewById(R.id.ok)).setTextColor(mContext.getResources().getColor(R.color.blue_common));
		((TextView) lDialog.findViewById(R.id.cancel)).setTextColor(mContext.getResources().getColor(R.color.blue_common));
		((TextView) lDialog.findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCallBack != null) {
					mCallBack.cancel(lDialog, editText);
				}
			}
		});

		((TextView) lDialog.findViewById(R.id.ok)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCallBack != null) {
					mCallBack.ok(lDialog, editText);
				}
			}
		});
		lDialog.show();
		return lDialog; 
	}
}
