/*
 * Read-only shape for an hourly income report with two sections, eating and takeout. Each section
 * holds a total sum and count, a before block with its own sum and count, and a list of per-hour
 * entries. With no setters, unset numbers read as 0 and unset objects or lists as null.
 */
package com.bratevio.vcanmou.json.entity;

import java.util.List;

//按小时返回的收入报表（堂食、外卖）
public class ReportByDayJson {
    private Eating eating;
    private Takeout takeout;

    public Eating getEating() {
        return eating;
    }

    public Takeout getTakeout() {
        return takeout;
    }

    public static class Eating {
        /**
         * Sums are float, which keeps about seven significant digits: 1234567.89 is stored as
         * 1234567.875 and prints as 1234567.9.
         */
        private float sum;
        private int count;
        private BeforeE before;
        /**
         * Entries keep the order they were filled in; nothing here sorts them by hour or ensures
         * one entry per hour.
         */
        private List<HourE> hours;

        public float getSum() {
            return sum;
        }

        public int getCount() {
            return count;
        }

        public BeforeE getBefore() {
            return before;
        }

        public List<HourE> getHours() {
            return hours;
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

        public static class HourE {
            private int hour;
            private float sum;
            private int count;

            public int getHour() {
                return hour;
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
     * Field for field the same as Eating, yet HourT and HourE are distinct types, so one section's
     * entries can't be passed where the other's are expected.
     */
    public static class Takeout {
        private float sum;
        private int count;
        private BeforeT before;
        private List<HourT> hours;

        public float getSum() {
            return sum;
        }

        public int getCount() {
            return count;
        }

        public BeforeT getBefore() {
            return before;
        }

        public List<HourT> getHours() {
            return hours;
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

        public static class HourT {
            private int hour;
            private float sum;
            private int count;

            public int getHour() {
                return hour;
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
