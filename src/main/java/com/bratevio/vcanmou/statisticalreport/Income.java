/*
 * Builds the data for a line chart of paid-in income over a fixed run of days, weeks or months,
 * and finds the stored entry for a given period. The list holds entries of one of three
 * subclasses, and start is a "yyyy-MM-dd" date where the run begins. parseToLineChartData picks a
 * builder by type code; the builder steps a Calendar forward from start, asks getEntry for each
 * slot, and fills gaps with zero-valued points. That way the chart always gets the full count of
 * slots, whether or not the list has an entry for each one.
 */
package com.bratevio.vcanmou.statisticalreport;

import android.content.Context;

import com.bratevio.vcanmou.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Income info.
 *
 * @param <T> The class extends {@link com.bratevio.vcanmou.statisticalreport.Income.Entry}
 */
public class Income<T extends Income.Entry> {

    public List<T> list;

    public String start;

    /**
     * Returns the first entry in list whose period matches calendar, or null when list is null or
     * nothing matches. Day and week entries match only when the whole Calendar instant equals the
     * parsed entry date, so the caller's calendar must sit at midnight, as the builders' calendars
     * do. Month entries match on year and month alone; one is added because Calendar.MONTH counts
     * from 0.
     */
    public T getEntry(Calendar calendar) {
        // One Calendar is reused for every entry, and setTime overwrites it each time, so earlier
        // iterations leave nothing behind.
        Calendar calendarInEntry = Calendar.getInstance();
        if (list != null) {
            for (T entry : list) {
                if (entry instanceof EntryByDay) {
                    calendarInEntry.setTime(DateFormatUtils.parse(((EntryByDay) entry).date, "yyyy-MM-dd"));
                    if (calendar.compareTo(calendarInEntry) == 0) {
                        return entry;
                    }
                } else if (entry instanceof EntryByWeek) {
                    calendarInEntry.setTime(DateFormatUtils.parse(((EntryByWeek) entry).week, "yyyy-MM-dd"));
                    if (calendar.compareTo(calendarInEntry) == 0) {
                        return entry;
                    }
                } else if (entry instanceof EntryByMonth) {
                    EntryByMonth entryByMonth = (EntryByMonth) entry;
                    if (calendar.get(Calendar.YEAR) == entryByMonth.year
                            && (calendar.get(Calendar.MONTH) + 1) == entryByMonth.month) {
                        return entry;
                    }
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Builds seven daily points starting at start, with indexes 0 to 6; a day with no entry gets a
     * paid-in value of 0.
     */
    private List<LineChartData> parseDayIncomeEntriesToLineChartData() {
        List<LineChartData> lineChartDatas = new ArrayList<LineChartData>();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(DateFormatUtils.parse(start, "yyyy-MM-dd"));
        // Steps back one day so that the add at the top of the loop makes the first slot start
        // itself.
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        for (int i = 0; i < 7; i++) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            EntryByDay entryByDay = (EntryByDay) this.getEntry(calendar);
            if (entryByDay == null) {
                String dateDesc = DateFormatUtils.format(calendar.getTime(), "MM/dd E");
                // The "MM/dd E" pattern gives two space-separated parts, so index 0 is the
                // month/day label and index 1 is the weekday label.
                String[] splitDesc = dateDesc.split(" ");
                lineChartDatas.add(new LineChartData(i, splitDesc[0], splitDesc[1], 0.0F, DateFormatUtils.format(
                        calendar.getTime(), "yyyy-MM-dd")));
            } else {
                lineChartDatas.add(entryByDay.parseToLineChartData(i));
            }
        }
        return lineChartDatas;
    }

    /**
     * Builds four weekly points; each WEEK_OF_MONTH step moves the calendar by seven days from
     * start.
     */
    private List<LineChartData> parseWeekIncomeEntriesToLineChartData() {
        List<LineChartData> lineChartDatas = new ArrayList<LineChartData>();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(DateFormatUtils.parse(start, "yyyy-MM-dd"));
        calendar.add(Calendar.WEEK_OF_MONTH, -1);
        for (int i = 0; i < 4; i++) {
            calendar.add(Calendar.WEEK_OF_MONTH, 1);
            EntryByWeek entryByWeek = (EntryByWeek) this.getEntry(calendar);
            if (entryByWeek == null) {
                String weekDate = DateFormatUtils.format(calendar.getTime(), "yyyy-MM-dd");
                String startDate = DateFormatUtils.format(calendar.getTime(), "MM/dd");
                Calendar lastDay = Calendar.getInstance();
                lastDay.setTime(DateFormatUtils.parse(weekDate, "yyyy-MM-dd"));
                // The end label is six days after the week's first day, so each label spans seven
                // days, e.g. day 4 to day 10 of a month.
                lastDay.add(Calendar.DAY_OF_WEEK, 6);
                String endDate = DateFormatUtils.format(lastDay.getTime(), "MM/dd");
                lineChartDatas.add(new LineChartData(i, startDate + "-" + endDate, "", 0.0F, weekDate));
            } else {
                lineChartDatas.add(entryByWeek.parseToLineChartData(i));
            }
        }
        return lineChartDatas;
    }

    /**
     * Builds six monthly points starting at the month of start; labels use the abbrev_month
     * resource pattern, so the text follows the app's string resources.
     */
    private List<LineChartData> parseMonthIncomeEntriesToLineChartData(Context context) {
        List<LineChartData> lineChartDatas = new ArrayList<LineChartData>();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(DateFormatUtils.parse(start, "yyyy-MM-dd"));
        calendar.add(Calendar.MONTH, -1);
        for (int i = 0; i < 6; i++) {
            calendar.add(Calendar.MONTH, 1);
            EntryByMonth entryByMonth = (EntryByMonth) this.getEntry(calendar);
            // Computed before the branch because it serves as both the label source and the stored
            // date of an empty slot.
            String monthDate = DateFormatUtils.format(calendar.getTime(), "yyyy-MM-dd");
            if (entryByMonth == null) {
                String pattern = context.getResources().getString(R.string.abbrev_month);
                String monthDesc = DateFormatUtils.format(monthDate, "yyyy-MM-dd", pattern);
                lineChartDatas.add(new LineChartData(i, monthDesc, "", 0.0F, monthDate));
            } else {
                lineChartDatas.add(entryByMonth.parseToLineChartData(context, i));
            }
        }
        return lineChartDatas;
    }

    /**
     * Type codes are 1 for days, 2 for weeks and 3 for months; any other value returns null, so
     * callers must handle a null list.
     */
    public List<LineChartData> parseToLineChartData(Context context, int chartDataType) {
        List<LineChartData> list = null;
        switch (chartDataType) {
            case 1:
                list = this.parseDayIncomeEntriesToLineChartData();
                break;
            case 2:
                list = this.parseWeekIncomeEntriesToLineChartData();
                break;
            case 3:
                list = this.parseMonthIncomeEntriesToLineChartData(context);
                break;
            default:
                break;
        }
        return list;
    }

    /**
     * Income entry.
     */
    public static class Entry {

        /**
         * Receivables.
         */
        public double receivable;

        /**
         * Discount.
         */
        public double discount;

        /**
         * Paid in.
         */
        public double paidIn;

        @Override
        public String toString() {
            return "Entry [receivable=" + receivable + ", discount=" + discount + ", paidIn=" + paidIn + "]";
        }
    }

    /**
     * By Day.
     */
    public static class EntryByDay extends Entry {

        /**
         * Date, format: yyyy-MM-dd.
         */
        public String date;

        /**
         * Produces the point for this day at the given slot index: the month/day and weekday
         * labels, paidIn narrowed to float, and the raw date string.
         */
        public LineChartData parseToLineChartData(int index) {
            String dateDesc = DateFormatUtils.format(this.date, "yyyy-MM-dd", "MM/dd E");
            String[] splitDesc = dateDesc.split(" ");
            return new LineChartData(index, splitDesc[0], splitDesc[1], (float) paidIn, date);
        }

        @Override
        public String toString() {
            return super.toString() + "EntryByDay [date=" + date + "]";
        }
    }

    /**
     * By Week.
     */
    public static class EntryByWeek extends Entry {

        /**
         * A Monday of Week, format: yyyy-MM-dd.
         */
        public String week;

        /**
         * Labels the point with this week's first and last day and keeps the week string as the
         * point's date.
         */
        public LineChartData parseToLineChartData(int index) {
            String startDate = DateFormatUtils.format(this.week, "yyyy-MM-dd", "MM/dd");
            Calendar lastDay = Calendar.getInstance();
            lastDay.setTime(DateFormatUtils.parse(week, "yyyy-MM-dd"));
            lastDay.add(Calendar.DAY_OF_WEEK, 6);
            String endDate = DateFormatUtils.format(lastDay.getTime(), "MM/dd");
            return new LineChartData(index, startDate + "-" + endDate, "", (float) paidIn, week);
        }

        @Override
        public String toString() {
            return super.toString() + "EntryByWeek [week=" + week + "]";
        }
    }

    /**
     * By month.
     */
    public static class EntryByMonth extends Entry {

        /**
         * Year.
         */
        public int year;

        /**
         * Month, start by 1 for Jan.
         */
        public int month;

        /**
         * Builds the first day of this month and formats it both as the label and as the point's
         * "yyyy-MM-dd" date.
         */
        public LineChartData parseToLineChartData(Context context, int index) {
            Calendar calendar = Calendar.getInstance();
            // clear() resets the hour and smaller fields to zero, so the formatted date depends
            // only on year, month and day.
            calendar.clear();
            calendar.set(Calendar.YEAR, this.year);
            // month counts from 1, but Calendar.MONTH counts from 0, so 1 becomes 0.
            calendar.set(Calendar.MONTH, this.month - 1);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            String pattern = context.getResources().getString(R.string.abbrev_month);
            String monthDesc = DateFormatUtils.format(calendar.getTime(), pattern);
            return new LineChartData(index, monthDesc, "", (float) paidIn, DateFormatUtils.format(calendar.getTime(),
                    "yyyy-MM-dd"));
        }

        @Override
        public String toString() {
            return super.toString() + "EntryByMonth [year=" + year + ", month=" + month + "]";
        }
    }
}
