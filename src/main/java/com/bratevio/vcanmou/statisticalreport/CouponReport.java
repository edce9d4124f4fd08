/*
 * Holds coupon statistics for a run of periods that begins at starttime. Each Entry counts coupons
 * shared by shops, received by users and used by users. generateChartEntries fills the list to a
 * fixed length from starttime: seven days, four weeks or six months for types 1, 2 and 3,
 * inserting zero-count entries for periods the list lacks. Each Entry can turn its three counts
 * into funnel chart stages or labelled Units, both titled from the coupon_title string array.
 */
package com.bratevio.vcanmou.statisticalreport;

import android.content.Context;

import com.bratevio.vcanmou.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CouponReport {
	
	public String starttime;
	public List<Entry> list = new ArrayList<Entry>();

	public CouponReport() {
		
	}
	
	/**
	 * Returns the first entry whose starttime, parsed as yyyy-MM-dd, falls on the same instant as
	 * calendar, or null. Calendar.compareTo compares milliseconds, so both times must carry the
	 * same time of day.
	 */
	public Entry getEntry(Calendar calendar) {
		
		Calendar tempCalendar = Calendar.getInstance();
		
		for(Entry entry : list) {
			tempCalendar.setTime(DateFormatUtils.parse(entry.starttime, "yyyy-MM-dd"));
			
			if(calendar.compareTo(tempCalendar) == 0) {
				return entry;
			}
		}
		
		return null;
	}
	
	@Override
	public String toString() {
		return "CouponReport [starttime=" + starttime + ", list=" + list + "]";
	}

	private void generateDayEntries(Context context) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(DateFormatUtils.parse(starttime, "yyyy-MM-dd"));
		// Starts one day early so that the first step of the loop lands on starttime itself.
		calendar.add(Calendar.DATE, -1);
		
		for(int i = 0; i < 7; i++) {
			calendar.add(Calendar.DATE, 1);
			
			Entry entry = getEntry(calendar);
			if(entry == null) {
				entry = new Entry();
				entry.starttime = DateFormatUtils.format(calendar.getTime(), "yyyy-MM-dd");
				entry.parseToFunnelChartData(context);
				
				// Inserted at index i, so a missing day takes the i-th of the seven slots.
				list.add(i, entry);
			} else {
				entry.parseToFunnelChartData(context);
			}
		}
	}
	
	private void generateWeekEntries(Context context) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(DateFormatUtils.parse(starttime, "yyyy-MM-dd"));
		// Adding one WEEK_OF_MONTH moves seven days, so the four steps give starttime and the
		// three weeks after it.
		calendar.add(Calendar.WEEK_OF_MONTH, -1);
		
		for(int i = 0; i < 4; i++) {
			calendar.add(Calendar.WEEK_OF_MONTH, 1);
			
			Entry entry = getEntry(calendar);
			if(entry == null) {
				entry = new Entry();
				entry.starttime = DateFormatUtils.format(calendar.getTime(), "yyyy-MM-dd");
				entry.parseToFunnelChartData(context);
				
				list.add(i, entry);
			} else {
				entry.parseToFunnelChartData(context);
			}
		}
	}
	
	private void generateMonthEntries(Context context) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(DateFormatUtils.parse(starttime, "yyyy-MM-dd"));
		calendar.add(Calendar.MONTH, -1);
		
		for(int i = 0; i < 6; i++) {
			calendar.add(Calendar.MONTH, 1);
			
			Entry entry = getEntry(calendar);
			if(entry == null) {
				entry = new Entry();
				entry.starttime = DateFormatUtils.format(calendar.getTime(), "yyyy-MM-dd");
				entry.parseToFunnelChartData(context);
				
				list.add(i, entry);
			} else {
				entry.parseToFunnelChartData(context);
			}
		}
	}
	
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

		// Any other type leaves the list unchanged.
		default:
			break;
		}
	}
	
	public static class Entry {
		public String starttime; //统计开始时间
		public int userreceived; //用户领取优惠券数
		public int shopshare; //商家分享优惠券数
		public int userused; //用户使用优惠券数
		
		public int getAmount() {
			// Sum of all three counts; for example, 2 received, 5 shared and 1 used gives 8.
			return userreceived + shopshare + userused;
		}
		
		public List<FunnelChartData> parseToFunnelChartData(Context context) {
			// The array must hold at least three titles: index 0 labels shop shares, 1 user
			// receipts and 2 user uses.
			String[] title = context.getResources().getStringArray(R.array.coupon_title);
			
			List<FunnelChartData> funnelChartDatas = new ArrayList<FunnelChartData>();
			
			// Stages run shopshare, userreceived, userused, which differs from the field order.
			// Each label is the title plus the count, e.g. title[0] + " 5".
			funnelChartDatas.add(new FunnelChartData(0, 
					title[0] + " " + shopshare, shopshare));
			
			funnelChartDatas.add(new FunnelChartData(1, 
					title[1] + " " + userreceived, userreceived));
			
			funnelChartDatas.add(new FunnelChartData(2, 
					title[2] + " " + userused, userused));
			
			return funnelChartDatas;
		}
		
		public List<Unit> generateUnits(Context context) {
			String[] title = context.getResources().getStringArray(R.array.coupon_title);
			
			List<Unit> units = new ArrayList<Unit>();
			
			units.add(new Unit(title[0], shopshare));
			
			units.add(new Unit(title[1], userreceived));
			
			units.add(new Unit(title[2], userused));
			
			return units;
		}

		@Override
		public String toString() {
			return "Entry [starttime=" + starttime + ", userreceived="
					+ userreceived + ", shopshare=" + shopshare + ", userused="
					+ userused + "]";
		}
		
		public static class Unit {
			public String name;
			public int amount;
			
			public Unit(String name, int amount) {
				this.name = name;
				this.amount = amount;
			}

			@Override
			public String toString() {
				return "Unit [name=" + name + ", amount=" + amount + "]";
			}
			
		}
	}
}
