/*
 * Exercises the dish menu screens under Robolectric. Each test seeds data with backend.Menu, opens
 * a screen, drives it with taps, swipes and dialog answers, and checks both the list shown and the
 * Menu records. Menu.addType makes statistics types, stored on a dish as dt_id; Menu.addShowType
 * makes display categories, stored in dst_id. The grouped list shows one group per display
 * category, then 未分类 for dishes with none. The private helpers below wrap the recurring steps:
 * popups, category pickers, dialog answers and finding rows by text.
 */
package com.bratevio.vcanmou;

import static com.bratevio.vcanmou.Screens.find;
import static com.bratevio.vcanmou.Screens.popup;
import static com.bratevio.vcanmou.Screens.resume;
import static com.bratevio.vcanmou.Screens.returnTo;
import static com.bratevio.vcanmou.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bratevio.vcanmou.activity.DishMenuSetActivity;
import com.bratevio.vcanmou.activity.MenuSettingActivity2;
import com.bratevio.vcanmou.activity.MenuSettingSearch;
import com.bratevio.vcanmou.activity.YDEHomeActivity;
import com.bratevio.vcanmou.adapter.entity.DishesEntity;
import com.bratevio.vcanmou.swipe.SwipeLayout;
import com.bratevio.vcanmou.utils.FileUtil;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Files;
import backend.Menu;

/** The dish menu (issue 6): one test per job, then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {

    /**
     * Field initializers run for each test, since JUnit makes a new instance per test method, so
     * every test gets its own owner and restaurant.
     */
    private final JSONObject[] owner = App.newOwner();
    /**
     * r is the restaurant id and hot a statistics type every seeded dish uses. optInt gives 0 if a
     * record lacks "id".
     */
    private final int r = owner[1].optInt("id"), hot = Menu.addType(r, "热菜").optInt("id");

    @Test
    public void browseByCategory() throws Exception {
        int soup = Menu.addShowType(r, "汤").getInt("id"), meat = Menu.addShowType(r, "肉").getInt("id");
        int fish = Menu.addShowType(r, "鱼").getInt("id");
        // Three dishes get a display category and rice gets none, so it lands in the 未分类 group.
        Menu.addDish(r, "罗宋汤", 12, hot, soup);
        Menu.addDish(r, "红烧肉", 38, hot, meat);
        Menu.addDish(r, "酸菜鱼", 48, hot, fish);
        Menu.addDish(r, "米饭", 2, hot);
        YDEHomeActivity home = openTile(2);
        assertEquals("[汤, 肉, 鱼, 未分类]", groups(home).toString());
        // Tabs 2 and 3 carry the first two categories; tapping tab 3 narrows the list to 肉.
        assertEquals("汤 肉", text(home, R.id.menu_setting_tab2_tv) + " " + text(home, R.id.menu_setting_tab3_tv));
        Screens.click(home, R.id.menu_setting_tab3_lly);
        assertEquals("[肉]", groups(home).toString());
        // Tab 4 opens the "more" grid, where picking 鱼 filters the same way.
        Screens.click(home, R.id.menu_setting_tab4_lly);
        cell(home, "鱼").performClick();
        Screens.settle();
        assertEquals("[鱼]", groups(home).toString());
        // A dish added after loading is shown only once the pull-to-refresh list reloads.
        Menu.addDish(r, "水煮鱼", 58, hot, fish);
        ((PullToRefreshExpandableListView) home.findViewById(R.id.menu_setting_listview)).pull(false);
        Screens.settle();
        assertNotNull(find(list(home), "水煮鱼"));
    }

    @Test
    public void searchByKeyword() throws Exception {
        int soup = Menu.addShowType(r, "汤").getInt("id"), meat = Menu.addShowType(r, "肉").getInt("id");
        Menu.addDish(r, "罗宋汤", 12, hot, soup);
        Menu.addDish(r, "红烧肉", 38, hot, meat);
        Menu.addDish(r, "回锅肉", 32, hot, meat);
        YDEHomeActivity home = openTile(1);
        // Tile 1 is settings; from there menu_setting_lly opens the menu screen that has the
        // search bar.
        Screens.click(home, R.id.menu_setting_lly);
        Activity menu = Screens.follow(home);
        Screens.click(menu, R.id.edit_iv);
        Screens.type(menu, R.id.search_edt, "肉");
        // The search is submitted by an Enter key-up on the focused field rather than by the
        // search icon.
        menu.findViewById(R.id.search_edt).requestFocus();
        menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        Screens.settle();
        // 肉 matches the category, so its group with 回锅肉 is shown.
        assertEquals("[肉]", groups(menu).toString());
        assertNotNull(find(list(menu), "回锅肉"));
        Screens.type(menu, R.id.search_edt, "燕窝");
        Screens.click(menu, R.id.search_iv);
        // A keyword with no match shows the empty background and its "没找到" text instead of groups.
        assertEquals(View.VISIBLE, menu.findViewById(R.id.ll_background).getVisibility());
        assertTrue(text(menu, R.id.tv_no_data).contains("没找到"));
        // Leaving search hides the bar and brings back every group.
        Screens.click(menu, R.id.return_image);
        assertEquals(View.GONE, menu.findViewById(R.id.search_lly).getVisibility());
        assertEquals("[汤, 肉, 未分类]", groups(menu).toString());
    }

    @Test
    public void addRenameDeleteCategories() throws Exception {
        Menu.addDish(r, "拍黄瓜", 8, hot, Menu.addShowType(r, "凉菜").getInt("id"));
        Menu.addShowType(r, "汤");
        YDEHomeActivity home = openTile(2);
        Screens.click(home, R.id.menu_setting_tab4_lly);
        cell(home, "添加类别").performClick();
        // An empty name is refused with a toast; the next answer then adds 主食, which goes before
        // 未分类.
        answer("");
        assertEquals("内容不能为空！", Screens.toast());
        answer("主食");
        assertEquals("[凉菜, 汤, 主食, 未分类]", groups(home).toString());
        header(home, "主食").findViewById(R.id.menu_setting_listview_adapter_edit_tv).performClick();
        answer("面点");
        // Index 2 of showTypes is the third category made, so the rename reached the backend
        // record.
        assertEquals("面点", Menu.showTypes(r).get(2).getString("name"));
        assertNotNull(find(list(home), "面点"));
        ((android.widget.BaseExpandableListAdapter) list(home).getExpandableListAdapter()).notifyDataSetChanged();
        Screens.settle();
        assertNotNull(find(list(home), "面点"));
        assertEquals("[凉菜, 汤, 面点, 未分类]", groups(home).toString());
        // A category that still holds dishes is refused in a dialog, without deleting anything.
        header(home, "凉菜").findViewById(R.id.menu_setting_listview_adapter_delete_tv).performClick();
        assertEquals("您当前类别下存在菜品无法删除，请转移后再操作！", dialogText());
        ShadowDialog.getLatestDialog().dismiss();
        // An empty category is deleted once its confirm dialog is answered.
        header(home, "面点").findViewById(R.id.menu_setting_listview_adapter_delete_tv).performClick();
        answer(null);
        assertEquals("[凉菜, 汤, 未分类]", groups(home).toString());
        assertEquals(2, Menu.showTypes(r).size());
    }

    @Test
    public void swipeToDeleteDish() throws Exception {
        int rice = Menu.addDish(r, "米饭", 2, hot).getInt("id");
        Menu.addDish(r, "馒头", 1, hot);
        YDEHomeActivity home = openTile(2);
        View row = dishRow(home, "米饭");
        // A swipe of 300 pixels to the left reveals the row's back layer with its delete button.
        touch(row, -300);
        assertEquals(View.VISIBLE, row.findViewById(R.id.back_lly).getVisibility());
        row.findViewById(R.id.delete_tv).performClick();
        answer(null);
        // After confirming, the dish is gone from the backend and from the list, while its
        // neighbour stays.
        assertNull(Menu.dish(rice));
        assertTrue(find(list(home), "米饭") == null && find(list(home), "馒头") != null);
    }

    @Test
    public void batchSoldOutOnSaleAndMove() throws Exception {
        int meat = Menu.addShowType(r, "肉").getInt("id"), drinks = Menu.addShowType(r, "饮料").getInt("id");
        int cola = Menu.addDish(r, "可乐", 5, hot).getInt("id"), sprite = Menu.addDish(r, "雪碧", 5, hot).getInt("id");
        YDEHomeActivity home = openTile(2);
        batch(home);
        // Confirming a batch with nothing ticked is refused by toast.
        Screens.click(home, R.id.ok_checkbox_tv);
        assertEquals("没有可操作的选项", Screens.toast());
        press(dishRow(home, "可乐").findViewById(R.id.state_checkbox));
        batchAction(home, R.id.dishes_state_stockout_btn);
        // Only the ticked dish is sold out; stockoun is the backend field read for this, and the
        // row then shows 沽清.
        assertTrue(Menu.dish(cola).getBoolean("stockoun") && !Menu.dish(sprite).getBoolean("stockoun"));
        assertNotNull(find(dishRow(home, "可乐"), "沽清"));
        batch(home);
        // Added while batch mode is open; after the refresh its row shows 销售中.
        Menu.addDish(r, "牛肉干", 8, hot, meat);
        ((PullToRefreshExpandableListView) home.findViewById(R.id.menu_setting_listview)).pull(false);
        Screens.settle();
        assertNotNull(find(dishRow(home, "牛肉干"), "销售中"));
        // Select-all then on-sale clears cola's sold-out flag.
        press(home.findViewById(R.id.all_checkbox));
        batchAction(home, R.id.dishes_state_onsale_btn);
        assertTrue(!Menu.dish(cola).getBoolean("stockoun"));
        batch(home);
        press(home.findViewById(R.id.all_checkbox));
        batchAction(home, R.id.dishes_state_to_btn);
        // Picker rows follow showTypes order, 肉 then 饮料, so row 1 moves every dish to 饮料.
        pick(home, R.id.classification_state_group, 1);
        assertEquals(String.valueOf(drinks), Menu.dish(sprite).getString("dst_id"));
        assertEquals("[肉, 饮料, 未分类]", groups(home).toString());
        // Group 1 is 饮料 and holds all three dishes; 肉 stays as an empty group.
        assertEquals(3, list(home).getExpandableListAdapter().getChildrenCount(1));
    }

    @Test
    public void addDishWithTypesPhotoAndMore() throws Exception {
        int cold = Menu.addType(r, "凉菜").getInt("id");
        Menu.addShowType(r, "汤");
        Menu.addShowType(r, "肉");
        YDEHomeActivity home = openTile(2);
        Activity add = addScreen(home);
        Screens.click(add, R.id.menu_setting_dishes_name_lly);
        answer("毛血旺");
        Screens.click(add, R.id.menu_setting_price_lly);
        // A price with a non-digit is refused by toast, and the same dialog is then answered with
        // 36.5.
        answer("3元");
        assertEquals("内容必须位数字！", Screens.toast());
        answer("36.5");
        Screens.click(add, R.id.menu_setting_statistics_classification_lly);
        // Row 1 of the statistics list is 凉菜, the second type made for this restaurant.
        pick(add, R.id.classification_state, 1);
        assertEquals("凉菜", text(add, R.id.menu_setting_statistics_classification_tv));
        Screens.click(add, R.id.menu_setting_display_classification_lly);
        // Ticking two display categories stores both in dst_id, comma-separated.
        pick(add, R.id.classification_state_group, 0, 1);
        cameraPhoto(add);
        Activity more = moreSettings(add);
        Screens.click(more, R.id.more_info_birth_address_lly);
        Activity spec = Screens.follow(more);
        ((GridView) spec.findViewById(R.id.update_dishes_spec_gridview)).performItemClick(null, 1, 1);
        returnTo(more, spec);
        Screens.click(more, R.id.more_info_now_address_lly);
        // This popup entry marks the dish sold out, which is why stockoun is true below.
        popup().findViewById(R.id.choose_album_tv).performClick();
        Screens.click(more, R.id.return_lly);
        Screens.click(add, R.id.save_tv);
        assertEquals("添加成功", Screens.toast());
        JSONObject d = Menu.dishes(r).get(0);
        assertEquals("毛血旺 36.5 " + cold + " 份 true", fields(d, "name", "price", "dt_id", "spec", "stockoun"));
        assertEquals(2, d.getString("dst_id").split(",").length);
        assertTrue(Files.get(d.getString("image")).length > 0);
        // Resuming home reloads the list, where the new dish shows as sold out.
        resume(home);
        assertNotNull(find(dishRow(home, "毛血旺"), "沽清"));
    }

    @Test
    public void viewAndEditDish() throws Exception {
        int cold = Menu.addType(r, "凉菜").getInt("id");
        Menu.addShowType(r, "汤");
        int pork = Menu.addDish(r, "红烧肉", 38, hot, Menu.addShowType(r, "肉").getInt("id")).getInt("id");
        YDEHomeActivity home = openTile(2);
        Activity view = viewDish(home, "红烧肉");
        // The form shows the price as a double, so 38 reads 38.0.
        assertEquals("红烧肉 38.0 热菜", form(view));
        Screens.click(view, R.id.menu_setting_dishes_name_lly);
        answer("东坡肉");
        Screens.click(view, R.id.menu_setting_price_lly);
        answer("42");
        Screens.click(view, R.id.more_info_birthday_lly);
        popup().findViewById(R.id.choose_album_tv).performClick();
        // With invalid image data not allowed, Robolectric decodes this unknown content Uri as no
        // image. The next pick, a real saved file, supplies the photo.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        shadowOf(view).receiveResult(shadowOf(view).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/9")));
        Screens.settle();
        Screens.click(view, R.id.more_info_birthday_lly);
        popup().findViewById(R.id.choose_album_tv).performClick();
        String photo = FileUtil.saveBitmap(Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        shadowOf(view).receiveResult(shadowOf(view).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(photo))));
        Screens.settle();
        Screens.click(view, R.id.menu_setting_statistics_classification_lly);
        pick(view, R.id.classification_state, 1);
        Screens.click(view, R.id.menu_setting_display_classification_lly);
        pick(view, R.id.classification_state_group, 0);
        Activity more = moreSettings(view);
        Screens.click(more, R.id.more_info_emergency_contact_lly);
        Activity label = Screens.follow(more);
        ((GridView) label.findViewById(R.id.update_dishes_spec_gridview)).performItemClick(null, 5, 5);
        Screens.settle();
        returnTo(more, label);
        Screens.click(more, R.id.more_info_now_address_lly);
        popup().findViewById(R.id.choose_album_tv).performClick();
        Screens.settle();
        JSONObject d = Menu.dish(pork);
        assertEquals("东坡肉 42.0 " + cold + " 招牌 true", fields(d, "name", "price", "dt_id", "lable", "stockoun"));
        assertEquals(2, d.getString("dst_id").split(",").length);
        assertTrue(Files.get(d.getString("image")).length > 0);
        // Reopening the dish from a reloaded home shows the saved values, not ones the old form
        // kept.
        resume(home);
        view = viewDish(home, "东坡肉");
        assertEquals("东坡肉 42.0 凉菜", form(view));
        more = moreSettings(view);
        assertEquals("招牌 沽清", text(more, R.id.more_info_emergency_contact_tv) + " " + text(more, R.id.more_info_now_address_tv));
    }

    @Test
    public void screensNothingStarts() throws Exception {
        int soup = Menu.addShowType(r, "汤").getInt("id");
        for (String name : new String[] {"鱼香肉丝", "宫保鸡丁", "麻婆豆腐", "回锅肉"}) {
            Menu.addDish(r, name, 20, hot, soup);
        }
        int cucumber = Menu.addDish(r, "拍黄瓜", 8, Menu.addType(r, "凉菜").getInt("id")).getInt("id");
        App.login(owner[0]);
        // These screens are not reached from home, so each is built directly after logging in.
        Activity set = Robolectric.buildActivity(DishMenuSetActivity.class).setup().get();
        Screens.settle();
        assertEquals(2, ((ListView) set.findViewById(R.id.pull_dish_list)).getAdapter().getCount());
        View decor = set.getWindow().getDecorView();
        // The screen shows only part of the soup dishes: the third is rendered and the fourth is
        // not.
        assertTrue(find(decor, "麻婆豆腐") != null && find(decor, "回锅肉") == null);
        Activity old = Robolectric.buildActivity(MenuSettingActivity2.class).setup().get();
        Screens.settle();
        Screens.click(old, R.id.menu_setting_tab4_lly);
        Screens.click(old, R.id.menu_setting_tab3_lly);
        Screens.click(old, R.id.menu_setting_listview_adapter_load_tv);
        // On the older screen, delete removes the dish with no confirm dialog.
        dishRow(old.getWindow().getDecorView(), "拍黄瓜").findViewById(R.id.delete_tv).performClick();
        Screens.settle();
        assertNull(Menu.dish(cucumber));
        Screens.click(old, R.id.menu_setting_all_lly);
        ListView groups = (ListView) old.findViewById(R.id.menu_setting_listview);
        int soupRow = 0;
        // Scans the rendered rows for 汤; this assumes that row is on screen, or getChildAt returns
        // null.
        while (!"汤".equals(text(groups.getChildAt(soupRow), R.id.menu_setting_listview_adapter_name_tv))) {
            soupRow++;
        }
        groups.getChildAt(soupRow).findViewById(R.id.menu_setting_listview_adapter_edit_tv).performClick();
        answer("汤羹");
        // A fresh view from the adapter shows the new name, so the rename reached its data.
        assertEquals("汤羹", text(groups.getAdapter().getView(soupRow, null, groups), R.id.menu_setting_listview_adapter_name_tv));
        Activity add = Robolectric.buildActivity(MenuSettingSearch.class).setup().get();
        Screens.click(add, R.id.menu_setting_dishes_name_lly);
        answer("凉皮");
        Screens.click(add, R.id.menu_setting_price_lly);
        answer("9");
        cameraPhoto(add);
        soldOutThenSave(add);
        // Index 4 follows the four remaining soup dishes, the cucumber having been deleted.
        JSONObject d = Menu.dishes(r).get(4);
        assertEquals("凉皮 9.0 菜品 true", fields(d, "name", "price", "summary", "stockoun"));
        assertTrue(Files.get(d.getString("image")).length > 0);
    }

    @Test
    public void dishFormRules() throws Exception {
        // The label is put straight into the returned record, relying on it being the one the
        // backend keeps.
        int pork = Menu.addDish(r, "红烧肉", 38, hot).put("lable", "招牌").getInt("id");
        Menu.addDish(r, "米饭", 2, hot);
        YDEHomeActivity home = openTile(2);
        Activity add = addScreen(home);
        // Saving checks the name first, then the price.
        Screens.click(add, R.id.save_tv);
        assertEquals("菜品名称为空", Screens.toast());
        Screens.click(add, R.id.menu_setting_dishes_name_lly);
        answer("馒头");
        Screens.click(add, R.id.save_tv);
        assertEquals("价格为空", Screens.toast());
        Screens.click(add, R.id.menu_setting_price_lly);
        answer("1");
        soldOutThenSave(add);
        // Index 2 is the new dish, after the two seeded ones.
        assertTrue(Menu.dishes(r).get(2).getBoolean("stockoun"));
        Activity view = viewDish(home, "红烧肉");
        Screens.click(view, R.id.menu_setting_price_lly);
        // A non-numeric price is refused, and the stored price stays 38.0.
        answer("三十");
        assertEquals("价格格式不正确", Screens.toast());
        assertEquals(38.0, Menu.dish(pork).getDouble("price"), 0);
        // The label shows for the dish that has one and is "" for the dish without.
        assertEquals("招牌", text(moreSettings(view), R.id.more_info_emergency_contact_tv));
        assertEquals("", text(moreSettings(viewDish(home, "米饭")), R.id.more_info_emergency_contact_tv));
    }

    @Test
    public void menuRefusals() throws Exception {
        int soup = Menu.addShowType(r, "汤").getInt("id");
        YDEHomeActivity home = openTile(2);
        Screens.click(home, R.id.edit_iv);
        Screens.click(home, R.id.search_iv);
        assertEquals("搜索条件不能为空", Screens.toast());
        Screens.click(home, R.id.return_image);
        header(home, "汤").findViewById(R.id.menu_setting_listview_adapter_edit_tv).performClick();
        // A name of only a space counts as empty and is refused; the category keeps its name.
        answer(" ");
        assertEquals("名称不能为空", Screens.toast());
        assertEquals("汤", Menu.showTypes(r).get(0).getString("name"));
        // Added after the list loaded, so the app still offers the delete, and the refusal comes
        // from the backend by toast.
        Menu.addDish(r, "罗宋汤", 12, hot, soup);
        header(home, "汤").findViewById(R.id.menu_setting_listview_adapter_delete_tv).performClick();
        answer(null);
        assertEquals("该类别下存在菜品，无法删除", Screens.toast());
        assertEquals("[汤, 未分类]", groups(home).toString());
        assertEquals(1, Menu.showTypes(r).size());
    }

    /** Logs the owner in and opens the home screen's tile at pos (1 settings, 2 menu). */
    private YDEHomeActivity openTile(int pos) throws Exception {
        // pos picks the tile Screens.open taps on the home screen.
        YDEHomeActivity home = App.login(owner[0]);
        Screens.open(home, pos);
        return home;
    }

    private static Activity addScreen(Activity menu) {
        // The add entry sits in the main menu's popup, and the form it opens is returned.
        Screens.click(menu, R.id.main_menu_iv);
        popup().findViewById(R.id.add_dishes_tv).performClick();
        return Screens.follow(menu);
    }

    /** Taps the dish's row, which opens it. */
    private static Activity viewDish(Activity menu, String name) {
        // A touch with no sideways movement reaches the row as a tap.
        touch(dishRow(menu, name), 0);
        return Screens.follow(menu);
    }

    /** Marks the new dish sold out in its more settings, saves it with no statistics type (refused), then with the first. */
    private static void soldOutThenSave(Activity add) {
        // Meant for a form with name and price already set and no statistics type, so the first
        // save is refused at the statistics check.
        Activity more = moreSettings(add);
        Screens.click(more, R.id.more_info_now_address_lly);
        popup().findViewById(R.id.choose_album_tv).performClick();
        Screens.click(more, R.id.return_lly);
        Screens.click(add, R.id.save_tv);
        assertEquals("统计类别为空", Screens.toast());
        Screens.click(add, R.id.menu_setting_statistics_classification_lly);
        // Row 0 of the statistics list is the first type made, hot in these tests.
        pick(add, R.id.classification_state, 0);
        Screens.click(add, R.id.save_tv);
    }

    /** Takes the dish's photo through the app's camera screen. */
    private static void cameraPhoto(Activity dish) {
        Screens.click(dish, R.id.more_info_birthday_lly);
        // The popup's camera entry opens the app's camera screen, which then starts the camera.
        popup().findViewById(R.id.choose_camera_tv).performClick();
        Activity camera = Screens.follow(dish);
        // A 64×48 bitmap under "data" plays the camera's reply; returnTo then brings
        // CameraActivity's result back to the dish form.
        Intent shot = new Intent().putExtra("data", Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        shadowOf(camera).receiveResult(shadowOf(camera).getNextStartedActivity(), Activity.RESULT_OK, shot);
        returnTo(dish, camera);
    }

    private static Activity moreSettings(Activity dish) {
        // Returns the screen the more-settings row started.
        Screens.click(dish, R.id.menu_setting_more_setting_lly);
        return Screens.follow(dish);
    }

    /** Name, price and statistics type as the dish form shows them. */
    private static String form(Activity a) {
        return text(a, R.id.user_info_name_tv) + " " + text(a, R.id.menu_setting_price_tv) + " "
                + text(a, R.id.menu_setting_statistics_classification_tv);
    }

    private static String fields(JSONObject o, String... keys) {
        StringBuilder out = new StringBuilder();
        for (String k : keys) {
            // Values are joined with single spaces, and a missing key shows as "null": name 毛血旺
            // with price 36.5 gives "毛血旺 36.5".
            out.append(out.length() > 0 ? " " : "").append(o.opt(k));
        }
        return out.toString();
    }

    /** Opens the menu's batch mode from its main menu. */
    private static void batch(Activity a) {
        // Opens the popup from the main menu and taps its batch entry.
        Screens.click(a, R.id.main_menu_iv);
        popup().findViewById(R.id.batch_dishes_tv).performClick();
        Screens.settle();
    }

    /** Confirms the selection and picks an action of the popup that follows. */
    private static void batchAction(Activity a, int button) {
        // Confirming the selection opens the action popup, whose given button is then tapped.
        Screens.click(a, R.id.ok_checkbox_tv);
        popup().findViewById(button).performClick();
        Screens.settle();
    }

    /** In the category list that parent opened, ticks the rows and saves, then goes back to parent. */
    private static void pick(Activity parent, int button, int... rows) {
        // Row indexes count rendered ListView children, so each row must be on screen.
        Activity pick = Screens.follow(parent);
        for (int i : rows) {
            press(((ListView) pick.findViewById(R.id.classification_listview)).getChildAt(i).findViewById(button));
        }
        Screens.click(pick, R.id.save_tv);
        // If saving closed the picker, its result is handed back through returnTo; otherwise its
        // return button goes back.
        if (pick.isFinishing()) {
            returnTo(parent, pick);
        } else {
            Screens.click(pick, R.id.return_lly);
        }
    }

    /** A user's tap on a check box or radio button (the app acts only on pressed ones). */
    private static void press(View v) {
        // Pressed state is set before the click, since the app ignores clicks on views that are
        // not pressed.
        v.setPressed(true);
        v.performClick();
        Screens.settle();
    }

    /** After a pause, moves a finger sideways across the view by dx pixels (0: a tap). */
    private static void touch(View v, int dx) {
        // Idles the main looper for a second first, so this gesture starts after any earlier one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        long t = SystemClock.uptimeMillis();
        // Starts at the view's centre; coordinates are relative to the view.
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves 10 ms apart each cover a tenth of dx: with dx −300 they step x−30, x−60 …
        // x−300. dx 0 keeps every event at the start point.
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x + dx * i / 10f, y, 0));
        }
        // The up event comes at 110 ms, 10 ms after the last move, at the final position.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x + dx, y, 0));
        Screens.settle();
    }

    /** Types text (unless null) into the latest dialog's field and presses its OK. */
    private static void answer(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        // With null, the field is left as it is and only OK is pressed, as confirm dialogs need.
        if (text != null) {
            ((TextView) d.findViewById(R.id.dialog_message_et)).setText(text);
        }
        d.findViewById(R.id.ok).performClick();
        Screens.settle();
    }

    private static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString();
    }

    private static ExpandableListView list(Activity a) {
        // The pull-to-refresh wrapper holds the real ExpandableListView.
        return ((PullToRefreshExpandableListView) a.findViewById(R.id.menu_setting_listview)).getRefreshableView();
    }

    /** The names of the categories the list shows. */
    private static List<String> groups(Activity a) {
        ExpandableListAdapter adapter = list(a).getExpandableListAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            // Each group must be a DishesEntity, or the cast throws ClassCastException.
            out.add(((DishesEntity) adapter.getGroup(i)).getName());
        }
        return out;
    }

    /** The cell of the "more" grid that shows text. */
    private static View cell(Activity a, String text) {
        // find returns the view holding the text; its parent is the grid cell that takes clicks.
        return (View) find(a.findViewById(R.id.menu_setting_gridview), text).getParent();
    }

    /** The header row of a category in the menu list. */
    private static View header(Activity a, String name) {
        // The category's name view sits directly in its header row, so its parent is that header.
        return (View) find(list(a), name).getParent();
    }

    private static View dishRow(Activity a, String name) {
        return dishRow(list(a), name);
    }

    /** The swipe row showing the dish. */
    private static View dishRow(View root, String name) {
        View v = find(root, name);
        // Climbs from the view holding the name until it reaches the SwipeLayout that wraps the
        // whole dish row.
        while (!(v instanceof SwipeLayout)) {
            v = (View) v.getParent();
        }
        return v;
    }
}
