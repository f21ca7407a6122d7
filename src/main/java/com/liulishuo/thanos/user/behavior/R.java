package com.liulishuo.thanos.user.behavior;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 0x7f11004b;

        private string() {
        }
    }

    public static final class id {
        public static final int thanos_tag_key_fragment = 0x7f0a038a;
        public static final int thanos_tag_key_page_id = 0x7f0a038b;

        private id() {
        }
    }
}
