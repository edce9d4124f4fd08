/*
 * Tests the material library end to end under Robolectric. Each test creates an owner (and
 * sometimes a member) and seeds pictures through Materials. It then logs in, opens the library
 * tile and drives its pages, popups and follow-on screens. Each result is checked both on screen
 * and in the backend's folder and file listings. The static helpers find views in the newest
 * window, swipe the library's pager, unwrap pull-to-refresh lists and tap rows by position or
 * text. MaterialRulesTest imports them, so changing a helper's signature or behaviour affects both
 * classes.
 */
package com.bratevio.vcanmou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.bratevio.vcanmou.activity.YDEHomeActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import backend.Materials;

@RunWith(RobolectricTestRunner.class)
public class MaterialJobsTest {

    /**
     * Image bytes used as the content of every seeded picture, both in backend folders and in
     * files written for the device's media store.
     */
    static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    /** The view with the id in the newest window (popup or screen) that holds one. */
    static View window(int id) {
        // Later roots are searched first, so a popup sitting over the screen is checked before the
        // screen beneath it.
        List<View> roots = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = roots.get(i).findViewById(id);
            // A view that exists but is not shown, such as one left in a hidden layout, is skipped
            // so a visible match from an older window can still win.
            if (v != null && v.isShown()) {
                return v;
            }
        }
        // When no visible window holds the id, callers that go on to call performClick fail with a
        // NullPointerException.
        return null;
    }

    /** Logs in and opens the materials tile of the home screen's tool grid. */
    static YDEHomeActivity library(JSONObject account) throws Exception {
        return tile(account, 9);
    }

    /** Logs in and taps tile n of the home screen's tool grid. */
    static YDEHomeActivity tile(JSONObject account, int n) throws Exception {
        YDEHomeActivity home = App.login(account);
        Screens.open(home, n);
        return home;
    }

    /** Page n (0 restaurant, 1 platform, 2 mine) of the library's pager, swiped to. */
    static View page(FragmentActivity home, int n) {
        ((ViewPager) home.findViewById(R.id.vPager)).setCurrentItem(n);
        // The pager creates the page's fragment only after settling, so the lookup below would
        // find nothing if it ran first.
        Screens.settle();
        // FragmentPagerAdapter tags each fragment it adds as "android:switcher:<pager
        // id>:<position>", so rebuilding that tag fetches the page without keeping a reference to
        // the adapter.
        return home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vPager + ":" + n).getView();
    }

    /** The list or grid itself (the refreshable view of a pull-to-refresh one). */
    static AdapterView<?> grid(View list) {
        // PullToRefreshBase wraps the real AdapterView, so counts, adapters and item clicks must
        // go to the refreshable view inside it.
        return (AdapterView<?>) (list instanceof PullToRefreshBase ? ((PullToRefreshBase<?>) list).getRefreshableView() : list);
    }

    static int count(View list) {
        return grid(list).getCount();
    }

    /** Row n of a list or grid, as its adapter draws it. */
    static View row(View list, int n) {
        // Asks the adapter for a new view with no convertView, so it draws the row even when it is
        // off screen. Each call returns a separate object, not the row that is on screen.
        return grid(list).getAdapter().getView(n, null, grid(list));
    }

    /** The position of the row that shows the text. */
    static int find(View list, String text) {
        // Builds every row again for each position and returns the first match, so when two rows
        // show the same text the lower position wins.
        for (int i = 0; i < count(list); i++) {
            if (shows(row(list, i), text)) {
                return i;
            }
        }
        // Fails the test at once instead of returning -1, which tap would otherwise hand on as an
        // invalid position.
        throw new AssertionError("no row shows " + text);
    }

    static boolean shows(View v, String text) {
        // Compares the whole text exactly, with no trimming. The search goes depth-first and stops
        // at the first hit, so the loop below ends as soon as found is true.
        boolean found = v instanceof TextView && text.equals(((TextView) v).getText().toString());
        for (int i = 0; !found && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            found = shows(((ViewGroup) v).getChildAt(i), text);
        }
        return found;
    }

    /** Taps row n of a list or grid. */
    static void tap(View list, int n) {
        // The position is passed as both position and id, so a listener that reads the id gets the
        // same number.
        grid(list).performItemClick(row(list, n), n, n);
        Screens.settle();
    }

    static void tap(View list, String text) {
        tap(list, find(list, text));
    }

    static String root(JSONObject restaurant) {
        // Restaurant id 42, for example, gives "/Images/Merchants/42/". A missing id yields 0
        // through optInt.
        return "/Images/Merchants/" + restaurant.optInt("id") + "/";
    }

    /** Types a name into the restaurant page's new-folder field and confirms it. */
    static void newFolder(View lib, String name) {
        // The new-folder entry is opened before the name is written into its field and confirmed.
        lib.findViewById(R.id.new_folder_lly).performClick();
        ((TextView) lib.findViewById(R.id.add_restaurant_folder_edt)).setText(name);
        lib.findViewById(R.id.add_restaurant_folder_confirm_text).performClick();
        Screens.settle();
    }

    @Test
    public void restaurantFolders() throws Exception {
        JSONObject[] owner = App.newOwner();
        View lib = page(library(owner[0]), 0);
        // The name is typed with an inner space. The assertion below expects it stored without
        // one, as "新品".
        newFolder(lib, "新 品");
        assertEquals("添加成功", Screens.toast());
        assertTrue(Materials.folders(root(owner[1])).contains("新品"));

        // Enters selection mode, selects the first custom folder (the one just added) and opens
        // the action that deletes it. The dialog's positive button then confirms the deletion.
        lib.findViewById(R.id.choose_folder_lly).performClick();
        tap(lib.findViewById(R.id.restaurant_material_lib_custom_list), 0);
        lib.findViewById(R.id.choose_folder_all_lly).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
        assertEquals("删除成功", Screens.toast());
        // Six folders remain after the only custom one is gone, the same number a fresh owner has
        // in MaterialRulesTest. The empty custom list below shows that none of those six are
        // listed there.
        assertEquals(6, Materials.folders(root(owner[1])).size());
        assertEquals(0, count(lib.findViewById(R.id.restaurant_material_lib_custom_list)));
    }

    /** Opens a fixed folder of the restaurant page by its image id. */
    static Activity folder(YDEHomeActivity home, int imageId) {
        page(home, 0).findViewById(imageId).performClick();
        Screens.settle();
        return Screens.follow(home);
    }

    /** Selects the pictures at the positions and taps a button of the popup that the selection opens. */
    static void act(Activity list, int button, int... positions) {
        // Selection mode must be on before the grid taps count as picks. choose_folder_all_lly
        // then opens the popup, and window finds the button in that newest popup rather than in
        // the list screen.
        Screens.click(list, R.id.choose_folder_lly);
        for (int n : positions) {
            tap(list.findViewById(R.id.restaurant_material_lib_image_grid), n);
        }
        Screens.click(list, R.id.choose_folder_all_lly);
        window(button).performClick();
        Screens.settle();
    }

    @Test
    public void imagesInAFolder() throws Exception {
        JSONObject[] owner = App.newOwner();
        String dishes = root(owner[1]) + "菜品素材图片";
        // Seeds 21 pictures, one more than the first load shows, so that the pull below has a next
        // page to fetch.
        for (int i = 1; i <= 21; i++) {
            Materials.put(dishes, "菜" + i + ".jpg", PNG);
        }
        YDEHomeActivity home = library(owner[0]);
        Activity list = folder(home, R.id.restaurant_material_lib_dishes_image);
        PullToRefreshGridView grid = (PullToRefreshGridView) list.findViewById(R.id.restaurant_material_lib_image_grid);
        assertEquals(20, count(grid));
        // Pulling with true brings in the rest, so the grid goes from 20 to 21 entries.
        grid.pull(true);
        Screens.settle();
        assertEquals(21, count(grid));

        Screens.click(list, R.id.add_folder_lly);
        window(R.id.open_camera).performClick();
        Activity camera = Screens.follow(list);
        // Answers the camera screen the way ACTION_IMAGE_CAPTURE returns a thumbnail, as a Bitmap
        // in the "data" extra.
        shadowOf(camera).receiveResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        Screens.returnTo(list, camera);
        Activity names = Screens.follow(list);
        // The name is typed with a space, and the check below expects the stored file as
        // "红烧肉.jpg", without it.
        rename(names, "红烧 肉");
        Screens.returnTo(list, names);
        assertTrue(Materials.files(dishes).contains("红烧肉.jpg"));
        grid.pull(true);
        Screens.settle();
        // The refresh shows the new picture: 21 seeded pictures plus 1 taken is 22.
        assertEquals(22, count(grid));

        // Position 0 is 菜1, as the shared folder's content then confirms.
        act(list, R.id.share_image, 0);
        assertEquals("共享成功", Screens.toast());
        assertEquals(Arrays.asList("菜1.jpg"), Materials.files(root(owner[1]) + "共享图片文件"));
        // Deletes positions 0 and 1, 菜1 and 菜2, so the grid drops from 22 to 20.
        act(list, R.id.delete_image, 0, 1);
        assertFalse(Materials.files(dishes).contains("菜1.jpg") || Materials.files(dishes).contains("菜2.jpg"));
        assertEquals(20, count(grid));
        // The newest visible name field shows 菜3 without its extension. 菜3 is the picture now
        // first after the two deletions.
        assertEquals("菜3", ((TextView) window(R.id.restaurant_material_file_name)).getText().toString());
    }

    @Test
    public void movePictures() throws Exception {
        JSONObject[] owner = App.newOwner();
        JSONObject clerk = App.newMember(owner[1], "2");
        String events = root(owner[1]) + "活动素材图片", festival = root(owner[1]) + "节日";
        Materials.put(events, "a.jpg", PNG);
        Materials.put(events, "b.jpg", PNG);
        Materials.put(festival, "x.jpg", PNG);
        Activity list = folder(library(owner[0]), R.id.restaurant_material_lib_activity_image);

        // The move screen lists the restaurant's folders but leaves out the source folder, as the
        // next assertion checks.
        act(list, R.id.move_image, 0);
        Activity target = Screens.follow(list);
        assertTrue(Screens.describe(target).contains("节日") && !Screens.describe(target).contains("活动素材图片"));
        // Position 5 of the move list is 节日 here. The file check below confirms it, and the moved
        // a.jpg is appended after the existing x.jpg.
        tap(target.findViewById(R.id.my_list_view), 5);
        assertEquals("移动成功", Screens.toast());
        Screens.returnTo(list, target);
        assertEquals(Arrays.asList("x.jpg", "a.jpg"), Materials.files(festival));

        // b.jpg is now at position 0, since a.jpg has left the folder.
        act(list, R.id.move_image, 0);
        target = Screens.follow(list);
        // Position 4 does not move the picture straight away. It opens the employees' libraries,
        // and the move happens when one of them is tapped.
        tap(target.findViewById(R.id.my_list_view), 4);
        Activity employees = Screens.follow(target);
        assertTrue(Screens.describe(employees).contains(clerk.getString("name")));
        // Position 1 of the employees grid is the clerk, as the file landing under the clerk's
        // name shows.
        tap(employees.findViewById(R.id.restaurant_material_lib_image_grid), 1);
        Screens.returnTo(target, employees);
        Screens.returnTo(list, target);
        // Employee libraries live under the restaurant root as "员工的素材库/<member name>".
        assertEquals(Arrays.asList("b.jpg"), Materials.files(root(owner[1]) + "员工的素材库/" + clerk.getString("name")));
        // Both pictures have now left the source folder, and the open grid reflects this without a
        // manual refresh.
        assertEquals(0, Materials.files(events).size());
        assertEquals(0, count(list.findViewById(R.id.restaurant_material_lib_image_grid)));
    }

    @Test
    public void employeesLibraries() throws Exception {
        JSONObject[] owner = App.newOwner();
        JSONObject clerk = App.newMember(owner[1], "2");
        Materials.put(root(owner[1]) + "员工的素材库/" + clerk.getString("name"), "工作照.jpg", PNG);
        YDEHomeActivity home = library(owner[0]);
        page(home, 0).findViewById(R.id.restaurant_material_lib_employee_image).performClick();
        Activity employees = Screens.follow(home);
        // The owner's own library is listed among the employees as well.
        assertTrue(Screens.describe(employees).contains(owner[0].getString("name")));
        tap(employees.findViewById(R.id.restaurant_material_lib_image_grid), clerk.getString("name"));
        Activity list = Screens.follow(employees);
        assertEquals(clerk.getString("name"), ((TextView) list.findViewById(R.id.title_name)).getText().toString());
        // The picture is listed by its name without the ".jpg" extension.
        assertTrue(Screens.describe(list).contains("工作照"));
    }

    @Test
    public void platformLibrary() throws Exception {
        // Platform folders sit outside any restaurant root, so all owners see the same ones. The
        // unique suffix keeps find from matching a folder left by another test.
        String folder = "海鲜" + App.unique();
        Materials.put(Materials.PLATFORM + "/" + folder, "龙虾.jpg", PNG);
        Materials.put(Materials.PLATFORM + "/" + folder, "扇贝.jpg", PNG);
        YDEHomeActivity home = library(App.newOwner()[0]);
        View grid = page(home, 1).findViewById(R.id.vcm_material_lib_image_grid);
        // The folder's cell also shows its picture count, 2.
        assertTrue(shows(row(grid, find(grid, folder)), "2"));
        tap(grid, folder);
        Activity images = Screens.follow(home);
        assertEquals(2, count(images.findViewById(R.id.vcm_material_lib_image_grid)));
        // Typing and then tapping the search row filters the folder's images to those matching the
        // keyword, here 1 of 2.
        Screens.type(images, R.id.search_edit, "龙虾");
        Screens.click(images, R.id.search_rll);
        assertEquals(1, count(images.findViewById(R.id.vcm_material_lib_image_grid)));
        assertTrue(Screens.describe(images).contains("龙虾"));
    }

    @Test
    public void myLibrary() throws Exception {
        JSONObject[] owner = App.newOwner();
        JSONObject clerk = App.newMember(owner[1], "2");
        // The pictures are put in the media store before the picker opens, so its grid lists them.
        photo("清蒸鱼");
        photo("凉拌菜");
        // A member, not the owner, opens the library. The mine page stores its uploads under that
        // member's employee folder.
        YDEHomeActivity home = library(clerk);
        View mine = page(home, 2);
        mine.findViewById(R.id.add_folder_lly).performClick();
        window(R.id.choose_photo).performClick();
        Activity pick = Screens.follow(home);
        tap(pick.findViewById(R.id.photo_grid), 0);
        tap(pick.findViewById(R.id.photo_grid), 1);
        Screens.click(pick, R.id.complete);
        Screens.returnTo(home, pick);
        Activity names = Screens.follow(home);
        // Rows are renamed in on-screen order, matching the order the two pictures were ticked.
        rename(names, "清蒸鱼", "凉拌菜");
        Screens.returnTo(home, names);
        String folder = root(owner[1]) + "员工的素材库/" + clerk.getString("name");
        assertEquals(2, Materials.files(folder).size());
        assertTrue(Materials.files(folder).containsAll(Arrays.asList("清蒸鱼.jpg", "凉拌菜.jpg")));
        View grid = mine.findViewById(R.id.my_material_lib_grid);
        assertEquals(2, count(grid));

        // Selection mode, a pick by name, then choose_folder_all_lly opens the popup whose share
        // or delete button window finds.
        mine.findViewById(R.id.choose_folder_lly).performClick();
        tap(grid, "清蒸鱼");
        mine.findViewById(R.id.choose_folder_all_lly).performClick();
        window(R.id.share_image).performClick();
        Screens.settle();
        assertEquals(Arrays.asList("清蒸鱼.jpg"), Materials.files(root(owner[1]) + "共享图片文件"));
        mine.findViewById(R.id.choose_folder_lly).performClick();
        tap(grid, "凉拌菜");
        mine.findViewById(R.id.choose_folder_all_lly).performClick();
        window(R.id.delete_image).performClick();
        Screens.settle();
        // Only 清蒸鱼 is left. Sharing copied it without removing it from the member's folder.
        assertEquals(Arrays.asList("清蒸鱼.jpg"), Materials.files(folder));
        assertEquals(1, count(grid));
    }

    /** Types the names into the rows of the upload screen, then taps 完成. */
    static void rename(Activity names, String... to) {
        for (int i = 0; i < to.length; i++) {
            // getChildAt works on the laid-out children, so only rows currently on screen can be
            // renamed, and index i is the i-th visible row.
            EditText name = (EditText) ((ViewGroup) names.findViewById(R.id.my_list_view)).getChildAt(i).findViewById(R.id.imageName);
            // Each field gets focus before its text is set, the way a user would type into it.
            name.requestFocus();
            name.setText(to[i]);
        }
        Screens.click(names, R.id.complete);
    }

    /** A picture on the device, in its media store. */
    static void photo(String name) throws Exception {
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.Media.DISPLAY_NAME, name + ".jpg");
        // Inserts a row with only a display name, then reads back its DATA column to learn the
        // file path the media store assigned.
        Cursor c = App.context().getContentResolver().query(App.context().getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v), new String[] {MediaStore.Images.Media.DATA}, null, null, null);
        c.moveToFirst();
        File f = new File(c.getString(0));
        // The assigned path may not exist yet, so its folders are created and the image bytes are
        // written there. Without this the picker would list an empty or missing file.
        f.getParentFile().mkdirs();
        java.nio.file.Files.write(f.toPath(), PNG);
        c.close();
    }

    @Test
    public void pickAPicture() throws Exception {
        JSONObject[] owner = App.newOwner();
        // put returns the stored path of the seeded picture, which the picker's result must echo
        // back.
        String path = Materials.put(root(owner[1]) + "LOGO及标识", "招牌.jpg", PNG);
        YDEHomeActivity home = tile(owner[0], 10);
        // Tile 10 opens a popup, and its restaurant-material option starts the chooser.
        window(R.id.restaurant_material_lly).performClick();
        final Activity choose = Screens.follow(home);
        Screens.click(choose, R.id.restaurant_material_lib_logo_image);
        Activity list = Screens.follow(choose);
        tap(list.findViewById(R.id.restaurant_material_lib_image_grid), "招牌");
        Screens.returnTo(choose, list);
        // The chooser sets its result and finishes only after the picture screen returns, so the
        // test waits for it to finish before reading the result.
        Screens.waitFor(choose::isFinishing);
        Intent picked = shadowOf(choose).getResultIntent();
        assertEquals(path, picked.getStringExtra("materialNetWorkUrl"));
        // Besides the stored path, the result carries a local file path, and that file must have
        // been written with content.
        assertTrue(new File(picked.getStringExtra("url")).length() > 0);
    }
}
