/*
 * Declares the Retrofit GET endpoint for user statistics and its serializable response, whose
 * formatReadWords getter turns the readWords text into display text; objectiveCorrectRate falls
 * back to 0.0 when absent during decoding.
 */
package com.liulishuo.normandy.hongyear.mine

import com.liulishuo.sprout.SPKeepable
import java.math.RoundingMode
import java.text.DecimalFormat
import kotlinx.serialization.Serializable
import retrofit2.http.GET

interface MineApi {
    @GET("/hongyear/user/statistic")
    suspend fun fetchUserStatistic(): UserStatistic

    @Serializable
    data class UserStatistic(
        val readWords: String,
        val completedActivityCnt: String,
        val objectiveCorrectRate: Double = 0.0
    ): SPKeepable {
        // Counts of 100000 and more are shown in units of 10000 (万)
        val formatReadWords: String
            get() {
                // Text that is not a valid Int is returned unchanged.
                val wordsInt = readWords.toIntOrNull() ?: return readWords
                // Integer division is positive only from 100000 upward, so 99999 and negative
                // counts keep their raw text.
                if (wordsInt/100000 > 0) {
                    val formatter = DecimalFormat("#.#")
                    formatter.roundingMode = RoundingMode.FLOOR
                    // Example: 123456 becomes 12.3456f, floored to one decimal as 12.3, then shown
                    // as 12.3万.
                    val formatWan =  formatter.format(wordsInt/10000f)
                    //去掉.0
                    return formatWan.replace(".0", "") + "万"
                } else {
                    return readWords
                }
            }
    }
}
