/*
 * Hashing helpers over the JDK MessageDigest and Mac APIs, returning lowercase hex or, for files,
 * Base64. Failures are passed on as null: hmac and digest return null when the algorithm or key is
 * rejected, and toHex maps null to null, so callers must check the result.
 */
package com.liulishuo.sprout.utils;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.security.DigestInputStream;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HashUtils {
    public static final String MD5_ALGORITHM = "MD5";
    public static final String SHA256_ALGORITHM = "SHA-256";
    public static final String HMAC_SHA256_ALGORITHM = "HmacSHA256";
    public static final String HMAC_SHA1_ALGORITHM = "HmacSHA1";

    /**
     * Hex HMAC-SHA1 of data; null when either argument is null.
     */
    public static String hmacSha1(byte[] key, byte[] data) {
        byte[] bs = hmac(key, data, HMAC_SHA1_ALGORITHM);
        return toHex(bs);

    }

    public static String hmacSha256(byte[] key, byte[] data) {
        byte[] bs = hmac(key, data, HMAC_SHA256_ALGORITHM);
        return toHex(bs);
    }

    /**
     * md5加密，并返回加密后的字符串
     *
     * @param data 加密的字符串数据
     * @return String
     */
    public static String md5(String data) {
        // getBytes uses the platform default charset, so non-ASCII input is hashed according to
        // that charset.
        if (data == null) {
            return null;
        }

        return toHex(digest(data.getBytes(), MD5_ALGORITHM));
    }

    /**
     * 加密为SHA-256，并返回加密后字符串
     *
     * @param data 加密的数据
     * @return String
     */
    public static String sha256(byte[] data) {
        return toHex(digest(data, HashUtils.SHA256_ALGORITHM));
    }

    public static String fileMd5Base64(File file) {
        // Base64.DEFAULT wraps long lines and ends the output with a newline, so the returned
        // string carries a trailing newline.
        return Base64.encodeToString(digestFile(file, HashUtils.MD5_ALGORITHM), Base64.DEFAULT);
    }

    public static byte[] digestFile(File file, String algorithm) {
        MessageDigest digest;
        FileInputStream fis = null;
        DigestInputStream dis = null;
        try {
            // Any exception, including a missing file or an unknown algorithm, is printed and
            // leads to a null return once both streams are closed.
            digest = MessageDigest.getInstance(algorithm);
            fis = new FileInputStream(file);
            dis = new DigestInputStream(fis, digest);
            byte[] buff = new byte[1024 * 10];
            int len;
            while ((len = dis.read(buff)) > 0) {
                // reading feeds the digest: DigestInputStream updates it with every byte read
            }

            return dis.getMessageDigest().digest();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != dis) {
                    dis.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (null != fis) {
                    fis.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Returns null only if no provider supports the algorithm name.
     */
    public static byte[] digest(byte[] data, String algorithm) {
        byte[] bytes = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance(algorithm);
            bytes = md5.digest(data);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return bytes;
    }

    /**
     * 生成hmac码
     *
     * @param algorithm 支持HMAC_SHA1_ALGORITHM、HMAC_SHA256_ALGORITHM两种算法
     */
    public static byte[] hmac(byte[] key, byte[] data, String algorithm) {
        if (key == null || data == null || algorithm == null) {
            return null;
        }

        try {
            // The key is wrapped under the same algorithm name that is passed to Mac.getInstance.
            // A rejected algorithm or key is printed and yields null.
            SecretKeySpec signingKey = new SecretKeySpec(key, algorithm);
            Mac mac = Mac.getInstance(algorithm);
            mac.init(signingKey);
            return mac.doFinal(data);
        } catch (NoSuchAlgorithmException | InvalidKeyException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 返回byte数组的字符串形式
     */
    public static String toHex(byte[] bytes) {
        if (null == bytes) {
            return null;
        }

        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte bt : bytes) {
            // Masking with 255 gives the unsigned value, so byte -1 becomes 255 and prints "ff"
            // instead of a sign-extended "ffffffff". The output is always twice as long as the
            // byte count.
            final int i = 255;
            int intV;
            if ((intV = bt & i) < 16) {
                // 输出成16进制的字符串时，少于两位需要前面补零
                builder.append("0");
            }
            builder.append(Integer.toHexString(intV));
        }
        return builder.toString();
    }
}
