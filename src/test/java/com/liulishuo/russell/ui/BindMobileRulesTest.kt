/*
 * Checks that maskPhone turns +8613812345678 into +86 138****5678, hiding four middle digits.
 */
package com.liulishuo.russell.ui

import org.junit.Assert.assertEquals
import org.junit.Test

class BindMobileRulesTest {
    @Test
    fun masksTheNumberShownOnTheCodeScreen() {
        assertEquals("+86 138****5678", maskPhone("+8613812345678"))
    }
}
