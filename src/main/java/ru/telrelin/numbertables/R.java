package ru.telrelin.numbertables;

public final class R {
    public static final class attr {
        public static final int cellCountX = 0x7f010001;
        public static final int cellCountY = 0x7f010002;
        public static final int stretch = 0x7f010000;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f040000;
        public static final int activity_vertical_margin = 0x7f040001;
    }
    public static final class drawable {
        public static final int ic_launcher = 0x7f020000;
    }
    public static final class id {
        public static final int LinearLayout1 = 0x7f080000;
        public static final int action_settings = 0x7f080009;
        public static final int button2 = 0x7f080005;
        public static final int button3 = 0x7f080006;
        public static final int button4 = 0x7f080007;
        public static final int button5 = 0x7f080008;
        public static final int button5x5 = 0x7f080002;
        public static final int chronometer = 0x7f080003;
        public static final int numGridView = 0x7f080004;
        public static final int textViewInfo = 0x7f080001;
    }
    public static final class layout {
        public static final int activity_game = 0x7f030000;
        public static final int activity_start = 0x7f030001;
    }
    public static final class menu {
        public static final int game = 0x7f070000;
        public static final int start = 0x7f070001;
    }
    public static final class string {
        public static final int action_settings = 0x7f050001;
        public static final int app_name = 0x7f050000;
        public static final int title_activity_game = 0x7f050002;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f060000;
        public static final int AppTheme = 0x7f060001;
    }
    public static final class styleable {
        public static final int[] NumGridView = { 0x7f010000, 0x7f010001, 0x7f010002 };
        public static final int NumGridView_cellCountX = 1;
        public static final int NumGridView_cellCountY = 2;
        public static final int NumGridView_stretch = 0;
    }
}
