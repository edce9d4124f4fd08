package com.eltevik.newzxing_core;

public final class R {
    public static final class string {
        public static final int action_settings=0x7f090084;
        public static final int app_name=0x7f09008c;
        public static final int hello_world=0x7f090112;

    }
    public static final class drawable {
        public static final int ic_launcher=0x7f02013c;

    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f0702d0;
        public static final int activity_vertical_margin=0x7f0702d1;

    }
}
