/*
 * Robolectric tests drive the restaurant settings screens through their real views and then check
 * what the backend records hold. Each test starts from App.newOwner(), whose element 0 is handed
 * to home() to open the home screen and whose element 1 is the restaurant whose id the stored
 * record is looked up by. Views are clicked, typed into and flipped, Screens.settle() lets the
 * resulting work finish, and the stored record is then read again. Image uploads are simulated by
 * clicking the camera choice in the popup, taking the intent the activity started for a result and
 * feeding it back with a "url" extra naming a file from photo().
 */
package com.bratevio.vcanmou;

import static com.bratevio.vcanmou.App.fetch;
import static com.bratevio.vcanmou.HomeJobsTest.home;
import static com.bratevio.vcanmou.Screens.open;
import static com.bratevio.vcanmou.Screens.popup;
import static com.bratevio.vcanmou.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.bratevio.vcanmou.activity.BaseSettingActivity;
import com.bratevio.vcanmou.activity.ChooseBaiduMapActivity;
import com.bratevio.vcanmou.activity.CustomColumnActivity;
import com.bratevio.vcanmou.activity.HomeStyleSettingActivity;
import com.bratevio.vcanmou.activity.VRestBaseInfoSetActivity;
import com.bratevio.vcanmou.activity.YiDianErMainActivity;
import com.bratevio.vcanmou.activity.YDEHomeActivity;
import com.bratevio.vcanmou.statisticalreport.ApiRestaurantDb;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Base64;

import backend.Accounts;
import backend.Files;
import backend.Home;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /** A photo file, as the camera screen leaves it. */
    static String photo() throws Exception {
        // The temp file is only written here; its absolute path is handed over as the "url" extra
        // in place of a picture the camera screen would have produced.
        File f = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A 40 by 30 bitmap compressed as JPEG at quality 90 gives a small but real image that
            // the upload path can decode.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f.getAbsolutePath();
    }

    /** Flips a switch as a finger does. */
    static void flip(CompoundButton s) {
        // Holding the pressed state around the click makes the change look like a touch, so a
        // listener that ignores switch changes made while the switch is not pressed still reacts.
        s.setPressed(true);
        s.performClick();
        s.setPressed(false);
        // Settling after the click lets any save started by the listener finish before the caller
        // asserts on stored data.
        Screens.settle();
    }

    static JSONObject restaurant(JSONObject[] owner) throws Exception {
        // The record is fetched by id on every call, so each assertion sees what was last saved
        // rather than the object built when the owner was created.
        return Home.restaurant(owner[1].getInt("id"));
    }

    static BaseSettingActivity baseSetting(YDEHomeActivity home) {
        // The base settings entry lives on home page 1, so that page must be open before the
        // click.
        open(home, 1);
        Screens.click(home, R.id.base_setting_lly);
        // The cast throws ClassCastException if the click opens any other screen, so a wrong route
        // fails the test here.
        return (BaseSettingActivity) Screens.follow(home);
    }

    /** The micro-restaurant's base settings, through the app's test menu. */
    static Activity microRestaurantInfo() {
        // The menu activity is built on its own rather than reached from home; two
        // click-and-follow hops lead from it to the info screen.
        Activity menu = Robolectric.buildActivity(YiDianErMainActivity.class).setup().get();
        Screens.click(menu, R.id.v_rest_btn);
        Activity set = Screens.follow(menu);
        Screens.click(set, R.id.base_set_rlly);
        Activity info = Screens.follow(set);
        assertTrue(info instanceof VRestBaseInfoSetActivity);
        return info;
    }

    @Test
    public void settingsCentreShowsTheRestaurantAndSavesSwitchesAndLogo() throws Exception {
        JSONObject[] owner = App.newOwner();
        // Phone, address and an uploaded logo are set straight on the stored record before the
        // home screen exists, so the page must show values it loads itself.
        restaurant(owner).put("phone", "02112345678").put("address", "南京路1号").put("logo", Files.store(Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII=")));
        YDEHomeActivity home = home(owner[0]);
        open(home, 1);
        assertEquals(owner[1].getString("name"), text(home, R.id.user_information_company_name));
        assertEquals("电话:02112345678", text(home, R.id.tv_phone));
        assertEquals("地址:南京路1号", text(home, R.id.tv_address));
        assertNotNull(((ImageView) home.findViewById(R.id.photo_circle_view)).getDrawable());
        // Each switch starts unchecked; after one flip the view must be checked, and the loop
        // below then checks the three saved flags.
        for (int id : new int[] {R.id.switch_to_go, R.id.switch_reserve, R.id.switch_pack}) {
            flip((CompoundButton) home.findViewById(id));
            assertTrue(((CompoundButton) home.findViewById(id)).isChecked());
        }
        assertTrue(restaurant(owner).getJSONObject("takeout").getBoolean("enabled"));
        assertTrue(restaurant(owner).getJSONObject("takeout").getBoolean("pack"));
        assertTrue(restaurant(owner).getJSONObject("booking").getBoolean("enabled"));
        // The old logo value is kept so the upload below can be shown to replace it.
        String logo = restaurant(owner).getString("logo");
        Screens.click(home, R.id.photo_circle_view);
        assertNotNull(popup().findViewById(R.id.choose_camera_tv));
        popup().findViewById(R.id.choose_camera_tv).performClick();
        Intent camera = shadowOf(home).getNextStartedActivityForResult().intent;
        shadowOf(home).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("url", photo()));
        Screens.settle();
        // The new logo must differ from the old one and be a URL under the storage prefix, which
        // shows the photo was uploaded rather than its local path saved.
        assertTrue(!logo.equals(restaurant(owner).getString("logo")) && restaurant(owner).getString("logo").startsWith("http://storage.example/files/"));
    }

    @Test
    public void restaurantChangesAreRefusedWithoutPermission() throws Exception {
        JSONObject[] owner = App.newOwner();
        JSONObject manager = App.newMember(owner[1], "1");
        // The manager gets power entries 1001 and 1002, and every change tried below must still be
        // refused with them.
        Accounts.member(manager.getInt("id"), owner[1].getInt("id")).getJSONArray("power").put(1001).put(1002);
        YDEHomeActivity home = home(manager);
        open(home, 1);
        CompoundButton takeout = (CompoundButton) home.findViewById(R.id.switch_to_go);
        flip(takeout);
        assertEquals("对不起，您没有此权限", Screens.toast());
        // A refused flip must leave both the switch and the stored takeout flag unchanged.
        assertFalse(takeout.isChecked());
        assertFalse(restaurant(owner).getJSONObject("takeout").getBoolean("enabled"));
        Screens.click(home, R.id.base_setting_lly);
        assertEquals("对不起，您没有此权限", Screens.toast());
        // The info screen is still reached, but saving a new name from it must be refused.
        Activity info = microRestaurantInfo();
        Screens.type(info, R.id.r_name_edt, "小馆");
        Screens.click(info, R.id.edit_text);
        assertEquals("对不起，您没有此权限", Screens.toast());
        assertEquals(owner[1].getString("name"), restaurant(owner).getString("name"));
        // The name is checked both in the backend record and in the local ApiRestaurantDb copy, so
        // neither may have been updated.
        assertEquals(owner[1].getString("name"), ApiRestaurantDb.getRestaurant(info, owner[1].getInt("id")).name);
    }

    @Test
    public void baseSettingsSaveLogoTypeFieldsAndHours() throws Exception {
        JSONObject[] owner = App.newOwner();
        YDEHomeActivity home = home(owner[0]);
        BaseSettingActivity base = baseSetting(home);
        assertEquals(owner[1].getString("name"), text(base, R.id.base_setting_res_name_tv));
        assertEquals("中餐", text(base, R.id.base_setting_res_type_tv));
        Screens.click(base, R.id.base_setting_res_type_lly);
        // The item at index 2 is stored as type 3 and shown as "快餐", so the list position and the
        // stored type number differ by one here.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        Screens.settle();
        assertEquals(3, restaurant(owner).getInt("type"));
        assertEquals("快餐", text(base, R.id.base_setting_res_type_tv));

        Screens.click(base, R.id.base_setting_res_phone_lly);
        Activity edit = Screens.follow(base);
        // The same edit screen serves both phone and summary, so both use the confirm_new_pwd_edit
        // field and the update button.
        Screens.type(edit, R.id.confirm_new_pwd_edit, "021-1234");
        Screens.click(edit, R.id.update);
        // "021-1234" is refused with a toast and the screen stays open; the mobile number after it
        // passes, saves and closes the screen.
        assertEquals("无效的电话号码格式！", Screens.toast());
        Screens.type(edit, R.id.confirm_new_pwd_edit, "13812345678");
        Screens.click(edit, R.id.update);
        assertTrue(edit.isFinishing());
        assertEquals("13812345678", restaurant(owner).getString("phone"));
        Screens.click(base, R.id.base_setting_res_introduction_lly);
        edit = Screens.follow(base);
        Screens.type(edit, R.id.confirm_new_pwd_edit, "百年老店");
        Screens.click(edit, R.id.update);
        assertEquals("百年老店", restaurant(owner).getString("summary"));

        Screens.click(base, R.id.base_setting_res_logo_lly);
        popup().findViewById(R.id.choose_camera_tv).performClick();
        Intent camera = shadowOf(base).getNextStartedActivityForResult().intent;
        shadowOf(base).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("url", photo()));
        Screens.settle();
        assertTrue(restaurant(owner).getString("logo").startsWith("http://storage.example/files/"));

        // The business hours popup holds two time pickers; 9:30 and 21:00 are chosen before
        // confirming.
        Screens.click(base, R.id.base_setting_res_business_hours_lly);
        ((android.widget.TimePicker) popup().findViewById(R.id.timepicker_start)).setCurrentHour(9);
        ((android.widget.TimePicker) popup().findViewById(R.id.timepicker_start)).setCurrentMinute(30);
        ((android.widget.TimePicker) popup().findViewById(R.id.timepicker_end)).setCurrentHour(21);
        ((android.widget.TimePicker) popup().findViewById(R.id.timepicker_end)).setCurrentMinute(0);
        popup().findViewById(R.id.time_confirm_tv).performClick();
        Screens.settle();
        // Hours are stored as a list of start and end pairs padded to two digits, so 9:30 becomes
        // "09:30" and the screen joins the pair as "09:30~21:00".
        assertEquals("[[\"09:30\",\"21:00\"]]", restaurant(owner).getJSONArray("opening").toString());
        assertEquals("09:30~21:00", text(base, R.id.base_setting_res_business_hours_tv));
    }

    @Test
    public void homeStyleSavesColourAndBackgroundShownOnTheH5Page() throws Exception {
        JSONObject[] owner = App.newOwner();
        YDEHomeActivity home = home(owner[0]);
        BaseSettingActivity base = baseSetting(home);
        Screens.click(base, R.id.base_setting_res_style_setting_lly);
        Activity style = Screens.follow(base);
        assertTrue(style instanceof HomeStyleSettingActivity);
        // The preview URL is captured before any change so the same page can be fetched after
        // saving and shown to include the new style.
        String url = shadowOf((WebView) style.findViewById(R.id.home_style_setting_webview)).getLastLoadedUrl();
        // The horizontal list's first child holds the tiles; tile 1 sets the colour "#85ab54".
        ViewGroup tiles = (ViewGroup) ((ViewGroup) style.findViewById(R.id.home_style_setting_horizontal_listview)).getChildAt(0);
        tiles.getChildAt(1).performClick();
        Screens.settle();
        assertEquals("#85ab54", restaurant(owner).getJSONObject("wap").getString("color"));
        // After this text is clicked, the same tiles set the background instead, and tile 3 stores
        // image 3.jpg.
        Screens.click(style, R.id.home_style_setting_change_color_tv);
        tiles.getChildAt(3).performClick();
        Screens.settle();
        assertEquals("/Content/images/vcm_bg/3.jpg", restaurant(owner).getJSONObject("wap").getString("background"));
        String page = fetch(url);
        // The fetched H5 page must carry both saved values; the page text is the failure message
        // so a mismatch shows what was served.
        assertTrue(page, page.contains("background-color:#85ab54") && page.contains("vcm_bg/3.jpg"));
        // Tile 0 opens the photo chooser rather than picking a preset, and the uploaded photo
        // becomes the background.
        tiles.getChildAt(0).performClick();
        popup().findViewById(R.id.choose_camera_tv).performClick();
        Intent camera = shadowOf(style).getNextStartedActivityForResult().intent;
        shadowOf(style).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("url", photo()));
        Screens.settle();
        assertTrue(restaurant(owner).getJSONObject("wap").getString("background").startsWith("http://storage.example/files/"));
    }

    @Test
    public void customColumnsAreListedAndSwitched() throws Exception {
        JSONObject[] owner = App.newOwner();
        int r = owner[1].getInt("id");
        // Two columns are stored, the first on and the second off, so row 1 of the list is the
        // disabled "预订" column.
        Home.addColumn(r, "菜单", true);
        JSONObject booking = Home.addColumn(r, "预订", false);
        YDEHomeActivity home = home(owner[0]);
        BaseSettingActivity base = baseSetting(home);
        Screens.click(base, R.id.base_setting_res_custom_column_lly);
        Activity columns = Screens.follow(base);
        ListView list = (ListView) columns.findViewById(R.id.custom_column_listview);
        assertEquals(2, list.getAdapter().getCount());
        android.view.View row = list.getAdapter().getView(1, null, list);
        assertEquals("预订", ((android.widget.TextView) row.findViewById(R.id.custom_column_adapter_title_tv)).getText().toString());
        flip((CompoundButton) row.findViewById(R.id.state_switch));
        // The object returned by addColumn is read directly here, so the switch's save must be
        // visible through it.
        assertTrue(booking.getBoolean("state"));
        // Passing the old row back as the view to reuse checks that a rebound row shows the saved
        // state, not a stale one.
        row = list.getAdapter().getView(1, row, list);
        assertTrue(((CompoundButton) row.findViewById(R.id.state_switch)).isChecked());
        // Once enabled, the column must appear as a link on the restaurant's H5 page.
        assertTrue(fetch("http://shop01.service.example/h5/?r=" + r).contains("<a>预订</a>"));
    }

    @Test
    public void spacesArriveAsSpacesAndPlusSignsAsSent() throws Exception {
        JSONObject[] owner = App.newOwner();
        // The owner's password gains a leading "a+" before home() gets the account, so the plus
        // sign has to reach the backend as typed.
        owner[0].put("password", "a+" + owner[0].getString("password"));
        YDEHomeActivity home = home(owner[0]);
        Activity info = microRestaurantInfo();
        Screens.click(info, R.id.v_rest_address_rlly);
        Activity map = Screens.follow(info);
        // The address contains spaces, and it must be stored and shown with spaces, not changed on
        // the way.
        Screens.type(map, R.id.address_edt, "Old Town Road 8");
        Screens.click(map, R.id.edit_text);
        assertEquals("Old Town Road 8", restaurant(owner).getString("address"));
        open(home, 1);
        assertEquals("地址:Old Town Road 8", text(home, R.id.tv_address));
        // Page 17 holds the proposal field; input of only spaces must be refused with a toast and
        // add no feedback entry.
        open(home, 17);
        int before = Home.feedback().size();
        Screens.type(home, R.id.proposed_et, "   ");
        Screens.click(home, R.id.save_tv);
        assertEquals("提交内容不能为空！", Screens.toast());
        assertEquals(before, Home.feedback().size());
    }

    @Test
    public void microRestaurantSettingsSaveNameSummaryAndAddress() throws Exception {
        JSONObject[] owner = App.newOwner();
        home(owner[0]);
        Activity info = microRestaurantInfo();
        assertEquals(owner[1].getString("name"), text(info, R.id.r_name_edt));
        Screens.type(info, R.id.r_name_edt, "小馆");
        Screens.click(info, R.id.edit_text);
        // A successful save shows a confirmation toast and updates both the backend record and the
        // local ApiRestaurantDb copy.
        assertEquals("修改餐厅信息成功", Screens.toast());
        assertEquals("小馆", restaurant(owner).getString("name"));
        assertEquals("小馆", ApiRestaurantDb.getRestaurant(info, owner[1].getInt("id")).name);

        Screens.click(info, R.id.v_restaurant_jianjie_rlly);
        Activity summary = Screens.follow(info);
        Screens.type(summary, R.id.rest_jianjie, "家常菜");
        Screens.click(summary, R.id.edit_text);
        // The summary is checked only after control has gone back to the info screen that opened
        // the summary editor.
        Screens.returnTo(info, summary);
        assertEquals("家常菜", restaurant(owner).getString("summary"));

        Screens.click(info, R.id.v_rest_address_rlly);
        Activity map = Screens.follow(info);
        assertTrue(map instanceof ChooseBaiduMapActivity);
        Screens.type(map, R.id.address_edt, "人民路8号");
        Screens.click(map, R.id.edit_text);
        // Saving the address closes the map screen and stores the typed text as the restaurant
        // address.
        assertTrue(map.isFinishing());
        assertEquals("人民路8号", restaurant(owner).getString("address"));
    }
}
