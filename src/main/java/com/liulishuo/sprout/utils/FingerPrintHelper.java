package com.liulishuo.sprout.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class FingerPrintHelper {

    private FingerPrintHelper() {
    }

    /** A 64-bit fingerprint of the bytes: the first eight bytes of their MD5. */
    public static long generateFingerprint(byte[] bytes) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            long value = 0;
            for (int i = 0; i < 8; i++) {
                // Big-endian, so digest[0] lands in the top byte. The mask stops a negative byte
                // from filling the upper bits with ones.
                value = (value << 8) | (digest[i] & 0xff);
            }
            return value;
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
