/*
 * Robolectric UI tests that drive the poster screens from the home screen's tool grid, using
 * backend data seeded through App, Posters and Accounts. They then check views, toasts and the
 * backend JSON objects the app is expected to change. The static helpers wrap Robolectric shadows:
 * popups, simulated camera and album results, touch gestures, reading adapter items, and the
 * child-activity round trip. In that round trip, next records the request intent before
 * Screens.follow starts the child, and back later returns the child's result against that same
 * intent. Every helper that acts on the UI ends with Screens.settle, so the next step sees the
 * updated screen.
 */
package com.bratevio.vcanmou;

import static com.bratevio.vcanmou.App.fetch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static java.util.Arrays.asList;
import static java.util.stream.Collectors.toList;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bratevio.vcanmou.activity.ChooseMaterialImageActivity;
import com.bratevio.vcanmou.activity.EditPosterActivity;
import com.bratevio.vcanmou.activity.NotificationTestActivity;
import com.bratevio.vcanmou.activity.PageSetActivity;
import com.bratevio.vcanmou.activity.PosterHomeActivity;
import com.bratevio.vcanmou.activity.PosterTongJiDataActivity;
import com.bratevio.vcanmou.fragment.ImageEditFragment;
import com.bratevio.vcanmou.activity.ShareAndSpreadPreviewActivity;
import com.bratevio.vcanmou.activity.YDEHomeActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import javax.imageio.ImageIO;

import backend.Accounts;
import backend.Posters;

/**
 * Runs under RobolectricTestRunner, which lets every test build real activities and inspect them
 * through shadowOf without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class PosterJobsTest {

    /** Opens a tile of the home screen's "all tools" grid (6 posters, 7 templates, 8 show, 10 make, 11 follow). */
    static void tile(YDEHomeActivity home, int index) {
        Screens.open(home, index);
    }

    /** The content of the popup window shown last. */
    static View popup() {
        // Returns null both when no popup was ever shown and when the latest one has been
        // dismissed; the tests rely on this with assertNull after closing the help popup and after
        // a tap that should open no popup.
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return w == null || !w.isShowing() ? null : w.getContentView();
    }

    /** Taps the view with the id in the popup shown last. */
    static void tapInPopup(int id) {
        // There is no null check, so calling this while no popup is showing throws a
        // NullPointerException.
        popup().findViewById(id).performClick();
        Screens.settle();
    }

    /** The shown TextView with this text under root, or null. */
    static TextView text(View root, String text) {
        // An invisible subtree is skipped as a whole, so a hidden TextView with matching text is
        // never returned; otherwise the search is depth-first and returns the first match in child
        // order.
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

    /** Taps the thumbnail of my poster with this title. */
    static void tapPoster(Activity screen, String title) {
        ((View) text(screen.getWindow().getDecorView(), title).getParent()).findViewById(R.id.poster_image_view).performClick();
        // The title TextView and the poster_image_view must share one parent; if the title is not
        // shown, text returns null and the lookup above throws before the tap.
        Screens.settle();
    }

    /** Starts the activity `from` asked for, and returns it with the intent that asked. */
    static Object[] next(Activity from) {
        // The intent is only peeked, so it stays queued for Screens.follow to start; it is kept in
        // the pair so back can match the child's result to this request.
        Intent ask = shadowOf(from).peekNextStartedActivity();
        return new Object[] {Screens.follow(from), ask};
    }

    /** Hands the result the child set back to the activity that started it for a result, as Android does. */
    static void back(Object[] child, Activity to) {
        Activity a = (Activity) child[0];
        // receiveResult pairs the result with the original request intent, so the parent's result
        // handler sees the child's code and data as it would on a device.
        shadowOf(to).receiveResult((Intent) child[1], shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        Screens.settle();
    }

    /** The camera `from` started (CameraActivity) takes a photo, and its file goes back to `from`. */
    static void takePhoto(Activity from) {
        // Two hops are involved: `from` starts the camera screen, and that screen in turn fires
        // ACTION_IMAGE_CAPTURE.
        Object[] camera = next(from);
        Activity c = (Activity) camera[0];
        Intent capture = shadowOf(c).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The system camera is faked by answering the capture intent directly with a 60x90 ARGB
        // bitmap in the "data" extra; back then passes the camera screen's own result on to
        // `from`.
        shadowOf(c).receiveResult(capture, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(60, 90, Bitmap.Config.ARGB_8888)));
        back(camera, from);
    }

    /** The album `from` opened (ACTION_GET_CONTENT) hands back a picture file. */
    static void pickFromAlbum(Activity from) throws Exception {
        // Unlike the camera, no intermediate activity is involved: the intent is taken off
        // `from`'s queue, checked, and answered with the file URI of a fresh temp PNG.
        Intent ask = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, ask.getAction());
        shadowOf(from).receiveResult(ask, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        Screens.settle();
    }

    /** Picks the item at the position of a grid in the popup shown last, as a tap on it does. */
    static void pickInPopup(int gridId, int position) {
        AdapterView<?> grid = (AdapterView<?>) popup().findViewById(gridId);
        // The item view comes fresh from the adapter instead of from the screen, and the position
        // doubles as the item id.
        grid.performItemClick(grid.getAdapter().getView(position, null, (ViewGroup) grid), position, position);
        Screens.settle();
    }

    /** Types into the text popup shown last and confirms it. */
    static void enterText(String text) {
        ((TextView) popup().findViewById(R.id.account_edt)).setText(text);
        // popup() is looked up again here; it returns the same text popup that still holds the
        // typed text, because setText shows no new popup.
        popup().findViewById(R.id.queding_btn).performClick();
        Screens.settle();
    }

    /** A finger taps (moves = 0) or drags the view by (dx, dy) pixels. */
    static void touch(View v, int dx, int dy) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        // Touches land 5 pixels inside the view's top-left corner on screen. For example, a view
        // at (100, 200) dragged by (30, 40) gets DOWN at (105, 205), then two MOVEs and an UP at
        // (135, 245).
        float x = at[0] + 5, y = at[1] + 5;
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // With dx and dy both 0 only DOWN and UP are sent at the same point, which the editor
        // treats as a tap; the event times 0, 10, 20 and 30 keep the events in order.
        if (dx != 0 || dy != 0) {
            v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
            v.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        Screens.settle();
    }

    /** The elements (children after the background) of the editor's page. */
    static List<View> elements(Activity editor) {
        ViewGroup page = (ViewGroup) editor.findViewById(R.id.poster_page_fl);
        List<View> out = new ArrayList<>();
        // Index 0 is skipped, so a page with a background and two elements gives a list of two.
        for (int i = 1; i < page.getChildCount(); i++) {
            out.add(page.getChildAt(i));
        }
        return out;
    }

    /** The texts the view shows, joined by spaces. */
    static String texts(View v) {
        // A TextView's text is returned as is. A group instead prefixes each child's text with a
        // space, then trims the result and collapses whitespace runs, so empty non-text children
        // such as images add no gaps. For example, children "已发布一", an ImageView and "浏览" give
        // "已发布一 浏览". Unlike text(), invisible views are included.
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.append(' ').append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out.toString().trim().replaceAll("\\s+", " ");
    }

    /** The adapter view with the id (the list inside a pull-to-refresh view). */
    static AdapterView<?> grid(Object root, int id) {
        // The root may be an activity, searched from its decor view, or any view; a
        // PullToRefreshBase is unwrapped to its inner list, and any other view is cast directly,
        // throwing if it is not an AdapterView.
        View v = (root instanceof Activity ? ((Activity) root).getWindow().getDecorView() : (View) root).findViewById(id);
        return (AdapterView<?>) (v instanceof PullToRefreshBase ? ((PullToRefreshBase<?>) v).getRefreshableView() : v);
    }

    /** What each item of the grid shows: the texts its adapter draws, one string per item. */
    static List<String> items(Object root, int id) {
        AdapterView<?> g = grid(root, id);
        List<String> out = new ArrayList<>();
        // Every item is built from the adapter, so items scrolled off screen are counted too, and
        // the order is the adapter's order.
        for (int i = 0; i < g.getAdapter().getCount(); i++) {
            out.add(texts(g.getAdapter().getView(i, null, (ViewGroup) g)));
        }
        return out;
    }

    /** Taps the item of the grid that shows this text. */
    static void tapItem(Object root, int id, String text) {
        AdapterView<?> g = grid(root, id);
        // The text must equal an item's whole joined string, such as "已发布一 浏览 0 转发 1", not just
        // its title.
        int i = items(root, id).indexOf(text);
        g.performItemClick(g.getAdapter().getView(i, null, (ViewGroup) g), i, i);
        Screens.settle();
    }

    /** A picture file, as the album or the camera keeps it. */
    static File picture() throws Exception {
        File picture = File.createTempFile("album", ".png");
        // The file is a blank 60x90 RGB image; only its existence and its URI matter to the
        // screens under test.
        ImageIO.write(new BufferedImage(60, 90, BufferedImage.TYPE_INT_RGB), "png", picture);
        return picture;
    }

    /**
     * As the paging test shows, up = true loads the next page of the list, and up = false
     * refreshes it back to the first page.
     */
    static void pull(Activity screen, int id, boolean up) {
        ((PullToRefreshBase<?>) screen.findViewById(id)).pull(up);
        Screens.settle();
    }

    @Test
    public void posterCentreTabsSwitch() throws Exception {
        // newOwner returns a pair that every test uses the same way: [0] is the account that logs
        // in, and [1] is the merchant whose "id" owns the posters and whose "name" the screens
        // show.
        YDEHomeActivity home = App.login(App.newOwner()[0]);
        tile(home, 6);
        // Each row lists the tab to click, its label, the only cursor expected to be visible, and
        // a view that only that tab's page shows.
        int[][] tabs = {{R.id.poster_lib_rll, R.id.poster_lib, R.id.cursor2, R.id.choose_theme_tv},
            {R.id.fine_poster_rll, R.id.fine_poster, R.id.cursor3, R.id.active_user_grid},
            {R.id.my_poster_rll, R.id.my_poster, R.id.cursor1, R.id.fine_poster_list}};
        for (int[] tab : tabs) {
            Screens.click(home, tab[0]);
            assertEquals(home.getResources().getColor(R.color.red_1), ((TextView) home.findViewById(tab[1])).getCurrentTextColor());
            // Exactly one of the four cursors may be visible for each tab; cursor4 is never
            // expected.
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
        // All four posters are added just before this, so the first poster's SetTime is the date
        // heading the screen groups them under.
        String today = Posters.postersOf(owner[1].getInt("id")).get(0).getString("SetTime");
        YDEHomeActivity home = App.login(owner[0]);
        tile(home, 6);
        // describe puts the date first and indents each title by two spaces. The first page holds
        // only the three newest posters, newest first, so 海报1 is missing until a pull-up loads it.
        assertTrue(Screens.describe(home).contains(today + "\n  海报4\n  海报3\n  海报2\n"));
        assertFalse(Screens.describe(home).contains("海报1"));
        pull(home, R.id.fine_poster_list, true);
        assertTrue(Screens.describe(home).contains(today + "\n  海报4\n  海报3\n  海报2\n  海报1\n"));
        pull(home, R.id.fine_poster_list, true);
        // A second pull-up has nothing left to load and only shows the toast.
        assertEquals("已无更多数据", Screens.toast());
        pull(home, R.id.fine_poster_list, false);
        assertTrue(Screens.describe(home).contains(today + "\n  海报4\n  海报3\n  海报2\n  首页"));
    }

    @Test
    public void actOnOneOfMyPosters() throws Exception {
        JSONObject[] owner = App.newOwner();
        int mc = owner[1].getInt("id"), u = owner[0].getInt("id");
        // kept goes through preview, edit, settings and share; gone is published and then deleted.
        JSONObject kept = Posters.addPoster(mc, u, "春季新品"), gone = Posters.addPoster(mc, u, "旧海报");
        YDEHomeActivity home = App.login(owner[0]);
        tile(home, 6);

        tapPoster(home, "春季新品");
        tapInPopup(R.id.see_poster);
        Activity preview = Screens.follow(home);
        String url = shadowOf((WebView) preview.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertTrue(url.endsWith("poster.html?guid=" + kept.getString("P_Guid")));
        assertTrue(fetch(url).contains("<h1>春季新品</h1>"));
        // By this point, opening the preview and fetching its page have left the view count at
        // exactly 1.
        assertEquals(1, kept.getInt("P_ViewCount"));

        tapPoster(home, "春季新品");
        tapInPopup(R.id.edit_poster);
        Activity editor = Screens.follow(home);
        assertTrue(editor instanceof EditPosterActivity);
        // Three children means the background plus the poster's two elements.
        assertEquals(3, ((ViewGroup) editor.findViewById(R.id.poster_page_fl)).getChildCount());

        tapPoster(home, "春季新品");
        tapInPopup(R.id.collection_poster);
        Activity settings = Screens.follow(home);
        assertTrue(settings instanceof PageSetActivity);
        assertEquals("春季新品", ((TextView) settings.findViewById(R.id.p_title_edt)).getText().toString());

        tapPoster(home, "春季新品");
        tapInPopup(R.id.fenxiang_poster);
        // Opening the share popup already sets P_State to 2, before any share target is chosen;
        // only the WeChat share itself raises P_IssueCount.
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
        // The deletion happens only after the positive button of the confirm dialog; afterwards
        // only kept remains in the backend, and the title is gone from the screen.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
        assertEquals("删除成功", Screens.toast());
        assertEquals(1, Posters.postersOf(mc).size());
        assertNull(text(home.getWindow().getDecorView(), "旧海报"));
    }

    @Test
    public void pageSettingsAndBackCoverAreSavedAndReadBack() throws Exception {
        JSONObject[] owner = App.newOwner();
        JSONObject p = Posters.addPoster(owner[1].getInt("id"), owner[0].getInt("id"), "草稿");
        YDEHomeActivity home = App.login(owner[0]);
        tile(home, 6);
        tapPoster(home, "草稿");
        tapInPopup(R.id.collection_poster);
        Activity set = Screens.follow(home);

        // The cover comes from the camera and the back cover from the album; both uploads must end
        // up as "files/" paths on the poster.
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
        // The description is edited in its own child activity and returned through back, after
        // which the settings screen shows it.
        Object[] detail = next(set);
        Screens.type((Activity) detail[0], R.id.miaoshu_edt, "新品八折");
        Screens.click((Activity) detail[0], R.id.edit_text);
        back(detail, set);
        assertEquals("新品八折", ((TextView) set.findViewById(R.id.p_miaoshu_text)).getText().toString());
        Screens.type(set, R.id.p_title_edt, "夏日特饮");
        Screens.type(set, R.id.yuyue_phone_text, "02088886666");
        ((CompoundButton) set.findViewById(R.id.set_notice_switch)).setChecked(true);
        // Saving finishes the settings screen and writes the title straight into the poster object
        // p.
        Screens.click(set, R.id.edit_text);
        assertTrue(set.isFinishing());

        assertEquals("夏日特饮", p.getString("P_Title"));
        assertTrue(p.getString("P_Image").startsWith("files/") && p.getString("P_CapEndImage").startsWith("files/"));
        // The list is refreshed first, because the renamed poster is only found by its new title
        // after a reload.
        pull(home, R.id.fine_poster_list, false);
        tapPoster(home, "夏日特饮");
        tapInPopup(R.id.collection_poster);
        set = Screens.follow(home);
        String shown = Screens.describe(set);
        assertTrue(shown, shown.contains("夏日特饮\n  新品八折\n  02088886666\n  横向翻阅"));
        assertTrue(((CompoundButton) set.findViewById(R.id.set_notice_switch)).isChecked());

        Screens.click(set, R.id.fengdi_gongneng_rly);
        Activity back = Screens.follow(set);
        // Four modules are chosen; a fifth is refused with the limit toast, and only the first
        // four stay selected.
        for (int id : new int[] {R.id.phone_select_iv, R.id.rest_daohang_select_iv, R.id.custom_btn_select_iv, R.id.caipu_select_iv}) {
            Screens.click(back, id);
        }
        Screens.click(back, R.id.waimai_select_iv);
        assertEquals("最多只能添加4个模块", Screens.toast());
        // Each row holds the edit row id, the input id and the value, stored as strings in one
        // array and parsed back with Integer.parseInt.
        String[][] edits = {{"" + R.id.phone_edit_lly, "" + R.id.phone_edt, "13912345678"},
            {"" + R.id.rest_daohang_edit_lly, "" + R.id.address_edt, "人民路1号"},
            {"" + R.id.custom_btn_edit_lly, "" + R.id.web_name_edt, "官网"}};
        for (String[] e : edits) {
            Screens.click(back, Integer.parseInt(e[0]));
            Object[] form = next(back);
            Screens.type((Activity) form[0], Integer.parseInt(e[1]), e[2]);
            // Every module form also gets the same web address, whether or not that module uses
            // it.
            Screens.type((Activity) form[0], R.id.web_address_edt, "http://www.example.com/");
            Screens.click((Activity) form[0], R.id.edit_text);
            back(form, back);
            assertEquals("修改成功", Screens.toast());
        }
        Screens.click(back, R.id.edit_text);
        assertTrue(back.isFinishing());
        // P_Show is split on commas and sorted through a TreeSet, so the check ignores order and
        // duplicates. The sort is by string, so "10" would come before "2".
        assertEquals(asList("1", "2", "3", "8"), new TreeSet<>(asList(p.getString("P_Show").split(","))).stream().collect(toList()));

        Screens.click(set, R.id.fengdi_gongneng_rly);
        back = Screens.follow(set);
        assertTrue(Screens.describe(back).contains("13912345678\n  人民路1号\n  官网"));
        // The selected icon on caipu shows that the fourth module is still chosen after reopening.
        assertEquals(R.drawable.fengdi_yes_select_icon, shadowOf(((ImageView) back.findViewById(R.id.caipu_select_iv)).getDrawable()).getCreatedFromResId());
        // The public poster page must render the phone, address and link-button entries saved
        // above.
        String page = fetch(ShareAndSpreadPreviewActivity.POSTER_URL + p.getString("P_Guid"));
        assertTrue(page.contains("电话 13912345678") && page.contains("导航 人民路1号") && page.contains(">官网</a>"));
    }

    @Test
    public void editorMakesAndReopensAPoster() throws Exception {
        JSONObject[] owner = App.newOwner();
        int mc = owner[1].getInt("id");
        YDEHomeActivity home = App.login(owner[0]);
        tile(home, 10);
        // The "make" tile opens a source popup; the album picture becomes the new page's
        // background, and the editor opens with it.
        tapInPopup(R.id.image_album_lly);
        pickFromAlbum(home);
        Activity editor = Screens.follow(home);

        Screens.click(editor, R.id.add_image_text);
        Object[] image = next(editor);
        Activity ie = (Activity) image[0];
        Screens.click(ie, R.id.edit_image_frame_text);
        // The frame and text-grid picks made here are expected back in the saved image element as
        // border colour "2" and border "1".
        pickInPopup(R.id.image_edit_image_grid, 2);
        pickInPopup(R.id.image_edit_text_grid, 1);
        Screens.click(ie, R.id.edit_image_material_lly);
        pickFromAlbum(ie);
        Screens.click(ie, R.id.finish);
        back(image, editor);
        Screens.click(editor, R.id.font_size_text);
        // The font size and colour chosen here apply to the next text element and are expected to
        // be saved as size 28 and Color.RED.
        pickInPopup(R.id.font_edit_bg_text_grid, 3);
        Screens.click(editor, R.id.font_color_text);
        pickInPopup(R.id.font_bg_image_grid, 2);
        Screens.click(editor, R.id.add_text_text);
        // Empty input is refused with a toast and adds no element; the same text popup then takes
        // the real text.
        enterText("");
        assertEquals("输入内容不能为空", Screens.toast());
        assertEquals(1, elements(editor).size());
        enterText("开业 8 折");
        assertEquals(2, elements(editor).size());
        // Dragging the image by (30, 40) pixels must change its saved PPE_PointLeftUp away from
        // "20%,20%".
        touch(elements(editor).get(0), 30, 40);
        Screens.click(editor, R.id.help_text);
        tapInPopup(R.id.close_iv);
        assertNull(popup());
        // Finishing saves with a toast, closes the editor and moves on to the page settings
        // screen.
        Screens.click(editor, R.id.finish);
        assertEquals("保存成功", Screens.toast());
        assertTrue(editor.isFinishing());
        assertTrue(Screens.follow(editor) instanceof PageSetActivity);

        // The merchant is new, so the only poster is the one just made; made is read again after
        // the second save and is expected to reflect it.
        JSONObject made = Posters.postersOf(mc).get(0);
        JSONObject page = made.getJSONArray("pages").getJSONObject(0);
        assertTrue(page.getString("PP_BackImage").startsWith("files/"));
        JSONObject pic = page.getJSONArray("Elements").getJSONObject(0), words = page.getJSONArray("Elements").getJSONObject(1);
        assertEquals("2", pic.getString("PPE_ImageBorderColor"));
        assertEquals("1", pic.getString("PPE_ImageBorder"));
        assertFalse(pic.getString("PPE_PointLeftUp").equals("20%,20%"));
        assertEquals("开业 8 折", words.getString("PPE_FontText"));
        assertEquals(28, words.getInt("PPE_FontSize"));
        assertEquals(Color.RED, words.getInt("PPE_FontColor"));

        pull(home, R.id.fine_poster_list, false);
        // A new poster is listed under the title 新建海报 after the refresh.
        tapPoster(home, "新建海报");
        tapInPopup(R.id.edit_poster);
        editor = Screens.follow(home);
        assertEquals(2, elements(editor).size());
        // A tap on the text element reopens the text popup filled with its current text;
        // confirming new text replaces it.
        touch(elements(editor).get(1), 0, 0);
        assertEquals("开业 8 折", Screens.text(popup(), R.id.account_edt));
        enterText("欢迎光临本店");
        // A tap on the image element opens the image editor, whose delete action removes the
        // element once its result comes back.
        touch(elements(editor).get(0), 0, 0);
        image = next(editor);
        Screens.click((Activity) image[0], R.id.delete_borad);
        back(image, editor);
        assertEquals(1, elements(editor).size());
        Screens.click(editor, R.id.finish);
        JSONArray saved = made.getJSONArray("pages").getJSONObject(0).getJSONArray("Elements");
        assertEquals(1, saved.length());
        assertEquals("欢迎光临本店", saved.getJSONObject(0).getString("PPE_FontText"));
    }

    /** Where each element of the poster's first page stands and how big it is. */
    static List<String> places(JSONObject poster) throws Exception {
        // Each entry reads "PointLeftUp Width Height", for example "7%,44% 29% 13%".
        JSONArray els = poster.getJSONArray("pages").getJSONObject(0).getJSONArray("Elements");
        List<String> out = new ArrayList<>();
        for (int i = 0; i < els.length(); i++) {
            JSONObject e = els.getJSONObject(i);
            out.add(e.getString("PPE_PointLeftUp") + " " + e.getString("PPE_Width") + " " + e.getString("PPE_Height"));
        }
        return out;
    }

    @Test
    public void savingUntouchedElementsKeepsTheirPlaceAndSize() throws Exception {
        JSONObject[] owner = App.newOwner();
        JSONObject p = Posters.addPoster(owner[1].getInt("id"), owner[0].getInt("id"), "原样保存");
        // Fixed, uneven percentages are set on the first element so that any rounding between
        // opening and saving would show up as a changed string.
        p.getJSONArray("pages").getJSONObject(0).getJSONArray("Elements").getJSONObject(0)
                .put("PPE_PointLeftUp", "7%,44%").put("PPE_Width", "29%").put("PPE_Height", "13%");
        List<String> opened = places(p);
        YDEHomeActivity home = App.login(owner[0]);
        tile(home, 6);
        // Two save rounds run without touching anything, and after each one the places must equal
        // those read before the first open.
        for (int i = 0; i < 2; i++) {
            tapPoster(home, "原样保存");
            tapInPopup(R.id.edit_poster);
            Screens.click(Screens.follow(home), R.id.finish);
            assertEquals("保存成功", Screens.toast());
            assertEquals(opened, places(p));
        }
    }

    @Test
    public void templatesCarouselOrderAndThemes() throws Exception {
        // sub is offset by 1000, and both the type ids and the names carry it.
        int sub = 1000 + Integer.parseInt(App.unique().substring(4));
        // Judging by parentOf later on, addType takes an id, a parent and a name: 菜品主题 is type 1,
        // 川菜 sits under parent 1 and 海鲜 under parent 2.
        Posters.addType(1, 1, "菜品主题");
        Posters.addType(sub, 1, "川菜" + sub);
        Posters.addType(sub + 1, 2, "海鲜" + sub);
        Posters.addCarousel(3, "http://www.example.com/a");
        Posters.addCarousel(3, "http://www.example.com/b");
        String old = "老模板" + sub, fresh = "新模板" + sub, other = "海鲜模板" + sub;
        // The large last argument makes old rank first once the hot ordering is chosen, while by
        // default the template added last comes first.
        Posters.addTemplate(old, sub, 100000000 + sub);
        Posters.addTemplate(other, sub + 1, 1);
        Posters.addTemplate(fresh, sub, 1);
        YDEHomeActivity home = App.login(App.newOwner()[0]);
        tile(home, 7);
        // Two carousel entries were added, and both the counter and the pager are expected to show
        // 2.
        assertEquals("2", ((TextView) home.findViewById(R.id.all_item)).getText().toString());
        assertEquals(2, ((ViewPager) home.findViewById(R.id.lib_vpage)).getAdapter().getCount());
        assertEquals(asList(fresh, other, old), items(home, R.id.pull_refresh_grid).subList(0, 3));
        Screens.click(home, R.id.hot_theme_text);
        assertEquals(old, items(home, R.id.pull_refresh_grid).get(0));

        Screens.click(home, R.id.choose_theme_tv);
        assertTrue(items(popup(), R.id.caiping_theme_grid).contains("川菜" + sub));
        assertTrue(items(popup(), R.id.shicai_theme_grid).contains("海鲜" + sub));
        // The theme popup lists subtypes such as 川菜 but not the parent type 菜品主题 itself.
        assertFalse(items(popup(), R.id.caiping_theme_grid).contains("菜品主题"));
        tapItem(popup(), R.id.caiping_theme_grid, "川菜" + sub);
        // Choosing 川菜 narrows the list to its two templates, old first; the 海鲜 template drops out.
        assertEquals(asList(old, fresh), items(home, R.id.pull_refresh_grid));
        Screens.click(home, R.id.choose_theme_tv);
        // The shicai icon switches the filter to the parent-2 group, so the 海鲜 template appears
        // and the 川菜 one does not.
        popup().findViewById(R.id.shicai_theme_iv).performClick();
        Screens.settle();
        assertTrue(items(home, R.id.pull_refresh_grid).contains(other));
        assertFalse(items(home, R.id.pull_refresh_grid).contains(old));
    }

    @Test
    public void useCollectOrPreviewATemplate() throws Exception {
        String title = "招牌模板" + App.unique();
        JSONObject template = Posters.addTemplate(title, 0, 0);
        JSONObject[] owner = App.newOwner();
        YDEHomeActivity home = App.login(owner[0]);
        tile(home, 7);
        tapItem(home, R.id.pull_refresh_grid, title);
        tapInPopup(R.id.collection_poster);
        assertEquals("收藏成功，点击下方收藏按钮并下拉刷新查看", Screens.toast());
        // Collecting stores the template's P_ID in the user's favourites.
        assertTrue(Posters.favourites(owner[0].getInt("id")).contains(template.getInt("P_ID")));
        tapItem(home, R.id.pull_refresh_grid, title);
        tapInPopup(R.id.see_poster);
        assertTrue(shadowOf((WebView) Screens.follow(home).findViewById(R.id.web_view)).getLastLoadedUrl()
                .endsWith(template.getString("P_Guid")));

        tapItem(home, R.id.pull_refresh_grid, title);
        // Creating from the template adds a copy to the merchant's posters with the same title and
        // two elements.
        tapInPopup(R.id.create_poster);
        Activity editor = Screens.follow(home);
        JSONObject copy = Posters.postersOf(owner[1].getInt("id")).get(0);
        assertEquals(title, copy.getString("P_Title"));
        assertEquals(2, elements(editor).size());
        touch(elements(editor).get(1), 0, 0);
        Object[] frame = next(editor);
        Screens.click((Activity) frame[0], R.id.edit_image_material_lly);
        pickFromAlbum((Activity) frame[0]);
        Screens.click((Activity) frame[0], R.id.finish);
        back(frame, editor);
        Screens.click(editor, R.id.finish);
        assertEquals("保存成功", Screens.toast());
        JSONArray saved = copy.getJSONArray("pages").getJSONObject(0).getJSONArray("Elements");
        assertEquals(2, saved.length());
        String framed = saved.getJSONObject(1).getString("PPE_Image");
        // The copy gets a new framed image, while the template keeps its own image and still has
        // two elements, so the copy does not share the template's data.
        assertFalse(framed.equals(template.getJSONArray("pages").getJSONObject(0).getJSONArray("Elements").getJSONObject(1).getString("PPE_Image")));
        assertEquals(template.getJSONArray("pages").getJSONObject(0).getJSONArray("Elements").length(), 2);
    }

    @Test
    public void posterShowHotMerchantsAndTheirPosters() throws Exception {
        JSONObject[] other = App.newOwner();
        int mc = other[1].getInt("id"), u = other[0].getInt("id");
        // The other merchant has two public posters and one that was never published, which must
        // not appear in the show lists.
        JSONObject first = Posters.addPublicPoster(mc, u, "秀场一" + mc, 100000000 + mc);
        JSONObject second = Posters.addPublicPoster(mc, u, "秀场二" + mc, 1);
        Posters.addPoster(mc, u, "未发布" + mc);
        YDEHomeActivity home = App.login(App.newOwner()[0]);
        tile(home, 8);
        assertEquals(other[1].getString("name"), items(home, R.id.active_user_grid).get(0));
        assertEquals(asList("秀场二" + mc, "秀场一" + mc), items(home, R.id.active_user_poster_grid).subList(0, 2));
        tapItem(home, R.id.active_user_poster_grid, "秀场一" + mc);
        assertTrue(shadowOf((WebView) Screens.follow(home).findViewById(R.id.web_view)).getLastLoadedUrl().endsWith(first.getString("P_Guid")));

        tapItem(home, R.id.active_user_grid, other[1].getString("name"));
        Activity merchant = Screens.follow(home);
        assertEquals(other[1].getString("name"), ((TextView) merchant.findViewById(R.id.title_name)).getText().toString());
        assertEquals(asList("秀场二" + mc, "秀场一" + mc), items(merchant, R.id.active_user_poster_grid));
        // The posters are unpublished by editing the backend objects directly; after a refresh the
        // merchant's list is empty.
        first.put("P_IsPublic", false);
        second.put("P_IsPublic", false);
        pull(merchant, R.id.active_user_poster_grid, false);
        assertEquals(asList(), items(merchant, R.id.active_user_poster_grid));
    }

    @Test
    public void publishedPostersUnpublishOrPreview() throws Exception {
        JSONObject[] owner = App.newOwner();
        int mc = owner[1].getInt("id"), u = owner[0].getInt("id");
        // Setting P_State to 2 marks a poster as published without going through the UI.
        JSONObject out = Posters.addPoster(mc, u, "已发布一").put("P_State", 2);
        Posters.addPoster(mc, u, "已发布二").put("P_State", 2);
        Posters.addPoster(mc, u, "草稿");
        JSONObject clerk = App.newMember(owner[1], "2");
        YDEHomeActivity home = App.login(owner[0]);
        tile(home, 6);
        tapPoster(home, "已发布一");
        tapInPopup(R.id.fenxiang_poster);
        // One share of 已发布一 is expected to show as "转发 1" on the published list.
        tapInPopup(R.id.share_weixin);
        tile(home, 11);
        assertEquals(asList("已发布二 浏览 0 转发 0", "已发布一 浏览 0 转发 1"), items(home, R.id.pull_refresh_grid));
        tapItem(home, R.id.pull_refresh_grid, "已发布一 浏览 0 转发 1");
        tapInPopup(R.id.see_text);
        Activity preview = Screens.follow(home);
        assertTrue(preview instanceof ShareAndSpreadPreviewActivity);
        // Fetching the previewed page is what raises 浏览 to 1, and only a refresh shows it.
        fetch(shadowOf((WebView) preview.findViewById(R.id.web_view)).getLastLoadedUrl());
        pull(home, R.id.pull_refresh_grid, false);
        assertEquals(asList("已发布二 浏览 0 转发 0", "已发布一 浏览 1 转发 1"), items(home, R.id.pull_refresh_grid));
        tapItem(home, R.id.pull_refresh_grid, "已发布一 浏览 1 转发 1");
        // Cancelling publication returns P_State to 0 and drops the poster from the published
        // list.
        tapInPopup(R.id.quxiao_fabu_text);
        assertEquals("取消成功", Screens.toast());
        assertEquals(0, out.getInt("P_State"));
        assertEquals(asList("已发布二 浏览 0 转发 0"), items(home, R.id.pull_refresh_grid));

        // After the "2011" entry is added to the clerk's power list, the same tap opens the
        // preview directly and shows no popup.
        Accounts.member(clerk.getInt("id"), mc).getJSONArray("power").put("2011");
        home = App.login(clerk);
        tile(home, 11);
        tapItem(home, R.id.pull_refresh_grid, "已发布二 浏览 0 转发 0");
        assertNull(popup());
        assertTrue(Screens.follow(home) instanceof ShareAndSpreadPreviewActivity);
    }

    @Test
    public void collectionsEditCancelPublish() throws Exception {
        JSONObject[] owner = App.newOwner();
        int mc = owner[1].getInt("id"), u = owner[0].getInt("id");
        JSONObject mine = Posters.addPoster(mc, u, "我的收藏");
        JSONObject template = Posters.addTemplate("收藏的模板" + mc, 0, 0);
        Posters.addFavourite(u, mc, template.getInt("P_ID"));
        Posters.addFavourite(u, mc, mine.getInt("P_ID"));
        YDEHomeActivity home = App.login(owner[0]);
        tile(home, 11);
        Screens.click(home, R.id.shou_cang_text);
        // The favourite list shows the user's own poster and the collected template.
        assertEquals(asList("我的收藏", "收藏的模板" + mc), items(home, R.id.my_collection_grid));

        tapItem(home, R.id.my_collection_grid, "我的收藏");
        tapInPopup(R.id.edit_and_create_poster);
        Activity editor = Screens.follow(home);
        // Editing an own poster passes its P_ID as the "p_id" string extra.
        assertEquals(mine.getString("P_ID"), editor.getIntent().getStringExtra("p_id"));
        tapItem(home, R.id.my_collection_grid, "收藏的模板" + mc);
        tapInPopup(R.id.edit_and_create_poster);
        // Editing a favourite template first creates a copy for the merchant, and the editor is
        // opened for the copy's id.
        editor = Screens.follow(home);
        JSONObject copy = Posters.postersOf(mc).get(0);
        assertEquals(copy.getString("P_ID"), editor.getIntent().getStringExtra("p_id"));
        assertEquals("收藏的模板" + mc, copy.getString("P_Title"));

        tapItem(home, R.id.my_collection_grid, "我的收藏");
        tapInPopup(R.id.release_collection_poster);
        assertEquals("发布成功", Screens.toast());
        assertEquals(2, mine.getInt("P_State"));
        tapItem(home, R.id.my_collection_grid, "我的收藏");
        // Cancelling removes only this favourite; the template stays collected.
        tapInPopup(R.id.cancel_poster);
        assertEquals("取消收藏成功", Screens.toast());
        assertEquals(asList("收藏的模板" + mc), items(home, R.id.my_collection_grid));
        assertEquals(asList(template.getInt("P_ID")), Posters.favourites(u));
    }

    @Test
    public void makeANewPosterFromCameraMaterialsOrTheme() throws Exception {
        JSONObject[] owner = App.newOwner();
        int theme = 1000 + Integer.parseInt(App.unique().substring(4));
        Posters.addType(theme, 3, "白领" + theme);
        Posters.addTemplate("人群模板" + theme, theme, 0);
        YDEHomeActivity home = App.login(owner[0]);
        tile(home, 10);
        tapInPopup(R.id.image_camera_lly);
        takePhoto(home);
        Activity editor = Screens.follow(home);
        // The camera path passes "camera" as the source and the path of a real photo file as
        // "url".
        assertEquals("camera", editor.getIntent().getStringExtra("source"));
        assertTrue(new File(editor.getIntent().getStringExtra("url")).isFile());

        tile(home, 10);
        tapInPopup(R.id.my_meterial_lly);
        Intent picker = shadowOf(home).getNextStartedActivity();
        assertEquals(ChooseMaterialImageActivity.class.getName(), picker.getComponent().getClassName());
        File local = picture();
        String material = "files/material" + theme + ".png";
        // The material picker returns both a local path and a network path; the saved background
        // must be the network path, not the local one.
        shadowOf(home).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("url", local.getPath()).putExtra("materialNetWorkUrl", material));
        Screens.settle();
        editor = Screens.follow(home);
        Screens.click(editor, R.id.finish);
        assertEquals("保存成功", Screens.toast());
        assertEquals(material, Posters.postersOf(owner[1].getInt("id")).get(0).getJSONArray("pages").getJSONObject(0).getString("PP_BackImage"));

        tile(home, 10);
        // The crowd-theme entry switches to the templates tab, and every template it lists must
        // belong to a type under parent 3.
        tapInPopup(R.id.crowd_theme_lly);
        Screens.settle();
        assertTrue(home.findViewById(R.id.cursor2).isShown());
        List<String> shown = items(home, R.id.pull_refresh_grid);
        assertTrue(shown.contains("人群模板" + theme));
        for (String t : shown) {
            assertTrue(t, Posters.parentOf(t) == 3);
        }
    }

    @Test
    public void screensNothingStarts() throws Exception {
        JSONObject[] owner = App.newOwner();
        YDEHomeActivity home = App.login(owner[0]);
        tile(home, 6);
        Screens.click(home, R.id.open_notif_activity_btn);
        assertTrue(Screens.describe(Screens.follow(home)).contains("通知测试"));

        // PosterHomeActivity started with index 2 opens directly on the tab with cursor2 and the
        // theme chooser.
        Activity posters = Robolectric.buildActivity(PosterHomeActivity.class, new Intent().putExtra("index", 2)).setup().get();
        Screens.settle();
        assertTrue(posters.findViewById(R.id.cursor2).isShown() && posters.findViewById(R.id.choose_theme_tv).isShown());
        Activity data = Robolectric.buildActivity(PosterTongJiDataActivity.class).setup().get();
        Screens.settle();
        // The statistics screen shows the logged-in merchant's name, even though it is built
        // directly rather than navigated to.
        assertEquals(owner[1].getString("name"), ((TextView) data.findViewById(R.id.restaurant_name)).getText().toString());

        // NotificationTestActivity hosts the fragment so createTextImg can be called on it on its
        // own.
        NotificationTestActivity host = Robolectric.buildActivity(NotificationTestActivity.class).setup().get();
        ImageEditFragment words = new ImageEditFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, words).commit();
        Screens.settle();
        words.createTextImg("早餐", "0", "24", "255", "0", "0");
        ImageView preview = (ImageView) host.findViewById(R.id.preview_iv);
        // The preview image is polled with waitFor rather than checked once, until it has a
        // drawable 48 pixels wide.
        Screens.waitFor(() -> preview.getDrawable() != null && preview.getDrawable().getIntrinsicWidth() == 48);
    }
}
