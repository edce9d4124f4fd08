/*
 * Models order-count chart data for three time granularities and pads it so the chart always has a
 * fixed run of periods starting at start. generateChartEntries picks a granularity and walks a
 * Calendar forward from start, using getEntry to find an existing entry for each period or
 * inserting a zero-filled one at that slot. Every entry then runs generateUnit, which rebuilds its
 * Unit list from the default name array and merges the stored counts into it, so all entries show
 * the same categories.
 */
package com.bratevio.vcanmou.statisticalreport;

import android.content.Context;

import com.bratevio.vcanmou.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class OrderAmount<T extends OrderAmount.Entry> {
	/** 订单第一天, 格式:yyyy-MM-dd*/
	public String start;
	public List<T> list = new ArrayList<T>();
	
	
	/**
	 * Returns the first entry whose period matches calendar, or null when none does or list is
	 * null. Day and week entries match only when their parsed date is the exact same millisecond
	 * as calendar, while month entries compare just year and month.
	 */
	public T getEntry(Calendar calendar){
		Calendar tempCalendar = Calendar.getInstance();
		if (list == null) {
			return null;
		}
		for (T t : list) {
			if (t instanceof EntryByDay) {
				tempCalendar.setTime(DateFormatUtils.parse(((EntryByDay) t).date, "yyyy-MM-dd"));
				if (calendar.compareTo(tempCalendar) == 0) {
					return t;
				}
			} else if (t instanceof EntryByWeek) {
				tempCalendar.setTime(DateFormatUtils.parse(((EntryByWeek) t).week, "yyyy-MM-dd"));
				if (calendar.compareTo(tempCalendar) == 0) {
					return t;
				}
			} else if (t instanceof EntryByMonth) {
				// Calendar.MONTH is zero-based, so one is added to compare with the stored
				// one-based month.
				if (calendar.get(Calendar.YEAR) == ((EntryByMonth) t).year && calendar.get(Calendar.MONTH)+1 == ((EntryByMonth) t).month) {
					return t;
				}
			}
		}
		return null;
	}

	/**
	 * 生成图表Entry, UI上要显示的占比数据
	 * @param context
	 */
	@SuppressWarnings("unchecked")
	private void generateDayEntries(Context context) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(DateFormatUtils.parse(start, "yyyy-MM-dd"));
		// Stepping back one day first lets the loop add a day before each lookup, so the first
		// pass lands on start itself and the seventh on start plus six days.
		calendar.add(Calendar.DATE, -1);
		for (int i = 0; i < 7; i++) {
			calendar.add(Calendar.DATE, 1);
			EntryByDay entry = (EntryByDay) getEntry(calendar);
			if (entry == null) {
				entry = new EntryByDay();
				entry.date = DateFormatUtils.format(calendar.getTime(),
						"yyyy-MM-dd");
				entry.generateUnit(context);
				// Inserting at index i puts the new entry at the i-th period's slot rather than at
				// the end.
				list.add(i, (T) entry);
			} else {
				entry.generateUnit(context);
			}
		}
	}
	
	/**
	 * 生成图表Entry, UI上要显示的占比数据
	 * @param context
	 */
	@SuppressWarnings("unchecked")
	private void generateWeekEntries(Context context) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(DateFormatUtils.parse(start, "yyyy-MM-dd"));
		// Adding WEEK_OF_MONTH moves by seven days, so the four passes cover start, start plus 7,
		// plus 14 and plus 21 days.
		calendar.add(Calendar.WEEK_OF_MONTH, -1);
		for (int i = 0; i < 4; i++) {
			calendar.add(Calendar.WEEK_OF_MONTH, 1);
			EntryByWeek entry = (EntryByWeek) getEntry(calendar);
			if (entry == null) {
				entry = new EntryByWeek();
				entry.week = DateFormatUtils.format(calendar.getTime(),
						"yyyy-MM-dd");
				entry.generateUnit(context);
				list.add(i, (T) entry);
			} else {
				entry.generateUnit(context);
			}
		}
	}
	
	/**
	 * 生成图表Entry, UI上要显示的占比数据
	 * @param context
	 */
	@SuppressWarnings("unchecked")
	private void generateMonthEntries(Context context) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(DateFormatUtils.parse(start, "yyyy-MM-dd"));
		// Same step-back trick as for days: six passes cover start's month and the five after it.
		calendar.add(Calendar.MONTH, -1);
		for (int i = 0; i < 6; i++) {
			calendar.add(Calendar.MONTH, 1);
			EntryByMonth entry = (EntryByMonth) getEntry(calendar);
			if (entry == null) {
				entry = new EntryByMonth();
				entry.year = calendar.get(Calendar.YEAR);
				entry.month = calendar.get(Calendar.MONTH) + 1;
				entry.generateUnit(context);
				list.add(i, (T) entry);
			} else {
				entry.generateUnit(context);
			}
		}
	}
	
	/**
	 * Only 1, 2 and 3 do anything; any other value leaves list untouched.
	 */
	public void generateChartEntries(Context context, int chartDataType){
		// 1: 按天, 2: 按周, 3: 按月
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
	/**
	 * 包括订单总量amount, 订单类型列表list
	 * */
	
	public static class Entry {
		/**订单总量*/
		public int amount;
		public List<Unit> list = new ArrayList<Entry.Unit>();
		
		/**
		 * 根据name, 查找Unit索引号
		 * @return 返回索引号, 找不到时返回-1
		 */
		public int getIndex(List<Unit> units, String name) {
			// Matching is a case-insensitive substring test, so name "ab" finds a unit named
			// "XABY"; the first hit wins.
			int result = -1;
			for (int i = 0; i < units.size(); i++) {
				if (units.get(i).name.toLowerCase(Locale.getDefault()).contains(name.toLowerCase(Locale.getDefault()))) {
					result = i;
					break;
				}
			}
			return result;
		}

		/**
		 * 生成默认的所有名字类型, 所有数量都为0. 再根据服务端返回的数据填充数量
		 * @param context
		 * */
		public void generateUnit(Context context) {
			// 默认数据
			String[] nameList = context.getResources().getStringArray(R.array.default_order_amount_name);
			// Default names come first with zero counts, so every entry lists the same categories
			// in the same order.
			List<Unit> units = new ArrayList<Unit>();
			for (String name : nameList) {
				units.add(new Unit(name, 0));
			}

			for (Unit unit : list) {
				int index = getIndex(units, unit.name);
				if (index == -1) {
					// A stored unit with no matching default name is kept, appended after the
					// defaults.
					units.add(unit);
				} else {
					// On a match the default's name is kept and only the count is copied over.
					units.get(index).amount = unit.amount;
				}
			}
			list.clear();
			list.addAll(units);
		}

		/**
		 * 包括订单类型名字name, 订单数量amount
		 * */
		public static class Unit {
			public String name;
			public int amount;

			public Unit(String name, int amount) {
				super();
				this.name = name;
				this.amount = amount;
			}

			@Override
			public String toString() {
				return "Unit [name=" + name + ", amount=" + amount + "]";
			}
		}

		@Override
		public String toString() {
			return "Entry [amount=" + amount + ", list=" + list + "]";
		}
	}

	public static class EntryByDay extends Entry {
		/** 订单日期,格式:yyyy-MM-dd*/
		public String date;

		@Override
		public String toString() {
			return super.toString() + "EntryByDay [date=" + date + "]";
		}

	}
	public static class EntryByWeek extends Entry {
		/** 周开始日期,格式:yyyy-MM-dd*/
		public String week;

		@Override
		public String toString() {
			return super.toString() + "EntryByWeek [week=" + week + "]";
		}
	}
	public static class EntryByMonth extends Entry {
		/** 年份*/
		public int year;
		/** 月份*/
		public int month;

		@Override
		public String toString() {
			return super.toString() + "EntryByMonth [year=" + year + ", month="
					+ month + "]";
		}
	}
}
