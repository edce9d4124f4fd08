/*
 * Names the provider authority, table names, content Uris and column definitions shared by
 * EMenuManagerProvider and its callers. Each nested class describes one table. Its COLUMNS text is
 * inserted unchanged into the provider's CREATE TABLE statement.
 */
package com.bratevio.vcanmou.statisticalreport;

import android.net.Uri;

/** EMenuManagerProvider的表、列与Uri */
public class EMenuManagerContract {

	public static final String AUTHORITY = "com.bratevio.vcanmou.provider";

	public static class Account {
		public static final String TABLE = "account";
		/**
		 * The table name forms the Uri's first path segment, which the provider uses to choose the
		 * table.
		 */
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE);
		public static final String COLUMNS = "id INTEGER PRIMARY KEY, al_token TEXT, email TEXT, qq TEXT, "
				+ "phone TEXT, address TEXT, wechat TEXT";
	}

	public static class Restaurant {
		public static final String TABLE = "restaurant";
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE);
		/**
		 * The column name key is quoted so SQLite reads it as an identifier. The id column is what
		 * the provider matches for Uris that end in an id.
		 */
		public static final String COLUMNS = "id INTEGER PRIMARY KEY, \"key\" TEXT, name TEXT, logo TEXT, "
				+ "host TEXT, owner INTEGER, summary TEXT, role TEXT, a_id TEXT, a_code TEXT, sa_name TEXT, node TEXT";
	}

	public static class YDEAccount {
		public static final String TABLE = "yde_account";
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE);
		public static final String COLUMNS = "id INTEGER PRIMARY KEY, account TEXT, pwd TEXT, high_add1 TEXT, high_add2 TEXT";
	}
}
