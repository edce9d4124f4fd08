package com.bratevio.vcanmou;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bratevio.vcanmou.activity.LoadingActivity;
import com.bratevio.vcanmou.activity.YDEHomeActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import backend.Accounts;
import backend.Backend;

/** Test fixtures: the backend stand-in, accounts in it, and a logged-in app. */
public final class App {

    /**
     * Counter added to the time in unique(), so two calls in the same microsecond still differ.
     */
    private static int seq;

    private App() {}

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** A new owner with a restaurant, in the stand-in: {account, restaurant}. */
    public static JSONObject[] newOwner() {
        Backend.run();
        String n = unique();
        JSONObject a = Accounts.createAccount("owner" + n, "pass" + n, "店主" + n, "139" + n);
        JSONObject r = Accounts.createRestaurant("餐厅" + n, a.optInt("id"));
        return new JSONObject[] {a, r};
    }

    /** A new account of the given role ("1" manager, "2" clerk) in the restaurant. */
    public static JSONObject newMember(JSONObject restaurant, String role) {
        String n = unique();
        JSONObject a = Accounts.createAccount("staff" + n, "pass" + n, "员工" + n, "138" + n);
        Accounts.join(a.optInt("id"), restaurant.optInt("id"), role);
        return a;
    }

    /** An 8-digit number not handed out before in this JVM. */
    public static synchronized String unique() {
        // The microsecond clock plus the counter, kept to 8 digits. Example: nanoTime 123456789000
        // gives 123456789, plus 1 is 123456790, and mod 100000000 is 23456790, so "23456790".
        // synchronized keeps ++seq from being lost between threads.
        return String.format("%08d", (System.nanoTime() / 1000 + ++seq) % 100000000);
    }

    /** Starts the app as Android does, with the account saved as the last login, and returns the home screen. */
    public static YDEHomeActivity login(JSONObject account) throws Exception {
        Backend.run();
        Context c = context();
        String version = c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionName;
        // commit() writes synchronously, so both preference files hold their values before
        // LoadingActivity is built below.
        c.getSharedPreferences("guid_page_data", Context.MODE_PRIVATE).edit().putString("version_name", version).commit();
        c.getSharedPreferences("data", Context.MODE_PRIVATE).edit().putString("cau", account.getString("code"))
                .putString("wpd", account.getString("password")).commit();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() runs create, start and resume. settle() and followAll() then walk through
        // whatever screens the loading screen starts.
        Activity screen = Robolectric.buildActivity(LoadingActivity.class, launch).setup().get();
        Screens.settle();
        screen = Screens.followAll(screen);
        if (!(screen instanceof YDEHomeActivity)) {
            // The last toast is added to the message so the reason login stopped shows in the
            // failure.
            throw new AssertionError("login ended on " + Screens.describe(screen) + Screens.toast());
        }
        return (YDEHomeActivity) screen;
    }

    /** The page the app's hosts serve at the URL (the stand-in). */
    public static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // The "\A" delimiter makes next() return the whole stream. An empty response makes
            // next() throw NoSuchElementException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }
}
