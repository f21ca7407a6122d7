package com.lanvara.appcommon.util;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * Produces lowercase hex MD5 strings; null is returned whenever hashing fails.
 */
public class MD5Util {
    private char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e', 'f'};
    private static MD5Util instance = null;

    /**
     * Two characters per byte, high nibble first: byte 0x3A becomes "3a".
     */
    private String toHex(byte[] bytes) {
        int t = 2;
        StringBuilder hexString = new StringBuilder(bytes.length * t);
        for (int i = 0; i < bytes.length; i++) {
            // Masking before the shift avoids sign extension for negative bytes.
            hexString.append(hexDigits[(bytes[i] & 0xf0) >>> 4]);
            hexString.append(hexDigits[bytes[i] & 0xf]);
        }
        return hexString.toString();
    }

    /**
     * A new object is made on every call, despite the shared field.
     */
    public synchronized static MD5Util getInstance() {
        try {
            instance = new MD5Util();
        } catch (Exception e) {
            return null;
        }
        return instance;
    }

    /**
     * Returns null if the file cannot be opened or read.
     */
    public String getFileHash(String filePath) {
        String hash = null;
        try {
            InputStream input = new FileInputStream(filePath);
            hash = getStreamHash(input);
            input.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hash;
    }

    public String getStreamHash(InputStream input) {
        MessageDigest digest;
        BufferedInputStream bis = null;
        try {
            digest = MessageDigest.getInstance("MD5");
            bis = new BufferedInputStream(input);
            byte[] buffer = new byte[1024];
            int length = -1;

            // Reading stops at -1 (end of stream); a 0-byte read is not expected from a blocking
            // stream.
            while ((length = bis.read(buffer)) > 0) {
                digest.update(buffer, 0, length);
            }
            // Closing the buffer also closes the caller's stream.
            bis.close();
            return toHex(digest.digest());
        } catch (Exception e) {
            if (bis != null) {
                try {
                    bis.close();
                } catch (Exception closeError) {
                    closeError.printStackTrace();
                }
            }
            e.printStackTrace();
        }
        return null;
    }

    public String getStringHash(String str) {
        String hash = null;
        try {
            // getBytes uses the platform default charset, which is UTF-8 on Android; a different
            // charset would give other hashes for non-ASCII text.
            InputStream input = new ByteArrayInputStream(str.getBytes());
            hash = getStreamHash(input);
            input.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hash;
    }

    public static String md5(String source) {
        // Null and empty input both return null rather than the hash of an empty string.
        if (TextUtils.isEmpty(source)) {
            return null;
        }
        return getInstance().getStringHash(source);
    }

    public static void main(String[] args) {
    }
}
