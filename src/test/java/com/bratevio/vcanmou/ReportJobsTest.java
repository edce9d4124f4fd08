/*
 * Robolectric tests that seed a restaurant's orders, payments, coupons, posters and costs through
 * the backend stubs, then drive the dashboard and report screens and compare what they render.
 * Every test instance rebuilds the fixture fields, because JUnit 4 creates a new instance for each
 * test method. Most tests open the manager's dashboard, follow its line chart to the cloud-report
 * overview through overview(), and then follow one chart to a report screen through detail() or
 * costs(). page() turns a report screen into one comparable string: its date label, its 1-based
 * pager position, and the text of every list row. charge() produces paid-in income by working the
 * till screen as the clerk.
 */
package com.bratevio.vcanmou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TimePicker;
import android.widget.TextView;

import com.bratevio.vcanmou.activity.BaseActivity;
import com.bratevio.vcanmou.activity.HomeActivity;
import com.bratevio.vcanmou.activity.NotificationTestActivity;
import com.bratevio.vcanmou.activity.PosterTongJiDataActivity;
import com.bratevio.vcanmou.activity.YDEHomeActivity;
import com.bratevio.vcanmou.fragment.AbReportHomeFragment;
import com.bratevio.vcanmou.statisticalreport.IncomeDetailActivity;
import com.bratevio.vcanmou.statisticalreport.LineChart;
import com.bratevio.vcanmou.statisticalreport.LineChartData;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.PullToRefreshViewPager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.PointValue;

import backend.Accounts;
import backend.Menu;
import backend.Orders;
import backend.Posters;
import backend.Reports;

/** Data and reports (issue 10): one test per job, then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class ReportJobsTest {

    /**
     * owner[1] is the restaurant record whose "id" becomes r. owner[0] is the owning user, passed
     * as the poster author and logged in by screensNothingStarts.
     */
    private final JSONObject[] owner = App.newOwner();
    /**
     * Two dish types under restaurant r. optInt yields 0 if a record has no "id".
     */
    private final int r = owner[1].optInt("id"), hot = Menu.addType(r, "热菜").optInt("id"), staple = Menu.addType(r, "主食").optInt("id");
    /**
     * Prices 38 and 2 drive every asserted sum. For example, one pork plus three rice comes to 38
     * + 6 = 44.
     */
    private final int pork = Menu.addDish(r, "红烧肉", 38, hot).optInt("id"), rice = Menu.addDish(r, "米饭", 2, staple).optInt("id");
    /**
     * Every dine-in order in these tests sits at table A1, which belongs to a "大厅" table type.
     */
    private final int a1 = Orders.addTable(r, Orders.addTableType(r, "大厅").optInt("id"), "A1").optInt("id");
    /**
     * Two members of the restaurant, created with roles "2" and "1". The clerk takes payments and
     * is the waiter on orders. The manager is the one whose dashboard and reports are read.
     */
    private final JSONObject clerk = App.newMember(owner[1], "2"), manager = App.newMember(owner[1], "1");

    @Test
    public void dashboard() throws Exception {
        // Opens the "report" business; dashboardRules leaves it closed and sees zeroed income.
        Reports.open(r, "report");
        Orders.addEating(r, a1, 2, clerk.getInt("id"), pork, 1);
        // A takeout in state 2 with three rice counts as 6 of takeout turnover. The state-1
        // takeout on the next line is left out of every figure asserted below.
        Orders.addTakeout(r, 4, "李四", "13900000001", "长安街1号", true, rice, 3).put("state", 2);
        Orders.addTakeout(r, 3, "王五", "13900000002", "12:00", false, pork, 3).put("state", 1);
        // Yesterday's dine-in order of two pork (76) shows up only once the period is switched to
        // yesterday or a custom range.
        Orders.addEating(r, a1, 4, clerk.getInt("id"), pork, 2).put("created", LocalDate.now().minusDays(1) + "T12:00:00");
        // Pays 58.5 at the till, which appears as 实收 58.50 and as the last point of the seven-day
        // line.
        charge("58.5");
        App.fetch("http://shop01.service.example/h5/?r=" + r);
        // Two fetches of the same shop page give 2 views from 1 visitor in the marketing figures.
        App.fetch("http://shop01.service.example/h5/?r=" + r);
        JSONObject poster = Posters.addPoster(r, owner[0].getInt("id"), "春季新品");
        App.fetch("http://wap.poster-app.example/poster.html?guid=" + poster.getString("P_Guid"));
        Posters.addFavourite(clerk.getInt("id"), r, poster.getInt("P_ID"));
        YDEHomeActivity home = HomeJobsTest.home(manager);
        View data = HomeJobsTest.front(home);
        // Today's turnover 44.0 = 38.0 dine-in + 6.0 takeout, and orders 2 = 1 + 1; "店长" is the
        // manager's position.
        assertEquals("店长 实收 58.50 44.0/38.0/6.0 2/1/1", texts(data, R.id.position_tv, R.id.tv_income) + " "
                + income(data));
        assertEquals("2/1/0 1/0/1", marketing(data));
        // Switching marketing to this month keeps the same counts, since every view happened
        // today.
        data.findViewById(R.id.marketing_this_month).performClick();
        Screens.settle();
        assertEquals("2/1/0 1/0/1", marketing(data));
        // Seven daily points, oldest first; only today (index 6) carries the 58.5 paid-in.
        assertEquals("[0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 58.5]", points(data.findViewById(R.id.line_chart)).toString());
        data.findViewById(R.id.total_order_lly).performClick();
        // After tapping the order total, the income chart's points add up to today's 2 counted
        // orders.
        assertEquals(2.0, sum(points(data.findViewById(R.id.chart_income))), 0);
        data.findViewById(R.id.income_yesterday).performClick();
        Screens.settle();
        // Yesterday alone: 76.0 dine-in from a single order, no takeout.
        assertEquals("76.0/76.0/0.0 1/1/0", income(data));
        data.findViewById(R.id.income_custom).performClick();
        // The custom-range dialog is read as the latest AlertDialog the shadow recorded.
        AlertDialog pick = ShadowAlertDialog.getLatestAlertDialog();
        LocalDate y = LocalDate.now().minusDays(1);
        ((DatePicker) pick.findViewById(R.id.end_date_picker)).updateDate(y.getYear(), y.getMonthValue() - 1, y.getDayOfMonth());
        pick.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
        // The range asserted covers both days: 120.0 = 76 + 44, 3 orders.
        assertEquals("120.0/114.0/6.0 3/2/1", income(data));
        ((PullToRefreshBase<?>) data.findViewById(R.id.pull_refresh_scrollview)).pull(false);
        Screens.settle();
        assertEquals("120.0/114.0/6.0 3/2/1", income(data));
    }

    @Test
    public void dashboardRules() throws Exception {
        // A payment exists, but no report business is opened in this test.
        charge("20");
        // Replaces the manager's power list with exactly these two codes.
        Accounts.member(manager.getInt("id"), r).put("power", new JSONArray("[3001, 2101]"));
        View data = HomeJobsTest.front(HomeJobsTest.home(manager));
        // Paid-in stays 0.00 and every chart point stays 0 despite the 20 charged.
        assertEquals("实收 0.00 [0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0]", texts(data, R.id.tv_income) + " "
                + points(data.findViewById(R.id.line_chart)));
        // Visibility codes: 0 is VISIBLE and 8 is GONE. Income and marketing are hidden, while
        // post and root are shown.
        assertEquals("8 8 0 0", visibility(data, R.id.income_lly, R.id.marking_lly, R.id.post_lly, R.id.root_lly));
        // Adding 3002 to the powers hides post and root too and shows ll_background, checked on a
        // freshly built home.
        Accounts.member(manager.getInt("id"), r).getJSONArray("power").put(3002);
        data = HomeJobsTest.front(HomeJobsTest.home(manager));
        assertEquals("8 8 8 8 0", visibility(data, R.id.income_lly, R.id.marking_lly, R.id.post_lly, R.id.root_lly, R.id.ll_background));
    }

    @Test
    public void cloudReports() throws Exception {
        Reports.open(r, "report");
        // Both businesses are opened, so every chart starts its report screen instead of asking to
        // apply.
        Reports.open(r, "coupon");
        // Dine-in for 3 guests, pork 1 + rice 3 = 44, plus a state-2 takeout of rice 2 = 4. That
        // gives category sales 48.0, 2 orders, and a passenger flow of 3.
        Orders.addEating(r, a1, 3, clerk.getInt("id"), pork, 1, rice, 3);
        Orders.addTakeout(r, 4, "李四", "13900000001", "长安街1号", true, rice, 2).put("state", 2);
        charge("44");
        // Four coupon events in all, which the overview counts as 领取优惠券 4张.
        for (String kind : new String[] {"share", "share", "receive", "use"}) {
            Reports.coupon(r, kind);
        }
        Activity chart = overview();
        // A 300 rent expense added through the add screen gives 支出 300.00元.
        addCost(chart, R.id.iv_rent, "300", "");
        assertEquals("领取优惠券 4张 实收 44.00 品类销售额 48.0元 订单量 2单 客流量 3人 支出 300.00元", texts(chart.getWindow().getDecorView(),
                R.id.tv_coupon, R.id.tv_income, R.id.tv_category_sale, R.id.tv_order_amount, R.id.tv_passenger_flow, R.id.tv_cost));
        assertEquals(44.0, points(chart.findViewById(R.id.line_chart)).get(6), 0);
        int[] charts = {R.id.funnel_chart, R.id.line_chart, R.id.colored_bar_chart, R.id.pie_chart, R.id.pie_chart_cost};
        StringBuilder opened = new StringBuilder();
        // Each click should start one screen. getNextStartedActivity pops them in order, and the
        // regex strips everything up to the last dot of the class name.
        for (int id : charts) {
            chart.findViewById(id).performClick();
            opened.append(shadowOf(chart).getNextStartedActivity().getComponent().getShortClassName().replaceAll(".*\\.", "")).append(' ');
        }
        ((ListView) chart.findViewById(R.id.lv_progress_bars)).performItemClick(null, 0, 0);
        opened.append(shadowOf(chart).getNextStartedActivity().getComponent().getShortClassName().replaceAll(".*\\.", ""));
        assertEquals("CouponReportActivity IncomeDetailActivity CategorySaleActivity OrderAmountActivity CostActivity PassengerFlowActivity",
                opened.toString());
    }

    @Test
    public void closedBusinessesAskToApply() throws Exception {
        // Neither business is opened, so all three status icons are visible (0).
        Activity chart = overview();
        assertEquals("0 0 0", visibility(chart.getWindow().getDecorView(), R.id.iv_coupon_report_status,
                R.id.iv_income_report_status, R.id.iv_cost_report_status));
        chart.findViewById(R.id.pie_chart).performClick();
        Dialog apply = ShadowDialog.getLatestDialog();
        ((TextView) apply.findViewById(R.id.et_phone)).setText("1391234567");
        apply.findViewById(R.id.tv_confirm).performClick();
        assertEquals("手机号格式不正确", Screens.toast());
        ((TextView) apply.findViewById(R.id.et_phone)).setText("13912345678");
        apply.findViewById(R.id.tv_confirm).performClick();
        Screens.settle();
        // A valid number closes the dialog without opening another apply dialog in its place.
        assertTrue(!apply.isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.et_phone) == null);
        chart.findViewById(R.id.funnel_chart).performClick();
        apply = ShadowDialog.getLatestDialog();
        ((TextView) apply.findViewById(R.id.et_phone)).setText("13912345679");
        apply.findViewById(R.id.tv_confirm).performClick();
        Screens.settle();
        // Applying from the coupon funnel starts no screen.
        assertEquals(null, shadowOf(chart).getNextStartedActivity());
        // Both applications are recorded in order, each with its type and phone.
        assertEquals("[report 13912345678, coupon 13912345679]", applications());
        ((PullToRefreshBase<?>) chart.findViewById(R.id.pull_refresh_scrollview)).pull(false);
        Screens.settle();
        // After a refresh the status icons still show, so applying alone does not open a business.
        assertEquals("0 0", visibility(chart.getWindow().getDecorView(), R.id.iv_coupon_report_status, R.id.iv_income_report_status));
        chart.findViewById(R.id.pie_chart).performClick();
        apply = ShadowDialog.getLatestDialog();
        ((TextView) apply.findViewById(R.id.et_phone)).setText("13912345670");
        apply.findViewById(R.id.tv_confirm).performClick();
        // The screen is destroyed before the reply is settled; afterwards no newer dialog than
        // this one has been shown.
        new Instrumentation().callActivityOnDestroy(chart);
        Screens.settle();
        assertTrue(ShadowDialog.getLatestDialog() == apply);
    }

    @Test
    public void couponReport() throws Exception {
        Reports.open(r, "coupon");
        // Today: 3 shares, 2 receives, 1 use. The next line adds a receive dated two months back.
        for (String kind : new String[] {"share", "share", "share", "receive", "receive", "use"}) {
            Reports.coupon(r, kind);
        }
        Reports.coupon(r, "receive").put("created", LocalDateTime.now().minusMonths(2).withNano(0).toString());
        Activity chart = overview();
        chart.findViewById(R.id.funnel_chart).performClick();
        Activity coupons = Screens.follow(chart);
        // The day page is the last of 7. Its header counts today's 6 events, and the funnel rows
        // split them 3 / 2 / 1.
        assertEquals("今天 " + today() + " 7/7 [领取优惠券 6张, 商家发放 3人, 用户领取 2人, 用户使用 1人]", page(coupons));
        period(coupons, R.id.rl_week);
        assertEquals("本周", page(coupons).substring(0, 2));
        // The week view has 4 pages and shows the same six events on its current one.
        assertTrue(page(coupons).endsWith("4/4 [领取优惠券 6张, 商家发放 3人, 用户领取 2人, 用户使用 1人]"));
        period(coupons, R.id.rl_month);
        Screens.click(coupons, R.id.iv_date_previous);
        Screens.click(coupons, R.id.iv_date_previous);
        // Two months back is page 4 of 6 and holds only the old receive: 1 coupon, 1 user receive.
        assertEquals(LocalDate.now().minusMonths(2).getYear() + "年" + LocalDate.now().minusMonths(2).getMonthValue()
                + "月 4/6 [领取优惠券 1张, 商家发放 0人, 用户领取 1人, 用户使用 0人]", page(coupons));
    }

    @Test
    public void incomeDetail() throws Exception {
        Reports.open(r, "report");
        Orders.addEating(r, a1, 2, clerk.getInt("id"), pork, 1);
        Orders.addEating(r, a1, 4, clerk.getInt("id"), pork, 2).put("created", LocalDate.now().minusDays(1) + "T12:00:00");
        charge("58.5");
        Activity chart = overview();
        chart.findViewById(R.id.line_chart).performClick();
        ActivityController<IncomeDetailActivity> shown = Robolectric.buildActivity(IncomeDetailActivity.class,
                shadowOf(chart).getNextStartedActivity()).setup();
        Screens.settle();
        // 应收 96.50 = 58.50 pack-up + 38.00 dine-in, while only the 58.50 payment counts as
        // paid-in.
        String today = "今天 " + today() + " 7/7 [实收 58.50 58.50元 较昨日, 实收 58.50元 微信 58.50元, 优惠 0.00元 优惠券 0.00元 折扣 0.00元,"
                + " 应收 96.50元 打包 58.50元 堂食 38.00元]";
        assertEquals(today, page(shown.get()));
        // After recreation the same day page and rows are expected.
        shown.recreate();
        Screens.settle();
        Activity income = shown.get();
        assertEquals(today, page(income));
        Screens.click(income, R.id.iv_date_previous);
        // Yesterday, page 6 of 7, paid nothing and shows 76.00 of dine-in 应收.
        assertTrue(page(income).endsWith("6/7 [实收 0.00 0.00元 较前一日, 实收 0.00元 现金 0.00元 微信 0.00元 支付宝 0.00元,"
                + " 优惠 0.00元 优惠券 0.00元 折扣 0.00元, 应收 76.00元 堂食 76.00元]"));
        period(income, R.id.rl_week);
        assertTrue(page(income).contains("4/4 [实收 58.50 58.50元 较上周, 实收 58.50元 微信 58.50元,"));
        period(income, R.id.rl_month);
        // The month adds yesterday's 76: 96.50 + 76 = 172.50, and 38 + 76 = 114 dine-in. On the
        // 1st of a month yesterday falls in the previous month, so the day-only totals apply.
        assertEquals("本月 6/6 [实收 58.50 58.50元 较上月, 实收 58.50元 微信 58.50元, 优惠 0.00元 优惠券 0.00元 折扣 0.00元, 应收 "
                + (LocalDate.now().getDayOfMonth() == 1 ? "96.50元 打包 58.50元 堂食 38.00元]" : "172.50元 打包 58.50元 堂食 114.00元]"),
                page(income));
    }

    @Test
    public void categorySales() throws Exception {
        Activity sales = detail(R.id.colored_bar_chart);
        // Using the detail() orders: hot dishes are pork 1 + 2 = 3 portions, 114.00. Staples are
        // rice 2 + 3 = 5 portions, 10.00. The refused takeout is excluded, giving 124.0 in all.
        assertEquals("今天 " + today() + " 7/7 [品类销售额 124.0元, 1 热菜 3.0份 114.00元, 2 主食 5.0份 10.00元]", page(sales));
        period(sales, R.id.rl_month);
        Screens.click(sales, R.id.iv_date_previous);
        // The previous month holds only its one pork dine-in, 38.0.
        assertEquals("上月 5/6 [品类销售额 38.0元, 1 热菜 1.0份 38.00元]", page(sales));
    }

    @Test
    public void orderAmount() throws Exception {
        Activity orders = detail(R.id.pie_chart);
        // Counts the two dine-in orders and the state-2 takeout; the state-1 takeout is not
        // counted.
        assertEquals("今天 " + today() + " 7/7 [订单量 3单, 堂食 2单, 预订 0单, 打包 0单, 外卖 1单, 其他 0单]", page(orders));
    }

    @Test
    public void passengerFlow() throws Exception {
        Activity flow = detail(R.id.lv_progress_bars);
        // 3 guests at 01:30 land in the 0-6 bucket and in the row labelled 2点, which is the end of
        // their hour. The 2 guests at 13:10 show under 14点.
        assertTrue(page(flow).startsWith("今天 " + today() + " 7/7 [客流量 5人 0点-6点 3人 6点-12点 0人 12点-18点 2人 18点-24点 0人, 1点 0人, 2点 3人,"));
        assertTrue(page(flow).contains(" 14点 2人, 15点 0人,"));
        period(flow, R.id.rl_month);
        Screens.click(flow, R.id.iv_date_previous);
        // Last month's 5 guests at 20:00 fall in 18-24.
        assertTrue(page(flow).startsWith("上月 5/6 [客流量 5人 0点-6点 0人 6点-12点 0人 12点-18点 0人 18点-24点 5人,"));
    }

    @Test
    public void expenses() throws Exception {
        Activity costs = costs();
        addCost(costs, R.id.iv_rent, "3000", "三月房租");
        addCost(costs, R.id.iv_procurement, "120.5", "");
        // Procurement's share is 120.5 / 3120.5 ≈ 3.9% of the month's costs. The list ends with
        // each entry's type and ¥ amount.
        assertTrue(page(costs).matches("本月 6/6 \\[采购\\s+120.50元\\s+3.9%, " + LocalDate.now().getYear() + "年.* 房租 ¥3000.00 采购 ¥120.50]"));
        Screens.click(costs, R.id.iv_date_previous);
        // The previous month has no expenses, so its list has no rows.
        assertEquals("上月 5/6 []", page(costs));
    }

    @Test
    public void addAndEditExpense() throws Exception {
        Activity costs = costs();
        Screens.click(costs, R.id.iv_right);
        Activity add = Screens.follow(costs);
        Screens.click(add, R.id.tv_save);
        assertEquals("支出金额不能为空", Screens.toast());
        Screens.type(add, R.id.et_expense, "0");
        Screens.click(add, R.id.tv_save);
        // A zero amount passes the empty check but still fails to save.
        assertEquals("保存失败", Screens.toast());
        Screens.click(add, R.id.iv_salary);
        Screens.type(add, R.id.et_expense, "4500");
        Screens.type(add, R.id.et_remark, "厨师 工资+奖金");
        Screens.click(add, R.id.tv_date);
        LocalDate y = LocalDate.now().minusDays(1);
        DatePickerDialog pick = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are 0-based too.
        pick.updateDate(y.getYear(), y.getMonthValue() - 1, y.getDayOfMonth());
        pick.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
        // Yesterday's date is shown with the word 昨天 and slashes.
        assertEquals("昨天 " + y.toString().replace('-', '/'), texts(add.getWindow().getDecorView(), R.id.tv_date));
        Screens.click(add, R.id.tv_save);
        assertEquals("保存成功", Screens.toast());
        Screens.returnTo(costs, add);
        // The saved record is read back from the backend, with its sum as a double.
        JSONObject cost = Reports.costs(r).get(0);
        assertEquals(y + " 工资 4500.0 厨师 工资+奖金", cost.get("date") + " " + cost.get("type") + " " + cost.get("sum") + " " + cost.get("remark"));
    }

    @Test
    public void expenseDetail() throws Exception {
        Activity costs = costs();
        addCost(costs, R.id.iv_others, "66.6", "水电");
        // The first ListView of the current page; its row 1 holds a nested per-entry list.
        ListView list = first(current(costs), ListView.class);
        ((ListView) list.getAdapter().getView(1, null, list).findViewById(R.id.lv_cost_detail)).performItemClick(null, 0, 0);
        Activity detail = Screens.follow(costs);
        View shown = detail.getWindow().getDecorView();
        assertEquals(LocalDate.now() + " 其他 66.60元 水电", texts(shown, R.id.tv_date, R.id.tv_type, R.id.tv_expense, R.id.tv_remark));
        Screens.click(detail, R.id.tv_modify);
        Activity edit = Screens.follow(detail);
        assertEquals("66.60 水电", texts(edit.getWindow().getDecorView(), R.id.et_expense, R.id.et_remark));
        Screens.type(edit, R.id.et_expense, "88");
        Screens.click(edit, R.id.tv_save);
        // Saving an edit finishes the edit screen.
        assertTrue(edit.isFinishing());
        // Resuming the detail screen reloads it and shows the new 88.00.
        Screens.resume(detail);
        assertEquals(LocalDate.now() + " 其他 88.00元 水电", texts(shown, R.id.tv_date, R.id.tv_type, R.id.tv_expense, R.id.tv_remark));
        Screens.click(detail, R.id.iv_back);
        Screens.returnTo(costs, detail);
        // The costs list picks up the edited amount once the test returns to it.
        assertTrue(page(costs).endsWith(" 其他 ¥88.00]"));
    }

    @Test
    public void screensNothingStarts() throws Exception {
        Reports.open(r, "report");
        charge("30");
        JSONObject poster = Posters.addPoster(r, owner[0].getInt("id"), "春季新品");
        App.fetch("http://wap.poster-app.example/poster.html?guid=" + poster.getString("P_Guid"));
        App.fetch("http://wap.poster-app.example/poster.html?guid=" + poster.getString("P_Guid"));
        App.login(owner[0]);
        // The poster statistics screen, built without an intent, after the owner logs in.
        ActivityController<PosterTongJiDataActivity> shown = Robolectric.buildActivity(PosterTongJiDataActivity.class).setup();
        Screens.settle();
        // Paid-in 30.00, the last of 7 day pages, and 2 poster views from the two fetches.
        assertEquals("实收 30.00 7/7 2/0/0", posterDay(shown.get()));
        shown.recreate();
        Screens.settle();
        assertEquals("实收 30.00 7/7 2/0/0", posterDay(shown.get()));
        BaseActivity host = Robolectric.buildActivity(NotificationTestActivity.class).setup().get();
        // The same report home fragment, hosted in an unrelated activity, still loads paid-in.
        // Category sales are 0 because the charge carries no dishes.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new AbReportHomeFragment()).commit();
        Screens.settle();
        assertEquals("实收 30.00 品类销售额 0.0元", texts(host.getWindow().getDecorView(), R.id.tv_income, R.id.tv_category_sale));
        Activity info = SettingsJobsTest.microRestaurantInfo();
        Screens.click(info, R.id.r_business_time_rly);
        // The business-time picker opens as a popup window, taken from the application shadow.
        PopupWindow times = shadowOf((Application) App.context()).getLatestPopupWindow();
        ((TimePicker) times.getContentView().findViewById(R.id.timepicker)).setHour(10);
        // Setting the hour updates the time_h label.
        assertEquals("10", texts(times.getContentView(), R.id.time_h));
        times.getContentView().findViewById(R.id.choose_head_return).performClick();
        assertTrue(!times.isShowing());
        YDEHomeActivity home = App.login(manager);
        // The older HomeActivity, opened while the manager is logged in, denies sharing with a
        // message.
        HomeActivity old = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Screens.click(old, R.id.nav_share);
        assertTrue(Screens.describe(old).contains("对不起，您未开通此功能权限，请联系管理员。"));
    }

    /** The expenses screen, from the overview's expense pie. */
    private Activity costs() throws Exception {
        // Opens the report business before the overview, so the expense pie starts its screen.
        Reports.open(r, "report");
        Activity overview = overview();
        overview.findViewById(R.id.pie_chart_cost).performClick();
        return Screens.follow(overview);
    }

    /** Adds an expense of today through the add screen the report screen opens. */
    private static void addCost(Activity costs, int type, String sum, String remark) {
        // iv_right on the costs screen opens the add screen. The type icon is chosen before the
        // amount and remark are typed.
        Screens.click(costs, R.id.iv_right);
        Activity add = Screens.follow(costs);
        Screens.click(add, type);
        Screens.type(add, R.id.et_expense, sum);
        Screens.type(add, R.id.et_remark, remark);
        Screens.click(add, R.id.tv_save);
        // Brings the costs screen back with the new entry loaded.
        Screens.returnTo(costs, add);
    }

    /** Today's business (two dine-in orders, an agreed takeout, a refused pack-up, last month's dine-in), and the report screen
     *  the overview's chart opens. */
    private Activity detail(int chart) throws Exception {
        Reports.open(r, "report");
        // Two guests at 13:10 and three at 01:30 today; the timestamps feed the hourly passenger
        // buckets.
        Orders.addEating(r, a1, 2, clerk.getInt("id"), pork, 1, rice, 2).put("created", LocalDate.now() + "T13:10:00");
        Orders.addEating(r, a1, 3, clerk.getInt("id"), rice, 3).put("created", LocalDate.now() + "T01:30:00");
        Orders.addTakeout(r, 4, "李四", "13900000001", "长安街1号", true, pork, 2).put("state", 2);
        Orders.addTakeout(r, 3, "王五", "13900000002", "12:00", false, pork, 3).put("state", 1);
        Orders.addEating(r, a1, 5, clerk.getInt("id"), pork, 1).put("created", LocalDate.now().minusMonths(1) + "T20:00:00");
        Activity overview = overview();
        View v = overview.findViewById(chart);
        // The passenger-flow entry is a list, so it needs an item click rather than a view click.
        if (v instanceof ListView) {
            ((ListView) v).performItemClick(null, 0, 0);
        } else {
            v.performClick();
        }
        return Screens.follow(overview);
    }

    static String today() {
        // LocalDate's ISO form with dashes turned into slashes, the form the report screens show.
        return LocalDate.now().toString().replace('-', '/');
    }

    /** Picks the period (rl_day, rl_week, rl_month) of a report screen. */
    static void period(Activity report, int id) {
        // Tapping the date label opens the period popup; settling lets the reload finish.
        Screens.click(report, R.id.tv_date);
        Screens.popup().findViewById(id).performClick();
        Screens.settle();
    }

    /** A report screen's current page: its date, position, and the rows of its list (the header first). */
    @SuppressWarnings("unchecked")
    static String page(Activity report) throws Exception {
        // The ViewPager sits inside the pull-to-refresh wrapper. Adding 1 to its current item
        // makes the position 1-based, so "7/7" means the last of seven pages.
        ViewPager pager = ((PullToRefreshViewPager) report.findViewById(R.id.pull_refresh_viewpager)).getRefreshableView();
        return texts(report.getWindow().getDecorView(), R.id.tv_date) + " " + (pager.getCurrentItem() + 1) + "/"
                + pager.getAdapter().getCount() + " " + rows(first(current(report), ListView.class));
    }

    @SuppressWarnings("unchecked")
    static View current(Activity report) throws Exception {
        ViewPager pager = ((PullToRefreshViewPager) report.findViewById(R.id.pull_refresh_viewpager)).getRefreshableView();
        // Reads the report activity's private mFragments map, keyed by pager position, and returns
        // the view of the current page's fragment.
        return ((SparseArray<Fragment>) field(report, "mFragments")).get(pager.getCurrentItem()).getView();
    }

    /** The rows of a list, each its texts (those of lists within it too). */
    static List<String> rows(ListView list) {
        // A null convertView makes the adapter build each row afresh. Each row's text is trimmed
        // of the leading space.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(all(list.getAdapter().getView(i, null, list)).trim());
        }
        return out;
    }

    /**
     * Walks depth-first. A nested ListView contributes its own rows, and only VISIBLE TextViews
     * contribute text. A hidden group's children still count if they are visible themselves. Runs
     * of spaces collapse to one.
     */
    private static String all(View v) {
        if (v instanceof ListView) {
            return " " + String.join(" ", rows((ListView) v));
        }
        String out = v instanceof TextView && v.getVisibility() == View.VISIBLE ? " " + ((TextView) v).getText() : "";
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out += all(((ViewGroup) v).getChildAt(i));
        }
        return out.replaceAll(" +", " ");
    }

    /**
     * Pre-order depth-first search that returns the first view of the type, the root included, or
     * null when none matches.
     */
    static <T> T first(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = first(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private String applications() {
        List<String> mine = new ArrayList<>();
        // Only this restaurant's applications, formatted as "type phone" in stored order.
        for (JSONObject a : Reports.applications()) {
            if (a.optInt("r_id") == r) {
                mine.add(a.optString("type") + " " + a.optString("a_phone"));
            }
        }
        return mine.toString();
    }

    /** The manager's dashboard, and the cloud-report overview its paid-in line opens. */
    private Activity overview() throws Exception {
        YDEHomeActivity home = HomeJobsTest.home(manager);
        // The front page's line chart opens the cloud-report overview.
        HomeJobsTest.front(home).findViewById(R.id.line_chart).performClick();
        return Screens.follow(home);
    }

    /** A clerk takes a payment for a pack-up order at the till, in the app. */
    private void charge(String sum) throws Exception {
        // Logs in as the clerk and takes a pack-up payment for the sum given.
        YDEHomeActivity till = App.login(clerk);
        Screens.click(till, R.id.nav_home);
        Screens.click(till, R.id.shoukuan_iv);
        Activity pay = Screens.follow(till);
        Screens.type(pay, R.id.sum_edt, sum);
        Screens.click(pay, R.id.dabao_lly);
        Screens.click(pay, R.id.edit_text);
        // Scanning a payment code through OrderJobsTest completes the payment. The till is then
        // paused.
        OrderJobsTest.scan(pay, "134567890123456789");
        new Instrumentation().callActivityOnPause(till);
    }

    private static String visibility(View root, int... ids) {
        StringBuilder out = new StringBuilder();
        for (int id : ids) {
            // Joins the raw visibility codes (0, 4 or 8) with spaces.
            out.append(out.length() > 0 ? " " : "").append(root.findViewById(id).getVisibility());
        }
        return out.toString();
    }

    /** The values a line chart draws (the reports' own chart, or the dashboard's). */
    @SuppressWarnings("unchecked")
    static List<Float> points(View chart) throws Exception {
        List<Float> out = new ArrayList<>();
        // The app's own LineChart keeps its points in mLineChartDatas, with heights as values. Any
        // other view is read as a hellocharts chart, whose first line's Y values are returned.
        if (chart instanceof LineChart) {
            for (LineChartData d : (List<LineChartData>) field(chart, "mLineChartDatas")) {
                out.add(d.height);
            }
        } else {
            for (PointValue p : ((lecho.lib.hellocharts.model.LineChartData) field(chart, "mData")).getLines().get(0).getValues()) {
                out.add(p.getY());
            }
        }
        return out;
    }

    static double sum(List<Float> values) {
        // Adds in double, so seven float points sum without float rounding.
        double s = 0;
        for (float v : values) {
            s += v;
        }
        return s;
    }

    static Object field(Object o, String name) throws Exception {
        // Searches from the object's class up through its superclasses and returns the first
        // declared field with the name. It throws NoSuchFieldException only after Object.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // the superclass's
            }
        }
        throw new NoSuchFieldException(name);
    }

    private static String texts(View root, int... ids) {
        StringBuilder out = new StringBuilder();
        for (int id : ids) {
            // Each id must name a TextView under root; any other view fails the cast.
            out.append(out.length() > 0 ? " " : "").append(((TextView) root.findViewById(id)).getText());
        }
        return out.toString();
    }

    /** The poster-data screen: its income, the day page shown and its views/shares/deliveries. */
    private static String posterDay(Activity data) {
        ViewPager days = (ViewPager) data.findViewById(R.id.poster_tongji_pager);
        // The fragment for the current day page, obtained through the adapter, supplies the three
        // counts.
        View today = ((Fragment) days.getAdapter().instantiateItem(days, days.getCurrentItem())).getView();
        return texts(data.getWindow().getDecorView(), R.id.tv_income) + " " + (days.getCurrentItem() + 1) + "/" + days.getAdapter().getCount()
                + " " + texts(today, R.id.p_view_count, R.id.p_issue_count, R.id.p_songda_count).replace(' ', '/');
    }

    /** The dashboard's income figures: turnover total/eating/takeout, orders total/eating/takeout. */
    private static String income(View data) {
        // The single spaces between the three texts become slashes, as in "44.0/38.0/6.0". A space
        // inside a value would turn into a slash too.
        return texts(data, R.id.total_turnover_tv, R.id.ts_yd_tv, R.id.wm_db_tv).replace(' ', '/') + " "
                + texts(data, R.id.total_order_tv, R.id.ts_order_tv, R.id.wm_db_order_tv).replace(' ', '/');
    }

    /** The dashboard's marketing figures: h5 views/visitors/favourites, poster views/shares/deliveries. */
    private static String marketing(View data) {
        // Same slash format: the shop's three figures, then the poster's three.
        return texts(data, R.id.v_rest_total_browse_tv, R.id.v_rest_visitor_tv, R.id.v_rest_collection_tv).replace(' ', '/') + " "
                + texts(data, R.id.poster_total_browse_tv, R.id.poster_total_forward_tv, R.id.poster_total_delivery_tv).replace(' ', '/');
    }
}
