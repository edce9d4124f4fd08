/*
 * Holds sales-report entries, each a list of named units, keyed by day, by week or by year and
 * month, and pads them into a fixed run of periods for a chart. generateChartEntries picks the
 * period kind from an int code (1 day, 2 week, 3 month) and steps forward from start. For each
 * step it uses getEntry to look for an existing entry and inserts a default entry at that position
 * when none matches. start must hold a "yyyy-MM-dd" date before generating.
 */
package com.bratevio.vcanmou.statisticalreport;

import android.content.Context;

import com.bratevio.vcanmou.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CategorySale<T extends CategorySale.Entry> {

	public String start;
	
	public List<T> list = new ArrayList<T>();
	
	/**
	 * Returns the first entry whose period matches calendar, or null when none does or list is
	 * null; day and week entries must match to the exact millisecond, month entries only by year
	 * and month.
	 */
	public T getEntry(Calendar calendar) {
		T result = null;
		Calendar c = Calendar.getInstance();
		if(null!=list) {
			for(T entry: list) {
				if(entry instanceof EntryByDay) {
					c.setTime(DateFormatUtils.parse(((EntryByDay)entry).date, "yyyy-MM-dd"));
					// Calendar.compareTo compares instants, so a match needs calendar to sit at
					// the same midnight a parsed "yyyy-MM-dd" string gives; the callers below keep
					// that by starting from a parsed date.
					if(calendar.compareTo(c)==0) {
						result = entry;
						break;
					}
				}
				else if(entry instanceof EntryByWeek) {
					c.setTime(DateFormatUtils.parse(((EntryByWeek)entry).week, "yyyy-MM-dd"));
					if(calendar.compareTo(c)==0) {
						result = entry;
						break;
					}
				}
				else if(entry instanceof EntryByMonth) {
					if(calendar.get(Calendar.YEAR)==((EntryByMonth)entry).year
							&&calendar.get(Calendar.MONTH)+1==((EntryByMonth)entry).month) {
						result = entry;
						break;
					}
				}
			}
		}
		return result;
	}
	
	private void generateDayEntries(Context context){
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(DateFormatUtils.parse(start, "yyyy-MM-dd"));
		// Stepping back one day first lets the loop's first add land on start itself, so the seven
		// days covered are start and the six after it.
		calendar.add(Calendar.DATE, -1);
		for(int i=0; i<7; i++) {
			calendar.add(Calendar.DATE, 1);
			EntryByDay entryByDay = (EntryByDay) getEntry(calendar);
			if(entryByDay == null) {
				entryByDay = new EntryByDay();
				entryByDay.date = DateFormatUtils.format(calendar.getTime(), "yyyy-MM-dd");
				entryByDay.generateDefaultUnit(context);
				// Each earlier step either found an entry or inserted one, so index i never
				// exceeds the list size, and an inserted entry follows the entries of earlier
				// periods.
				list.add(i, (T) entryByDay);
			}
		}
	}
	
	private void generateWeekEntries(Context context) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(DateFormatUtils.parse(start, "yyyy-MM-dd"));
		// Adding WEEK_OF_MONTH moves the date by seven days, so this covers start and the three
		// following weeks.
		calendar.add(Calendar.WEEK_OF_MONTH, -1);
		for(int i=0; i<4; i++) {
			calendar.add(Calendar.WEEK_OF_MONTH, 1);
			EntryByWeek entryByWeek = (EntryByWeek) getEntry(calendar);
			if(entryByWeek == null) {
				entryByWeek = new EntryByWeek();
				entryByWeek.week = DateFormatUtils.format(calendar.getTime(), "yyyy-MM-dd");
				entryByWeek.generateDefaultUnit(context);
				list.add(i, (T) entryByWeek);
			}
		}
	}
	
	private void generateMonthEntries(Context context) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(DateFormatUtils.parse(start, "yyyy-MM-dd"));
		// Month matching ignores the day, so clamping is harmless: a start on the 31st of January
		// steps to the 28th or 29th of February, then to the 28th or 29th of March, and still
		// names the right months.
		calendar.add(Calendar.MONTH, -1);
		for(int i=0; i<6; i++) {
			calendar.add(Calendar.MONTH, 1);
			EntryByMonth entryByMonth = (EntryByMonth) getEntry(calendar);
			if(entryByMonth == null) {
				entryByMonth = new EntryByMonth();
				entryByMonth.year = calendar.get(Calendar.YEAR);
				entryByMonth.month = calendar.get(Calendar.MONTH)+1;
				entryByMonth.generateDefaultUnit(context);
				list.add(i, (T) entryByMonth);
			}
		}
	}
	
	/**
	 * Codes other than 1, 2 and 3 leave the list untouched.
	 */
	public void generateChartEntries(Context context, int chartDataType) {
		switch (chartDataType) {
		case 1:
			generateDayEntries(context);
			break;
		case 2:
			generateWeekEntries(context);
			break;
		case 3:
			generateMonthEntries(context);
			break;
		default:
			break;
		}
	}
	
	public static class Entry {
		
		public double amount;
		
		public List<Unit> list = new ArrayList<Unit>();
		
		/**
		 * Appends one unit per name in the string-array resource, so a second call duplicates
		 * them; the last name gets -1 for amount and sum, which the list adapter shows as a marker
		 * row.
		 */
		public void generateDefaultUnit(Context context) {
			String[] units = context.getResources().getStringArray(R.array.empty_category_sale);
			for(int i=0; i<units.length; i++) {
				String name = units[i];
				if(i==units.length-1)
					list.add(new Unit(name, -1D, -1D));
				else
					list.add(new Unit(name, 0D, 0D));
			}
		}

		@Override
		public String toString() {
			return "Entry [amount=" + amount + ", list=" + list + "]";
		}

		public static class Unit {
			public String name;
			public double sum;
			public double amount;
			
			/**
			 * Arguments come as amount before sum, the reverse of the field order.
			 */
			public Unit(String name, double amount, double sum){
				this.name = name;
				this.amount = amount;
				this.sum = sum;
			}
			
			/**
			 * Only amount reaches the chart, narrowed to float; sum is left out.
			 */
			public ColoredBarChartData parseUnitToColoredBarChartData(int x, int color){
				ColoredBarChartData coloredBarChartData = new ColoredBarChartData(x, name, color, (float)amount);
				return coloredBarChartData;
			}

			@Override
			public String toString() {
				return "Unit [name=" + name + ", amount=" + amount + ", sum="
						+ sum + "]";
			}
			
			
		}
	}
	
	public static class EntryByDay extends Entry {
		public String date;

		@Override
		public String toString() {
			return super.toString() + "EntryByDay [date=" + date + "]";
		}
	}
	
	public static class EntryByWeek extends Entry {
		/**
		 * week holds a "yyyy-MM-dd" date, matched exactly by getEntry.
		 */
		public String week;

		@Override
		public String toString() {
			return super.toString() + "EntryByWeek [week=" + week + "]";
		}
	}
	
	public static class EntryByMonth extends Entry {
		public int year, month;

		@Override
		public String toString() {
			return super.toString() + "EntryByMonth [year=" + year + ", month="
					+ month + "]";
		}
	}
}
