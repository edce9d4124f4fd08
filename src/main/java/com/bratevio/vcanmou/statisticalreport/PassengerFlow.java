/*
 * Holds a start date and a list of entries of one period kind (day, week or month), each with an
 * amount and 24 slot/count pairs. generateChartEntries picks the period kind, then steps forward
 * from start one period at a time. For each period it asks getEntry whether an entry already
 * exists and, if not, inserts a default one. getEntry matches day and week entries by parsing
 * their date strings and comparing whole Calendar values, and month entries by year and month.
 */
package com.bratevio.vcanmou.statisticalreport;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PassengerFlow<T extends PassengerFlow.Entry> {
	public String start;
	public List<T> list = new ArrayList<T>();
	
	/**
	 * Returns the first entry whose period matches c, or null when nothing matches or list is
	 * null; a single Calendar is reused for every parsed date.
	 */
	public T getEntry(Calendar c) {
		Calendar entryCalendar = Calendar.getInstance();
		if (list != null) {
			for (T entry : list) {
				if (entry instanceof EntryByDay) {
					entryCalendar.setTime(DateFormatUtils.parse(((EntryByDay)entry).date, "yyyy-MM-dd"));
					// compareTo compares exact instants, so c must equal the parsed date down to
					// the millisecond to match.
					if (c.compareTo(entryCalendar) == 0) {
						return entry;
					}
				} else if (entry instanceof EntryByWeek) {
					entryCalendar.setTime(DateFormatUtils.parse(((EntryByWeek)entry).week, "yyyy-MM-dd"));
					if (c.compareTo(entryCalendar) == 0) {
						return entry;
					}
				} else if (entry instanceof EntryByMonth) {
					EntryByMonth entryByMonth = (EntryByMonth)entry;
					// Calendar.MONTH counts from 0, hence the +1: March gives 2 + 1 = 3, matching
					// month 3.
					if (c.get(Calendar.YEAR) == entryByMonth.year && c.get(Calendar.MONTH) + 1 == entryByMonth.month) {
						return entry;
					}
				}
			}
		}
		return null;
	}
	
	@Override
	public String toString() {
		return "PassengerFlow [start=" + start + ", list=" + list + "]";
	}

	private void generateDayEntries() {
		Calendar c = Calendar.getInstance();
		c.setTime(DateFormatUtils.parse(start, "yyyy-MM-dd"));
		// Stepping back one day first makes the loop's first pass check start itself and the
		// seventh check start plus six days.
		c.add(Calendar.DATE, -1);
		EntryByDay entryByDay;
		for (int i = 0; i < 7; i++) {
			c.add(Calendar.DATE, 1);
			entryByDay = (EntryByDay)getEntry(c);
			if (entryByDay == null) {
				entryByDay = new PassengerFlow.EntryByDay();
				entryByDay.date = DateFormatUtils.format(c.getTime(), "yyyy-MM-dd");
				entryByDay.generateDefaultUnit();
				// Inserting at index i puts the new entry at its period's position, keeping the
				// list in period order when earlier periods already fill the first slots.
				list.add(i, (T) entryByDay);
			}
		}
	}

	private void generateWeekEntries() {
		Calendar c = Calendar.getInstance();
		c.setTime(DateFormatUtils.parse(start, "yyyy-MM-dd"));
		// Same back-one-step pattern, covering start and the three following weeks.
		c.add(Calendar.WEEK_OF_MONTH, -1);
		EntryByWeek entryByWeek;
		for (int i = 0; i < 4; i++) {
			c.add(Calendar.WEEK_OF_MONTH, 1);
			entryByWeek = (EntryByWeek)getEntry(c);
			if (entryByWeek == null) {
				entryByWeek = new PassengerFlow.EntryByWeek();
				entryByWeek.week = DateFormatUtils.format(c.getTime(), "yyyy-MM-dd");
				entryByWeek.generateDefaultUnit();
				list.add(i, (T) entryByWeek);
			}
		}
	}

	private void generateMonthEntries() {
		Calendar c = Calendar.getInstance();
		c.setTime(DateFormatUtils.parse(start, "yyyy-MM-dd"));
		// Covers start's month and the five after it.
		c.add(Calendar.MONTH, -1);
		EntryByMonth entryByMonth;
		for (int i = 0; i < 6; i++) {
			c.add(Calendar.MONTH, 1);
			entryByMonth = (EntryByMonth)getEntry(c);
			if (entryByMonth == null) {
				entryByMonth = new PassengerFlow.EntryByMonth();
				entryByMonth.year = c.get(Calendar.YEAR);
				entryByMonth.month = c.get(Calendar.MONTH) + 1;
				entryByMonth.generateDefaultUnit();
				list.add(i, (T)entryByMonth);
			}
		}
	}
	
	/**
	 * 1 selects days, 2 weeks, 3 months; any other value leaves list unchanged.
	 */
	public void generateChartEntries(int chartDataType) {
		switch (chartDataType) {
			case 1:
				generateDayEntries();
				break;
	
			case 2:
				generateWeekEntries();
				break;
	
			case 3:
				generateMonthEntries();
				break;
		}
	}
	
	/*
	 * Entry Class Definition
	 */
	
	public static class Entry {
		public int amount;
		/**
		 * Each inner list is a pair: a slot number from 1 to 24, then a count.
		 */
		public List<List<Integer>> list = new ArrayList<List<Integer>>();
		
		/**
		 * Appends 24 pairs [1, 0] through [24, 0]; calling it again appends another 24 rather than
		 * resetting.
		 */
		public void generateDefaultUnit() {
			List<Integer> unit;
			for (int i = 1; i <= 24; i++) {
				unit = new ArrayList<Integer>();
				unit.add(i);
				unit.add(0);
				list.add(unit);
			}
		}

		@Override
		public String toString() {
			return "Entry [amount=" + amount + ", list=" + list + "]";
		}
	}
	
	/*
	 * EntryByDay Class Definition
	 */
	
	public static class EntryByDay extends Entry {
		public String date;

		@Override
		public String toString() {
			return super.toString() + "EntryByDay [date=" + date + "]";
		}
	}
	
	/*
	 * EntryByWeek Class Definition
	 */
	
	public static class EntryByWeek extends Entry {
		public String week;

		@Override
		public String toString() {
			return super.toString() + "EntryByWeek [week=" + week + "]";
		}
	}
	
	/*
	 * EntryByMonth Class Definition
	 */
	
	public static class EntryByMonth extends Entry {
		public int year;
		public int month;

		@Override
		public String toString() {
			return super.toString() + "EntryByMonth [year=" + year + ", month=" + month + "]";
		}
	}
}
