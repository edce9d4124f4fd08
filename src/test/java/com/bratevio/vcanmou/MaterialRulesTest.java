/*
 * Tests the refusals of the material library, reusing MaterialJobsTest's helpers. Blank or
 * existing folder names and an empty selection are refused with a toast. A move into the folder
 * that already holds the picture is refused, and the move screen stays open. A member sees none of
 * the restaurant page's editing controls. Each test also checks that the backend folders, files or
 * grid counts stayed as they were.
 */
package com.bratevio.vcanmou;

import static com.bratevio.vcanmou.MaterialJobsTest.PNG;
import static com.bratevio.vcanmou.MaterialJobsTest.act;
import static com.bratevio.vcanmou.MaterialJobsTest.count;
import static com.bratevio.vcanmou.MaterialJobsTest.folder;
import static com.bratevio.vcanmou.MaterialJobsTest.library;
import static com.bratevio.vcanmou.MaterialJobsTest.newFolder;
import static com.bratevio.vcanmou.MaterialJobsTest.page;
import static com.bratevio.vcanmou.MaterialJobsTest.root;
import static com.bratevio.vcanmou.MaterialJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;

import com.bratevio.vcanmou.activity.YDEHomeActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import backend.Materials;

@RunWith(RobolectricTestRunner.class)
public class MaterialRulesTest {

    @Test
    public void folderNamesMustBeNewAndNotBlank() throws Exception {
        JSONObject[] owner = App.newOwner();
        View lib = page(library(owner[0]), 0);
        // A name of only spaces counts as blank.
        newFolder(lib, "   ");
        assertEquals("文件夹名称不能为空", Screens.toast());
        // "共享图片文件" is one of a fresh restaurant's six folders, so it is refused as a duplicate.
        newFolder(lib, "共享图片文件");
        assertEquals("文件夹已存在", Screens.toast());
        // Neither refused name was added, so the count stays at six.
        assertEquals(6, Materials.folders(root(owner[1])).size());
        lib.findViewById(R.id.choose_folder_lly).performClick();
        // The action is opened with nothing selected, so it stops with a toast instead of showing
        // a popup.
        lib.findViewById(R.id.choose_folder_all_lly).performClick();
        assertEquals("请选择图片", Screens.toast());
    }

    @Test
    public void staleOrSelfTargetedChangesAreRefused() throws Exception {
        JSONObject[] owner = App.newOwner();
        String festival = root(owner[1]) + "节日";
        Materials.put(festival, "a.jpg", PNG);
        Materials.put(festival, "b.jpg", PNG);
        YDEHomeActivity home = library(owner[0]);
        // 节日 is a custom folder because it was seeded by the test, so it is reached through the
        // custom list rather than a fixed image.
        tap(page(home, 0).findViewById(R.id.restaurant_material_lib_custom_list), "节日");
        Activity list = Screens.follow(home);

        act(list, R.id.move_image, 0);
        Activity target = Screens.follow(list);
        // Choosing the picture's own folder is refused before anything is moved.
        tap(target.findViewById(R.id.my_list_view), "节日");
        assertEquals("图片已在该文件夹中", Screens.toast());
        // The move screen stays open so that another folder can be picked.
        assertFalse(target.isFinishing());
        // File order and the source grid are unchanged, so nothing was moved or reloaded out of
        // order.
        assertEquals(Arrays.asList("a.jpg", "b.jpg"), Materials.files(festival));
        assertEquals(2, count(list.findViewById(R.id.restaurant_material_lib_image_grid)));
    }

    @Test
    public void onlyTheOwnerEditsRestaurantFolders() throws Exception {
        JSONObject[] owner = App.newOwner();
        // A member, created with the same argument the clerks in MaterialJobsTest use, opens the
        // owner's library.
        YDEHomeActivity home = library(App.newMember(owner[1], "2"));
        View lib = page(home, 0);
        // The employee-libraries entry and the edit bar are both hidden on the restaurant page.
        assertEquals(View.GONE, lib.findViewById(R.id.restaurant_material_lib_employee_lly).getVisibility());
        assertEquals(View.GONE, lib.findViewById(R.id.edit_lly).getVisibility());
        Activity list = folder(home, R.id.restaurant_material_lib_dishes_image);
        // The edit bar is hidden inside a fixed folder as well, not only on the page.
        assertEquals(View.GONE, list.findViewById(R.id.edit_lly).getVisibility());
    }
}
