package com.liulishuo.sprout.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class NumberUtil {

    private NumberUtil() {
    }

    /** The value rounded to six decimals, half up. */
    public static double sixDecimalFourDownFiveUp(double value) {
        return new BigDecimal(Double.toString(value)).setScale(6, RoundingMode.HALF_UP).doubleValue();
    }
}
