package com.lanvara.appcommon.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具；时间戳以秒为单位，与服务端一致
 */
public class DateUtil {
    private static final String DATE_PATTERN = "yyyy-MM-dd";

    /**
     * 按格式解析日期，返回秒；解析失败返回0
     */
    public static long parseDate(String pattern, String date) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date).getTime() / 1000L;
        } catch (ParseException | NullPointerException e) {
            return 0L;
        }
    }

    public static Date getDate(long timestamp) {
        return new Date(timestamp * 1000L);
    }

    public static String formatDate(Date date) {
        return new SimpleDateFormat(DATE_PATTERN, Locale.getDefault()).format(date);
    }

    /**
     * 今天的日期
     */
    public static String getDate() {
        return formatDate(new Date());
    }

    public static String getTime(long timestamp) {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(getDate(timestamp));
    }

    /**
     * 给定日期七天前的日期
     */
    public static String getLastweek(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, -7);
        return formatDate(calendar.getTime());
    }

    /**
     * 日期字符串换格式；无法解析时原样返回
     */
    public static String convertDatePatten(String date, String fromPattern, String toPattern) {
        try {
            Date d = new SimpleDateFormat(fromPattern, Locale.getDefault()).parse(date);
            return new SimpleDateFormat(toPattern, Locale.getDefault()).format(d);
        } catch (ParseException | NullPointerException e) {
            return date;
        }
    }
}
