/*
 * Tests of the staff screens, each starting from a new owner made by App, signing in, then driving
 * screens with Screens and the touch helpers at the end. The JSON records that App and Accounts
 * return are the backend's own. A test reads the app's changes straight from them, as with a
 * member's state after freezing, and changes them under a running screen, as with a password or a
 * power array. Members get role "1" or "2"; the role popup's role_dianzhang_tv picks "1" and
 * role_dianyuan_tv "2", and permission switches carry as view ids the numbers found in a member's
 * power array. The helpers find a staff row, touch it with a swipe, and answer the camera with a
 * photo.
 */
package com.bratevio.vcanmou;

import static com.bratevio.vcanmou.Screens.popup;
import static com.bratevio.vcanmou.Screens.returnTo;
import static com.bratevio.vcanmou.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.view.View;
import android.view.ViewGroup;

import com.bratevio.vcanmou.activity.RestaurantEmployeeAccoutListActivity;
import com.bratevio.vcanmou.activity.RestaurantPermissionActivity;
import com.bratevio.vcanmou.activity.RestaurantPermissionSetupActivity;
import com.bratevio.vcanmou.activity.YDEHomeActivity;
import com.bratevio.vcanmou.fragment.PermissionManageFragment;
import com.bratevio.vcanmou.fragment.YDEEmployeeManngerFragment;
import com.bratevio.vcanmou.service.RestaurantPermissionObtainLocalService;
import com.bratevio.vcanmou.utils.FileUtil;
import com.bratevio.vcanmou.view.Switch;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.Accounts;
import backend.Staff;

@RunWith(RobolectricTestRunner.class)
public class StaffJobsTest {

    @Test
    public void listsAndSearchesStaff() throws Exception {
        // Element 0 is the owner's account, and element 1 the record whose id the member calls
        // take as the restaurant.
        JSONObject[] o = App.newOwner();
        JSONObject m = App.newMember(o[1], "1"), c = App.newMember(o[1], "2");
        YDEHomeActivity home = App.login(o[0]);
        Screens.click(home, R.id.nav_home);
        String shown = Screens.describe(home);
        // Each row shows the name with its role text on the next line; the owner is not listed
        // among the staff.
        assertTrue(shown, shown.contains(m.getString("name") + "\n  店长") && shown.contains(c.getString("name") + "\n  店员"));
        assertFalse(shown.contains(o[0].getString("name")));
        // The edit button brings up the search; an empty search is refused with a toast before the
        // typed name filters the list.
        Screens.click(home, R.id.edit_iv);
        Screens.click(home, R.id.search_iv);
        assertEquals("搜索条件不能为空", Screens.toast());
        Screens.type(home, R.id.search_edt, c.getString("name"));
        Screens.click(home, R.id.search_iv);
        shown = Screens.describe(home);
        assertTrue(shown.contains(c.getString("name")) && !shown.contains(m.getString("name")));
    }

    @Test
    public void freezesAndOpensStaff() throws Exception {
        JSONObject[] o = App.newOwner();
        JSONObject c = App.newMember(o[1], "2");
        YDEHomeActivity home = App.login(o[0]);
        Screens.click(home, R.id.nav_home);
        View row = row(home, c.getString("name"));
        // A swipe of four fifths of the row's width to the left uncovers the row's hidden buttons.
        touch(row, row.getWidth() * 4 / 5);
        assertTrue(row.findViewById(R.id.close_tv).isShown());
        tap(row, R.id.close_tv);
        assertEquals("子账户冻结成功", Screens.toast());
        // The record is the backend's own, so the freeze shows in it at once: state "1" when
        // frozen, "0" when open again.
        assertEquals("1", c.getString("state"));
        // A frozen row shows a closed label in place of its role, and its button switches to
        // opening.
        assertEquals("已关闭 开启", text(row, R.id.role_name_tv) + " " + text(row, R.id.close_tv));
        tap(row, R.id.close_tv);
        assertEquals("子账户开启成功", Screens.toast());
        assertEquals("0 店员 关闭", c.getString("state") + " " + text(row, R.id.role_name_tv) + " " + text(row, R.id.close_tv));
    }

    @Test
    public void frozenStaffCannotLogIn() throws Exception {
        JSONObject[] o = App.newOwner();
        String ended = "";
        try {
            // The member is frozen before signing in, and the test expects login to end in an
            // AssertionError, after which the toast tells why.
            App.login(App.newMember(o[1], "2").put("state", "1"));
        } catch (AssertionError e) {
            ended = Screens.toast();
        }
        // If login had succeeded, ended would stay empty and this comparison would fail.
        assertEquals("该账号已被冻结", ended);
    }

    @Test
    public void deletesStaff() throws Exception {
        JSONObject[] o = App.newOwner();
        JSONObject c = App.newMember(o[1], "2");
        YDEHomeActivity home = App.login(o[0]);
        Screens.click(home, R.id.nav_home);
        View row = row(home, c.getString("name"));
        touch(row, row.getWidth() * 4 / 5);
        tap(row, R.id.delete_tv);
        assertEquals("删除子账户成功", Screens.toast());
        // account gives null once the account is gone from the backend, and the list is redrawn
        // without the row.
        assertEquals(null, Accounts.account(c.getInt("id")));
        assertFalse(Screens.describe(home).contains(c.getString("name")));
    }

    @Test
    public void addsStaff() throws Exception {
        JSONObject[] o = App.newOwner();
        YDEHomeActivity home = App.login(o[0]);
        Screens.click(home, R.id.nav_home);
        Screens.click(home, R.id.add_staff_lly);
        Activity add = Screens.follow(home);
        // This row of the form opens the photo popup, whose camera choice starts the camera that
        // takePhoto answers.
        Screens.click(add, R.id.more_info_birthday_lly);
        tap(popup(), R.id.choose_camera_tv);
        takePhoto(add);
        Screens.type(add, R.id.user_info_name_edit, "张三");
        // The account field fills as soon as the name is typed, since setText runs text watchers
        // at once: the owner's code, a colon, then a form of the name.
        assertEquals(o[0].getString("code") + ":zhangsan", text(add, R.id.user_info_account_edit));
        Screens.type(add, R.id.user_info_phone_edit, "13912345678");
        Screens.click(add, R.id.more_info_emergency_contact_phone_lly);
        tap(popup(), R.id.role_dianzhang_tv);
        assertEquals("店长", text(add, R.id.role_selected_tv));
        Screens.click(add, R.id.more_info_entry_time_lly);
        // The entry-time row starts a further details screen, whose birth-address row starts an
        // editor; its text comes back through returnTo after update finishes the editor.
        Activity more = Screens.follow(add);
        Screens.click(more, R.id.more_info_birth_address_lly);
        Activity edit = Screens.follow(more);
        Screens.type(edit, R.id.confirm_new_pwd_edit, "杭州");
        Screens.click(edit, R.id.update);
        returnTo(more, edit);
        Screens.click(more, R.id.more_info_birthday_lly);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month 4 is May and the stored birthday reads
        // 1990-05-06.
        picker.updateDate(1990, 4, 6);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
        // Leaving the details screen returns to the form, whose save creates the account; the form
        // then finishes, and its result reaching home brings the new row into the list.
        Screens.click(more, R.id.return_lly);
        Screens.click(add, R.id.save_tv);
        assertEquals("添加子账户成功", Screens.toast());
        returnTo(home, add);
        JSONObject a = Accounts.byKey("code", o[0].getString("code") + ":zhangsan");
        // One string compares four stored values at once: phone, birth address, birthday and role
        // "1".
        assertEquals("13912345678 杭州 1990-05-06 1", a.getString("phone") + " " + a.getString("regAddress") + " "
                + a.getString("birthday") + " " + Accounts.member(a.getInt("id"), o[1].getInt("id")).getString("role"));
        // The avatar is saved as an address with the prefix the backend gives stored files.
        assertTrue(a.getString("avatar").startsWith("http://storage.example/files/"));
        assertTrue(Screens.describe(home).contains("张三\n  店长"));
    }

    @Test
    public void addStaffRefusesBadInput() throws Exception {
        JSONObject[] o = App.newOwner();
        YDEHomeActivity home = App.login(o[0]);
        Screens.click(home, R.id.nav_home);
        Screens.click(home, R.id.add_staff_lly);
        Activity add = Screens.follow(home);
        // Each case is a name, a phone and the toast expected. Each case clears the problem of the
        // one before and stops at the next: an empty name, then phone 123, then the role not yet
        // chosen.
        String[][] cases = {{"", "", "用户名不能为空"}, {"钱七", "123", "无效的手机号码格式!"}, {"钱七", "", "请选择员工角色"}};
        for (String[] k : cases) {
            Screens.type(add, R.id.user_info_name_edit, k[0]);
            Screens.type(add, R.id.user_info_phone_edit, k[1]);
            Screens.click(add, R.id.save_tv);
            assertEquals(k[2], Screens.toast());
        }
        // The typed name had filled the account field with the owner's prefix; replacing it with
        // one without the prefix is refused before the missing role is reported.
        Screens.type(add, R.id.user_info_account_edit, "qianqi");
        Screens.click(add, R.id.save_tv);
        // The expected text includes the two spaces and the colon the app puts around the owner's
        // code.
        assertEquals("子账号必须包含主账号  " + o[0].getString("code") + ":", Screens.toast());
        Screens.click(add, R.id.more_info_emergency_contact_phone_lly);
        tap(popup(), R.id.role_dianyuan_tv);
        Screens.type(add, R.id.user_info_account_edit, o[0].getString("code") + ":x");
        // The account is created in the backend just before save, so the check made on save is
        // what refuses it.
        Accounts.createAccount(o[0].getString("code") + ":x", "x", "x", "");
        Screens.click(add, R.id.save_tv);
        assertEquals("账号已存在", Screens.toast());
        // A refused save leaves the form open and adds no row at home.
        assertFalse(add.isFinishing());
        assertFalse(Screens.describe(home).contains("钱七"));
    }

    @Test
    public void viewsStaffAccount() throws Exception {
        JSONObject[] o = App.newOwner();
        // put returns the same record, so the chain sets the fields on the backend's own account
        // before any screen reads them.
        JSONObject c = App.newMember(o[1], "2").put("email", "c@example.com").put("birthday", "1990-05-06").put("duty", "收银");
        Accounts.member(c.getInt("id"), o[1].getInt("id")).put("power", new JSONArray("[1501]"));
        YDEHomeActivity home = App.login(o[0]);
        Screens.click(home, R.id.nav_home);
        // dx 0 makes a resting tap in place, so the row shows pressed before it opens the account
        // screen.
        touch(row(home, c.getString("name")).findViewById(R.id.staff_account_item_lly), 0);
        Activity view = Screens.follow(home);
        String shown = Screens.describe(view);
        // The birthday stored as 1990-05-06 is shown as 1990/5/6; label and value pairs are
        // matched across two lines, as describe writes them.
        for (String s : new String[] {c.getString("name"), c.getString("code"), "店员", "c@example.com", "1990/5/6", "收银", "员工账号", "权限管理\n  未开启"}) {
            assertTrue(s, shown.contains(s));
        }
        Screens.click(view, R.id.user_information_more_info_tv);
        Activity more = Screens.follow(view);
        assertEquals("收银", text(more, R.id.more_info_duties_tv));
        // A new photo on this screen changes the member's avatar in the record.
        Screens.click(view, R.id.photo_circle_view);
        tap(popup(), R.id.choose_camera_tv);
        takePhoto(view);
        assertTrue(c.getString("avatar").startsWith("http://storage.example/files/"));
        // The account screen and the permission screen are both opened afresh, so each loads the
        // new avatar itself.
        touch(row(home, c.getString("name")).findViewById(R.id.staff_account_item_lly), 0);
        assertAvatarShown(Screens.follow(home));
        assertAvatarShown(openPermissions(home, c));
    }

    @Test
    public void setsPermissionsAndRole() throws Exception {
        JSONObject[] o = App.newOwner();
        JSONObject c = App.newMember(o[1], "2");
        JSONObject m = Accounts.member(c.getInt("id"), o[1].getInt("id"));
        YDEHomeActivity home = App.login(o[0]);
        Activity setup = openPermissions(home, c);
        assertTrue(((Switch) setup.findViewById(1201)).isChecked());
        touch(setup.findViewById(1201), 0);
        // After one touch the power array holds only 1201, so the switch change is written to the
        // record at once.
        assertEquals("[1201]", m.getJSONArray("power").toString());
        // 1100 acts on more than itself: the array grows to five entries and switch 1101 turns
        // off.
        touch(setup.findViewById(1100), 0);
        assertEquals(5, m.getJSONArray("power").length());
        assertFalse(((Switch) setup.findViewById(1101)).isChecked());
        Screens.click(setup, R.id.more_info_role_lly);
        tap(popup(), R.id.role_dianzhang_tv);
        assertEquals("1", m.getString("role"));
        // Reopening reads everything back from the backend, so the role text and switch states
        // show what was saved.
        setup = openPermissions(home, c);
        assertEquals("店长", text(setup, R.id.more_info_role_tv));
        assertFalse(((Switch) setup.findViewById(1201)).isChecked() || ((Switch) setup.findViewById(1100)).isChecked());
        assertTrue(((Switch) setup.findViewById(1501)).isChecked());
    }

    @Test
    public void refusedPermissionChangeIsUndone() throws Exception {
        JSONObject[] o = App.newOwner();
        JSONObject c = App.newMember(o[1], "2");
        YDEHomeActivity home = App.login(o[0]);
        Activity setup = openPermissions(home, c);
        // The member is removed while the screen is open, so the next switch change is refused by
        // the backend.
        Staff.delete(c.getInt("id"));
        touch(setup.findViewById(1201), 0);
        assertEquals("该账号不属于此餐厅", Screens.toast());
        // The switch goes back to the state it had before the touch.
        assertTrue(((Switch) setup.findViewById(1201)).isChecked());
    }

    @Test
    public void managerSeesStaffReadOnly() throws Exception {
        JSONObject[] o = App.newOwner();
        JSONObject c = App.newMember(o[1], "2");
        Accounts.member(c.getInt("id"), o[1].getInt("id")).put("power", new JSONArray("[1111]"));
        // Signed in as a member with role "1", not as the owner.
        YDEHomeActivity home = App.login(App.newMember(o[1], "1"));
        // Tile 14 opens a staff list; tile 15, as in openPermissions, the permissions list.
        Screens.open(home, 14);
        View row = row(home, c.getString("name"));
        // Rows here have no freeze button, and a plain click opens the account screen for viewing.
        assertEquals(null, row.findViewById(R.id.close_tv));
        row.performClick();
        Activity view = Screens.follow(home);
        assertTrue(Screens.describe(view).contains(c.getString("code") + "\n  店员"));
        Screens.open(home, 15);
        row(home, c.getString("name")).performClick();
        Activity perms = Screens.follow(home);
        String shown = Screens.describe(perms);
        // Permissions show only as text, with no switch 1111 to change, and the row's arrow is
        // GONE.
        assertTrue(shown.contains("外卖订单\n  未开启") && perms.findViewById(1111) == null);
        assertEquals(View.GONE, perms.findViewById(R.id.arrow_right_iv).getVisibility());
    }

    @Test
    public void managerChangesStaffAvatar() throws Exception {
        JSONObject[] o = App.newOwner();
        JSONObject c = App.newMember(o[1], "2"), m = App.newMember(o[1], "1");
        YDEHomeActivity home = App.login(m);
        Screens.open(home, 14);
        row(home, c.getString("name")).performClick();
        Activity view = Screens.follow(home);
        Screens.click(view, R.id.photo_circle_view);
        tap(popup(), R.id.choose_camera_tv);
        // The first photo is taken while the manager still holds the right.
        takePhoto(view);
        String avatar = c.optString("avatar");
        assertTrue(avatar.startsWith("http://storage.example/files/"));
        Accounts.member(m.getInt("id"), o[1].getInt("id")).getJSONArray("power").put(1401); // the owner takes 1401 back meanwhile
        Screens.click(view, R.id.photo_circle_view);
        tap(popup(), R.id.choose_camera_tv);
        takePhoto(view);
        // The second is refused with a toast, and the avatar keeps the first photo's address.
        assertEquals("没有权限管理员工 " + avatar, Screens.toast() + " " + c.optString("avatar"));
        row(home, c.getString("name")).performClick();
        assertAvatarShown(Screens.follow(home));
        Screens.open(home, 15);
        row(home, c.getString("name")).performClick();
        assertAvatarShown(Screens.follow(home));
    }

    /** The staff screen shows the avatar, and behind it the header blurred from it. */
    static void assertAvatarShown(Activity a) {
        // The header image must hold a bitmap of exactly the header's laid-out size; width and
        // height are compared as one string, such as 720x300.
        View header = a.findViewById(R.id.account_scale_bg_iv);
        Bitmap blurred = ((BitmapDrawable) ((ImageView) header).getDrawable()).getBitmap();
        assertTrue(((ImageView) a.findViewById(R.id.photo_circle_view)).getDrawable() instanceof BitmapDrawable);
        assertEquals(header.getWidth() + "x" + header.getHeight(), blurred.getWidth() + "x" + blurred.getHeight());
    }

    @Test
    public void showsOwnPermissions() throws Exception {
        JSONObject[] o = App.newOwner();
        JSONObject c = App.newMember(o[1], "2");
        Accounts.member(c.getInt("id"), o[1].getInt("id")).put("power", new JSONArray("[3001,3002]"));
        App.login(c);
        // The permission screen is built directly, not reached by a tile, and shows the signed-in
        // member's own powers.
        Activity perms = Robolectric.buildActivity(RestaurantPermissionActivity.class).setup().get();
        Screens.settle();
        String shown = Screens.describe(perms);
        // Labels must appear on consecutive lines, so the last pair ties the second label to the
        // first.
        assertTrue(shown.contains("我的权限") && shown.contains("收入统计\n  未开启") && shown.contains("营销统计\n  海报统计\n  未开启"));
    }

    @Test
    public void olderStaffListAuthorizesAndDeletes() throws Exception {
        JSONObject[] o = App.newOwner();
        int r = o[1].getInt("id");
        // in joins the restaurant with role "2"; out stays only the owner's child account, in no
        // restaurant.
        JSONObject in = child(o[0], "李四"), out = child(o[0], "王五");
        Accounts.join(in.getInt("id"), r, "2");
        App.login(o[0]);
        Activity list = Robolectric.buildActivity(RestaurantEmployeeAccoutListActivity.class).setup().get();
        Screens.settle();
        ListView authorized = list.findViewById(R.id.restaurant_employee_account_list), other = list.findViewById(R.id.other_restaurant_employee_account_list);
        // Both lists are read through their adapters, with a bar between them.
        assertEquals("李四 店员 | 王五", rows(authorized) + " | " + rows(other));
        // The first swipe-menu item of out's row gives it role "2" in the restaurant.
        menu(other, 0).performClick();
        Screens.settle();
        assertEquals("授权子账号成功", Screens.toast());
        assertEquals("2", Accounts.member(out.getInt("id"), r).getString("role"));
        // The same item on the authorized list deletes the whole account, not just its membership.
        menu(authorized, 0).performClick();
        Screens.settle();
        assertEquals(null, Accounts.account(in.getInt("id")));
        // out has moved to the authorized list, and the other list is now empty.
        assertEquals("王五 店员 | ", rows(authorized) + " | " + rows(other));
    }

    @Test
    public void olderStaffInfoAddsEditsAndResets() throws Exception {
        JSONObject[] o = App.newOwner();
        App.login(o[0]);
        Activity list = Robolectric.buildActivity(RestaurantEmployeeAccoutListActivity.class).setup().get();
        Screens.settle();
        Screens.click(list, R.id.add_account);
        Activity info = Screens.follow(list);
        Screens.type(info, R.id.employee_name_edit, "赵六");
        assertEquals(o[0].getString("code") + ":zhaoliu", text(info, R.id.employee_account_tv));
        Screens.type(info, R.id.employee_phone_edit, "13712345678");
        Screens.click(info, R.id.employee_position_rly);
        Activity position = Screens.follow(info);
        ListView positions = position.findViewById(R.id.position_list_lv);
        // Item 0 of the position list gives role "1" and item 1 role "2"; the position screen
        // finishes and returnTo brings the choice back to the form.
        positions.performItemClick(null, 0, 0);
        returnTo(info, position);
        Screens.click(info, R.id.save);
        returnTo(list, info);
        JSONObject a = Accounts.byKey("code", o[0].getString("code") + ":zhaoliu");
        assertEquals("1", Accounts.member(a.getInt("id"), o[1].getInt("id")).getString("role"));
        ListView authorized = list.findViewById(R.id.restaurant_employee_account_list);
        assertEquals("赵六 店长", rows(authorized));
        authorized.performItemClick(authorized.getChildAt(1), 1, 0);
        info = Screens.follow(list);
        Screens.type(info, R.id.employee_email_edit, "z@example.com");
        Screens.click(info, R.id.employee_position_rly);
        position = Screens.follow(info);
        ((ListView) position.findViewById(R.id.position_list_lv)).performItemClick(null, 1, 1);
        returnTo(info, position);
        Screens.click(info, R.id.save);
        returnTo(list, info);
        assertEquals("z@example.com 2", a.getString("email") + " " + Accounts.member(a.getInt("id"), o[1].getInt("id")).getString("role"));
        authorized.performItemClick(authorized.getChildAt(1), 1, 0);
        info = Screens.follow(list);
        // The password is changed in the record first, so only the reset can bring back the
        // default.
        a.put("password", "changed");
        Screens.click(info, R.id.chongzhi_pwd_tv);
        // The reset asks for confirmation in a dialog, and its ok button carries it out.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        Screens.settle();
        assertEquals(Staff.DEFAULT_PASSWORD, a.getString("password"));
    }

    @Test
    public void olderStaffFragmentsAndServiceRun() throws Exception {
        JSONObject[] o = App.newOwner();
        JSONObject c = App.newMember(o[1], "2");
        YDEHomeActivity home = App.login(o[0]);
        // The fragments are added to home's content container directly, without a tile, each with
        // its own list.
        home.getSupportFragmentManager().beginTransaction().add(R.id.content, new PermissionManageFragment()).commit();
        Screens.settle();
        touch(row(home, c.getString("name")).findViewById(R.id.staff_account_item_lly), 0);
        assertTrue(Screens.follow(home) instanceof RestaurantPermissionSetupActivity);
        home.getSupportFragmentManager().beginTransaction().add(R.id.content, new YDEEmployeeManngerFragment()).commit();
        Screens.settle();
        assertEquals(10, ((ListView) home.findViewById(R.id.yde_employee_account_list)).getAdapter().getCount() - 1);
        // startCommand with flags 0 and start id 1 runs the service's start, and settle waits for
        // the work it sets off.
        Robolectric.buildService(RestaurantPermissionObtainLocalService.class).create().startCommand(0, 1);
        Screens.settle();
        // permissionMap is a private static field, read by reflection; get(null) works because it
        // belongs to the class.
        java.lang.reflect.Field stored = RestaurantPermissionObtainLocalService.class.getDeclaredField("permissionMap");
        stored.setAccessible(true);
        assertEquals(Integer.valueOf(1), ((java.util.Map<?, ?>) stored.get(null)).get(1000));
    }

    /** A staff account made by the owner, in no restaurant yet. */
    static JSONObject child(JSONObject owner, String name) throws Exception {
        // The code is the owner's code, a colon and a unique part; parent links it to the owner,
        // and it joins no restaurant.
        return Accounts.createAccount(owner.getString("code") + ":" + App.unique(), "x", name, "").put("parent", owner.getInt("id"));
    }

    /** The texts of a list's rows. */
    static String rows(ListView list) {
        StringBuilder out = new StringBuilder();
        // Header views come before the rows in the adapter, so each index is shifted by their
        // count. getView with a null convertView builds a fresh row, so rows scrolled out are read
        // too; two rows give "name1 pos1 name2 pos2".
        for (int i = 0; i < list.getAdapter().getCount() - list.getHeaderViewsCount(); i++) {
            View row = list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
            out.append(i > 0 ? " " : "").append(((TextView) row.findViewById(R.id.employee_name_tv)).getText())
                    .append(" ").append(((TextView) row.findViewById(R.id.employee_position_tv)).getText());
        }
        return out.toString().trim();
    }

    /** The first item of the swipe menu of a list's row. */
    static View menu(ListView list, int row) {
        // getChildAt indexes laid-out children, so the row must be on screen; the row layout's
        // child 1 holds the menu, and that holds the items.
        ViewGroup layout = (ViewGroup) list.getChildAt(row + list.getHeaderViewsCount());
        return ((ViewGroup) layout.getChildAt(1)).getChildAt(0);
    }

    /** Opens the permissions tile and the account's permission settings. */
    static Activity openPermissions(YDEHomeActivity home, JSONObject account) throws Exception {
        Screens.open(home, 15);
        // A resting tap on the row's account area opens that account's permission settings.
        touch(row(home, account.getString("name")).findViewById(R.id.staff_account_item_lly), 0);
        return Screens.follow(home);
    }

    /** The row showing the name in the staff list on screen. */
    static View row(Activity a, String name) {
        View row = row(a.getWindow().getDecorView(), name);
        if (row == null) {
            // The message carries the screen's texts, showing which rows were there.
            throw new AssertionError("no row " + name + " in " + Screens.describe(a));
        }
        return row;
    }

    private static View row(View v, String name) {
        if (v.getVisibility() != View.VISIBLE || !(v instanceof ViewGroup)) {
            return null;
        }
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View child = ((ViewGroup) v).getChildAt(i), t = child.findViewById(R.id.name_sub_tv);
            // Only direct children of the staff list are rows, matched by their name_sub_tv text;
            // anywhere else the search goes one level deeper.
            View r = v.getId() == R.id.staff_list_lv ? (t != null && ((TextView) t).getText().toString().equals(name) ? child : null) : row(child, name);
            if (r != null) {
                return r;
            }
        }
        return null;
    }

    /** The camera the screen started hands back a photo. */
    static void takePhoto(Activity a) {
        // An 8x8 bitmap is saved through FileUtil, and the result is handed back under "url".
        Intent photo = new Intent().putExtra("url", FileUtil.saveBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        // getNextStartedActivityForResult takes the screen's latest start for a result off the
        // queue, and its intent ties the answer to that request's code.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, photo);
        Screens.settle();
    }

    static void tap(View v, int id) {
        v.findViewById(id).performClick();
        Screens.settle();
    }

    /**
     * A finger going down on the view, resting there for a tap's time (the clock runs only when a test lets it), and up dx
     * pixels to the left. In a scroll view a view shows itself pressed only once the finger has rested that long.
     */
    static void touch(View v, int dx) {
        long t = SystemClock.uptimeMillis(), rest = ViewConfiguration.getTapTimeout();
        // The finger goes down 5 px in from the right edge at mid height, in the view's own
        // coordinates, since the events go to the view directly.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() - 5, v.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(rest));
        // Three moves and an up, 10 ms apart, each dx/4 further left: with dx 400, x goes from
        // width-5 to width-105, width-205 and width-305, and lifts at width-405; with dx 0 it is a
        // tap in place.
        for (int i = 1; i <= 4; i++) {
            int action = i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + rest + i * 10, action, v.getWidth() - 5 - i * dx / 4f, v.getHeight() / 2f, 0));
        }
        Screens.settle();
    }
}
