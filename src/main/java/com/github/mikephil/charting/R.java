package com.github.mikephil.charting;

public final class R {
    public static final class string {
        public static final int app_name=0x7f09008c;

    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;

    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f0702d0;
        public static final int activity_vertical_margin=0x7f0702d1;

    }
    public static final class color {
        /**  colorful  
         */
        public static final int colorful_1=0x7f0b0020;
        public static final int colorful_2=0x7f0b0021;
        public static final int colorful_3=0x7f0b0022;
        public static final int colorful_4=0x7f0b0023;
        public static final int colorful_5=0x7f0b0024;
        /**  fresh  
         */
        public static final int fresh_1=0x7f0b004b;
        public static final int fresh_2=0x7f0b004c;
        public static final int fresh_3=0x7f0b004d;
        public static final int fresh_4=0x7f0b004e;
        public static final int fresh_5=0x7f0b004f;
        /**  greens  
         */
        public static final int greens_1=0x7f0b0054;
        public static final int greens_2=0x7f0b0055;
        public static final int greens_3=0x7f0b0056;
        public static final int greens_4=0x7f0b0057;
        public static final int greens_5=0x7f0b0058;
        /**  joyful  
         */
        public static final int joyful_1=0x7f0b005c;
        public static final int joyful_2=0x7f0b005d;
        public static final int joyful_3=0x7f0b005e;
        public static final int joyful_4=0x7f0b005f;
        public static final int joyful_5=0x7f0b0060;
        /**  liberty  
         */
        public static final int liberty_1=0x7f0b0062;
        public static final int liberty_2=0x7f0b0063;
        public static final int liberty_3=0x7f0b0064;
        public static final int liberty_4=0x7f0b0065;
        public static final int liberty_5=0x7f0b0066;
        /**  mono  
         */
        public static final int mono_1=0x7f0b0075;
        public static final int mono_2=0x7f0b0076;
        public static final int mono_3=0x7f0b0077;
        public static final int mono_4=0x7f0b0078;
        public static final int mono_5=0x7f0b0079;
        /**  pastel  
         */
        public static final int pastel_1=0x7f0b007d;
        public static final int pastel_2=0x7f0b007e;
        public static final int pastel_3=0x7f0b007f;
        public static final int pastel_4=0x7f0b0080;
        public static final int pastel_5=0x7f0b0081;
        /**  vordiplom  
         */
        public static final int vordiplom_1=0x7f0b00e5;
        public static final int vordiplom_2=0x7f0b00e6;
        public static final int vordiplom_3=0x7f0b00e7;
        public static final int vordiplom_4=0x7f0b00e8;
        public static final int vordiplom_5=0x7f0b00e9;

    }
    public static final class drawable {
        public static final int ic_launcher=0x7f02013c;

    }
}
