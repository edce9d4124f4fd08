/*
 * Holds the logged-in user's session values (merchant, user, restaurant and managing-account ids
 * and names, contact details) in static fields backed by the "data" SharedPreferences file. Each
 * getter returns the in-memory value when it is non-empty and otherwise reloads it from
 * preferences. Each setter commits to disk first and then updates the field, so both copies match
 * after the call. The token and avatar skip the fields and always go through VcmPreferenceUtils.
 * getRole combines the stored merchant id with the restaurant database to find the user's role.
 */
package com.bratevio.vcanmou.session.info;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bratevio.vcanmou.statisticalreport.ApiRestaurantDb;
import com.bratevio.vcanmou.statisticalreport.Restaurant;
import com.bratevio.vcanmou.utils.Utils;
import com.bratevio.vcanmou.utils.VcmPreferenceUtils;

/**
 * 用户相关信息
 *
 */
public class LoginInfo {

    /**
     * Each field is a process-wide cache whose empty string means "not loaded yet", so the first
     * getter call after process start fills it from disk.
     */
    public static String mc_id = "";

    public static String u_id = "";

    public static String u_account = "";

    public static String r_id = "";

    public static String u_email = "";

    public static String u_phone = "";

    public static String u_username = "";

    public static String ab_id = "";

    public static String ab_username = "";

    public static String token = "";

    public static String u_headImage = "";

    /**
     * No caching here: every call reads the "avatar" key in the "data" file via
     * VcmPreferenceUtils, defaulting to "".
     */
    public static String getU_headImage(Context context) {
        String data = VcmPreferenceUtils.getString(context, "data", "avatar", "");
        return data;
    }

    /**
     * Writes only through VcmPreferenceUtils; the static u_headImage field is left as it is.
     */
    public static void setU_headImage(Context context, String u_headImage) {
        VcmPreferenceUtils.putString(context, "data", "avatar", u_headImage);
    }

    /**
     * Like the avatar, the token is read from preferences on every call, with "" when none is
     * saved.
     */
    public static String getToken(Context context){
        String data = VcmPreferenceUtils.getString(context, "data", "token", "");
        return data;
    }

    public static void setToken(Context context, String token) {
        VcmPreferenceUtils.putString(context, "data", "token", token);
    }


    /**
     * An empty value is never cached, so while the stored value is also empty each call reads
     * preferences again. Once non-empty, later writes to the "data" file that bypass setAb_id are
     * not seen until the process restarts.
     */
    public static String getAb_id(Context context) {
        if (TextUtils.isEmpty(ab_id)) {
            // Mode 0 is Context.MODE_PRIVATE, the same file and mode every accessor here uses.
            SharedPreferences settings = context.getSharedPreferences(   "data", 0);
            ab_id = settings.getString("ab_id", "");
        }
        return ab_id;
    }

    public static void setAb_id(String ab_id, Context context) {
        SharedPreferences settings = context.getSharedPreferences(   "data", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("ab_id", ab_id);
        // commit() writes synchronously on the calling thread, so the value is on disk before the
        // field is updated and before the method returns.
        editor.commit();
        // Updating the field after the write keeps the getter from returning an older cached
        // value.
        LoginInfo.ab_id = ab_id;
    }


    /**
     * Same lazy load as getAb_id, using the "ab_username" key.
     */
    public static String getAb_username(Context context) {
        if (TextUtils.isEmpty(ab_username)) {
            SharedPreferences settings = context.getSharedPreferences(   "data", 0);
            ab_username = settings.getString("ab_username", "");
        }
        return ab_username;
    }

    /**
     * 设置当前账号登陆的管理主账号
     *
     * @param ab_username
     * @param context
     */
    public static void setAb_username(String ab_username, Context context) {
        SharedPreferences settings = context.getSharedPreferences(   "data", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("ab_username", ab_username);
        editor.commit();
        LoginInfo.ab_username = ab_username;
    }


    /**
     * The merchant id is kept as text; getRole parses it as an integer.
     */
    public static String getMc_id(Context context) {
        if (TextUtils.isEmpty(mc_id)) {
            SharedPreferences settings = context.getSharedPreferences(   "data", 0);
            mc_id = settings.getString("mc_id", "");
        }
        return mc_id;
    }

    /**
     * 设置商户的ID
     *
     * @param mc_id
     * @param context
     */
    public static void setMc_id(String mc_id, Context context) {
        SharedPreferences settings = context.getSharedPreferences(   "data", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("mc_id", mc_id);
        editor.commit();
        LoginInfo.mc_id = mc_id;
    }


    /**
     * Same lazy-load pattern with key "u_id".
     */
    public static String getU_id(Context context) {
        if (TextUtils.isEmpty(u_id)) {
            SharedPreferences settings = context.getSharedPreferences(   "data", 0);
            u_id = settings.getString("u_id", "");
        }
        return u_id;
    }

    public static void setU_id(String u_id,
                               Context context) {
        SharedPreferences settings = context.getSharedPreferences(   "data", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("u_id", u_id);
        editor.commit();
        LoginInfo.u_id = u_id;
    }


    /**
     * Same lazy-load pattern with key "u_account".
     */
    public static String getU_account(Context context) {
        if (TextUtils.isEmpty(u_account)) {
            SharedPreferences settings = context.getSharedPreferences(   "data", 0);
            u_account = settings.getString("u_account", "");
        }
        return u_account;
    }

    public static void setU_account(String u_account,
                                    Context context) {
        SharedPreferences settings = context.getSharedPreferences(   "data", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("u_account", u_account);
        editor.commit();
        LoginInfo.u_account = u_account;
    }

    /**
     * Same lazy-load pattern with key "r_id".
     */
    public static String getR_id(Context context) {
        if (TextUtils.isEmpty(r_id)) {
            SharedPreferences settings = context.getSharedPreferences(   "data", 0);
            r_id = settings.getString("r_id", "");
        }
        return r_id;
    }

    /**
     * 设置餐厅的ID
     *
     * @param r_id
     * @param context
     */
    public static void setR_id(String r_id, Context context) {
        SharedPreferences settings = context.getSharedPreferences(   "data", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("r_id", r_id);
        editor.commit();
        LoginInfo.r_id = r_id;
    }


    /**
     * Same lazy-load pattern with key "u_email".
     */
    public static String getU_email(Context context) {
        if (TextUtils.isEmpty(u_email)) {
            SharedPreferences settings = context.getSharedPreferences(   "data", 0);
            u_email = settings.getString("u_email", "");
        }
        return u_email;
    }

    /**
     * 设置Email
     *
     * @param u_email
     * @param context
     */
    public static void setU_email(String u_email, Context context) {
        SharedPreferences settings = context.getSharedPreferences(   "data", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("u_email", u_email);
        editor.commit();
        LoginInfo.u_email = u_email;
    }


    /**
     * Same lazy-load pattern with key "u_phone".
     */
    public static String getU_phone(Context context) {
        if (TextUtils.isEmpty(u_phone)) {
            SharedPreferences settings = context.getSharedPreferences(   "data", 0);
            u_phone = settings.getString("u_phone", "");
        }
        return u_phone;
    }

    /**
     * 设置手机号
     *
     * @param u_phone
     * @param context
     */
    public static void setU_phone(String u_phone, Context context) {
        SharedPreferences settings = context.getSharedPreferences(   "data", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("u_phone", u_phone);
        editor.commit();
        LoginInfo.u_phone = u_phone;
    }


    /**
     * Same lazy-load pattern with key "u_username".
     */
    public static String getU_username(Context context) {
        if (TextUtils.isEmpty(u_username)) {
            SharedPreferences settings = context.getSharedPreferences(   "data", 0);
            u_username = settings.getString("u_username", "");
        }
        return u_username;
    }

    /**
     * 保存用户名称
     *
     * @param u_username
     * @param context
     */
    public static void setU_username(String u_username,
                                     Context context) {
        SharedPreferences settings = context.getSharedPreferences(   "data", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("u_username", u_username);
        editor.commit();
        LoginInfo.u_username = u_username;
    }


    /**
     * 获取当前登录用户的角色，运营人员，管理员，员工
     *
     * @param context
     */
    public static String getRole(Context context) {
        new ApiRestaurantDb(context);
        // Stays null when no merchant id is stored, so callers must handle a null role.
        String role = null;
        if (TextUtils.isEmpty(LoginInfo.getMc_id(context))) {
            // Shows a toast and returns null rather than throwing.
            Utils.toast(context, "数据异常");
        } else {
            // The stored merchant id must be decimal text, or Integer.parseInt throws
            // NumberFormatException. Example: a stored "12" looks up the restaurant with id 12 and
            // returns its role.
            Restaurant rest = ApiRestaurantDb.getRestaurant(context, Integer.parseInt(LoginInfo.getMc_id(context)));
            role = rest.getRole();
        }
        return role;
    }



}
