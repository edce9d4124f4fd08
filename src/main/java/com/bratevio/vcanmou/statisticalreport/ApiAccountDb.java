package com.bratevio.vcanmou.statisticalreport;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * 用户帐号信息数据库
 */
public class ApiAccountDb {
	
	private static final String TAG = "ApiAccountDb";

	private Context mContext = null;

	public ApiAccountDb(Context ctx) {
		this.mContext = ctx;
	}

	/**
	 * Replaces the stored account with the given one.
	 * 
	 * @param account
	 *            an object of {@link Account}
	 * @return uri of the inserted row, or null
	 */
	public Uri insert(Account account) {
		Uri uri = null;
		
		if (account != null) {
			ContentValues values = new ContentValues();
			values.put("id",
					account.id);
			values.put("al_token",
					account.al_token);
			values.put("email",
					account.email);
			values.put("qq",
					account.qq);
			values.put("phone",
					account.phone);
			values.put("address",
					account.address);
			values.put("wechat",
					account.wechat);
			ContentResolver resolver = mContext.getContentResolver();
			resolver.delete(EMenuManagerContract.Account.CONTENT_URI, null, null);
			uri = resolver.insert(EMenuManagerContract.Account.CONTENT_URI, values);
		}
		return uri;
	}
	
	
	
	/**
	 * @param ctx an context object 
	 * @return account, or null if none is stored
	 */
	public static Account getAccount(Context ctx) {
		ContentResolver resolver = ctx.getContentResolver();
		Cursor cursor = resolver.query(EMenuManagerContract.Account.CONTENT_URI, null, null,
				null, null);
		Account account = null;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				account = new Account();
				account.id = cursor.getInt(
						cursor.getColumnIndex("id"));
				account.al_token = cursor.getString(
						cursor.getColumnIndex("al_token"));
				account.email = cursor.getString(
						cursor.getColumnIndex("email"));
				account.qq = cursor.getString(
						cursor.getColumnIndex("qq"));
				account.phone = cursor.getString(
						cursor.getColumnIndex("phone"));
				account.wechat = cursor.getString(
						cursor.getColumnIndex("wechat"));
				account.address = cursor.getString(
						cursor.getColumnIndex("address"));
			}
			cursor.close();
		}
		return account;
	}
	
	/**
	 * Updates the contact fields of the account with the same id.
	 * @param account an object of {@link Account}
	 * @return number of rows updated
	 */
	public int update(Account account) {
		ContentResolver resolver = mContext.getContentResolver();
		ContentValues values = new ContentValues();
		values.put("qq", account.qq);
		values.put("phone", account.phone);
		values.put("wechat", account.wechat);
		values.put("address", account.address);
		String where = "id=?";
		String[] args = new String[] { account.id + "" };
		return resolver.update(EMenuManagerContract.Account.CONTENT_URI, values, where,
				args);
	}

	/**
	 * Deletes all stored accounts.
	 * 
	 * @return delete counter.
	 */
	public int delete() {
		ContentResolver resolver = mContext.getContentResolver();
		return resolver.delete(EMenuManagerContract.Account.CONTENT_URI, null,
				null);
	}

}
