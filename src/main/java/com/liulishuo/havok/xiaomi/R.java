package com.liulishuo.havok.xiaomi;

public final class R {

    /**
     * Constant class, not instantiable.
     */
    private R() {
    }

    public static final class string {

        public static final int app_name = 2131820619;

        /**
         * Constant class, not instantiable.
         */
        private string() {
        }
    }
}
