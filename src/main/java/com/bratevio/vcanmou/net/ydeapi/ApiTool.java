/*
 * Resolves the base address of the node that serves the logged-in restaurant, and returns an empty
 * string when none is known.
 */
package com.bratevio.vcanmou.net.ydeapi;

import android.content.Context;
import android.text.TextUtils;

import com.bratevio.vcanmou.session.info.LoginInfo;
import com.bratevio.vcanmou.statisticalreport.ApiRestaurantDb;
import com.bratevio.vcanmou.statisticalreport.Restaurant;

public class ApiTool {

	public static String getCurrentNode(Context context) {
		String currentNode = "";
		new ApiRestaurantDb(context);
		String currentMCID = LoginInfo.getMc_id(context);
		if (!TextUtils.isEmpty(currentMCID)) {
			// parseInt throws NumberFormatException if the stored id is not a decimal integer.
			int mcid = Integer.parseInt(currentMCID);
			Restaurant restaurant = ApiRestaurantDb.getRestaurant(context, mcid);
			if (restaurant != null) {
				currentNode = restaurant.getNode();
				if (!currentNode.contains("http")) {
					currentNode = "http://" + currentNode;
				}
			}
		}
		return currentNode;
	}
	
}
