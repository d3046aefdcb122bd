package com.telvifen.appcrash;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int slide_down = 2130771993;
        public static final int slide_up = 2130771994;

        private anim() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165919;
        public static final int activity_vertical_margin = 2131165920;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int bg_btn_rounded = 2131230849;
        public static final int bg_rounded = 2131230851;
        public static final int crash = 2131230990;

        private drawable() {
        }
    }

    public static final class id {
        public static final int appName = 2131361915;
        public static final int close = 2131362103;
        public static final int content = 2131362129;
        public static final int crash = 2131362143;
        public static final int crashText = 2131362144;
        public static final int parent = 2131362770;

        private id() {
        }
    }

    public static final class layout {
        public static final int app_crash_activity = 2131558525;
        public static final int app_crash_view = 2131558526;
        public static final int content = 2131558561;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131689473;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int _crash = 2131820638;
        public static final int _ok = 2131820639;
        public static final int app_name = 2131820692;

        private string() {
        }
    }

    public static final class style {
        public static final int AppBaseTheme = 2131886086;
        public static final int AppTheme = 2131886093;

        private style() {
        }
    }
}
