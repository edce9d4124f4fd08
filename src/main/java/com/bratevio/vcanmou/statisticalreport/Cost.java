/*
 * Holds cost records grouped by month, where each month holds days and each day holds sums tagged
 * by type. generateMonthEntries walks the six months that begin at start's month and uses getEntry
 * to look each one up. It adds an empty Entry for any month missing from list, so afterwards each
 * of those six months has an entry.
 */
package com.bratevio.vcanmou.statisticalreport;

import android.content.Context;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Cost {

    public String start;

    public List<Entry> list = new ArrayList<Entry>();

    public static class DayEntry {

        public static class Unit {

            public int id;

            public String type;

            public double sum;

            @Override
            public String toString() {
                return "Unit [id=" + id + ", type=" + type + ", sum=" + sum + "]";
            }

        }

        public String date;

        public List<Unit> list = new ArrayList<Unit>();

        @Override
        public String toString() {
            return "Entry [date=" + date + ", list=" + list + "]";
        }

    }

    public static class Entry {

        public int year;

        public int month;

        public List<DayEntry> list = new ArrayList<DayEntry>();

    }

    /**
     * Matches on year and on the 1-based month, because Calendar.MONTH counts from 0; returns null
     * when no entry fits.
     */
    public Entry getEntry(Calendar c) {
        Entry entry = null;
        for (Entry temp : list) {
            if (c.get(Calendar.YEAR) == temp.year && c.get(Calendar.MONTH) + 1 == temp.month) {
                entry = temp;
                break;
            }
        }
        return entry;
    }

    public void generateMonthEntries(Context context) {
        Calendar c = Calendar.getInstance();
        c.setTime(DateFormatUtils.parse(start, "yyyy-MM-dd"));
        // Stepping back one month lets the loop advance before each lookup, so the first pass
        // lands on start's own month; a November start yields November, December, then January to
        // April of the next year.
        c.add(Calendar.MONTH, -1);
        for (int i = 0; i < 6; i++) {
            c.add(Calendar.MONTH, 1);
            Entry entry = getEntry(c);
            if (entry == null) {
                entry = new Entry();
                entry.year = c.get(Calendar.YEAR);
                entry.month = c.get(Calendar.MONTH) + 1;
                // A new month goes in at position i, so it lands in its slot among the six when
                // the months before it are already in order.
                list.add(i, entry);
            }
        }
    }


}
