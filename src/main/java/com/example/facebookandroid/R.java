package com.example.facebookandroid;

public final class R {

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165184;
    }

    public static final class drawable {
        public static final int close = 2130837606;
        public static final int facebook_icon = 2130837639;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131099648;
    }
}
