/*
 * One point of a trend series: a date string and an integer value.
 */
package com.lanvara.bean.study;

import com.lanvara.appcommon.util.DateUtil;

public class TrendDataItem {
    private String date;
    private int value;

    public String getDate() {
        return date;
    }

    /**
     * Reformats the stored yyyy-MM-dd date string into the shorter MM/dd form through DateUtil.
     */
    public String getSimpleDate() {
        return DateUtil.convertDatePatten(date, "yyyy-MM-dd", "MM/dd");
    }

    public int getValue() {
        return value;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
