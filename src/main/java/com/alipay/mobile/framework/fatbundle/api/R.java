package com.alipay.mobile.framework.fatbundle.api;

/**
 * R类
 *
 */
public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}

        public final static int simple_toast_bg = 2131231853;
    }

    public static final class id_2 {
        private id_2() {}

        public final static int body = 2131296521;
        public final static int message = 2131297480;
    }

    public static final class layout {
        private layout() {}

        public final static int generic_progress_dialog = 2131493245;
        public final static int transient_notification = 2131493569;
    }

    public static final class string {
        private string() {}

        public final static int businessStop = 2131755252;
        public final static int confirm = 2131755302;
        public final static int extract_failed_default = 2131755359;
        public final static int extract_failed_no_space = 2131755360;
    }
}
