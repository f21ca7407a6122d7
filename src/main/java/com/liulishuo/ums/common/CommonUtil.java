package com.liulishuo.ums.common;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.TimeZone;

public class CommonUtil {

    /**
     * Whole seconds between two millisecond times.
     */
    public static int getDuration(long startMillis, long endMillis) {
        // Integer division truncates toward zero, so 2999 ms gives 1 second less than 3999 ms, and
        // a negative span gives a negative count.
        return (int) ((endMillis - startMillis) / 1000);
    }

    /**
     * The device's offset from UTC in hours, e.g. 8 for Beijing.
     */
    public static int getTimezone() {
        // The raw offset ignores daylight saving, and division drops fractions of an hour, so
        // +5:30 gives 5.
        return TimeZone.getDefault().getRawOffset() / 3600000;
    }

    /**
     * The current time in seconds since the epoch.
     */
    public static long getTime() {
        return System.currentTimeMillis() / 1000;
    }

    public static String getLanguage(Context context) {
        // getLocales needs API 24. The first entry is the user's top language choice, e.g. zh_CN.
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return locale.toString();
    }

    public static boolean isRoot() {
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/", "/su/bin/"}) {
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The files in a directory, oldest name first (archived batches are named by their time), or
     * null when there is none.
     */
    public static ArrayList<String> parsePaths(String dirPath) {
        File[] files = new File(dirPath).listFiles(File::isFile);
        // Both a missing or unreadable directory and one without files give null, never an empty
        // list.
        if (files == null || files.length == 0) {
            return null;
        }
        Arrays.sort(files);
        ArrayList<String> paths = new ArrayList<>();
        for (File file : files) {
            paths.add(file.getPath());
        }
        return paths;
    }

    public static String readFile(Context context, String path) throws IOException {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }
}
