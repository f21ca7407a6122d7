/*
 * Formats a timestamp string given in seconds as date, weekday character and hours:minutes text.
 * The weekday is taken from a table that starts on Sunday.
 */
package com.liulishuo.normandy.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateUtil {
  private val chineseWeekdays = arrayOf("日", "一", "二", "三", "四", "五", "六")

  fun formatTimestamp(time: String): String? {
    val calendar: Calendar = Calendar.getInstance(Locale.CHINA)
    // Non-numeric input throws NumberFormatException, which is caught here, so the result is the
    // date of epoch zero.
    val timestamp = try {
      // 传入的是秒的时间戳，由于SimpleDateFormat需要毫秒，这里乘以1000
      time.toLong() * 1000
    } catch (e: IllegalArgumentException) {
      e.printStackTrace()
      0L
    }
    calendar.time = Date(timestamp)
    // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), and subtracting 1 gives the table index;
    // for example, Wednesday is 4 and gives index 3.
    var weekday = calendar[Calendar.DAY_OF_WEEK] - 1
    if (weekday < 0) {
      weekday = 0
    }
    return SimpleDateFormat("yyyy年MM月dd日 周" + chineseWeekdays[weekday] + " HH:mm")
      .format(calendar.time)
  }
}
