/*
 * Reads and writes one-row-per-user account records through the ContentResolver at
 * EMenuManagerContract.YDEAccount.CONTENT_URI, mapping the columns id, account, pwd, high_add1 and
 * high_add2 onto YDEAccount fields. The instance methods insert, update and the deletes need the
 * Context given to the constructor. The static helpers build their own instance. insertAccountDb
 * and insertAccountAboutHigh act as upserts keyed by the logged-in user id: they look the row up
 * with getYDEAccountById, then either insert a new record or update the found one.
 */
package com.bratevio.vcanmou.db;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.bratevio.vcanmou.session.info.LoginInfo;
import com.bratevio.vcanmou.statisticalreport.EMenuManagerContract;

import java.util.ArrayList;
import java.util.List;

public class ApiYDEAccountDb {
    private static final String TAG = "ApiYDEAccountDb";
    // 上下文对象。
    private Context mContext;

    public ApiYDEAccountDb(Context context) {
        mContext = context;
    }

    /** 插入 */
    // 不使用事物
    public Uri insert(YDEAccount account) {
        // A null account is rejected without touching the provider, so callers get null both here
        // and when the provider refuses the insert.
        if (account == null) {
            return null;
        } else {
            ContentValues value = new ContentValues();
            value.put("id", account.id);
            value.put("account", account.account);
            value.put("pwd", account.pwd);
            value.put("high_add1", account.high_add1);
            value.put("high_add2", account.high_add2);

            ContentResolver resolver = mContext.getContentResolver();
            Uri uri = resolver.insert(EMenuManagerContract.YDEAccount.CONTENT_URI, value);
            return uri;
        }
    }

    public static void insertAccountDb(Context mContext, String acc, String pwd) {
        ApiYDEAccountDb apiYDEAccountDb = new ApiYDEAccountDb(mContext);
        // The row id is the logged-in user id; Integer.parseInt throws NumberFormatException if
        // that stored value is not numeric.
        int id = Integer.parseInt(LoginInfo.getU_id(mContext));
        YDEAccount dbAccount =getYDEAccountById(mContext,id);

        YDEAccount account = new YDEAccount(id,acc,pwd);
        // With no stored row, a fresh record is inserted with empty high_add fields; an existing
        // row keeps its high_add1 and high_add2 and only gets the new account and pwd.
        if (dbAccount==null){
            apiYDEAccountDb.insert(account);
        }else {
            dbAccount.setAccount(acc);
            dbAccount.setPwd(pwd);
            apiYDEAccountDb.update(dbAccount);
        }
    }

    public static void insertAccountAboutHigh(Context mContext, String high_add1, String high_add2) {
        ApiYDEAccountDb apiYDEAccountDb = new ApiYDEAccountDb(mContext);
        int id = Integer.parseInt(LoginInfo.getU_id(mContext));
        YDEAccount dbAccount =getYDEAccountById(mContext,id);

        // With no stored row, account and pwd are filled from the "data" preferences under keys
        // "cau" and "wpd", defaulting to "" when absent.
        if (dbAccount==null){
            SharedPreferences sp = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
            String acc = sp.getString("cau", "");
            String pwd = sp.getString("wpd", "");
            YDEAccount account = new YDEAccount(id,acc,pwd);
            account.setHigh_add1(high_add1);
            account.setHigh_add2(high_add2);
            apiYDEAccountDb.insert(account);
        }else {
            // Empty or null arguments leave the stored value as is. For example, ("", "x") changes
            // only high_add2 to "x".
            if (!TextUtils.isEmpty(high_add1)){
                dbAccount.setHigh_add1(high_add1);
            }
            if (!TextUtils.isEmpty(high_add2)){
                dbAccount.setHigh_add2(high_add2);
            }
            apiYDEAccountDb.update(dbAccount);
        }
    }

    public static YDEAccount getYDEAccountById(Context mContext, int id){
        ContentResolver resolver = mContext.getContentResolver();
        // Appending the id to the URI selects a single record; only the first row is read even if
        // more match.
        Cursor c = resolver.query(ContentUris.withAppendedId(EMenuManagerContract.YDEAccount.CONTENT_URI, id),
                null, null, null, null);
        YDEAccount account=null;
        // Returns null when the query yields no cursor or no rows, which is how the upsert helpers
        // detect a missing record.
        if (c != null) {

            if (c.moveToFirst()) {
                account = new YDEAccount();
                account.id = c.getInt(c.getColumnIndex("id"));
                account.account = c.getString(c.getColumnIndex("account"));
                account.pwd = c.getString(c.getColumnIndex("pwd"));
                account.high_add1 = c.getString(c.getColumnIndex("high_add1"));
                account.high_add2 = c.getString(c.getColumnIndex("high_add2"));

            }
            c.close();
        }
        return account;
    }

    /** 查询 */
    public static List<YDEAccount> getYDEAccounts(Context mContext) {
        ContentResolver resolver = mContext.getContentResolver();
        Cursor c = resolver.query(EMenuManagerContract.YDEAccount.CONTENT_URI, null, null, null, null);
        YDEAccount account = null;
        List<YDEAccount> list_account = new ArrayList<YDEAccount>();
        if (c != null) {

            // Collects every row in provider order; an empty table or a null cursor gives an empty
            // list, never null.
            while (c.moveToNext()) {
                account = new YDEAccount();
                account.id = c.getInt(c.getColumnIndex("id"));
                account.account = c.getString(c.getColumnIndex("account"));
                account.pwd = c.getString(c.getColumnIndex("pwd"));
                account.high_add1 = c.getString(c.getColumnIndex("high_add1"));
                account.high_add2 = c.getString(c.getColumnIndex("high_add2"));
                list_account.add(account);
            }
            c.close();
        }
        return list_account;
    }

    /** 更新 */
    public int update(YDEAccount account) {

        ContentResolver uRes = mContext.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("account", account.account);
        values.put("pwd", account.pwd);
        values.put("high_add1", account.high_add1);
        values.put("high_add2", account.high_add2);
        // Rows are matched by id and the id column itself is never rewritten; the return value is
        // the number of rows changed, 0 if the id is absent.
        int num = uRes.update(EMenuManagerContract.YDEAccount.CONTENT_URI, values, "id=?",
                new String[] { account.id + "" });
        return num;
    }

    /** 删除 所有 */
    public int delete() {

        ContentResolver uRes = mContext.getContentResolver();
        // Null selection removes every account row; returns the count deleted.
        int num = uRes.delete(EMenuManagerContract.YDEAccount.CONTENT_URI, null, null);
        return num;
    }

    /** 删除 id */
    public int deleteById(int id) {
        ContentResolver uRes = mContext.getContentResolver();
        int num = uRes.delete(EMenuManagerContract.YDEAccount.CONTENT_URI, "id=?", new String[] { id + "" });
        return num;
    }
    /** 删除 用户名 */
    public int deleteByName(String name) {
        ContentResolver uRes = mContext.getContentResolver();
        // A null name becomes the text "null" by the concatenation, so it matches only an account
        // literally named that.
        int num = uRes.delete(EMenuManagerContract.YDEAccount.CONTENT_URI, "account=?", new String[] { name + "" });
        return num;
    }

}
