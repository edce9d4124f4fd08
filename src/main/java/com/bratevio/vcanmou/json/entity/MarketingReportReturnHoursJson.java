/*
 * Holds a marketing report split by hour, as a poster block and a restaurant block of the same
 * shape. Each block carries three totals (delivery, view and issue counts), a before block with
 * the same counts, and a list of per-hour entries. The class only stores what its setters receive:
 * no total is summed from the hour list, no hour is range-checked, and ints left unset read as 0
 * while objects read as null. Its nested types share names with those of the day report but are
 * separate classes, so objects of one cannot be assigned to the other.
 */
package com.bratevio.vcanmou.json.entity;

import java.util.List;

//返回按小时获取数据
public class MarketingReportReturnHoursJson {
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
     * Declared static, so it can be created without an enclosing MarketingReportReturnHoursJson
     * instance.
     */
    public static class Posters{
        /**
         * The totals are stored as given; for example, hour entries with view counts 5 and 6 may
         * sit beside a total of 20, because nothing adds them up.
         */
        private int deliverycount;
        private int viewcount;
        private int issuecount;

        /**
         * Counts for the preceding span, null until setBefore is called.
         */
        private BeforeP before;
        /**
         * Per-hour entries, kept in the order received, with no sorting and no merging of repeated
         * hours.
         */
        private List<HoursP> hours;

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

        public List<HoursP> getHours() {
            return hours;
        }

        public void setHours(List<HoursP> hours) {
            this.hours = hours;
        }

        /**
         * Holds only the three counts, with no hour or hour list.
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

        /**
         * One hour's poster counts, with the same fields as RestaurantM.HoursR but as a distinct
         * type.
         */
        public static class HoursP{
            /**
             * Any int is accepted; nothing here limits it to a range.
             */
            private int hour;
            private int deliverycount;
            private int viewcount;
            private int issuecount;

            public int getHour() {
                return hour;
            }

            public void setHour(int hour) {
                this.hour = hour;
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
         * Null rather than empty until setHours is called, so iterate it only after a null check.
         */
        private List<HoursR> hours;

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

        public List<HoursR> getHours() {
            return hours;
        }

        public void setHours(List<HoursR> hours) {
            this.hours = hours;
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
         * One hour's restaurant counts, with the hour stored as a plain int that is not checked.
         */
        public static class HoursR{
            private int hour;
            private int deliverycount;
            private int viewcount;
            private int issuecount;

            public int getHour() {
                return hour;
            }

            public void setHour(int hour) {
                this.hour = hour;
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
