/*
 * Holds a marketing report split by day, as two parallel blocks, one for posters and one for the
 * restaurant. Each block carries three totals (delivery, view and issue counts), a before block
 * with the same three counts, and a list of per-day entries with a date and the same counts. The
 * class only stores what its setters receive and computes nothing, so no total is derived from the
 * day list and nothing ties the before counts to the current ones. Ints left unset read as 0, and
 * objects read as null.
 */
package com.bratevio.vcanmou.json.entity;

import java.util.List;

//返回按天获取数据
public class MarketingReportReturnDaysJson {
    /**
     * Null until setPosters is called, so callers must check it before reading nested counts.
     */
    private Posters posters;
    /**
     * Has the same shape as posters but is a separate type, so the two blocks cannot be swapped.
     */
    private RestaurantM restaurant;

    public RestaurantM getRestaurant() {
        return restaurant;
    }

    public void setRestaurant(RestaurantM restaurant) {
        this.restaurant = restaurant;
    }

    public Posters getPosters() {
        return posters;
    }

    public void setPosters(Posters posters) {
        this.posters = posters;
    }

    /**
     * Declared static, so it can be created without an enclosing MarketingReportReturnDaysJson
     * instance.
     */
    public static class Posters{
        /**
         * Per-day entries, kept in the order the setter receives them; the class neither sorts
         * them nor removes duplicate dates.
         */
        private List<DaysP> days;
        /**
         * The three totals are stored as given and are not checked against the day entries; for
         * example, days with delivery counts 3 and 4 may sit beside a total of 10.
         */
        private int deliverycount;
        private int viewcount;
        private int issuecount;
        /**
         * Counts for the preceding span, kept apart from the current totals and null until
         * setBefore is called.
         */
        private BeforeP before;

        public List<DaysP> getDays() {
            return days;
        }

        public void setDays(List<DaysP> days) {
            this.days = days;
        }

        public int getDeliverycount() {
            return deliverycount;
        }

        public void setDeliverycount(int deliverycount) {
            this.deliverycount = deliverycount;
        }

        public int getViewcount() {
            return viewcount;
        }

        public void setViewcount(int viewcount) {
            this.viewcount = viewcount;
        }

        public int getIssuecount() {
            return issuecount;
        }

        public void setIssuecount(int issuecount) {
            this.issuecount = issuecount;
        }

        public BeforeP getBefore() {
            return before;
        }

        public void setBefore(BeforeP before) {
            this.before = before;
        }

        /**
         * One day's poster counts. Its fields match RestaurantM.DaysR, but the two are distinct
         * types, so a List<DaysP> cannot be passed where a List<DaysR> is expected.
         */
        public static class DaysP{
            /**
             * Kept as text, with no date parsing or format check here.
             */
            private String date;
            private int deliverycount;
            private int viewcount;
            private int issuecount;

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public int getDeliverycount() {
                return deliverycount;
            }

            public void setDeliverycount(int deliverycount) {
                this.deliverycount = deliverycount;
            }

            public int getViewcount() {
                return viewcount;
            }

            public void setViewcount(int viewcount) {
                this.viewcount = viewcount;
            }

            public int getIssuecount() {
                return issuecount;
            }

            public void setIssuecount(int issuecount) {
                this.issuecount = issuecount;
            }
        }

        /**
         * Holds only the three counts, with no date or day list.
         */
        public static class BeforeP{
            private int deliverycount;
            private int viewcount;
            private int issuecount;

            public int getDeliverycount() {
                return deliverycount;
            }

            public void setDeliverycount(int deliverycount) {
                this.deliverycount = deliverycount;
            }

            public int getViewcount() {
                return viewcount;
            }

            public void setViewcount(int viewcount) {
                this.viewcount = viewcount;
            }

            public int getIssuecount() {
                return issuecount;
            }

            public void setIssuecount(int issuecount) {
                this.issuecount = issuecount;
            }
        }

    }

    /**
     * The restaurant-side block, with the same fields as Posters; each field reads 0 or null until
     * it is set.
     */
    public static class RestaurantM{
        private int deliverycount;
        private int viewcount;
        private int issuecount;
        /**
         * Null until setBefore is called.
         */
        private BeforeR before;
        /**
         * Null rather than empty until setDays is called, so iterate it only after a null check.
         */
        private List<DaysR> days;

        public List<DaysR> getDays() {
            return days;
        }

        public void setDays(List<DaysR> days) {
            this.days = days;
        }

        public int getDeliverycount() {
            return deliverycount;
        }

        public void setDeliverycount(int deliverycount) {
            this.deliverycount = deliverycount;
        }

        public int getViewcount() {
            return viewcount;
        }

        public void setViewcount(int viewcount) {
            this.viewcount = viewcount;
        }

        public int getIssuecount() {
            return issuecount;
        }

        public void setIssuecount(int issuecount) {
            this.issuecount = issuecount;
        }

        public BeforeR getBefore() {
            return before;
        }

        public void setBefore(BeforeR before) {
            this.before = before;
        }

        /**
         * Holds the same three counts as Posters.BeforeP, but as a separate type.
         */
        public static class BeforeR{
            private int deliverycount;
            private int viewcount;
            private int issuecount;

            public int getDeliverycount() {
                return deliverycount;
            }

            public void setDeliverycount(int deliverycount) {
                this.deliverycount = deliverycount;
            }

            public int getViewcount() {
                return viewcount;
            }

            public void setViewcount(int viewcount) {
                this.viewcount = viewcount;
            }

            public int getIssuecount() {
                return issuecount;
            }

            public void setIssuecount(int issuecount) {
                this.issuecount = issuecount;
            }
        }

        /**
         * One day's restaurant counts, with the date held as a string and not parsed.
         */
        public static class DaysR{
            private String date;
            private int deliverycount;
            private int viewcount;
            private int issuecount;

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public int getDeliverycount() {
                return deliverycount;
            }

            public void setDeliverycount(int deliverycount) {
                this.deliverycount = deliverycount;
            }

            public int getViewcount() {
                return viewcount;
            }

            public void setViewcount(int viewcount) {
                this.viewcount = viewcount;
            }

            public int getIssuecount() {
                return issuecount;
            }

            public void setIssuecount(int issuecount) {
                this.issuecount = issuecount;
            }
        }
    }



}
