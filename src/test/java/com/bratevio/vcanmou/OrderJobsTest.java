/*
 * Drives the ordering screens end to end under Robolectric, with one test per job a clerk or owner
 * does and then tests of the rules those jobs enforce. Each test seeds orders, dishes and members
 * through the backend helpers, logs an account in with board, and walks the screens by clicking,
 * following started activities with Screens.follow and returning with returnTo. It then reads what
 * the screens show through rows, ownText, cell and batches, and checks the backend records that
 * the screens changed. Scanning is faked by scan, which writes a QR image where the capture screen
 * reads it. Every board screen registered by shown is paused in leave after each test, so its
 * timed refresh stops.
 */
package com.bratevio.vcanmou;

import static com.bratevio.vcanmou.Screens.find;
import static com.bratevio.vcanmou.Screens.popup;
import static com.bratevio.vcanmou.Screens.resume;
import static com.bratevio.vcanmou.Screens.returnTo;
import static com.bratevio.vcanmou.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bratevio.vcanmou.activity.DCBDianCanSetPayActivity;
import com.bratevio.vcanmou.activity.DCBTangShiOrderActivity;
import com.bratevio.vcanmou.activity.DianCanBaoHomeActivity;
import com.bratevio.vcanmou.activity.YDEHomeActivity;
import com.bratevio.vcanmou.fragment.DianCanBaoHomeFragment2;
import com.bratevio.vcanmou.fragment.DianCanBaoCurrentOrderFragment;
import com.bratevio.vcanmou.wheelview.WheelView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.android.CaptureActivity;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import backend.Accounts;
import backend.Menu;
import backend.Orders;

/** DianCanBao ordering (issue 7): one test per job, then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

    /**
     * owner[0] is the account that logs in as the boss and owner[1] is the restaurant record that
     * new members join. JUnit builds a new instance for each test, so every test starts with its
     * own restaurant, one dish type, two dishes and one table.
     */
    private final JSONObject[] owner = App.newOwner();
    private final int r = owner[1].optInt("id"), hot = Menu.addType(r, "热菜").optInt("id");
    /**
     * These prices drive every sum the tests expect: pork at 38 and rice at 2, so pork x2 shows
     * 76.00 and rice x3 shows 6.00.
     */
    private final int pork = Menu.addDish(r, "红烧肉", 38, hot).optInt("id"), rice = Menu.addDish(r, "米饭", 2, hot).optInt("id");
    /**
     * a1 is the only table until a test adds more, so a table picker confirmed without turning a
     * wheel lands on hall A1.
     */
    private final int hall = Orders.addTableType(r, "大厅").optInt("id"), a1 = Orders.addTable(r, hall, "A1").optInt("id");

    @Test
    public void currentOrders() throws Exception {
        // The old order's created time is moved back a day, so the today filter below drops it.
        // Type code 4 shows as a W row and 3 as a D row.
        int old = Orders.addTakeout(r, 4, "李四", "13900000001", "长安街1号", true, pork, 1).put("created", days(-1)).getInt("id");
        int book = Orders.addBooking(r, "张三", "13900000000", days(1), 4, "包间", false, pork, 2).getInt("id");
        int pack = Orders.addTakeout(r, 3, "王五", "13900000002", days(0), false, rice, 3).getInt("id");
        YDEHomeActivity home = board(App.newMember(owner[1], "2"));
        // Rows come newest first: pack, then book, then old. Book is pork x2 = 76.00 and pack is
        // rice x3 = 6.00.
        assertEquals("[D" + pack + "/自助/自助/6.00, Y" + book + "/包间/4人/76.00, W" + old + "/自助/自助/38.00]", rows(home).toString());
        Screens.click(home, R.id.search_tv);
        // The today filter keeps only the two orders created today, and the search label switches
        // to match.
        popup().findViewById(R.id.today_tv).performClick();
        Screens.settle();
        assertEquals("今天", ownText(home, R.id.search_tv));
        assertEquals(2, rows(home).size());
        // This tab keeps bookings only.
        Screens.click(home, R.id.menu_setting_tab3_lly);
        assertEquals("[Y" + book + "/包间/4人/76.00]", rows(home).toString());
        Screens.click(home, R.id.menu_setting_all_lly);
        // An order added behind the screen shows only after resume reloads the board: 2 + 1 = 3
        // rows.
        Orders.addTakeout(r, 3, "赵六", "13900000003", days(0), true, rice, 1);
        resume(home);
        assertEquals(3, rows(home).size());
        int late = Orders.addTakeout(r, 4, "钱七", "13900000004", "西单2号", true, rice, 1).getInt("id");
        // The board's countdown field is set to 1 through reflection, so its timed reload fires
        // almost at once. waitFor polls until the fourth order appears, and newest-first ordering
        // puts it at the top.
        Field countdown = DianCanBaoCurrentOrderFragment.class.getDeclaredField("sendTime");
        countdown.setAccessible(true);
        // The tag follows the "android:switcher:<pager id>:<page>" form that the support
        // FragmentPagerAdapter gives its pages, and page 0 is the current-order board.
        countdown.setInt(home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.order_vpage + ":0"), 1);
        Screens.waitFor(() -> rows(home).size() == 4);
        assertTrue(rows(home).get(0).startsWith("W" + late));
    }

    @Test
    public void searchOrders() throws Exception {
        JSONObject clerk = App.newMember(owner[1], "2");
        int book = Orders.addBooking(r, "张三", "13900000000", days(1), 4, "包间", false, pork, 1).getInt("id");
        // Decided orders leave the current board. A search there for the shared name finds only
        // the undecided booking, while the clerk's own list finds only the takeout the clerk
        // handled.
        int mine = decided(Orders.addTakeout(r, 4, "张三", "13900000001", "长安街1号", true, pork, 1), 2, clerk);
        int other = decided(Orders.addTakeout(r, 3, "李四", "13900000002", days(0), true, rice, 1), 1, owner[0]);
        YDEHomeActivity home = board(clerk);
        assertEquals("[Y" + book + "/包间/4人/38.00]", search(current(home), "张三").toString());
        Screens.click(home, R.id.my_menu_tv);
        assertEquals("[W" + mine + "/自助/自助/38.00]", search(top(home), "张三").toString());
        // An order handled by another account is not found in the clerk's list. The result is
        // empty, a toast says nothing matched, and the search popup stays open.
        assertEquals("[]", search(top(home), "D" + other).toString());
        assertEquals("未搜索到相关订单", Screens.toast());
        assertEquals(View.VISIBLE, popup().findViewById(R.id.ll_background).getVisibility());
        YDEHomeActivity boss = App.login(owner[0]);
        Screens.open(boss, 3);
        // The owner's screen 3 searches past the handler, so the same number is found there.
        assertEquals("[D" + other + "/自助/自助/2.00]", search(top(boss), "D" + other).toString());
    }

    @Test
    public void ordersOfOneType() throws Exception {
        int book = Orders.addBooking(r, "张三", "13900000000", days(1), 4, "包间", false, pork, 1).getInt("id");
        Orders.addTakeout(r, 4, "李四", "13900000001", "长安街1号", true, pork, 1);
        int book2 = Orders.addBooking(r, "王五", "13900000002", days(2), 2, "大厅", true, rice, 2).getInt("id");
        YDEHomeActivity home = board(App.newMember(owner[1], "2"));
        ListView lv = (ListView) current(home).findViewById(R.id.order_list_view);
        // Row 2 is the oldest order, the first booking. Tapping its type label, not the row, opens
        // a list of that type only.
        find(lv.getAdapter().getView(2, null, lv), "预订").performClick();
        Activity typed = Screens.follow(home);
        assertEquals("预订", ownText(typed, R.id.title_name));
        // Only the two bookings are listed, newest first: book2 is rice x2 = 4.00.
        assertEquals("[Y" + book2 + "/大厅/2人/4.00, Y" + book + "/包间/4人/38.00]", rows(typed).toString());
    }

    @Test
    public void myOrdersAndHistory() throws Exception {
        JSONObject clerk = App.newMember(owner[1], "2");
        // Decided by the clerk and created today, so it is the only row in the clerk's default
        // today view.
        int today = decided(Orders.addBooking(r, "张三", "13900000000", days(1), 4, "包间", true, pork, 1), 2, clerk);
        // Created a day earlier, so it shows only once the all-time tab is chosen.
        int earlier = decided(Orders.addTakeout(r, 4, "李四", "13900000001", "长安街1号", true, rice, 1)
                .put("created", days(-1)), 1, clerk);
        // Decided by the owner, so it never appears among the clerk's orders but counts in the
        // owner's history.
        decided(Orders.addTakeout(r, 3, "王五", "13900000002", days(0), true, rice, 2), 2, owner[0]);
        // Left undecided, so it is missing from both lists.
        Orders.addTakeout(r, 3, "赵六", "13900000003", days(0), true, rice, 1);
        YDEHomeActivity home = board(clerk);
        Screens.click(home, R.id.my_menu_tv);
        View mine = top(home);
        assertEquals("今天", text(mine, R.id.search_tv));
        assertEquals("[Y" + today + "/包间/4人/38.00]", rows(mine).toString());
        mine.findViewById(R.id.menu_setting_tab5_lly).performClick();
        Screens.settle();
        assertEquals("[Y" + today + "/包间/4人/38.00, W" + earlier + "/自助/自助/2.00]", rows(mine).toString());
        YDEHomeActivity boss = App.login(owner[0]);
        Screens.open(boss, 3);
        View history = top(boss);
        // The history holds the three decided orders; the yesterday filter narrows it to the one
        // created a day back.
        assertEquals(3, rows(history).size());
        history.findViewById(R.id.search_tv).performClick();
        popup().findViewById(R.id.yesterday_tv).performClick();
        Screens.settle();
        assertEquals("[W" + earlier + "/自助/自助/2.00]", rows(history).toString());
    }

    @Test
    public void dineInOrder() throws Exception {
        JSONObject clerk = App.newMember(owner[1], "2");
        // A dine-in order on A1 for two with pork x1 = 38.00, plus a pre-order of rice x2 that is
        // scanned into it later.
        JSONObject t = Orders.addEating(r, a1, 2, clerk.getInt("id"), pork, 1);
        int ahead = Orders.addAhead(r, 77, rice, 2).getInt("id");
        YDEHomeActivity home = board(clerk);
        Activity order = open(home, current(home), 0);
        assertEquals("T" + t.getInt("id") + " 大厅 A1 2 38.00", ownText(order, R.id.title_name) + " " + ownText(order, R.id.zhuotai_num)
                + " " + ownText(order, R.id.person_num) + " " + ownText(order, R.id.sum_price));
        Screens.click(order, R.id.edit_text);
        popup().findViewById(R.id.dish_menu_add).performClick();
        Activity pick = Screens.follow(order);
        // Row 1 of the dish list is rice, so this batch is rice x1 = 2.00, sent through the
        // confirm screen.
        cell(pick, R.id.dish_list_view, 1, "add_iv").performClick();
        Screens.click(pick, R.id.ok_tv);
        Activity confirm = Screens.follow(pick);
        Screens.click(confirm, R.id.queren_tv);
        returnTo(pick, confirm);
        returnTo(order, pick);
        Screens.click(order, R.id.edit_text);
        popup().findViewById(R.id.saoma_dish_add).performClick();
        // Scanning a pre-order code opens a confirm screen filled with its rice x2. One more rice
        // from the menu makes the batch rice x3 = 6.00.
        scan(order, "ahead:" + ahead);
        confirm = Screens.follow(order);
        Screens.click(confirm, R.id.edit_text);
        popup().findViewById(R.id.dish_menu_add).performClick();
        pick = Screens.follow(confirm);
        cell(pick, R.id.dish_list_view, 1, "add_iv").performClick();
        Screens.click(pick, R.id.ok_tv);
        returnTo(confirm, pick);
        Screens.click(confirm, R.id.queren_tv);
        returnTo(order, confirm);
        // Three batches, 38 + 2 + 6 = 46.00, and the order's total matches.
        assertEquals("[38.00 红烧肉x1, 2.00 米饭x1, 6.00 米饭x3] 46.00", batches(order) + " " + ownText(order, R.id.sum_price));
        Screens.click(order, R.id.online_pay_tv);
        // A scanned payment code settles the whole sum and closes the order screen. The payment
        // record ties way, 46.0 and the order id together.
        scan(order, "134567890123456789");
        assertTrue(order.isFinishing());
        JSONObject paid = Orders.payments(r).get(0);
        assertEquals("wechat 46.0 " + t.getInt("id"), paid.get("way") + " " + paid.get("sum") + " " + paid.get("order_id"));
        // A second dine-in order is settled by the cash button with no code. With both settled,
        // the current board ends empty.
        int cash = Orders.addEating(r, a1, 1, clerk.getInt("id"), rice, 1).getInt("id");
        resume(home);
        order = open(home, current(home), 0);
        Screens.click(order, R.id.cash_card_tv);
        assertTrue(order.isFinishing());
        assertEquals("cash " + cash, Orders.payments(r).get(1).get("way") + " " + Orders.payments(r).get(1).get("order_id"));
        resume(home);
        assertEquals(0, rows(current(home)).size());
    }

    @Test
    public void takeOrderByHand() throws Exception {
        int soup = Menu.addShowType(r, "汤").getInt("id");
        Menu.addDish(r, "鱼汤", 18, hot, soup);
        // Marking the dish sold out must disable its add button on the pick screen.
        Menu.addDish(r, "鸡汤", 28, hot, soup).put("stockoun", true);
        int a2 = Orders.addTable(r, hall, "A2").getInt("id");
        YDEHomeActivity home = board(App.newMember(owner[1], "2"));
        Screens.click(home, R.id.diancan_iv);
        Activity info = Screens.follow(home);
        Screens.type(info, R.id.persion_num, "3");
        Screens.click(info, R.id.edit_text);
        // The first press only reaches the table check and toasts that a table is needed.
        assertEquals("请选择桌台", Screens.toast());
        Screens.click(info, R.id.choose_zhuotai_lly);
        Dialog wheels = ShadowDialog.getLatestDialog();
        ((WheelView) wheels.findViewById(R.id.wheel_2)).setCurrentItem(1);
        wheels.findViewById(R.id.ok).performClick();
        assertEquals("大厅 A2", ownText(info, R.id.zhuotai_iv));
        Screens.click(info, R.id.edit_text);
        Activity pick = Screens.follow(info);
        assertFalse(cell(pick, R.id.dish_list_view, index(pick, R.id.dish_list_view, "鸡汤"), "add_iv").isEnabled());
        Screens.click(pick, R.id.select_type);
        ((GridView) pick.findViewById(R.id.dish_stock_state_grid)).performItemClick(null, 1, 1);
        Screens.settle();
        assertEquals(2, ((PullToRefreshListView) pick.findViewById(R.id.dish_list_view)).getRefreshableView().getCount());
        cell(pick, R.id.dish_list_view, index(pick, R.id.dish_list_view, "鱼汤"), "add_iv").performClick();
        Screens.type(pick, R.id.search_edt, "米");
        Screens.click(pick, R.id.search_iv);
        // The search for rice leaves it at row 0. Fish 18 + rice 2 = 20.0 over 2 dishes.
        cell(pick, R.id.dish_list_view, 0, "add_iv").performClick();
        assertEquals("2 20.0", ownText(pick, R.id.dian_can_count) + " " + ownText(pick, R.id.all_price));
        Screens.click(pick, R.id.ok_tv);
        Activity confirm = Screens.follow(pick);
        int fish = index(confirm, R.id.confirm_order_list_view, "鱼汤");
        // Adding fish again on the confirm screen gives 3 dishes and 18 x 2 + 2 = 38.0. The row's
        // remark screen sets a note on that line only.
        cell(confirm, R.id.confirm_order_list_view, fish, "add_iv").performClick();
        cell(confirm, R.id.confirm_order_list_view, fish, "remark_lly").performClick();
        Activity remark = Screens.follow(confirm);
        Screens.type(remark, R.id.remarks_text, "少盐");
        Screens.click(remark, R.id.edit_text);
        returnTo(confirm, remark);
        assertEquals("3 38.0", ownText(confirm, R.id.car_count) + " " + ownText(confirm, R.id.all_price));
        Screens.type(confirm, R.id.remark_edt, "靠窗");
        Screens.click(confirm, R.id.queren_tv);
        YDEHomeActivity back = shown((YDEHomeActivity) Screens.follow(confirm));
        // The focus callback is called by hand before settling; the board is read only after that.
        back.onWindowFocusChanged(true);
        Screens.settle();
        JSONObject o = Orders.orders(r).get(0);
        assertEquals("[T" + o.getInt("id") + "/大厅A2/3人/38.00]", rows(current(back)).toString());
        // The stored order keeps the picked table, the order remark, and the line remark at the
        // fish row's index in the first batch.
        assertEquals(a2 + " 靠窗 少盐", o.get("table_id") + " " + o.get("remark") + " "
                + o.getJSONArray("batches").getJSONObject(0).getJSONArray("list").getJSONObject(fish).get("remark"));
    }

    @Test
    public void preOrderToDineIn() throws Exception {
        // The first pre-order is pork x1 + rice x2: 3 dishes, 38 + 4 = 42.0.
        int first = Orders.addAhead(r, 77, pork, 1, rice, 2).getInt("id"), second = Orders.addAhead(r, 78, rice, 1).getInt("id");
        YDEHomeActivity home = board(App.newMember(owner[1], "2"));
        Screens.click(home, R.id.saoma_iv);
        scan(home, "ahead:" + first);
        Activity confirm = Screens.follow(home);
        assertEquals("3 42.0", ownText(confirm, R.id.car_count) + " " + ownText(confirm, R.id.all_price));
        Screens.click(confirm, R.id.edit_text);
        popup().findViewById(R.id.saoma_dish_add).performClick();
        // Adding the second pre-order (rice x1) and a pork from the menu gives 5 dishes and 42 + 2
        // + 38 = 82.0.
        scan(confirm, "ahead:" + second);
        Screens.click(confirm, R.id.edit_text);
        popup().findViewById(R.id.dish_menu_add).performClick();
        Activity pick = Screens.follow(confirm);
        cell(pick, R.id.dish_list_view, index(pick, R.id.dish_list_view, "红烧肉"), "add_iv").performClick();
        Screens.click(pick, R.id.ok_tv);
        returnTo(confirm, pick);
        assertEquals("5 82.0", ownText(confirm, R.id.car_count) + " " + ownText(confirm, R.id.all_price));
        Screens.click(confirm, R.id.queren_tv);
        Activity info = Screens.follow(confirm);
        // Coming from a pre-order, the info screen's button submits instead of leading to dish
        // picking.
        assertEquals("提交", ownText(info, R.id.edit_text));
        Screens.type(info, R.id.persion_num, "2");
        Screens.click(info, R.id.choose_zhuotai_lly);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        Screens.click(info, R.id.edit_text);
        assertTrue(Screens.follow(info) instanceof YDEHomeActivity);
        JSONObject o = Orders.orders(r).get(0);
        // The order stores the first pre-order's id and merges the lines by dish: pork 1 + 1 = 2,
        // rice 2 + 1 = 3.
        assertEquals(first + " 82.0 [红烧肉x2, 米饭x3]", o.get("ahead_id") + " " + Orders.sum(o) + " " + lines(o));
    }

    @Test
    public void booking() throws Exception {
        JSONObject yes = Orders.addBooking(r, "张三", "13900000000", days(1), 4, "包间", true, pork, 2);
        JSONObject no = Orders.addBooking(r, "李四", "13900000001", days(2), 2, "大厅", false, rice, 1);
        YDEHomeActivity home = board(App.newMember(owner[1], "2"));
        // Rows are newest first, so row 1 is the earlier, paid booking: pork x2 = 76.
        Activity book = open(home, current(home), 1);
        assertEquals("Y" + yes.getInt("id") + " 张三 13900000000 包间 4 76 已支付", ownText(book, R.id.title_name) + " "
                + ownText(book, R.id.lianxi_person) + " " + ownText(book, R.id.lianxi_phone) + " " + ownText(book, R.id.xiwei_type)
                + " " + ownText(book, R.id.person_num) + " " + ownText(book, R.id.sum_price) + " " + ownText(book, R.id.edit_text));
        Screens.click(book, R.id.agree_tv);
        returnTo(home, book);
        // After the agree, the refused booking is row 0. Refuse reason 1 stores its text as the
        // cause.
        book = open(home, current(home), 0);
        Screens.click(book, R.id.refuse_tv);
        popup().findViewById(R.id.refuse_reason_1).performClick();
        Screens.settle();
        returnTo(home, book);
        resume(home);
        assertEquals("[]", rows(current(home)).toString());
        // Agree stores state 2 and refuse stores 1, and both orders leave the current board.
        assertEquals("2 1 座位已满", yes.get("state") + " " + no.get("state") + " " + no.get("cause"));
        Screens.click(home, R.id.my_menu_tv);
        top(home).findViewById(R.id.menu_setting_tab5_lly).performClick();
        Screens.settle();
        book = open(home, top(home), 0);
        // The refused booking is still reachable through the all-time tab of the clerk's list,
        // where it reads as refused.
        assertEquals("已拒绝", ownText(book, R.id.edit_text));
    }

    @Test
    public void packUpAndTakeout() throws Exception {
        JSONObject pack = Orders.addTakeout(r, 3, "王五", "13900000002", "2026-12-01T18:30:00", true, rice, 3);
        JSONObject out = Orders.addTakeout(r, 4, "赵六", "13900000003", "长安街1号", false, pork, 1);
        YDEHomeActivity home = board(App.newMember(owner[1], "2"));
        // The pack-up order was added first, so it is row 1. Its time is shown reformatted, and
        // its sum is rice x3 = 6.0.
        Activity a = open(home, current(home), 1);
        assertEquals("D" + pack.getInt("id") + " 王五 2026年12月01日 18:30 6.0", ownText(a, R.id.title_name) + " "
                + ownText(a, R.id.lianxi_person) + " " + ownText(a, R.id.ziqu_time) + " " + ownText(a, R.id.sum_price));
        Screens.click(a, R.id.agree_tv);
        returnTo(home, a);
        a = open(home, current(home), 0);
        // The delivery order is pork x1 = 38, unpaid, so its button reads as pay on delivery. The
        // sum view's id is spelled as it stands.
        assertEquals("W" + out.getInt("id") + " 长安街1号 38 餐到付款", ownText(a, R.id.title_name) + " "
                + ownText(a, R.id.order_address) + " " + ownText(a, R.id.sum_prcie) + " " + ownText(a, R.id.edit_text));
        Screens.click(a, R.id.refuse_tv);
        popup().findViewById(R.id.refuse_reason_3).performClick();
        Screens.settle();
        returnTo(home, a);
        resume(home);
        assertEquals("[]", rows(current(home)).toString());
        // Refuse reason 3 stores its text as the cause, and both orders leave the board.
        assertEquals("2 1 超出配送范围", pack.get("state") + " " + out.get("state") + " " + out.get("cause"));
    }

    @Test
    public void collectPayment() throws Exception {
        YDEHomeActivity home = board(App.newMember(owner[1], "2"));
        Screens.click(home, R.id.shoukuan_iv);
        Activity pay = Screens.follow(home);
        Screens.click(pay, R.id.edit_text);
        // Checks run in order: first the amount, then the table, which the default dine-in mode
        // requires.
        assertEquals("请输入金额", Screens.toast());
        Screens.type(pay, R.id.sum_edt, "58.5");
        Screens.click(pay, R.id.edit_text);
        assertEquals("您当前选择的是堂食，必须要设置桌台信息", Screens.toast());
        Screens.click(pay, R.id.tangshi_lly);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        // Confirming the picker unturned picks hall A1.
        assertEquals("大厅A1", ownText(pay, R.id.table_1) + ownText(pay, R.id.table_2));
        Screens.click(pay, R.id.edit_text);
        scan(pay, "134567890123456789");
        assertEquals("收款成功", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        Screens.click(pay, R.id.dabao_lly);
        Screens.click(pay, R.id.edit_text);
        // The second charge is switched to pack-up, so it needs no table.
        scan(pay, "104567890123456789");
        List<JSONObject> paid = Orders.payments(r);
        // Dine-in charges store type 1 with the table, pack-up stores type 3 with no table. opt
        // returns null there, and that null is concatenated as "null".
        assertEquals("charge 58.5 1 " + a1 + ", charge 58.5 3 null", paid.get(0).get("source") + " " + paid.get(0).get("sum") + " "
                + paid.get(0).get("type") + " " + paid.get(0).get("table_id") + ", " + paid.get(1).get("source") + " "
                + paid.get(1).get("sum") + " " + paid.get(1).get("type") + " " + paid.get(1).opt("table_id"));
    }

    @Test
    public void approvals() throws Exception {
        YDEHomeActivity home = board(App.newMember(owner[1], "2"));
        Screens.click(home, R.id.shengpi_rly);
        Activity approvals = Screens.follow(home);
        ListView list = (ListView) approvals.findViewById(R.id.shenpi_list_view);
        assertEquals("授权 3", ownText(approvals, R.id.title_name) + " " + list.getCount());
        // The approval list has three entries, and the one at row 2 carries the refund label. It
        // opens an empty refund list because no refunds exist.
        assertTrue(find(list.getAdapter().getView(2, null, list), "退单2") != null);
        list.performItemClick(null, 2, 2);
        Activity refunds = Screens.follow(approvals);
        assertEquals(0, ((ListView) refunds.findViewById(R.id.order_list_view)).getCount());
    }

    @Test
    public void screensNothingStarts() throws Exception {
        Orders.addBooking(r, "张三", "13900000000", days(1), 4, "包间", false, pork, 1);
        App.login(owner[0]);
        DianCanBaoHomeActivity shell = shown(Robolectric.buildActivity(DianCanBaoHomeActivity.class).setup().get());
        // The home fragment is hosted in a bare shell activity, checking that it lays out its
        // three pages and the single booking row without the usual home screen.
        shell.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DianCanBaoHomeFragment2()).commit();
        Screens.settle();
        ViewPager pages = (ViewPager) shell.findViewById(R.id.order_vpage);
        assertEquals(3, pages.getAdapter().getCount());
        assertEquals(1, rows(shell).size());
        Screens.click(shell, R.id.shoukuan_iv);
        assertTrue(Screens.follow(shell) instanceof DCBDianCanSetPayActivity);
    }

    @Test
    public void listsPage() throws Exception {
        JSONObject clerk = App.newMember(owner[1], "2");
        for (int i = 0; i < 22; i++) {
            // 22 takeouts plus the dine-in below make 23 orders, and 22 extra dishes make 24 in
            // the menu.
            Orders.addTakeout(r, 4, "客" + i, "1390000000" + i, "长安街" + i + "号", true, rice, 1);
            Menu.addDish(r, "鸡" + i, 20, hot);
        }
        Orders.addEating(r, a1, 2, clerk.getInt("id"), pork, 1);
        YDEHomeActivity home = board(clerk);
        PullToRefreshScrollView pull = (PullToRefreshScrollView) current(home).findViewById(R.id.pull_refresh_scrollview);
        assertEquals(20, rows(current(home)).size());
        // The first page holds 20 rows. pull(true) loads the remaining 3, a second pull(true)
        // finds nothing and toasts, and pull(false) reloads the first page.
        pull.pull(true);
        Screens.settle();
        assertEquals(23, rows(current(home)).size());
        pull.pull(true);
        Screens.settle();
        assertEquals("已无更多数据", Screens.toast());
        pull.pull(false);
        Screens.settle();
        assertEquals(20, rows(current(home)).size());
        Activity order = open(home, current(home), 0);
        Screens.click(order, R.id.edit_text);
        popup().findViewById(R.id.dish_menu_add).performClick();
        Activity pick = Screens.follow(order);
        Screens.type(pick, R.id.search_edt, "鸡");
        Screens.click(pick, R.id.search_iv);
        Screens.click(pick, R.id.select_type);
        Screens.settle();
        PullToRefreshListView list = (PullToRefreshListView) pick.findViewById(R.id.dish_list_view);
        list.pull(true);
        Screens.settle();
        // The search keeps the 22 matching dishes. After the next page loads, they are all listed
        // in the order added, so the last one sits at row 21.
        assertEquals(22, list.getRefreshableView().getCount());
        assertEquals(21, index(pick, R.id.dish_list_view, "鸡21"));
    }

    @Test
    public void paymentRules() throws Exception {
        JSONObject clerk = App.newMember(owner[1], "2");
        // While the member's power list holds 1101, the cash button toasts no permission. Once the
        // list is emptied, the same button settles the order.
        Accounts.member(clerk.getInt("id"), r).put("power", new JSONArray().put(1101));
        int t = Orders.addEating(r, a1, 2, clerk.getInt("id"), pork, 1).getInt("id");
        YDEHomeActivity home = board(clerk);
        Activity order = open(home, current(home), 0);
        Screens.click(order, R.id.cash_card_tv);
        assertEquals("对不起，您没有此权限", Screens.toast());
        Accounts.member(clerk.getInt("id"), r).put("power", new JSONArray());
        home = board(clerk);
        order = open(home, current(home), 0);
        Screens.click(order, R.id.online_pay_tv);
        // A pre-order code is not a payment code: the toast asks for a rescan and the order screen
        // stays open.
        scan(order, "ahead:1");
        assertEquals("付款码无效，请重新扫描", Screens.toast());
        assertFalse(order.isFinishing());
        Screens.click(order, R.id.cash_card_tv);
        assertTrue(order.isFinishing());
        DCBTangShiOrderActivity.actionStart(home, t);
        order = Screens.follow(home);
        // Reopening a settled order shows the settled label and hides the edit area; 8 is
        // View.GONE. Only the one cash payment was stored.
        assertEquals("已结单 8", ownText(order, R.id.edit_text) + " " + order.findViewById(R.id.order_edit_lly).getVisibility());
        assertEquals(1, Orders.payments(r).size());
    }

    @Test
    public void orderTakingRules() throws Exception {
        int ahead = Orders.addAhead(r, 77, rice, 1).getInt("id");
        YDEHomeActivity home = board(App.newMember(owner[1], "2"));
        Screens.click(home, R.id.saoma_iv);
        // A code without the pre-order form is rejected as invalid.
        scan(home, "http://menu.example/ahead");
        assertEquals("该预订单无效", Screens.toast());
        Screens.click(home, R.id.saoma_iv);
        scan(home, "ahead:" + ahead);
        Activity confirm = Screens.follow(home);
        Screens.click(confirm, R.id.queren_tv);
        Activity info = Screens.follow(confirm);
        Screens.click(info, R.id.edit_text);
        // The people count is checked before the table.
        assertEquals("人数不能为空", Screens.toast());
        Screens.type(info, R.id.persion_num, "2");
        Screens.click(info, R.id.choose_zhuotai_lly);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        // A dish sold out after the pre-order was scanned blocks the submit by name and stores no
        // order. Clearing the flag lets the same screen submit.
        Menu.dish(rice).put("stockoun", true);
        Screens.click(info, R.id.edit_text);
        assertEquals("米饭已售完", Screens.toast());
        assertEquals(0, Orders.orders(r).size());
        Menu.dish(rice).put("stockoun", false);
        Screens.click(info, R.id.edit_text);
        assertEquals(1, Orders.orders(r).size());
        Screens.click(home, R.id.saoma_iv);
        scan(home, "ahead:" + ahead);
        // A pre-order already turned into an order is refused on a second scan.
        assertEquals("该预订单已使用", Screens.toast());
    }

    @Test
    public void decisionRules() throws Exception {
        JSONObject clerk = App.newMember(owner[1], "2");
        // With this power list, agreeing the pack-up (row 1) and the booking (row 2) both toast no
        // permission.
        Accounts.member(clerk.getInt("id"), r).put("power", new JSONArray().put(1121).put(1112));
        JSONObject book = Orders.addBooking(r, "张三", "13900000000", days(1), 4, "包间", false, pork, 1);
        Orders.addTakeout(r, 3, "王五", "13900000002", days(0), true, rice, 1);
        JSONObject out = Orders.addTakeout(r, 4, "赵六", "13900000003", "长安街1号", false, pork, 1);
        YDEHomeActivity home = board(clerk);
        for (int i = 1; i <= 2; i++) {
            Activity a = open(home, current(home), i);
            Screens.click(a, R.id.agree_tv);
            assertEquals("对不起，您没有此权限", Screens.toast());
        }
        Activity a = open(home, current(home), 0);
        // The delivery order at row 0 is decided behind the open screen. Agreeing then toasts that
        // it was already handled, leaves the screen open and keeps state 1, while the booking
        // stays at 0.
        out.put("state", 1).put("cause", "餐厅太忙");
        Screens.click(a, R.id.agree_tv);
        assertEquals("该订单已处理", Screens.toast());
        assertFalse(a.isFinishing());
        assertEquals("0 1", book.get("state") + " " + out.get("state"));
    }

    /** Logs the account in and opens the home tab (a clerk's ordering board). */
    private YDEHomeActivity board(JSONObject account) throws Exception {
        // Logging in lands on the home activity; the home tab is then chosen so the board's
        // fragments exist before the caller reads them.
        YDEHomeActivity home = App.login(account);
        Screens.click(home, R.id.nav_home);
        return shown(home);
    }

    /** Screens showing an order board, whose 30 s refresh ends when the test leaves them. */
    private final List<Activity> boards = new ArrayList<>();

    /**
     * Registers the screen so leave pauses it after the test; returns it for chaining.
     */
    private <T extends Activity> T shown(T a) {
        boards.add(a);
        return a;
    }

    @After
    public void leave() {
        for (Activity a : boards) {
            // Pausing each registered screen stops its timed refresh, so it cannot run into the
            // next test.
            new Instrumentation().callActivityOnPause(a);
        }
    }

    /** The screen of the current-order board. */
    private static View current(YDEHomeActivity home) {
        // Page 0 of the order pager, found by the pager adapter's tag. Its view is null until the
        // page has been created, so callers use it after board.
        return home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.order_vpage + ":0").getView();
    }

    /** The screen of the fragment shown last over the home's content. */
    private static View top(YDEHomeActivity home) {
        // Whatever fragment sits in the content container, such as the clerk's own list or the
        // owner's page 3.
        return home.getSupportFragmentManager().findFragmentById(R.id.content).getView();
    }

    /** Searches the list on screen for text; the rows found. */
    private static List<String> search(View screen, String text) {
        // The edit icon opens the search popup. The rows read are those of the popup's own list,
        // not the screen's.
        screen.findViewById(R.id.edit_iv).performClick();
        View p = popup();
        ((TextView) p.findViewById(R.id.search_edt)).setText(text);
        p.findViewById(R.id.search_iv).performClick();
        Screens.settle();
        return rows(p);
    }

    /** Taps the row at pos of the order list on screen; the order screen it opens. */
    private static Activity open(Activity from, View screen, int pos) {
        ListView lv = (ListView) screen.findViewById(R.id.order_list_view);
        // The row's view is built fresh from the adapter and passed as the clicked view, so the
        // click listener sees a real row.
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
        return Screens.follow(from);
    }

    /** The view that the row's holder (its tag) keeps in the field: the adapters give those views the row's position as id. */
    static View cell(Activity a, int listId, int row, String field) throws Exception {
        View v = a.findViewById(listId);
        ListView lv = v instanceof ListView ? (ListView) v : ((PullToRefreshListView) v).getRefreshableView();
        // A fresh row view is built so its holder is current. getDeclaredField throws if the
        // holder class lacks the field, and a non-View field fails the cast.
        Object holder = lv.getAdapter().getView(row, null, lv).getTag();
        java.lang.reflect.Field f = holder.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return (View) f.get(holder);
    }

    /** The row of the (pull-to-refresh) list with the id that shows text. */
    static int index(Activity a, int listId, String text) {
        View v = a.findViewById(listId);
        ListView lv = v instanceof ListView ? (ListView) v : ((PullToRefreshListView) v).getRefreshableView();
        // Scans every row the adapter holds, not only visible ones, and returns the first match; a
        // missing text fails the test.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (find(lv.getAdapter().getView(i, null, lv), text) != null) {
                return i;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The batches of a dine-in order: sum and dishes. */
    private static String batches(Activity order) {
        ListView lv = (ListView) order.findViewById(R.id.order_list_view);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View b = lv.getAdapter().getView(i, null, lv);
            // Each batch row gives its own sum, then the name and count of every dish in its
            // nested list.
            StringBuilder dishes = new StringBuilder(text(b, R.id.sum_price));
            ListView ds = (ListView) b.findViewById(R.id.order_list_view);
            for (int j = 0; j < ds.getAdapter().getCount(); j++) {
                View d = ds.getAdapter().getView(j, null, ds);
                dishes.append(" ").append(text(d, R.id.dish_name)).append(text(d, R.id.disn_num));
            }
            out.add(dishes.toString());
        }
        return out.toString();
    }

    /** Puts a QR code of text before the scanner that from opened, and hands its result back. */
    static void scan(Activity from, String text) throws Exception {
        // Encodes the text as a 240 x 240 QR matrix and copies it pixel by pixel into a bitmap,
        // black for set modules.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        Bitmap b = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                b.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        // The capture screen reads this PNG from the app's external files dir under its PICTURE
        // name, so the file must exist before the scanner starts.
        try (FileOutputStream out = new FileOutputStream(new File(from.getExternalFilesDir(null), CaptureActivity.PICTURE))) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Follows the scanner that the tap just started and returns its result to from.
        returnTo(from, Screens.follow(from));
    }

    /** The dish lines of a dine-in order's batches in the stand-in. */
    private static List<String> lines(JSONObject order) throws Exception {
        List<String> out = new ArrayList<>();
        for (int b = 0; b < order.getJSONArray("batches").length(); b++) {
            JSONArray list = order.getJSONArray("batches").getJSONObject(b).getJSONArray("list");
            for (int i = 0; i < list.length(); i++) {
                // Each line reads as name x qty, across all batches in order, so merged lines show
                // the summed quantity.
                out.add(list.getJSONObject(i).getString("name") + "x" + list.getJSONObject(i).getInt("qty"));
            }
        }
        return out;
    }

    /** Marks a customer's order agreed (2) or refused (1) by the account, as if done in the app. */
    private static int decided(JSONObject order, int state, JSONObject by) throws Exception {
        // Sets state and handler on the record itself, so screens opened later see the order as
        // decided. Returns the order id.
        return order.put("state", state).put("handler", by.getInt("id")).getInt("id");
    }

    /**
     * ISO local date-time shifted by d days with nanoseconds dropped; 0 gives now, -1 the same
     * time yesterday.
     */
    static String days(int d) {
        // The seconds and nanoseconds that remain come from the clock, so two calls in one test
        // can differ.
        return LocalDateTime.now().plusDays(d).withNano(0).toString();
    }

    /** The rows the order list under root shows: number/table/persons/sum. */
    static List<String> rows(View root) {
        ListView list = (ListView) root.findViewById(R.id.order_list_view);
        Adapter a = list.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < a.getCount(); i++) {
            View row = a.getView(i, null, list);
            // Table type and number count only when visible, so a hidden one adds nothing and the
            // row still has four parts: number/table/persons/sum.
            out.add(text(row, R.id.order_num) + "/" + shown(row, R.id.table_type) + shown(row, R.id.table_num) + "/"
                    + text(row, R.id.people_num) + "/" + text(row, R.id.price_num));
        }
        return out;
    }

    static List<String> rows(Activity a) {
        // Reads the list under the window's decor view, so the activity must have an
        // order_list_view in its layout.
        return rows(a.getWindow().getDecorView());
    }

    private static String shown(View root, int id) {
        // A hidden view contributes an empty string rather than its stale text.
        return root.findViewById(id).getVisibility() == View.VISIBLE ? text(root, id) : "";
    }

    /** The text of the screen's own view with the id (not one in a list's rows). */
    static String ownText(Activity a, int id) {
        // own returns null when no such view exists outside lists, and then this throws; a view
        // that is not a TextView fails the cast.
        return ((TextView) own(a.getWindow().getDecorView(), id)).getText().toString();
    }

    private static View own(View v, int id) {
        // Depth-first, matching the root itself before its children.
        if (v.getId() == id) {
            return v;
        }
        // The loop never enters an AdapterView, so rows of a list with the same id are skipped.
        for (int i = 0; v instanceof ViewGroup && !(v instanceof AdapterView) && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = own(((ViewGroup) v).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
