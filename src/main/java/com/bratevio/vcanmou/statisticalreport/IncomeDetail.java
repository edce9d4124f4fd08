package com.bratevio.vcanmou.statisticalreport;

import java.util.ArrayList;
import java.util.List;

/**
 * Income detail info.
 */
public class IncomeDetail {

    /**
     * Income in week or month or day.
     */
    public static final int INCOME_DETAIL_PAIDIN = 0x0;

    /**
     * Discount in week or month or day.
     */
    public static final int INCOME_DETAIL_DISCOUNT = 0x1;

    /**
     * Receivable in week or month or day.
     */
    public static final int INCOME_DETAIL_RECEIVABLE = 0x2;

    /**
     * Paid income.
     */
    public List<Unit> paidIn = new ArrayList<IncomeDetail.Unit>();

    /**
     * Discount.
     */
    public List<Unit> discount = new ArrayList<IncomeDetail.Unit>();

    /**
     * Receivable.
     */
    public List<Unit> receivable = new ArrayList<IncomeDetail.Unit>();

    @Override
    public String toString() {
        return "IncomeDetail [paidIn=" + paidIn + ", discount=" + discount + ", receivable=" + receivable + "]";
    }

    /**
     * Detail unit.
     */
    public static class Unit {

        /**
         * Type of Payment or discount.
         */
        public String name;

        /**
         * Sum for that type of payment.
         */
        public double sum;

        public Unit(String name, double sum) {
            this.name = name;
            this.sum = sum;
        }

        @Override
        public String toString() {
            return "Unit [name=" + name + ", sum=" + sum + "]";
        }
    }
}
