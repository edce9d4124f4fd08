/*
 * Stores and reads restaurants through the app's content provider at the Restaurant content URI.
 * bulkInsert drops restaurants already present, fills defaults for some null fields, and inserts
 * the rest in one call. The static readers map each cursor row back to a Restaurant field by
 * field, using the same column names the writer uses. update, updateLogo and delete(int) match
 * rows by the id column, while delete() with no argument removes every row.
 */
package com.bratevio.vcanmou.statisticalreport;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ApiRestaurantDb {

	private static final String TAG = "ApiRestaurantDb";
	private Context mContext;

	public ApiRestaurantDb(Context context) {
		mContext = context;
	}

	/**
	 * Returns -1 for a null or empty list, otherwise the count reported by the resolver's
	 * bulkInsert.
	 */
	public int bulkInsert(List<Restaurant> restaurants) {
		int count = -1;
		if (restaurants != null && restaurants.size() >= 1) {
			// skip restaurants that are already stored
			Iterator<Restaurant> it = restaurants.iterator();
			// Each check is a separate query by id; removing through the iterator avoids a
			// ConcurrentModificationException and leaves the caller's own list without those
			// entries.
			while (it.hasNext()) {
				Restaurant restaurant = it.next();
				if (isRestaurantExists(mContext, restaurant.id)) {
					it.remove();
				}
			}

			Log.i(TAG, "restaurants.size() = " + restaurants.size());
			// If every restaurant already existed, this array is empty and bulkInsert is still
			// called with it.
			ContentValues[] contentValues = new ContentValues[restaurants.size()];
			for (int index = 0; index < restaurants.size(); ++index) {
				Restaurant restaurant = restaurants.get(index);
				ContentValues value = new ContentValues();

				// Null name, logo, sa_name and summary become empty strings and a null role
				// becomes "2"; key, host, a_id, a_code and node are stored as given, nulls
				// included.
				if (restaurant.name == null) {
					restaurant.name = "";
				}

				if (restaurant.logo == null) {
					restaurant.logo = "";
				}

				if (restaurant.sa_name == null) {
					restaurant.sa_name = "";
				}

				if (restaurant.role == null) {
					restaurant.role = "2";
				}
				
				if(restaurant.summary == null){
					restaurant.summary = "";
				}
				
				value.put("id", restaurant.id);
				value.put("key", restaurant.key);
				value.put("name", restaurant.name);
				value.put("logo", restaurant.logo);
				value.put("host", restaurant.host);
				value.put("owner", restaurant.owner);
				value.put("summary", restaurant.summary);
				value.put("role", restaurant.role);
				value.put("a_id", restaurant.a_id);
				value.put("a_code", restaurant.a_code);
				value.put("sa_name", restaurant.sa_name);
				value.put("node", restaurant.node);
				contentValues[index] = value;
			}

			ContentResolver resolver = mContext.getContentResolver();
			count = resolver.bulkInsert(EMenuManagerContract.Restaurant.CONTENT_URI, contentValues);
		}

		return count;
	}

	/**
	 * Returns an empty list, not null, when the query yields no cursor or no rows.
	 */
	public static List<Restaurant> getRestaurants(Context context) {
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(EMenuManagerContract.Restaurant.CONTENT_URI, null, null, null, null);
		List<Restaurant> restaurants = new ArrayList<Restaurant>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				Restaurant restaurant = new Restaurant();
				restaurant.id = cursor.getInt(cursor.getColumnIndex("id"));
				restaurant.key = cursor.getString(cursor.getColumnIndex("key"));
				restaurant.name = cursor.getString(cursor.getColumnIndex("name"));
				restaurant.logo = cursor.getString(cursor.getColumnIndex("logo"));
				restaurant.host = cursor.getString(cursor.getColumnIndex("host"));
				// owner is read back as true only when the column holds 1.
				restaurant.owner = cursor.getInt(cursor.getColumnIndex("owner")) == 1 ? true : false;
				restaurant.summary = cursor.getString(cursor.getColumnIndex("summary"));
				restaurant.role = cursor.getString(cursor.getColumnIndex("role"));
				restaurant.a_id = cursor.getString(cursor.getColumnIndex("a_id"));
				restaurant.a_code = cursor.getString(cursor.getColumnIndex("a_code"));
				restaurant.node = cursor.getString(cursor.getColumnIndex("node"));
				restaurant.sa_name = cursor.getString(cursor.getColumnIndex("sa_name"));
				restaurants.add(restaurant);
			}

			cursor.close();
		}

		return restaurants;
	}

	public static Restaurant getRestaurant(Context context, int id) {
		ContentResolver resolver = context.getContentResolver();
		// Appending the id to the content URI selects a single row; with no match the method
		// returns null.
		Cursor cursor = resolver.query(ContentUris.withAppendedId(EMenuManagerContract.Restaurant.CONTENT_URI, id),
				null, null, null, null);
		Restaurant restaurant = null;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				restaurant = new Restaurant();
				restaurant.id = cursor.getInt(cursor.getColumnIndex("id"));
				restaurant.key = cursor.getString(cursor.getColumnIndex("key"));
				restaurant.name = cursor.getString(cursor.getColumnIndex("name"));
				restaurant.logo = cursor.getString(cursor.getColumnIndex("logo"));
				restaurant.host = cursor.getString(cursor.getColumnIndex("host"));
				restaurant.owner = cursor.getInt(cursor.getColumnIndex("owner")) == 1 ? true : false;
				restaurant.summary = cursor.getString(cursor.getColumnIndex("summary"));
				restaurant.role = cursor.getString(cursor.getColumnIndex("role"));
				restaurant.a_id = cursor.getString(cursor.getColumnIndex("a_id"));
				restaurant.a_code = cursor.getString(cursor.getColumnIndex("a_code"));
				restaurant.node = cursor.getString(cursor.getColumnIndex("node"));
				restaurant.sa_name = cursor.getString(cursor.getColumnIndex("sa_name"));
			}

			cursor.close();
		}

		return restaurant;
	}

	public static boolean isRestaurantExists(Context context, int id) {
		boolean exists = false;
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(ContentUris.withAppendedId(EMenuManagerContract.Restaurant.CONTENT_URI, id),
				null, null, null, null);
		if (cursor != null) {
			// A missing cursor is treated the same as no row, returning false.
			if (cursor.getCount() > 0) {
				exists = true;
			} else {
				exists = false;
			}
			cursor.close();
		}

		return exists;
	}

	/**
	 * Only name and summary are written; other fields of the passed restaurant are ignored.
	 * Returns the number of rows matched by id.
	 */
	public int update(Restaurant restaurant) {
		ContentResolver resolver = mContext.getContentResolver();
		ContentValues values = new ContentValues();
		values.put("name", restaurant.name);
		values.put("summary", restaurant.summary);
		return resolver.update(EMenuManagerContract.Restaurant.CONTENT_URI, values, "id=?",
				new String[] { "" + restaurant.id });
	}

	/**
	 * Sets just the logo column of the row with this id and returns the updated row count.
	 */
	public int updateLogo(int id, String fileName) {
		ContentResolver resolver = mContext.getContentResolver();
		ContentValues values = new ContentValues();
		values.put("logo", fileName);
		return resolver.update(EMenuManagerContract.Restaurant.CONTENT_URI, values, "id=?",
				new String[] { "" + id });
	}

	public int delete(int id) {
		ContentResolver resolver = mContext.getContentResolver();
		return resolver.delete(EMenuManagerContract.Restaurant.CONTENT_URI, "id=?",
				new String[] { "" + id });
	}

	/**
	 * No selection, so this clears the whole restaurant table and returns how many rows were
	 * removed.
	 */
	public int delete() {
		ContentResolver resolver = mContext.getContentResolver();
		return resolver.delete(EMenuManagerContract.Restaurant.CONTENT_URI, null, null);
	}

}
