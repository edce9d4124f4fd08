/*
 * Read-only shape for a day-by-day income report with eating and takeout sections. Each section
 * has a total sum and count, a before block with its own sum and count, and a list of per-day
 * entries that each carry a date string. Unlike the hourly shape, each section has setBefore, so
 * its before block can be replaced after the rest is filled.
 */
package com.bratevio.vcanmou.json.entity;

import java.util.List;

//按天返回的收入报表（堂食、外卖），用于周、月、自定义时间段
public class ReportReturnDayJson {
    private Eating eating;
    private Takeout takeout;

    public Eating getEating() {
        return eating;
    }

    public Takeout getTakeout() {
        return takeout;
    }

    public static class Eating {
        private float sum;
        private int count;
        private BeforeE before;
        private List<DayE> days;

        public float getSum() {
            return sum;
        }

        public int getCount() {
            return count;
        }

        public BeforeE getBefore() {
            return before;
        }

        public List<DayE> getDays() {
            return days;
        }

        /**
         * The only setter in the section: it swaps the whole before object, and passing null
         * clears it.
         */
        public void setBefore(BeforeE before) {
            this.before = before;
        }

        public static class BeforeE {
            private float sum;
            private int count;

            public float getSum() {
                return sum;
            }

            public int getCount() {
                return count;
            }
        }

        public static class DayE {
            /**
             * Kept as raw text with no parsing, so ordering by this field is by string, where "9"
             * comes after "10".
             */
            private String date;
            private float sum;
            private int count;

            public String getDate() {
                return date;
            }

            public float getSum() {
                return sum;
            }

            public int getCount() {
                return count;
            }
        }
    }

    /**
     * Mirrors Eating, setBefore included, but with its own BeforeT and DayT types, so the two
     * sections' objects are not interchangeable.
     */
    public static class Takeout {
        private float sum;
        private int count;
        private BeforeT before;
        private List<DayT> days;

        public float getSum() {
            return sum;
        }

        public int getCount() {
            return count;
        }

        public BeforeT getBefore() {
            return before;
        }

        public List<DayT> getDays() {
            return days;
        }

        public void setBefore(BeforeT before) {
            this.before = before;
        }

        public static class BeforeT {
            private float sum;
            private int count;

            public float getSum() {
                return sum;
            }

            public int getCount() {
                return count;
            }
        }

        public static class DayT {
            private String date;
            private float sum;
            private int count;

            public String getDate() {
                return date;
            }

            public float getSum() {
                return sum;
            }

            public int getCount() {
                return count;
            }
        }
    }
}
