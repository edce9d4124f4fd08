/*
 * Drives the account flows end to end under Robolectric. Each test launches the app or starts one
 * screen, types and taps through the Screens helpers, follows the activities each step starts, and
 * checks both what the user sees (toasts, error texts, dialogs) and the records in
 * backend.Accounts. App.newOwner gives a user record at index 0 and its restaurant at index 1.
 * Several tests read owner[0] after the app acted, so they rely on the backend updating that same
 * JSONObject. Settings kept in SharedPreferences and static fields such as Accounts.latestVersion
 * and UMShareAPI.unionid carry state from one step, or test, to the next.
 */
package com.bratevio.vcanmou;

import static com.bratevio.vcanmou.Screens.click;
import static com.bratevio.vcanmou.Screens.describe;
import static com.bratevio.vcanmou.Screens.follow;
import static com.bratevio.vcanmou.Screens.followAll;
import static com.bratevio.vcanmou.Screens.popup;
import static com.bratevio.vcanmou.Screens.settle;
import static com.bratevio.vcanmou.Screens.text;
import static com.bratevio.vcanmou.Screens.toast;
import static com.bratevio.vcanmou.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.method.PasswordTransformationMethod;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratevio.vcanmou.activity.AbBindInfoActivity;
import com.bratevio.vcanmou.activity.BaseActivity;
import com.bratevio.vcanmou.activity.BindWxActivity;
import com.bratevio.vcanmou.activity.CameraActivity;
import com.bratevio.vcanmou.activity.ForgetPwdActivity;
import com.bratevio.vcanmou.activity.GuideActivity;
import com.bratevio.vcanmou.activity.LoadingActivity;
import com.bratevio.vcanmou.activity.SaomaHelpActivity;
import com.bratevio.vcanmou.activity.UpdatePasswordActivity;
import com.bratevio.vcanmou.activity.YDEGetBackPwdOneActivity;
import com.bratevio.vcanmou.activity.YDEGuideActivity;
import com.bratevio.vcanmou.activity.YDEHomeActivity;
import com.bratevio.vcanmou.activity.YDEUptUserPhoneActivity;
import com.bratevio.vcanmou.activity.YDEWxLoginActivity;
import com.bratevio.vcanmou.fragment.AbLoginRegFragment;
import com.bratevio.vcanmou.session.info.LoginInfo;
import com.bratevio.vcanmou.session.info.WeiXinLoginInfo;
import com.bratevio.vcanmou.statisticalreport.ApiRestaurantDb;
import com.bratevio.vcanmou.utils.FileUtil;
import com.umeng.socialize.UMShareAPI;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import backend.Accounts;
import backend.Backend;
import backend.Files;

/** The account jobs (issue 3), each from the screen that starts it, against the stand-in; then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /** Launches the app as Android does; returns the screen it lands on. */
    static Activity launch() {
        // Runs on every launch and start before any activity is built. setup() drives create,
        // start and resume, settle() lets pending work finish, and followAll walks the chain of
        // started activities to the last one.
        Backend.run();
        // Built with the launcher action and category, so LoadingActivity receives the same intent
        // as a start from the home screen.
        Activity screen = Robolectric.buildActivity(LoadingActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        settle();
        return followAll(screen);
    }

    /** Launches the app once its guide pages were seen for this version. */
    static Activity relaunch() throws Exception {
        // Stores the installed versionName under "version_name" in "guid_page_data". job1 shows
        // that without it the first launch stays on the guide pager, and with it launch goes
        // straight on. commit() writes synchronously, so the value is in place before launch reads
        // it.
        Context c = App.context();
        c.getSharedPreferences("guid_page_data", 0).edit()
                .putString("version_name", c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionName).commit();
        return launch();
    }

    static Activity start(Class<? extends Activity> cls, String... extras) {
        // Unlike launch, this builds the given activity directly and neither settles nor follows
        // what it starts.
        Backend.run();
        Intent i = new Intent(App.context(), cls);
        // Extras are name/value pairs in order, stepping by two, so start(BindWxActivity.class,
        // "wxData", v) puts one extra. An odd count makes extras[k + 1] throw
        // ArrayIndexOutOfBoundsException.
        for (int k = 0; k < extras.length; k += 2) {
            i.putExtra(extras[k], extras[k + 1]);
        }
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    static void typeLogin(Activity a, int accountId, int pwdId, JSONObject account, String pwd) throws Exception {
        // The account field gets the record's "code", not its phone. The password comes in
        // separately so tests can type a wrong one.
        type(a, accountId, account.getString("code"));
        type(a, pwdId, pwd);
    }

    /** Picks a photo as a user does: the head popup's camera item, CameraActivity, the camera's picture. */
    static void takePhoto(Activity host, int viewId) {
        click(host, viewId);
        popup().findViewById(R.id.choose_camera_tv).performClick();
        // The host's request intent is kept and used twice: to build CameraActivity and, at the
        // end, as the request the host's result answers, so the host sees its own request code.
        Intent asked = shadowOf(host).getNextStartedActivity();
        Activity camera = Robolectric.buildActivity(CameraActivity.class, asked).setup().get();
        // CameraActivity has itself started the camera. Replying RESULT_OK with an 80×60 bitmap
        // under "data" plays the camera's answer.
        shadowOf(camera).receiveResult(shadowOf(camera).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888)));
        // Hands the camera screen's result code and intent back to the host, as finishing
        // CameraActivity would.
        shadowOf(host).receiveResult(asked, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        settle();
    }

    /**
     * The first launch shows a five-page pager; finishing it moves on, and a second launch skips
     * the pager.
     */
    @Test
    public void job1_guidePagesShowOncePerVersion() {
        Activity loading = launch();
        ViewPager pager = (ViewPager) loading.findViewById(R.id.guide_page);
        assertEquals(5, pager.getAdapter().getCount());
        // Moves to the last page, index 4 of the 5.
        pager.setCurrentItem(4);
        settle();
        // Clicks every child that has a click listener rather than a fixed index, because a
        // ViewPager's child order need not follow page positions.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                pager.getChildAt(i).performClick();
            }
        }
        settle();
        assertTrue(followAll(loading) instanceof YDEGuideActivity);
        // No version marker is written by the test here, so reaching YDEGuideActivity shows that
        // finishing the pager stored it.
        assertTrue(launch() instanceof YDEGuideActivity);
    }

    @Test
    public void job2_versionCheck() throws Exception {
        // The two statics are shared with every other test, so they are saved here and put back in
        // the finally block.
        String latest = Accounts.latestVersion, oldest = Accounts.oldestAllowedVersion;
        try {
            // With this latestVersion, relaunch meets an update dialog whose negative button lets
            // the user go on to YDEGuideActivity.
            Accounts.latestVersion = "1.4.0";
            Activity loading = relaunch();
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("以后再说", d.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
            d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            settle();
            assertTrue(followAll(loading) instanceof YDEGuideActivity);
            loading = relaunch();
            // The positive button downloads: the progress dialog must reach 100, and the next
            // started intent carries the APK MIME type so the installer opens it.
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            settle();
            assertEquals(100, ((ProgressDialog) ShadowDialog.getLatestDialog()).getProgress());
            assertEquals("application/vnd.android.package-archive", shadowOf(loading).getNextStartedActivity().getType());
            // Once oldestAllowedVersion is set, the update is forced: the negative button reads 退出
            // and finishes LoadingActivity instead of moving on.
            Accounts.oldestAllowedVersion = "1.3.5";
            loading = relaunch();
            d = ShadowAlertDialog.getLatestAlertDialog();
            d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            settle();
            // The label is read after the click; the dismissed dialog object still holds its
            // buttons.
            assertEquals("退出", d.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
            assertTrue(loading.isFinishing());
        } finally {
            Accounts.latestVersion = latest;
            Accounts.oldestAllowedVersion = oldest;
        }
    }

    /**
     * Logging in stores the restaurant id as mc_id and the account code as u_account, and records
     * role "0" for the owner in ApiRestaurantDb.
     */
    @Test
    public void job3_autoLogin() throws Exception {
        JSONObject[] owner = App.newOwner();
        YDEHomeActivity home = App.login(owner[0]);
        assertEquals(String.valueOf(owner[1].getInt("id")), LoginInfo.getMc_id(home));
        assertEquals(owner[0].getString("code"), LoginInfo.getU_account(home));
        assertEquals("0", ApiRestaurantDb.getRestaurant(home, owner[1].getInt("id")).getRole());
        // The new password contains '+' and '&', which carry meaning in URL-encoded form data, and
        // App.login must still get in with it.
        owner[0].put("password", "a+b&c" + App.unique());
        App.login(owner[0]);
        // Overwrites the saved password ("wpd" in "data"), so the next launch's automatic login is
        // refused with the wrong-account-or-password toast and stays on YDEGuideActivity.
        App.context().getSharedPreferences("data", 0).edit().putString("wpd", "wrong-pwd").commit();
        assertTrue(launch() instanceof YDEGuideActivity);
        assertEquals("账号或密码错误", toast());
    }

    @Test
    public void job4_welcomeScreenToLogin() throws Exception {
        JSONObject[] owner = App.newOwner();
        Activity guide = relaunch();
        click(guide, R.id.login_tv);
        Activity login = follow(guide);
        // With both fields empty, the empty-account toast comes first.
        click(login, R.id.login_btn);
        assertEquals("账号不能为空", toast());
        typeLogin(login, R.id.account_edt, R.id.pwd_edt, owner[0], "wrong-pwd");
        click(login, R.id.login_btn);
        assertEquals("账号或密码错误", toast());
        type(login, R.id.pwd_edt, owner[0].getString("password"));
        click(login, R.id.login_btn);
        assertTrue(follow(login) instanceof YDEHomeActivity);
        // Back on the guide screen is a double press: the first shows a toast, the second finishes
        // it. By then login is also finishing, since it moved on to home.
        guide.onBackPressed();
        assertEquals("再次返回退出微餐谋", toast());
        guide.onBackPressed();
        assertTrue(guide.isFinishing() && login.isFinishing());
    }

    @Test
    public void job5_registerRestaurant() throws Exception {
        JSONObject[] owner = App.newOwner();
        Activity guide = relaunch();
        click(guide, R.id.add_rest_tv);
        Activity one = follow(guide);
        // The owner's phone is already taken, so asking for a code is refused next to the field.
        type(one, R.id.phone_edt, owner[0].getString("phone"));
        click(one, R.id.get_code_tv);
        assertEquals("该手机号已被注册，请检查", text(one, R.id.phone_error_text));
        // Fresh values for a phone and an account, so neither clashes with records from other
        // tests.
        String phone = "137" + App.unique(), account = "hw" + App.unique();
        type(one, R.id.phone_edt, phone);
        click(one, R.id.get_code_tv);
        // Accounts.smsCode(phone) reads the code the backend issued for that phone, which here
        // plays the text message the user would read.
        type(one, R.id.code_edt, Accounts.smsCode(phone));
        click(one, R.id.next_btn);
        Activity two = follow(one);
        type(two, R.id.rest_name_edt, "好味餐厅");
        // Typing the restaurant name fills the account field with its pinyin: 好味餐厅 becomes
        // haoweicanting.
        assertEquals("haoweicanting", text(two, R.id.rest_account_edt));
        // An existing account code is refused on the second page, so a new one is typed before
        // moving on.
        type(two, R.id.rest_account_edt, owner[0].getString("code"));
        click(two, R.id.next_btn);
        assertEquals("该账号已存在", text(two, R.id.account_error_text));
        type(two, R.id.rest_account_edt, account);
        click(two, R.id.next_btn);
        Activity three = follow(two);
        type(three, R.id.pwd_edt, "secret1");
        type(three, R.id.again_pwd_edt, "secret1");
        type(three, R.id.rest_address_edt, "人民路1号");
        click(three, R.id.next_btn);
        assertTrue(follow(three) instanceof YDEHomeActivity);
        // The new account links the account code to the phone, and the restaurant is found through
        // the mc_id that the final step's login stored.
        assertEquals(phone, Accounts.byKey("code", account).getString("phone"));
        JSONObject r = Accounts.restaurant(Integer.parseInt(LoginInfo.getMc_id(three)));
        assertEquals("好味餐厅 人民路1号", r.getString("name") + " " + r.getString("address"));
    }

    @Test
    public void job6_forgotPassword() throws Exception {
        JSONObject[] owner = App.newOwner();
        Activity guide = relaunch();
        click(guide, R.id.login_tv);
        Activity login = follow(guide);
        click(login, R.id.forget_pwd_tv);
        Activity one = follow(login);
        type(one, R.id.account_edt, owner[0].getString("code"));
        // Confirming the account reveals the code step for this owner. forgotPasswordRules shows
        // that an unknown account or a clerk is stopped here.
        click(one, R.id.change_edit_tv);
        click(one, R.id.get_code_tv);
        type(one, R.id.code_edt, Accounts.smsCode(owner[0].getString("phone")));
        click(one, R.id.next_btn);
        Activity two = follow(one);
        type(two, R.id.new_pwd_edt, "newpass1");
        // Different new passwords are refused under the second field before any change is made.
        type(two, R.id.again_new_pwd_edt, "newpass2");
        click(two, R.id.upt_pwd_login_btn);
        assertEquals("两次密码不一致， 请检查", text(two, R.id.again_pwd_error_text));
        type(two, R.id.again_new_pwd_edt, "newpass1");
        click(two, R.id.upt_pwd_login_btn);
        assertTrue(follow(two) instanceof YDEHomeActivity);
        // The assertion reads owner[0] directly, so it relies on the backend updating the
        // JSONObject that App.newOwner returned.
        assertEquals("newpass1", owner[0].getString("password"));
    }

    @Test
    public void job7_signInWithWeChatBindThenLogInWithIt() throws Exception {
        JSONObject[] owner = App.newOwner();
        String unionid = "wx" + App.unique();
        Activity guide = relaunch();
        // describe renders the screen as text, one view per indented line; this checks the two
        // entries and their order.
        assertTrue(describe(guide).contains("我要添加餐厅\n  登录"));
        click(guide, R.id.login_tv);
        Activity login = follow(guide);
        click(login, R.id.wx_login_tv);
        // With no unionid set, the WeChat tap ends in the authorization-failed toast. Once one is
        // set, the same tap goes on to YDEWxLoginActivity.
        assertEquals("微信授权失败", toast());
        UMShareAPI.unionid = unionid;
        click(login, R.id.wx_login_tv);
        Activity wx = follow(login);
        assertTrue(describe(wx).contains("YDEWxLoginActivity\n  我要添加餐厅\n  绑定微信"));
        click(wx, R.id.bind_wx_tv);
        Activity bind = follow(wx);
        EditText pwd = bind.findViewById(R.id.bind_pwd_edt);
        // Joins both hints, the button text and whether the password field masks its input into
        // one string, so a single assertion checks the whole form.
        assertEquals("账号/手机号 密码 绑定 true", ((EditText) bind.findViewById(R.id.bind_account_edt)).getHint() + " " + pwd.getHint() + " "
                + text(bind, R.id.bind_vcm_btn) + " " + (pwd.getTransformationMethod() instanceof PasswordTransformationMethod));
        typeLogin(bind, R.id.bind_account_edt, R.id.bind_pwd_edt, owner[0], owner[0].getString("password"));
        click(bind, R.id.bind_vcm_btn);
        assertTrue(follow(bind) instanceof YDEHomeActivity);
        // Binding stores the unionid in the account's "wechat" field.
        assertEquals(unionid, owner[0].getString("wechat"));
        // With the unionid cleared, relaunch still reaches home, so the automatic login after a
        // WeChat bind needs no new authorization.
        UMShareAPI.unionid = null;
        assertTrue(relaunch() instanceof YDEHomeActivity);
        assertEquals(owner[0].getString("code"), LoginInfo.getU_account(bind));
        // Clears the WeChat-login flag so the last step can show that a WeChat login sets it
        // again.
        WeiXinLoginInfo.setIsWXLogin(false, bind);
        UMShareAPI.unionid = unionid;
        guide = relaunch();
        click(guide, R.id.login_tv);
        login = follow(guide);
        click(login, R.id.wx_login_tv);
        assertTrue(follow(login) instanceof YDEHomeActivity);
        assertTrue(WeiXinLoginInfo.getIsWXLogin(bind));
    }

    @Test
    public void job8_changePhoneAndPassword() throws Exception {
        JSONObject[] owner = App.newOwner();
        YDEHomeActivity home = App.login(owner[0]);
        click(home, R.id.nav_my_information);
        click(home, R.id.user_information_my_phone_lly);
        Intent asked = shadowOf(home).getNextStartedActivity();
        Activity upt = Robolectric.buildActivity(YDEUptUserPhoneActivity.class, asked).setup().get();
        String phone = "136" + App.unique();
        type(upt, R.id.phone_edt, phone);
        // The phone check runs after typing and needs settle(); accountChangeRefusals reads its
        // error text the same way.
        settle();
        click(upt, R.id.get_code_tv);
        type(upt, R.id.code_edt, Accounts.smsCode(phone));
        click(upt, R.id.next_btn);
        // Passing the result back makes home show the new phone; the backend record already has
        // it.
        shadowOf(home).receiveResult(asked, shadowOf(upt).getResultCode(), shadowOf(upt).getResultIntent());
        assertEquals(phone, text(home, R.id.user_information_my_phone_tv));
        assertEquals(phone, owner[0].getString("phone"));

        click(home, R.id.user_information_my_password_lly);
        Activity pwd = follow(home);
        type(pwd, R.id.old_pwd_edit, owner[0].getString("password"));
        type(pwd, R.id.new_pwd_edit, "changed1");
        type(pwd, R.id.confirm_new_pwd_edit, "changed1");
        click(pwd, R.id.update);
        // Changing the password logs the user out: it lands on YDEGuideActivity and the stored
        // token becomes "".
        assertTrue(follow(pwd) instanceof YDEGuideActivity);
        assertEquals("changed1", owner[0].getString("password"));
        assertEquals("", LoginInfo.getToken(pwd));
    }

    @Test
    public void job9_expiredTokenAsksToLogInAgain() throws Exception {
        JSONObject[] owner = App.newOwner();
        YDEHomeActivity home = App.login(owner[0]);
        // Invalidates the owner's sessions on the backend while the app still holds its token.
        Accounts.expireSessions(owner[0].getInt("id"));
        click(home, R.id.nav_my_information);
        // The next request answers with the expired-credentials dialog; its OK leads to
        // YDEGuideActivity and clears the token.
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("用户凭证已过期，请重新登录", ((TextView) d.findViewById(R.id.dialog_title)).getText().toString());
        d.findViewById(R.id.ok).performClick();
        assertTrue(follow(home) instanceof YDEGuideActivity);
        assertEquals("", LoginInfo.getToken(home));
    }

    @Test
    public void job10_oldGuideRegistersThenLogsIn() throws Exception {
        // The older guide screen is started directly, not reached through launch.
        Activity guide = start(GuideActivity.class);
        click(guide, R.id.registered_vcm_btn);
        String name = "old" + App.unique(), phone = "135" + App.unique();
        type(guide, R.id.registered_user_name_edt, name);
        type(guide, R.id.registered_pwd_edt, "secret1");
        type(guide, R.id.registered_pwd_again_edt, "secret1");
        type(guide, R.id.registered_phone_num_edt, phone);
        click(guide, R.id.registered_code_tv);
        type(guide, R.id.registered_code_edt, Accounts.smsCode(phone));
        type(guide, R.id.registered_email_edt, name + "@mail.example");
        // The photo is taken through takePhoto before this page is submitted, and the account
        // record must then point at a stored avatar file.
        takePhoto(guide, R.id.photo_circle_view);
        click(guide, R.id.registered_user_information_btn);
        JSONObject a = Accounts.byKey("code", name);
        assertNotNull(Files.get(a.getString("avatar")));
        type(guide, R.id.registered_restauran_name_edt, "老店" + name);
        takePhoto(guide, R.id.registered_restauran_logo_lly);
        click(guide, R.id.registered_restauran_information_btn);
        // Submitting without ticking the terms box is refused with a toast.
        assertEquals("请同意微餐谋使用条款", toast());
        click(guide, R.id.is_select_caluse_lly);
        // Pressed with performClick, then the activity is destroyed before pending work runs.
        // Registration must still finish and start the home screen.
        guide.findViewById(R.id.registered_restauran_information_btn).performClick();
        new Instrumentation().callActivityOnDestroy(guide);
        settle();
        assertTrue(follow(guide) instanceof YDEHomeActivity);
        JSONObject r = Accounts.restaurant(Integer.parseInt(LoginInfo.getMc_id(guide)));
        assertEquals("老店" + name, r.getString("name"));
        assertNotNull(Files.get(r.getString("logo")));

        // Logging out clears the session, so a newly started GuideActivity shows its login form
        // instead of moving on.
        FileUtil.logout(guide);
        guide = start(GuideActivity.class);
        click(guide, R.id.login_vcm_btn);
        typeLogin(guide, R.id.login_account_edt, R.id.login_pwd_edt, a, "secret1");
        click(guide, R.id.login_btn);
        assertTrue(follow(guide) instanceof YDEHomeActivity);
        // u_id holds the account id, unlike mc_id, which holds the restaurant id.
        assertEquals(String.valueOf(a.getInt("id")), LoginInfo.getU_id(guide));
    }

    @Test
    public void job10_oldForgotPassword() throws Exception {
        JSONObject[] owner = App.newOwner();
        Activity forget = start(ForgetPwdActivity.class);
        // Waits until the image captcha has loaded, because the wrong-captcha check below needs
        // one to compare against.
        Screens.waitFor(() -> ((ImageView) forget.findViewById(R.id.code_image)).getDrawable() != null);
        type(forget, R.id.zhao_hui_phone_edt, owner[0].getString("phone"));
        type(forget, R.id.zhao_hui_code_edt, "x");
        click(forget, R.id.next_btn);
        assertEquals("图片验证码错误", toast());
        // Accounts.captcha() returns the text of the image just shown.
        type(forget, R.id.zhao_hui_code_edt, Accounts.captcha());
        click(forget, R.id.next_btn);
        Activity check = follow(forget);
        click(check, R.id.send_code_btn);
        type(check, R.id.code_edt, Accounts.smsCode(owner[0].getString("phone")));
        click(check, R.id.next_btn);
        Activity reset = follow(check);
        type(reset, R.id.new_pwd_edt, "again12");
        type(reset, R.id.new_again_pwd_edt, "again12");
        click(reset, R.id.wan_cheng_btn);
        assertEquals("修改成功", toast());
        // This older flow ends on GuideActivity with a success toast, not on home.
        assertTrue(follow(reset) instanceof GuideActivity);
        assertEquals("again12", owner[0].getString("password"));
    }

    @Test
    public void job10_statisticsAccountAndScanHelp() throws Exception {
        JSONObject[] owner = App.newOwner();
        App.login(owner[0]);
        String code = owner[0].getString("code");
        int id = owner[0].getInt("id");
        // AbLoginRegFragment needs a host, so it is added to a plain BaseActivity's content view.
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new AbLoginRegFragment()).commit();
        settle();
        click(host, R.id.ab_reg_text);
        // Registering binds the logged-in account's code as the statistics account on the backend.
        click(host, R.id.registered_ab_btn);
        assertEquals("绑定成功", toast());
        assertEquals(code, Accounts.abBound(id));

        // While an account is bound, this screen shows its name and an unbind button. After
        // unbinding, a new instance shows a login form instead.
        Activity info = start(AbBindInfoActivity.class);
        assertEquals(code, text(info, R.id.ab_username_tv));
        click(info, R.id.un_bind_ab_btn);
        assertEquals("解除绑定成功", toast());
        assertNull(Accounts.abBound(id));
        info = start(AbBindInfoActivity.class);
        typeLogin(info, R.id.report_login_account, R.id.report_login_pwd, owner[0], "wrong-pwd");
        click(info, R.id.login_ab_btn);
        assertEquals("统计账号或密码错误", toast());
        type(info, R.id.report_login_pwd, owner[0].getString("password"));
        click(info, R.id.login_ab_btn);
        // A correct statistics login finishes the screen and binds the account again.
        assertTrue(info.isFinishing());
        assertEquals(code, Accounts.abBound(id));

        Activity help = start(SaomaHelpActivity.class);
        assertEquals("查看帮助", text(help, R.id.title_name));
        click(help, R.id.return_image);
        assertTrue(help.isFinishing());
    }

    @Test
    public void automaticLoginRefusals() throws Exception {
        // An account with no restaurant, saved as "cau" and "wpd", so the next launch tries to log
        // it in automatically.
        JSONObject lone = Accounts.createAccount("lone" + App.unique(), "secret1", "无店", "133" + App.unique());
        App.context().getSharedPreferences("data", 0).edit().putString("cau", lone.getString("code"))
                .putString("wpd", "secret1").commit();
        assertTrue(relaunch() instanceof YDEGuideActivity);
        assertEquals("该账号下没有绑定任何餐厅，无法查看餐厅报表，请先绑定餐厅", toast());
        // The session is cleared, then the WeChat flag is set with a unionid no account has, so
        // this launch takes the WeChat route and is refused.
        FileUtil.logout(App.context());
        WeiXinLoginInfo.setIsWXLogin(true, App.context());
        WeiXinLoginInfo.setWxunionid("wx-unbound", App.context());
        assertTrue(launch() instanceof YDEGuideActivity);
        assertEquals("该微信尚未绑定微餐谋账号", toast());
    }

    @Test
    public void forgotPasswordRules() throws Exception {
        JSONObject[] owner = App.newOwner();
        // A member of the owner's restaurant with role "2"; the backend does not let it reset its
        // own password.
        JSONObject clerk = App.newMember(owner[1], "2");
        Activity one = start(YDEGetBackPwdOneActivity.class);
        type(one, R.id.account_edt, "nobody" + App.unique());
        click(one, R.id.change_edit_tv);
        assertEquals("该账号不存在", text(one, R.id.account_error_text));
        type(one, R.id.account_edt, clerk.getString("code"));
        click(one, R.id.change_edit_tv);
        // For the clerk, the next step is hidden, and the call button dials the owner's phone.
        assertEquals(View.GONE, one.findViewById(R.id.next_lly).getVisibility());
        click(one, R.id.call_btn);
        assertEquals("tel:" + owner[0].getString("phone"), shadowOf(one).getNextStartedActivity().getDataString());
        type(one, R.id.account_edt, owner[0].getString("code"));
        click(one, R.id.change_edit_tv);
        click(one, R.id.get_code_tv);
        // A wrong code is refused by toast when moving on.
        type(one, R.id.code_edt, "1");
        click(one, R.id.next_btn);
        assertEquals("验证码错误", toast());
    }

    @Test
    public void accountChangeRefusals() throws Exception {
        JSONObject[] owner = App.newOwner(), other = App.newOwner();
        App.login(owner[0]);
        Activity upt = start(YDEUptUserPhoneActivity.class);
        // Another account's phone is refused as soon as the check runs after settle().
        type(upt, R.id.phone_edt, other[0].getString("phone"));
        settle();
        assertEquals("该手机号已被注册，请检查", text(upt, R.id.phone_error_text));
        type(upt, R.id.phone_edt, "134" + App.unique());
        settle();
        click(upt, R.id.get_code_tv);
        type(upt, R.id.code_edt, "1");
        click(upt, R.id.next_btn);
        assertEquals("验证码错误， 请重新输入", text(upt, R.id.code_error_text));

        String pass = owner[0].getString("password");
        Activity pwd = start(UpdatePasswordActivity.class);
        type(pwd, R.id.old_pwd_edit, "wrong-pwd");
        type(pwd, R.id.new_pwd_edit, "changed1");
        type(pwd, R.id.confirm_new_pwd_edit, "changed2");
        // The mismatch between the new passwords is reported before the old password is checked,
        // and the stored password stays the same.
        click(pwd, R.id.update);
        assertEquals("两次输入密码不一致", toast());
        type(pwd, R.id.confirm_new_pwd_edit, "changed1");
        click(pwd, R.id.update);
        assertEquals("原密码错误", toast());
        assertEquals(pass, owner[0].getString("password"));

        String wxData = "wx" + App.unique();
        Activity bind = start(BindWxActivity.class, "wxData", wxData);
        typeLogin(bind, R.id.bind_account_edt, R.id.bind_pwd_edt, other[0], other[0].getString("password"));
        click(bind, R.id.bind_vcm_btn);
        // The first bind gives wxData to the other account; followAll lets it finish before the
        // owner tries the same WeChat.
        followAll(bind);
        bind = start(BindWxActivity.class, "wxData", wxData);
        typeLogin(bind, R.id.bind_account_edt, R.id.bind_pwd_edt, owner[0], pass);
        click(bind, R.id.bind_vcm_btn);
        // A WeChat already bound elsewhere is refused, and the owner's "wechat" stays "".
        assertEquals("该微信已绑定其他账号", toast());
        assertEquals("", owner[0].getString("wechat"));
    }
}
