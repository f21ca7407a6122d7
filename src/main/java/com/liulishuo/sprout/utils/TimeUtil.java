package com.liulishuo.sprout.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** Dates as the servers send them. */
public final class TimeUtil {

    private TimeUtil() {
    }

    /** True when the day, "yyyy-MM-dd", is today or before; false when later or unreadable. */
    public static boolean isEffective(String day) {
        try {
            // Parsed as midnight of that day in the device's time zone, so today counts from its
            // first moment.
            Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(day);
            return date != null && !date.after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }

    /** Milliseconds of an ISO 8601 UTC time such as "2020-01-02T03:04:05Z"; 0 when unreadable. */
    public static long parseTimeMillis(String time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        // The quoted 'Z' is read as a literal character, not as a zone, so UTC has to be set here.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date date = format.parse(time);
            return date == null ? 0L : date.getTime();
        } catch (ParseException e) {
            return 0L;
        }
    }

    /** Whole years from start to end. */
    public static int getYearsBetween(Date start, Date end) {
        Calendar from = Calendar.getInstance();
        from.setTime(start);
        Calendar to = Calendar.getInstance();
        to.setTime(end);
        int years = to.get(Calendar.YEAR) - from.get(Calendar.YEAR);
        // Add the year difference to start. If that passes end, the last year isn't complete, so
        // 2000-06-01 to 2010-05-31 gives 9.
        from.add(Calendar.YEAR, years);
        if (from.after(to)) {
            years--;
        }
        return years;
    }
}
