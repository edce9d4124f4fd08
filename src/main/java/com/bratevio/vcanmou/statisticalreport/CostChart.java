/*
 * Cost totals per month, where each month holds a sum for each cost type, arranged for a chart.
 * generateMonthEntries makes sure the six months from start's month exist, and it calls
 * generateUnit on each of them. generateUnit rebuilds a month's units so every type in the
 * cost_type array appears, with 0 where no sum is known.
 */
package com.bratevio.vcanmou.statisticalreport;

import android.content.Context;

import com.bratevio.vcanmou.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class CostChart {
    
    public String start;

    public static class Entry {
        
        public static class Unit {
            
            public String type;
            
            public double sum;

            public Unit(String type, double sum) {
                this.type = type;
                this.sum = sum;
            }

            @Override
            public String toString() {
                return "Unit [type=" + type + ", sum=" + sum + "]";
            }
        }
        
        public int year;
        
        public int month;
        
        public double amount;
        
        public List<Unit> list = new ArrayList<Unit>();

        @Override
        public String toString() {
            return "Entry [year=" + year + ", month=" + month + ", amount=" + amount + ", list="
                    + list + "]";
        }
        
        /**
         * Returns the first unit whose type contains the given type, ignoring case, or -1 when
         * none does; an empty type matches index 0.
         */
        public int getIndex(List<Unit> list, String type) {
            int index = -1;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).type.toLowerCase(Locale.getDefault()).contains(
                        type.toLowerCase(Locale.getDefault()))) {
                    index = i;
                    break; 
                }
            }
            return index;
        }
        
        /**
         * Example: with types "Rent" and "Others" and a list of ("rent", 50) and ("Tax", 10), the
         * result is Rent 50, Others 0, Tax 10. A matched sum replaces the zero rather than adding
         * to it, so when two units match the same type the later one wins.
         */
        public void generateUnit(Context context) {
            String[] items = context.getResources().getStringArray(R.array.cost_type);
            List<Unit> itemList = new ArrayList<CostChart.Entry.Unit>();
            for (String item : items) {
                itemList.add(new Unit(item, 0));
            }
            
            for (Unit unit : list) {
                int index = getIndex(itemList, unit.type);
                if (index == -1) {
                    itemList.add(unit);
                } else {
                    Unit item = itemList.get(index);
                    item.sum = unit.sum;
                }

            }
            list.clear();
            list.addAll(itemList);
        }
        
    }

    public List<Entry> list = new ArrayList<Entry>();
    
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
    
    /**
     * Works like the month walk in Cost, but it also runs generateUnit on months that already
     * existed, so every one of the six months ends with the full set of types.
     */
    public void generateMonthEntries(Context context) {
        Calendar c = Calendar.getInstance();
        c.setTime(DateFormatUtils.parse(start, "yyyy-MM-dd"));
        c.add(Calendar.MONTH, -1);
        for (int i = 0; i < 6; i++) {
            c.add(Calendar.MONTH, 1);
            Entry entry = getEntry(c);
            if (entry == null) {
                entry = new Entry();
                entry.year = c.get(Calendar.YEAR);
                entry.month = c.get(Calendar.MONTH) + 1;
                entry.generateUnit(context);
                list.add(i, entry);
            } else {
                entry.generateUnit(context);
            }
        }
    }

}
