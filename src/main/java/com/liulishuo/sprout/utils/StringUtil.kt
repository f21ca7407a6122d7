package com.liulishuo.sprout.utils

import java.math.BigDecimal
import java.math.RoundingMode

object StringUtil {

    /**
     * value / divisor with two decimals, as an order's price is sent: divide(1990, 100) is "19.90".
     */
    fun divide(value: Int, divisor: Int): String =
        BigDecimal(value).divide(BigDecimal(divisor), 2, RoundingMode.HALF_UP).toPlainString()

    /**
     * value / divisor as a price is shown, without trailing zeros: 1990 / 100 is "19.9", 2000 / 100 is "20".
     */
    fun formatPrice(value: Int, divisor: Int): String =
        BigDecimal(divide(value, divisor)).stripTrailingZeros().toPlainString()
}
