/*
 * These tests drive the home screen under Robolectric against backend poster data to check that
 * two poster actions are refused and that a deleted poster disappears. The first test favourites a
 * template twice and expects a single stored favourite. It then tries to change that template from
 * the favourites list and expects the change to be refused. The second test checks that a blank
 * title is refused while the editing screen stays open, then deletes a public poster and looks for
 * it in the grid and on the poster page.
 */
package com.bratevio.vcanmou;

import static com.bratevio.vcanmou.App.fetch;
import static com.bratevio.vcanmou.PosterJobsTest.items;
import static com.bratevio.vcanmou.PosterJobsTest.tapInPopup;
import static com.bratevio.vcanmou.PosterJobsTest.tapItem;
import static com.bratevio.vcanmou.PosterJobsTest.tapPoster;
import static com.bratevio.vcanmou.PosterJobsTest.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;

import com.bratevio.vcanmou.activity.ShareAndSpreadPreviewActivity;
import com.bratevio.vcanmou.activity.YDEHomeActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Posters;

@RunWith(RobolectricTestRunner.class)
public class PosterRulesTest {

    @Test
    public void aSecondFavouriteAndChangingATemplateAreRefused() throws Exception {
        String title = "规则模板" + App.unique();
        JSONObject template = Posters.addTemplate(title, 0, 0);
        JSONObject[] owner = App.newOwner();
        YDEHomeActivity home = App.login(owner[0]);
        tile(home, 7);
        // Two passes: the second favourite hits the duplicate rule, and only the toast from that
        // last pass is asserted.
        for (int i = 0; i < 2; i++) {
            tapItem(home, R.id.pull_refresh_grid, title);
            tapInPopup(R.id.collection_poster);
        }
        assertEquals("您已收藏过该海报", Screens.toast());
        // The backend count of 1 shows the duplicate was refused and not just reported.
        assertEquals(1, Posters.favourites(owner[0].getInt("id")).size());

        tile(home, 11);
        Screens.click(home, R.id.shou_cang_text);
        tapItem(home, R.id.my_collection_grid, title);
        tapInPopup(R.id.release_collection_poster);
        assertEquals("无权修改该海报", Screens.toast());
        // MC_ID is still 0 after the refusal, so the template object was left unchanged.
        assertEquals(0, template.getInt("MC_ID"));
    }

    @Test
    public void anEmptyTitleIsRefusedAndADeletedPosterIsGone() throws Exception {
        JSONObject[] owner = App.newOwner();
        JSONObject p = Posters.addPoster(owner[1].getInt("id"), owner[0].getInt("id"), "公开海报" + App.unique())
                .put("P_State", 2).put("P_IsPublic", true);
        String title = p.getString("P_Title");
        YDEHomeActivity home = App.login(owner[0]);
        tile(home, 6);
        tapPoster(home, title);
        tapInPopup(R.id.collection_poster);
        Activity set = Screens.follow(home);
        // A single space rather than an empty string, so the title check has to trim before
        // testing for emptiness.
        Screens.type(set, R.id.p_title_edt, " ");
        Screens.click(set, R.id.edit_text);
        assertEquals("海报标题不能为空", Screens.toast());
        // The screen must stay open and the stored title must be unchanged when saving is refused.
        assertFalse(set.isFinishing());
        assertEquals(title, p.getString("P_Title"));

        tapPoster(home, title);
        tapInPopup(R.id.delete_poster);
        // Confirms the delete dialog; settle() then lets the removal and the grid reload run
        // before the grid is read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
        tile(home, 8);
        assertFalse(items(home, R.id.active_user_poster_grid).contains(title));
        // The public poster page, fetched by the poster's guid, must now report that the poster
        // does not exist.
        assertTrue(fetch(ShareAndSpreadPreviewActivity.POSTER_URL + p.getString("P_Guid")).contains("海报不存在"));
    }
}
