package com.liulishuo.sprout.qiniuhelper;

/**
 * Base64 text of bytes, on one line, and back.
 */
public final class Base64 {

    private Base64() {
    }

    public static String encode(byte[] data) {
        // NO_WRAP keeps the output on one line with no breaks; decode takes the same form.
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return android.util.Base64.decode(text, android.util.Base64.NO_WRAP);
    }
}
