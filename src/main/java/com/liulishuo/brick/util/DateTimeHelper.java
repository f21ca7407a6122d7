/*
 * Static date and time helpers: the current time, formatting and parsing with fixed US-locale
 * patterns, differences between instants, calendar arithmetic, midnight timestamps for recent days
 * in GMT+08:00, and relative-time text from app resources. Helpers chain into each other; for
 * example, getRelativeTimeText falls back to formatCalendarDate over toCalendarFromSeconds.
 * Methods taking raw longs differ in unit, so check whether each expects seconds or milliseconds.
 */
package com.liulishuo.brick.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.liulishuo.brick.R;
import com.liulishuo.brick.model.IntEnum;
import com.liulishuo.brick.model.IntEnums;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class DateTimeHelper {

    private static final String TAG = "DateTimeHelper";

    private static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private static final DateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    /**
     * Format selector with int codes 1 and 2; valuesByInt is built once at class load through
     * IntEnums.
     */
    public enum Fmt implements IntEnum {
        FULL_DATE {
            @Override
            public int toInt() {
                return 1;
            }
        }, DATE {
            @Override
            public int toInt() {
                return 2;
            }
        };

        private static Map<Integer, Fmt> valuesByInt = IntEnums.enumToIntMap(Fmt.class);

        /**
         * Returns null for an unknown code such as 3; this overloads the enum's String-based
         * valueOf.
         */
        public static Fmt valueOf(int i) {
            return valuesByInt.get(i);
        }
    }

    public static long currentTimeSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    public static long getTimestampMillis() {
        // for where need time millis
        return System.currentTimeMillis();
    }

    public static String currentTimeSecondsText() {
        // Prints six decimals in the default locale, so the decimal separator may be a comma.
        return String.format(Locale.getDefault(), "%f", System.currentTimeMillis() / 1000.0);
    }

    public static String formatDate(Date date, Fmt fmt) {
        if (date == null) {
            return "";
        }

        // Any fmt other than DATE, null included, uses the date-time pattern.
        if (Fmt.DATE == fmt) {
            return DATE_FORMAT.format(date);
        } else {
            return DATE_TIME_FORMAT.format(date);
        }
    }

    public static Date getDateDaysFromNow(int days) {
        return addDays(new Date(), days);
    }

    public static String formatDateWith(Date date, SimpleDateFormat dateFormat) {
        if (date == null) {
            return "";
        }
        return dateFormat.format(date);
    }

    public static Date parseDate(String dateStr, SimpleDateFormat dateFormat) {
        try {
            return dateFormat.parse(dateStr);
        } catch (ParseException e) {
            Log.w(TAG, "Could not parse Twitter date string: " + dateStr);
        }
        return null;
    }

    public static Date parseFullDate(String dateStr) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(dateStr);
        } catch (ParseException e) {
            Log.w(TAG, "Could not parse Twitter date string: " + dateStr);
        }
        return null;
    }

    /**
     * Hours are not wrapped, so 3725 gives "01:02:05" and 90000 gives "25:00:00".
     */
    @SuppressLint("DefaultLocale")
    public static String formatDuration(int durationSec) {
        int seconds = durationSec % 60;
        int minutes = durationSec / 60 % 60;
        int hours = durationSec / 3600;
        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }

    public static Calendar toCalendar(long time) {
        // Values below 10^12 are read as seconds and larger ones as millis, so 1500000000 is taken
        // as seconds.
        if (time < 1000000000000L)
            return toCalendarFromSeconds(time);
        return toCalendarFromMillis(time);
    }

    public static Calendar toCalendarFromSeconds(long time) {
        return toCalendarFromMillis(time * 1000);
    }

    public static Calendar toCalendarFromMillis(long time) {
        Calendar cld = Calendar.getInstance();
        cld.setTimeInMillis(time);
        return cld;
    }

    public static String formatCalendarDate(Calendar calender) {
        return formatCalendar(calender, new SimpleDateFormat("yyyy-MM-dd", Locale.US));
    }

    public static String formatCalendar(Calendar calender, SimpleDateFormat sdf) {
        return sdf.format(calender.getTime());
    }

    public static String formatUnixSeconds(long time, SimpleDateFormat df) {
        String str = "";
        try {
            str = df.format(time * 1000);
        } catch (Exception e) {
        }
        return str;
    }

    public static long daysBetween(long target, long base) {
        return (long) ((target - base) / (1000 * 60 * 60 * 24) + 0.5);
    }

    /**
     * This and minutesBetween take milliseconds and truncate toward zero.
     */
    public static long secondsBetween(long target, long base) {
        return (target - base) / 1000;
    }

    public static long minutesBetween(long target, long base) {
        return (target - base) / 60000;
    }

    /**
     * Takes second values rather than milliseconds.
     */
    public static long daysBetweenSeconds(long target, long base) {
        return (long) ((target - base) / (24 * 60 * 60) + 0.5);
    }

    public static float secondsBetweenDates(Date start, Date end) {
        return millisBetween(start, end) / 1000f;
    }

    public static long millisBetween(Date start, Date end) {
        long difference = 0;
        try {
            // A null date is caught here and gives 0.
            difference = end.getTime() - start.getTime();
        } catch (Exception e) {
        }
        return difference;
    }

    public static int compareDates(Date target, Date base) {
        // Round-tripping through second-precision text drops milliseconds, so two dates within the
        // same second compare as 0. A null date formats to "", fails to parse and gives -1.
        String sd1 = formatDate(target, Fmt.FULL_DATE);
        String sd2 = formatDate(base, Fmt.FULL_DATE);

        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        try {
            c1.setTime(DATE_TIME_FORMAT.parse(sd1));
            c2.setTime(DATE_TIME_FORMAT.parse(sd2));
        } catch (ParseException e) {
            System.out.println("formate error");
            return -1;
        }
        int result = c1.compareTo(c2);
        if (result == 0) {
            return 0;
        } else if (result < 0) {
            return -1;
        } else {
            return 1;
        }
    }

    public static Date addDays(Date date, int days) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DATE, days);
        return cal.getTime();
    }

    public static Calendar dateToCalendar(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal;
    }

    public static Timestamp getTimestamp(int idx) {
        // Steps back idx days in GMT+08:00, then builds midnight of that calendar date. The
        // Timestamp constructor takes the year minus 1900 and a zero-based month, and reads the
        // fields in the default time zone.
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
        c.add(Calendar.DATE, -(idx));
        return new Timestamp(c.get(Calendar.YEAR) - 1900,
                c.get(Calendar.MONTH),
                c.get(Calendar.DATE), 0, 0, 0, 0);
    }

    public static List<Timestamp> getRecentTimestamps(int days) {
        List<Timestamp> result = new ArrayList<>();
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
        // Starts days back and advances one day before each entry, so days = 3 gives the two
        // previous days and today, oldest first. Zero or fewer days gives an empty list.
        c.add(Calendar.DATE, -days);
        for (int i = 0; i < days; i++) {
            c.add(Calendar.DATE, 1); // +1 day
            result.add(new Timestamp(c.get(Calendar.YEAR) - 1900,
                    c.get(Calendar.MONTH),
                    c.get(Calendar.DATE), 0, 0, 0, 0));
        }
        return result;
    }

    public static int secondsToMinutesCeil(int second) {
        // Rounds partial minutes up: 61 gives 2, 60 gives 1.
        return (int) Math.ceil(second / 60.0);
    }

    /**
     * Timestamp extends Date, so ts itself is returned, not a copy.
     */
    public static Date timestampToDate(Timestamp ts) {
        Date date = new Date();
        date = ts;
        return date;
    }

    /**
     * Takes seconds. A delta up to 60 seconds, including any future time, reads as just now. Below
     * an hour, a day and 30 days, the text shows whole minutes, hours or days; a delta of 7200
     * gives the hour string with 2. Older times show as yyyy-MM-dd, and any exception, such as a
     * missing resource, yields "".
     */
    public static String getRelativeTimeText(Context mContext, long timestamp) {

        String text = "";
        try {
            if (timestamp <= 0) return text;
            long delta = timestamp > 0 ? currentTimeSeconds() - timestamp : 0;
            if (delta <= 60) {
                text = mContext.getString(R.string.brick_time_just_now);
            } else if (delta < 60 * 60) {
                long temp = delta / 60;
                if (temp < 1) {
                    text = mContext.getString(R.string.brick_time_just_now);
                } else {
                    text = mContext.getString(R.string.brick_time_minute, temp);
                }
            } else if (delta < 24 * 3600) {
                long temp = delta / 3600;
                text = mContext.getString(R.string.brick_time_hour, temp);
            } else if (delta < 24 * 3600 * 30) {
                long temp = delta / (24 * 3600);
                text = mContext.getString(R.string.brick_time_day, temp);
            } else {
                text = formatCalendarDate(toCalendarFromSeconds(timestamp));
            }
        } catch (Exception e) {
        }
        return text;
    }

    public static int getTimeZoneOffsetHours() {
        // getRawOffset excludes daylight saving and the division truncates, so a +05:30 zone gives
        // 5.
        return TimeZone.getDefault().getRawOffset() / (3600 * 1000);
    }
}
