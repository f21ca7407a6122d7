/*
 * Produces random byte arrays and lowercase alphanumeric strings, creating a new java.util.Random
 * on each call.
 */
package com.espressif.libs.utils;

import java.util.Random;

public class RandomUtil {
    public static byte[] randomBytes(int size) {
        Random random = new Random();
        byte[] bytes = new byte[size];
        random.nextBytes(bytes);
        return bytes;
    }

    public static String randomString(int size) {
        Random random = new Random();
        String randomString = "";
        for (int i = 0; i < size; i++) {
            int nextRandom = random.nextInt(36);
            String nextString = "";
            // Values 0 to 9 become digits; 10 to 35 become letters by adding 97 and subtracting
            // 10, so 12 gives 99, which is 'c'.
            if (nextRandom < 10) {
                nextString = Integer.toString(nextRandom);
            } else {
                nextRandom += 97;
                nextRandom -= 10;
                nextString = Character.toString((char) nextRandom);
            }
            randomString += nextString;
        }
        return randomString;
    }
}
