/*
 * A single cost record that can be passed between screens as a Serializable intent extra, with an
 * optional list of item lines.
 */
package com.bratevio.vcanmou.statisticalreport;

import java.io.Serializable;
import java.util.List;

public class CostDetail implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable across builds for as long as
     * the fields stay compatible.
     */
    private static final long serialVersionUID = 8738307369022197449L;

    public static class Entry implements Serializable {
        
        private static final long serialVersionUID = -3880809536779797182L;

        public int id;
        
        public String name;
        
        public double sum;
        
        public String remark;

        @Override
        public String toString() {
            return "Entry [id=" + id + ", name=" + name + ", sum=" + sum + ", remark=" + remark
                    + "]";
        }
        
    }
    
    public int id;
    
    public String date;
    
    public String type;
    
    public double sum;
    
    public String remark;
    
    /**
     * No default value is set, so this stays null unless it is filled in.
     */
    public List<Entry> list;

    @Override
    public String toString() {
        return "CostDetail [id=" + id + ", date=" + date + ", type=" + type + ", sum=" + sum
                + ", remark=" + remark + ", list=" + list + "]";
    }

}
