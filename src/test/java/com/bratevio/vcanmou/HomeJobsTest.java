/*
 * Robolectric tests that drive the home screen for each account role. Each test starts from a new
 * owner made by App.newOwner(), logs in through home(), then clicks, long-clicks or opens tiles
 * and checks the results. The checks cover visible fragments, toasts, dialogs, the local database
 * and records in the backend package's Accounts and Home. shown() finds the visible modules by
 * reflection over YDEHomeActivity's fields, and front() finds the visible container child that
 * tile() is aimed at. App.unique() numbers keep each test's accounts and restaurants apart in
 * backend state that every test shares.
 */
package com.bratevio.vcanmou;

import static com.bratevio.vcanmou.App.fetch;
import static com.bratevio.vcanmou.Screens.open;
import static com.bratevio.vcanmou.Screens.popup;
import static com.bratevio.vcanmou.Screens.text;
import static com.bratevio.vcanmou.Screens.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratevio.vcanmou.activity.DianZhangHomeActivity;
import com.bratevio.vcanmou.activity.HomeActivity;
import com.bratevio.vcanmou.activity.UpdateNameActivity;
import com.bratevio.vcanmou.activity.UpdateRestaurantLogoActivity;
import com.bratevio.vcanmou.activity.UpdateRestaurantType;
import com.bratevio.vcanmou.activity.YDEGuideActivity;
import com.bratevio.vcanmou.activity.YDEHomeActivity;
import com.bratevio.vcanmou.activity.YDEMyIncomeActivity;
import com.bratevio.vcanmou.db.ApiYDEAccountDb;
import com.bratevio.vcanmou.statisticalreport.ApiRestaurantDb;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.Accounts;
import backend.Home;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /** Logs the account in and lets the home screen get its window focus, as Android does. */
    static YDEHomeActivity home(JSONObject account) throws Exception {
        // Login returns once the flow has settled on YDEHomeActivity; the focus call and the
        // settle() after it let anything that reacts to focus run before the caller inspects the
        // screen.
        YDEHomeActivity home = App.login(account);
        home.onWindowFocusChanged(true);
        Screens.settle();
        return home;
    }

    /** The modules the home screen shows now. */
    static String shown(YDEHomeActivity home) throws Exception {
        StringBuilder out = new StringBuilder();
        // Only fields holding a Fragment whose isVisible() is true are named, space-separated; an
        // empty string means none is visible.
        for (java.lang.reflect.Field f : YDEHomeActivity.class.getDeclaredFields()) {
            f.setAccessible(true);
            Object v = f.get(home);
            if (v instanceof Fragment && ((Fragment) v).isVisible()) {
                out.append(v.getClass().getSimpleName()).append(' ');
            }
        }
        return out.toString().trim();
    }

    /** The module in front on the home screen. */
    static View front(Activity home) {
        ViewGroup content = (ViewGroup) home.findViewById(R.id.content);
        View front = null;
        // Later children overwrite earlier ones, so the last visible child wins: for children
        // [VISIBLE, GONE, VISIBLE] it returns index 2, and null if none is visible.
        for (int i = 0; i < content.getChildCount(); i++) {
            front = content.getChildAt(i).getVisibility() == View.VISIBLE ? content.getChildAt(i) : front;
        }
        return front;
    }

    @Test
    public void homeButtonsOpenEachRolesModules() throws Exception {
        JSONObject[] owner = App.newOwner();
        // Row i lists, for accounts[i], the module shown after login, the module shown after the
        // nav_my_information click, and that button's label.
        String[][] expected = {{"StaffAccountFragment", "MyInformationFragment4Master", "账号"},
            {"StoreManngerMarketingDataFragment", "MyInformationFragment", "我的"}, {"DianCanBaoHomeFragment", "MyInformationFragment", "我的"}};
        // Index 0 is the owner, 1 a role "1" member and 2 a role "2" member of the same
        // restaurant, matching the rows of expected.
        JSONObject[] accounts = {owner[0], App.newMember(owner[1], "1"), App.newMember(owner[1], "2")};
        for (int role = 0; role < 3; role++) {
            YDEHomeActivity home = home(accounts[role]);
            assertEquals(expected[role][0], shown(home));
            assertEquals(expected[role][2], text(home, R.id.nav_my_information));
            Screens.click(home, R.id.nav_my_information);
            assertEquals(expected[role][1], shown(home));
        }
        // A fresh owner login: tile 13 opens TwoDimenCodeFragment, while tile 5 only shows a toast
        // and leaves the QR module in front.
        YDEHomeActivity home = home(owner[0]);
        open(home, 13);
        assertEquals("TwoDimenCodeFragment", shown(home));
        open(home, 5);
        assertEquals("微餐谋正呕心沥血为您更新此功能，敬请期待...", Screens.toast());
        assertEquals("TwoDimenCodeFragment", shown(home));
    }

    @Test
    public void pinnedModulesAreStoredAndOpen() throws Exception {
        JSONObject[] owner = App.newOwner();
        YDEHomeActivity home = home(owner[0]);
        // A plain click on the empty pin slot only shows a hint toast; the long click opens the
        // module picker that front() then locates.
        Screens.click(home, R.id.nav_add_1);
        assertEquals("请长按选择模块", Screens.toast());
        home.findViewById(R.id.nav_add_1).performLongClick();
        Screens.settle();
        tile(front(home), 13);
        assertEquals("二维码", text(home, R.id.nav_add_1));
        // The pin is kept in the local account row, where getHigh_add1 holds the tile number as a
        // string.
        assertEquals("13", ApiYDEAccountDb.getYDEAccountById(home, owner[0].getInt("id")).getHigh_add1());
        // Going home first makes the next click on the pin the thing that brings the QR module
        // back.
        Screens.click(home, R.id.nav_home);
        Screens.click(home, R.id.nav_add_1);
        assertEquals("TwoDimenCodeFragment", shown(home));
        home.findViewById(R.id.nav_add_2).performLongClick();
        Screens.settle();
        // Tile 13 is already pinned and 14 is expected to be refused as well; each attempt gets
        // the duplicate toast and the slot keeps its default label.
        for (int taken : new int[] {13, 14}) {
            tile(front(home), taken);
            assertEquals("该标签已存在，请重新选择", Screens.toast());
            assertEquals("添加", text(home, R.id.nav_add_2));
        }
    }

    @Test
    public void pinnedMenuLeavesOnlyTheHomeModuleAfterHome() throws Exception {
        YDEHomeActivity home = home(App.newOwner()[0]);
        home.findViewById(R.id.nav_add_1).performLongClick();
        Screens.settle();
        // Picking tile 2 both labels the slot and puts MenuSettingFragment in front, with no extra
        // click.
        tile(front(home), 2);
        assertEquals("菜谱 MenuSettingFragment", text(home, R.id.nav_add_1) + " " + shown(home));
        Screens.click(home, R.id.nav_home);
        // Counting visible children checks that going home hides the pinned module instead of
        // leaving it under the home module.
        ViewGroup content = (ViewGroup) home.findViewById(R.id.content);
        int showing = 0;
        for (int i = 0; i < content.getChildCount(); i++) {
            showing += content.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        assertEquals("StaffAccountFragment 1", shown(home) + " " + showing);
    }

    @Test
    public void qrCodeHoldsTheRestaurantsH5AddressAndIsSaved() throws Exception {
        JSONObject[] owner = App.newOwner();
        YDEHomeActivity home = home(owner[0]);
        open(home, 13);
        ImageView qr = (ImageView) home.findViewById(R.id.erweima_iv);
        // The QR image arrives as a background drawable some time after the module opens, so the
        // test waits for it.
        Screens.waitFor(() -> qr.getBackground() != null);
        Bitmap b = ((BitmapDrawable) qr.getBackground()).getBitmap();
        // ZXing needs the pixels as an int array; decode throws if no QR code is found, failing
        // the test.
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
        // The code holds the H5 address with the restaurant id after r=, and the page served there
        // must contain the restaurant name.
        assertEquals("http://shop01.service.example/h5/index.html?r=" + owner[1].getInt("id"), text);
        assertTrue(fetch(text).contains(owner[1].getString("name")));
        Screens.click(home, R.id.save_tv);
        // Saving reports through a dialog, not a toast, so its message view is read from the
        // latest dialog.
        assertEquals("图片已存入手机相册", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString());
    }

    @Test
    public void myInformationEditsTheAccountAndLogsOut() throws Exception {
        JSONObject[] owner = App.newOwner();
        YDEHomeActivity home = home(owner[0]);
        Screens.click(home, R.id.nav_my_information);
        // The page takes its name and code from the account, the company from the restaurant, and
        // shows the owner's role label.
        assertEquals(owner[0].getString("name"), text(home, R.id.tv_user_name));
        assertEquals(owner[0].getString("code"), text(home, R.id.user_information_my_account_tv));
        assertEquals(owner[1].getString("name"), text(home, R.id.user_information_company_name));
        assertEquals("管理员", text(home, R.id.staff_role_state_tv));
        Screens.click(home, R.id.user_information_name_lly);
        Activity edit = Screens.follow(home);
        assertTrue(edit instanceof UpdateNameActivity);
        Screens.type(edit, R.id.confirm_new_pwd_edit, "新名字");
        Screens.click(edit, R.id.update);
        // The new name is checked in the backend record, and the editor must be finishing after
        // the save.
        assertEquals("新名字", Accounts.account(owner[0].getInt("id")).getString("name"));
        assertTrue(edit.isFinishing());
        Screens.click(home, R.id.logout_tv);
        // Logging out must lead to the guide screen.
        assertTrue(Screens.follow(home) instanceof YDEGuideActivity);
    }

    @Test
    public void feedbackIsSentAndKept() throws Exception {
        JSONObject[] owner = App.newOwner();
        YDEHomeActivity home = home(owner[0]);
        open(home, 17);
        assertEquals("ProposedFeedbackFragment", shown(home));
        // Counting first keeps the check independent of feedback other tests leave in the shared
        // list.
        int before = Home.feedback().size();
        Screens.click(home, R.id.save_tv);
        // An empty submission is refused with a toast; the later size check shows it added
        // nothing.
        assertEquals("提交内容不能为空！", Screens.toast());
        Screens.type(home, R.id.proposed_et, "希望能导出报表");
        Screens.type(home, R.id.phone_et, "13912345678");
        Screens.click(home, R.id.save_tv);
        assertEquals("提交成功！", Screens.toast());
        List<JSONObject> kept = Home.feedback();
        assertEquals(before + 1, kept.size());
        JSONObject last = kept.get(kept.size() - 1);
        assertEquals("希望能导出报表", last.getString("msg"));
        assertEquals("13912345678", last.getString("phone"));
        // The stored record ties the feedback to the sender through a_id.
        assertEquals(owner[0].getInt("id"), last.getInt("a_id"));
    }

    @Test
    public void restaurantPageShowsTheH5Page() throws Exception {
        JSONObject[] owner = App.newOwner();
        // The summary is written straight into the backend restaurant before login, so the page
        // served for it should include it.
        Home.restaurant(owner[1].getInt("id")).put("summary", "百年老店");
        YDEHomeActivity home = home(owner[0]);
        open(home, 12);
        assertEquals("VRestWebViewFragment", shown(home));
        // The URL comes from the WebView shadow's last load; it differs from the QR address by
        // lacking index.html.
        String url = shadowOf((WebView) home.findViewById(R.id.v_rest_webview)).getLastLoadedUrl();
        assertEquals("http://shop01.service.example/h5/?r=" + owner[1].getInt("id"), url);
        String page = fetch(url);
        assertTrue(page.contains(owner[1].getString("name")) && page.contains("百年老店"));
    }

    @Test
    public void screensNothingStartsRun() throws Exception {
        JSONObject[] owner = App.newOwner();
        home(owner[0]);
        // With a session in place from home(), each of these screens must set up without finishing
        // itself.
        for (Class<? extends Activity> c : new Class[] {UpdateRestaurantType.class, DianZhangHomeActivity.class,
            HomeActivity.class, YDEMyIncomeActivity.class}) {
            assertFalse(Robolectric.buildActivity(c).setup().get().isFinishing());
        }
        Activity logo = Robolectric.buildActivity(UpdateRestaurantLogoActivity.class).setup().get();
        Screens.settle();
        assertEquals("添加餐厅logo", text(logo, R.id.make_logo_type));
        Screens.click(logo, R.id.update_logo_lly);
        popup().findViewById(R.id.choose_camera_tv).performClick();
        // The camera request is answered by hand with a url extra pointing at
        // SettingsJobsTest.photo(), standing in for the picture taken.
        Intent camera = shadowOf(logo).getNextStartedActivityForResult().intent;
        shadowOf(logo).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("url", SettingsJobsTest.photo()));
        Screens.settle();
        // After the upload the restaurant's logo in the backend is a URL under the files prefix,
        // and the local restaurant row holds the same value.
        assertTrue(Home.restaurant(owner[1].getInt("id")).getString("logo").startsWith("http://storage.example/files/"));
        assertEquals("修改成功", Screens.toast());
        assertEquals(Home.restaurant(owner[1].getInt("id")).getString("logo"), ApiRestaurantDb.getRestaurant(logo, owner[1].getInt("id")).logo);
    }
}
