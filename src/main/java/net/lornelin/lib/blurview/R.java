package net.lornelin.lib.blurview;

public final class R {
    private R() {
    }

    public static final class raw {
        public static final int contrast = 2131689472;
        public static final int stackblur = 2131689475;

        private raw() {
        }
    }

    public static final class string {
        public static final int app_name = 2131755067;

        private string() {
        }
    }
}
