/*
 * Serves the three tables defined in EMenuManagerContract from one SQLite database. Each operation
 * takes the table name from the Uri's first path segment. where adds an id condition when the Uri
 * ends in an id segment. The database is created from TABLES the first time it is opened.
 */
package com.bratevio.vcanmou.statisticalreport;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

/** 账号、餐厅与本地账号表的ContentProvider，uri/# 按 id 列匹配 */
public class EMenuManagerProvider extends ContentProvider {

	/**
	 * Pairs each table name with its column definitions; onCreate creates the tables in this
	 * order.
	 */
	private static final String[][] TABLES = {
			{ EMenuManagerContract.Account.TABLE, EMenuManagerContract.Account.COLUMNS },
			{ EMenuManagerContract.Restaurant.TABLE, EMenuManagerContract.Restaurant.COLUMNS },
			{ EMenuManagerContract.YDEAccount.TABLE, EMenuManagerContract.YDEAccount.COLUMNS } };

	private SQLiteOpenHelper mHelper;

	@Override
	public boolean onCreate() {
		// The file is only opened on the first getReadableDatabase or getWritableDatabase call.
		// onCreate runs only when the database file doesn't exist yet. Because onUpgrade does
		// nothing, column changes reach existing installs only through a version bump handled
		// there.
		mHelper = new SQLiteOpenHelper(getContext(), "emenu_manager.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				for (String[] table : TABLES) {
					db.execSQL("CREATE TABLE " + table[0] + " (" + table[1] + ")");
				}
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	// uri/# 时把 id 条件加到 selection 上
	private static String where(Uri uri, String selection) {
		if (uri.getPathSegments().size() < 2) {
			return selection;
		}
		String byId = "id=" + ContentUris.parseId(uri);
		return TextUtils.isEmpty(selection) ? byId : byId + " AND (" + selection + ")";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Any first path segment is used directly as the table name.
		return mHelper.getReadableDatabase().query(uri.getPathSegments().get(0), projection,
				where(uri, selection), selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = mHelper.getWritableDatabase().insert(uri.getPathSegments().get(0), null, values);
		// SQLiteDatabase.insert returns -1 on failure, which becomes null here. On success the new
		// row id is appended to the Uri.
		return id == -1 ? null : ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// Returns the number of rows changed; an id Uri limits this to that row.
		return mHelper.getWritableDatabase().update(uri.getPathSegments().get(0), values,
				where(uri, selection), selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return mHelper.getWritableDatabase().delete(uri.getPathSegments().get(0), where(uri, selection), selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		// Returns null for every Uri.
		return null;
	}
}
