/*
 * Drives the app only through touch events sent to a window's root view, and uses Screens to run
 * the main looper and to turn each activity the app asks for into a live one. Every screen, popup
 * and dialog reached is scanned by check, which records problems in faults instead of failing, so
 * one run reports them all. touch, by contrast, fails at once, because a control it cannot reach
 * would stop the walk. Popups and dialogs are found through Robolectric's record of the latest one
 * shown, so each is checked and dismissed before the next step can show another.
 */
package com.bratevio.vcanmou;

import static com.bratevio.vcanmou.Screens.follow;
import static com.bratevio.vcanmou.Screens.followAll;
import static com.bratevio.vcanmou.Screens.settle;
import static com.bratevio.vcanmou.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.bratevio.vcanmou.activity.LoadingActivity;
import com.bratevio.vcanmou.activity.YDEHomeActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/**
 * The app on a phone of 360 x 740 dp, drawn with native graphics: from the first start, by touch, through the guide pages,
 * sign-in, the home screen's tabs and every module of its tool grid. On each screen, popup and dialog on the way, every
 * control (a view with a click listener, a field, a switch) must have a size, lie on the screen and get a touch at its centre.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {

    /**
     * Filled by check across the whole walk and read only by the final assertion, where joining
     * the entries with newlines lists every problem, one per line.
     */
    private final List<String> faults = new ArrayList<>();

    @Test
    public void everyControlFromTheStartCanBeTouched() throws Exception {
        Backend.run();
        // A launcher intent and setup(), which runs the lifecycle up to resumed and visible, start
        // the loading screen the way the launcher does on a first start.
        Activity loading = Robolectric.buildActivity(LoadingActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        settle();
        ViewPager pages = (ViewPager) loading.findViewById(R.id.guide_page);
        // The pager opens on page 0, so count - 1 swipes reach the last page: with 4 pages, 3
        // swipes.
        for (int i = 1; i < pages.getAdapter().getCount(); i++) {
            swipe(pages);
        }
        check("guide pages", loading.getWindow().getDecorView());
        // Only pages the pager keeps as children can be scanned; a page with its own click
        // listener is touched, and open then asserts which screen that touch started.
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).hasOnClickListeners()) {
                touch(pages.getChildAt(i));
            }
        }
        Activity guide = open(loading, "YDEGuideActivity");
        touch(guide.findViewById(R.id.add_rest_tv));
        // The registration screen is only checked and finished, so the guide screen stays the one
        // whose buttons are touched next.
        open(guide, "YDERegRestOneActivity").finish();
        touch(guide.findViewById(R.id.login_tv));
        Activity login = open(guide, "YDELoginActivity");
        touch(login.findViewById(R.id.forget_pwd_tv));
        open(login, "YDEGetBackPwdOneActivity").finish();
        touch(login.findViewById(R.id.wx_login_tv));
        assertEquals("微信授权失败", Screens.toast());
        // Element 0 of what newOwner returns is the owner's account, whose code and password
        // fields sign in.
        JSONObject owner = App.newOwner()[0];
        type(login, R.id.account_edt, owner.getString("code"));
        type(login, R.id.pwd_edt, owner.getString("password"));
        touch(login.findViewById(R.id.login_btn));
        // Sign-in can start several screens in a row, so all are followed, and the last must be
        // the home screen.
        YDEHomeActivity home = (YDEHomeActivity) followAll(login);
        // Window focus is given by hand, and settle then lets whatever the home screen does on
        // gaining focus finish before its windows are checked.
        home.onWindowFocusChanged(true);
        settle();
        checkWindows("home", home);
        for (int tab : new int[] {R.id.nav_add_1, R.id.nav_add_2, R.id.nav_my_information, R.id.nav_home}) {
            touch(home.findViewById(tab));
            checkWindows("tab " + home.getResources().getResourceEntryName(tab), home);
        }
        // The header has no end test. Each pass reopens the grid from the centre button, since a
        // tile may close it or start a screen, and the pass whose tile equals the grid's count
        // only opens it and stops. With 3 tiles, passes 0 to 2 each touch a tile and pass 3
        // breaks; with none, the grid is still checked once.
        for (int tile = 0; ; tile++) {
            touch(home.findViewById(R.id.nav_all_tool));
            PopupWindow tools = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            AdapterView<?> grid = (AdapterView<?>) tools.getContentView().findViewById(R.id.custom_button_setting_gridview);
            if (tile == 0) {
                check("tool grid", tools.getContentView().getRootView());
            }
            if (tile == grid.getCount()) {
                break;
            }
            // Children hold only laid-out items, so the position is shifted by the first visible
            // one: with first visible 2, tile 5 is child 3.
            touch(grid.getChildAt(tile - grid.getFirstVisiblePosition()));
            Activity started = follow(home);
            // A tile that starts no screen may show a popup or dialog over home instead, which
            // checkWindows then finds.
            checkWindows("tile " + tile, started != null ? started : home);
            if (started != null) {
                started.finish();
            }
            // Dismissing leaves the centre button uncovered for the next pass's touch and makes
            // the popup shown next the latest one.
            if (tools.isShowing()) {
                tools.dismiss();
            }
        }
        assertEquals("", String.join("\n", faults));
    }

    /** Starts the screen that `from` asked for, which must be `name`, and checks it. */
    private Activity open(Activity from, String name) {
        Activity next = follow(from);
        // A null activity gives a null name, so the assertion reports that nothing was started
        // instead of throwing.
        assertEquals(name, next == null ? null : next.getClass().getSimpleName());
        checkWindows(name, next);
        return next;
    }

    /** Checks the activity's screen, and the popup window and dialog that show over it. */
    private void checkWindows(String where, Activity a) {
        check(where, a.getWindow().getDecorView());
        // Only the latest popup is looked at, and only while it shows; dismissing it after the
        // check keeps it from covering later touches or being checked again under another name.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            check(where + ", popup", popup.getContentView().getRootView());
            popup.dismiss();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            check(where + ", dialog", dialog.getWindow().getDecorView());
            dialog.dismiss();
        }
        settle();
    }

    /** Notes each control under root that is 0 px, off the screen, or that a touch at its centre doesn't reach. */
    private void check(String where, View root) {
        // A frame first makes layout current, so the sizes and locations read below match what is
        // drawn.
        frame(root);
        check(where, root, root);
    }

    private void check(String where, View root, View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Children are visited even when their parent is itself a control, so nested controls are
        // each checked.
        if (v.hasOnClickListeners() || v instanceof EditText || v instanceof CompoundButton) {
            String fault = fault(root, v);
            if (fault != null) {
                faults.add(where + ": " + name(v) + " " + fault);
            }
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            check(where, root, ((ViewGroup) v).getChildAt(i));
        }
    }

    /**
     * Returns null when the view passes, else the text of its first problem, testing in order:
     * size, partial view inside a scroller, bounds, then the hit test.
     */
    private static String fault(View root, View v) {
        if (v.getWidth() == 0 || v.getHeight() == 0) {
            return "is " + v.getWidth() + "x" + v.getHeight() + " px";
        }
        int[] at = new int[2];
        v.getLocationInWindow(at);
        Rect shown = new Rect();
        // Inside a list, scroll view or pager, a view that is partly or wholly scrolled out is
        // passed over, as scrolling would bring it in; getGlobalVisibleRect returns false when
        // none of it shows.
        if (scrolls(v) && (!v.getGlobalVisibleRect(shown) || shown.width() < v.getWidth() || shown.height() < v.getHeight())) {
            return null;
        }
        // Bounds use the location in the window against the root's size: an 80 px wide view at x
        // 300 in a 360 px root ends at 380 and is off the screen.
        if (at[0] < 0 || at[1] < 0 || at[0] + v.getWidth() > root.getWidth() || at[1] + v.getHeight() > root.getHeight()) {
            return "is off the screen at " + at[0] + "," + at[1];
        }
        View reached = hit(root, at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f);
        // The touch counts as reaching the control when the view that takes it is the control,
        // lies inside it, or holds it, as a clickable row holds a field.
        if (reached == null || !(inside(reached, v) || inside(v, reached))) {
            return "is covered by " + (reached == null ? "nothing that takes a touch" : name(reached));
        }
        return null;
    }

    /** Touches the view at its centre, as a finger does, after checking that the touch reaches it; lets the app settle. */
    private static void touch(View v) {
        View root = v.getRootView();
        frame(root);
        // Unlike check, a touch on a control that cannot be reached fails the test at once, naming
        // the control and the problem.
        String fault = fault(root, v);
        assertTrue(name(v) + " " + fault, fault == null);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down and up at the same point, 50 ms apart by their event times, make a tap rather than
        // a move or a long press.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // A view performs its click from a message posted after the up, so the clock is moved on
        // before settle waits for the app.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        settle();
    }

    /** Swipes a finger from right to left across the view. */
    private static void swipe(View v) {
        View root = v.getRootView();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // The finger crosses from 90 % to 10 % of the view's width at mid height: for 1000 px,
        // from 900 to 100 in ten moves of 80 px, 10 ms apart.
        float y = at[1] + v.getHeight() / 2f, from = at[0] + v.getWidth() * 0.9f, to = at[0] + v.getWidth() * 0.1f;
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, y, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, to, y, 0));
        // Five frames, 200 ms apart, give the pager a second of drawn frames to finish its
        // settling scroll.
        for (int i = 0; i < 5; i++) {
            frame(root);
        }
        settle();
    }

    /** Lets 200 ms pass and draws the window once, as the screen's next frame (a pager ends its scroll when drawn). */
    private static void frame(View root) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The bitmap takes the root's size, so the root must already be laid out:
        // Bitmap.createBitmap throws for a width or height of 0.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** The view that a touch at x, y in root takes, as Android hands a touch down: the topmost clickable view there. */
    private static View hit(View v, float x, float y) {
        // Children are tried last to first, as later children draw on top; for a view that is no
        // group, i starts at -1 and the loop is skipped.
        for (int i = v instanceof ViewGroup ? ((ViewGroup) v).getChildCount() - 1 : -1; i >= 0; i--) {
            View c = ((ViewGroup) v).getChildAt(i);
            // The point is moved into the child's own coordinates, adding the parent's scroll: x
            // 50 with scrollX 0 over a child at left 30 is 20 in the child.
            float cx = x + v.getScrollX() - c.getLeft(), cy = y + v.getScrollY() - c.getTop();
            if (c.getVisibility() == View.VISIBLE && cx >= 0 && cy >= 0 && cx < c.getWidth() && cy < c.getHeight()) {
                View taken = hit(c, cx, cy);
                if (taken != null) {
                    return taken;
                }
            }
        }
        // When no child takes the touch, the view takes it only if clickable or long-clickable;
        // otherwise the caller goes on to the views under it.
        return v.isClickable() || v.isLongClickable() ? v : null;
    }

    private static boolean inside(View v, View ancestor) {
        for (Object p = v; p instanceof View; p = ((View) p).getParent()) {
            if (p == ancestor) {
                return true;
            }
        }
        return false;
    }

    /** Whether the view lies in a list, scroll view or pager, which shows its other parts when scrolled. */
    private static boolean scrolls(View v) {
        // The walk starts at the parent, so a list that is itself a control is not counted as
        // scrolled.
        for (Object p = v.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (p instanceof AbsListView || p instanceof ScrollView || p instanceof HorizontalScrollView || p instanceof ViewPager) {
                return true;
            }
        }
        return false;
    }

    private static String name(View v) {
        try {
            return v.getClass().getSimpleName() + " " + v.getResources().getResourceEntryName(v.getId());
        } catch (android.content.res.Resources.NotFoundException e) {
            return v.getClass().getSimpleName(); // no id, or one that the code gave it (a row's position)
        }
    }
}
