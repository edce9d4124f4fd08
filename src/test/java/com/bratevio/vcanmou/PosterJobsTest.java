package com.bratevio.vcanmou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bratevio.vcanmou.activity.EditPosterActivity;
import com.bratevio.vcanmou.activity.PageSetActivity;
import com.bratevio.vcanmou.activity.ShareAndSpreadPreviewActivity;
import com.bratevio.vcanmou.activity.YDEHomeActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import javax.imageio.ImageIO;

import backend.Posters;

@RunWith(RobolectricTestRunner.class)
public class PosterJobsTest {

    /** Opens a tile of the home screen's "all tools" grid (6 posters, 7 templates, 8 show, 10 make, 11 follow). */
    static void tile(YDEHomeActivity home, int index) {
        Screens.click(home, R.id.nav_all_tool);
        ((AdapterView<?>) popup().findViewById(R.id.custom_button_setting_gridview)).performItemClick(null, index, index);
        Screens.settle(500);
    }

    /** The content of the popup window shown last. */
    static View popup() {
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return w == null || !w.isShowing() ? null : w.getContentView();
    }

    /** Taps the view with the id in the popup shown last. */
    static void tapInPopup(int id) {
        popup().findViewById(id).performClick();
        Screens.settle();
    }

    /** The shown TextView with this text under root, or null. */
    static TextView text(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the thumbnail of the poster with this title (a grid item of fineposter_gridview_item). */
    static void tapPoster(Activity screen, String title) {
        View item = (View) text(screen.getWindow().getDecorView(), title).getParent();
        View image = item.findViewById(R.id.poster_image_view);
        if (!image.performClick()) {
            AdapterView<?> grid = (AdapterView<?>) item.getParent();
            grid.performItemClick(item, grid.getPositionForView(item), 0);
        }
        Screens.settle();
    }

    /** Starts the activity `from` asked for, as Android does, and returns it with the intent that asked. */
    static Object[] next(Activity from) {
        Intent ask = shadowOf(from).getNextStartedActivity();
        try {
            Class<? extends Activity> cls = Class.forName(ask.getComponent().getClassName()).asSubclass(Activity.class);
            Activity started = Robolectric.buildActivity(cls, ask).setup().get();
            Screens.settle();
            return new Object[] {started, ask};
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Hands the result the child set back to the activity that started it for a result, as Android does. */
    static void back(Object[] child, Activity to) {
        Activity a = (Activity) child[0];
        shadowOf(to).receiveResult((Intent) child[1], shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        Screens.settle();
    }

    /** The camera `from` started (CameraActivity) takes a photo, and its file goes back to `from`. */
    static void takePhoto(Activity from) {
        Object[] camera = next(from);
        Activity c = (Activity) camera[0];
        Intent capture = shadowOf(c).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        shadowOf(c).receiveResult(capture, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(60, 90, Bitmap.Config.ARGB_8888)));
        back(camera, from);
    }

    /** The album `from` opened (ACTION_GET_CONTENT) hands back a picture file. */
    static File pickFromAlbum(Activity from) throws Exception {
        Intent ask = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, ask.getAction());
        File picture = File.createTempFile("album", ".png");
        ImageIO.write(new BufferedImage(60, 90, BufferedImage.TYPE_INT_RGB), "png", picture);
        shadowOf(from).receiveResult(ask, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Screens.settle();
        return picture;
    }

    static void pull(Activity screen, int id, boolean up) {
        ((PullToRefreshBase<?>) screen.findViewById(id)).pull(up);
        Screens.settle();
    }

    /** The page the app's hosts serve at the URL (the stand-in). */
    static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    static String shows(Activity screen) {
        return Screens.describe(screen);
    }

    @Test
    public void posterCentreTabsSwitch() throws Exception {
        YDEHomeActivity home = App.login(App.newOwner()[0]);
        tile(home, 6);
        int[][] tabs = {{R.id.poster_lib_rll, R.id.poster_lib, R.id.cursor2, R.id.choose_theme_tv},
            {R.id.fine_poster_rll, R.id.fine_poster, R.id.cursor3, R.id.active_user_grid},
            {R.id.my_poster_rll, R.id.my_poster, R.id.cursor1, R.id.fine_poster_list}};
        for (int[] tab : tabs) {
            Screens.click(home, tab[0]);
            int red = home.getResources().getColor(R.color.red_1);
            assertEquals(red, ((TextView) home.findViewById(tab[1])).getCurrentTextColor());
            for (int cursor : new int[] {R.id.cursor1, R.id.cursor2, R.id.cursor3, R.id.cursor4}) {
                assertEquals(cursor == tab[2], home.findViewById(cursor).getVisibility() == View.VISIBLE);
            }
            assertTrue(home.findViewById(tab[3]).isShown());
        }
    }

    @Test
    public void myPostersByDayPageThrough() throws Exception {
        JSONObject[] owner = App.newOwner();
        for (int i = 1; i <= 4; i++) {
            Posters.addPoster(owner[1].getInt("id"), owner[0].getInt("id"), "海报" + i);
        }
        String today = Posters.postersOf(owner[1].getInt("id")).get(0).getString("SetTime");
        YDEHomeActivity home = App.login(owner[0]);
        tile(home, 6);
        assertTrue(shows(home).contains(today + "\n  海报4\n  海报3\n  海报2\n"));
        assertFalse(shows(home).contains("海报1"));
        pull(home, R.id.fine_poster_list, true);
        assertTrue(shows(home).contains(today + "\n  海报4\n  海报3\n  海报2\n  海报1\n"));
        pull(home, R.id.fine_poster_list, true);
        assertEquals("已无更多数据", Screens.toast());
        pull(home, R.id.fine_poster_list, false);
        assertTrue(shows(home).contains(today + "\n  海报4\n  海报3\n  海报2\n  首页"));
    }

    @Test
    public void actOnOneOfMyPosters() throws Exception {
        JSONObject[] owner = App.newOwner();
        int mc = owner[1].getInt("id"), u = owner[0].getInt("id");
        JSONObject kept = Posters.addPoster(mc, u, "春季新品"), gone = Posters.addPoster(mc, u, "旧海报");
        YDEHomeActivity home = App.login(owner[0]);
        tile(home, 6);

        tapPoster(home, "春季新品");
        tapInPopup(R.id.see_poster);
        Activity preview = Screens.follow(home);
        String url = shadowOf((WebView) preview.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertTrue(url.endsWith("poster.html?guid=" + kept.getString("P_Guid")));
        assertTrue(fetch(url).contains("<h1>春季新品</h1>"));
        assertEquals(1, kept.getInt("P_ViewCount"));

        tapPoster(home, "春季新品");
        tapInPopup(R.id.edit_poster);
        Activity editor = Screens.follow(home);
        assertTrue(editor instanceof EditPosterActivity);
        assertEquals(2, ((ViewGroup) editor.findViewById(R.id.poster_page_fl)).getChildCount());

        tapPoster(home, "春季新品");
        tapInPopup(R.id.collection_poster);
        Activity settings = Screens.follow(home);
        assertTrue(settings instanceof PageSetActivity);
        assertEquals("春季新品", ((TextView) settings.findViewById(R.id.p_title_edt)).getText().toString());

        tapPoster(home, "春季新品");
        tapInPopup(R.id.fenxiang_poster);
        assertEquals(2, kept.getInt("P_State"));
        tapInPopup(R.id.share_weixin);
        assertEquals("分享成功", Screens.toast());
        assertEquals(1, kept.getInt("P_IssueCount"));

        tapPoster(home, "旧海报");
        tapInPopup(R.id.release_poster);
        assertEquals("已发布至餐厅海报库，进入海报关注并下拉刷新查看", Screens.toast());
        assertEquals(2, gone.getInt("P_State"));
        tapPoster(home, "旧海报");
        tapInPopup(R.id.delete_poster);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认删除该海报吗？", shadowOf(confirm).getTitle().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
        assertEquals("删除成功", Screens.toast());
        assertEquals(1, Posters.postersOf(mc).size());
        assertNull(text(home.getWindow().getDecorView(), "旧海报"));
    }

    @Test
    public void pageSettingsAreSavedAndReadBack() throws Exception {
        JSONObject[] owner = App.newOwner();
        JSONObject p = Posters.addPoster(owner[1].getInt("id"), owner[0].getInt("id"), "草稿");
        YDEHomeActivity home = App.login(owner[0]);
        tile(home, 6);
        tapPoster(home, "草稿");
        tapInPopup(R.id.collection_poster);
        Activity set = Screens.follow(home);

        Screens.click(set, R.id.preview_image_rly);
        tapInPopup(R.id.image_camera_lly);
        takePhoto(set);
        assertEquals("修改成功", Screens.toast());
        Screens.click(set, R.id.fengdi_image_rly);
        tapInPopup(R.id.image_album_lly);
        pickFromAlbum(set);
        Screens.click(set, R.id.p_see_type_text_rly);
        tapInPopup(R.id.henxiang_text);
        Screens.click(set, R.id.poster_miaoshu_rly);
        Object[] detail = next(set);
        Screens.type((Activity) detail[0], R.id.miaoshu_edt, "新品八折");
        Screens.click((Activity) detail[0], R.id.edit_text);
        back(detail, set);
        assertEquals("新品八折", ((TextView) set.findViewById(R.id.p_miaoshu_text)).getText().toString());
        Screens.type(set, R.id.p_title_edt, "夏日特饮");
        Screens.type(set, R.id.yuyue_phone_text, "02088886666");
        ((CompoundButton) set.findViewById(R.id.set_notice_switch)).setChecked(true);
        Screens.click(set, R.id.edit_text);
        assertTrue(set.isFinishing());

        assertEquals("夏日特饮", p.getString("P_Title"));
        assertTrue(p.getString("P_Image").startsWith("files/") && p.getString("P_CapEndImage").startsWith("files/"));
        pull(home, R.id.fine_poster_list, false);
        tapPoster(home, "夏日特饮");
        tapInPopup(R.id.collection_poster);
        set = Screens.follow(home);
        String shown = shows(set);
        assertTrue(shown, shown.contains("夏日特饮\n  新品八折\n  02088886666\n  横向翻阅"));
        assertTrue(((CompoundButton) set.findViewById(R.id.set_notice_switch)).isChecked());
    }

    @Test
    public void backCoverButtonsUpToFour() throws Exception {
        JSONObject[] owner = App.newOwner();
        JSONObject p = Posters.addPoster(owner[1].getInt("id"), owner[0].getInt("id"), "封底");
        App.login(owner[0]);
        Activity set = Robolectric.buildActivity(PageSetActivity.class,
                new Intent().putExtra("p_id", p.getString("P_ID"))).setup().get();
        Screens.settle();
        Screens.click(set, R.id.fengdi_gongneng_rly);
        Activity back = Screens.follow(set);
        for (int id : new int[] {R.id.phone_select_iv, R.id.rest_daohang_select_iv, R.id.custom_btn_select_iv, R.id.caipu_select_iv}) {
            Screens.click(back, id);
        }
        Screens.click(back, R.id.waimai_select_iv);
        assertEquals("最多只能添加4个模块", Screens.toast());
        String[][] edits = {{"" + R.id.phone_edit_lly, "" + R.id.phone_edt, "13912345678"},
            {"" + R.id.rest_daohang_edit_lly, "" + R.id.address_edt, "人民路1号"},
            {"" + R.id.custom_btn_edit_lly, "" + R.id.web_name_edt, "官网"}};
        for (String[] e : edits) {
            Screens.click(back, Integer.parseInt(e[0]));
            Object[] form = next(back);
            Screens.type((Activity) form[0], Integer.parseInt(e[1]), e[2]);
            Screens.type((Activity) form[0], R.id.web_address_edt, "http://www.example.com/");
            Screens.click((Activity) form[0], R.id.edit_text);
            back(form, back);
            assertEquals("修改成功", Screens.toast());
        }
        Screens.click(back, R.id.edit_text);
        assertTrue(back.isFinishing());
        assertEquals("1,2,3,8", sorted(p.getString("P_Show")));

        Screens.click(set, R.id.fengdi_gongneng_rly);
        back = Screens.follow(set);
        assertTrue(shows(back).contains("13912345678\n  人民路1号\n  官网"));
        assertEquals(R.drawable.fengdi_yes_select_icon, shadowOf(((ImageView) back.findViewById(R.id.caipu_select_iv)).getDrawable()).getCreatedFromResId());
        String page = fetch(ShareAndSpreadPreviewActivity.POSTER_URL + p.getString("P_Guid"));
        assertTrue(page.contains("电话 13912345678") && page.contains("导航 人民路1号") && page.contains(">官网</a>"));
    }

    static String sorted(String csv) {
        String[] a = csv.split(",");
        java.util.Arrays.sort(a);
        return String.join(",", a);
    }
}
