package pt.privotor.pulltoupdatelibrary;

public final class R {
    public static final class drawable {
        public static final int ic_launcher=0x7f02008f;
    }
    public static final class id {
        public static final int footer_message=0x7f0b00e6;
        public static final int footer_progressbar=0x7f0b00e7;
        public static final int headerImage=0x7f0b00f0;
        public static final int headerLayout=0x7f0b00ee;
        public static final int headerMessage=0x7f0b00f1;
        public static final int headerProgressbar=0x7f0b00f2;
        public static final int rl=0x7f0b00ef;
    }
    public static final class layout {
        public static final int footer=0x7f030041;
        public static final int header=0x7f030046;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
    }
}
