/*
 * Holds one of several real-name screen states as a parcelable set of optional fields. The
 * companion factories build each state, and fold reads it back by checking which fields are set.
 */
package com.liulishuo.russell.ui.real_name

import android.content.Intent
import android.os.Parcelable
import androidx.annotation.Keep
import com.liulishuo.russell.ui.source
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class RealNameUI(
        val eulaIntent: Intent? = null,
        val mobile: String? = null,
        val msg: String? = null,
        val verified: Boolean? = null,
        val login: Login? = null
) : Parcelable {
    companion object {
        fun ofEula(eulaIntent: Intent, verified: Boolean) = RealNameUI(
                eulaIntent = eulaIntent, verified = verified)

        fun ofRebind(mobile: String, msg: String, verified: Boolean) = RealNameUI(
                mobile = mobile, msg = msg, verified = verified)

        fun ofExpiring(msg: String, verified: Boolean) = RealNameUI(
                msg = msg, verified = verified)

        fun ofRealName(verified: Boolean) = RealNameUI(verified = verified)

        /**
         * Besides building the state, this sets tracker.source as a side effect whenever a login
         * state is created.
         */
        fun ofLogin(login: Login) = RealNameUI(login = login).also {
            tracker.source = "10"
        }
    }

    fun <T : Any> fold(
            eula: (Intent) -> T,
            rebind: (mobile: String, msg: String) -> T,
            expiring: (msg: String, verified: Boolean) -> T,
            realName: (verified: Boolean) -> T,
            login: (Login) -> T
    ): T {
        // Branches are checked in order, so earlier ones win. With mobile, msg and verified all
        // set the result is rebind, not expiring. With nothing set, realName gets false, because a
        // null verified is not true.
        return when {
            eulaIntent != null -> eula(eulaIntent)
            mobile != null && msg != null -> rebind(mobile, msg)
            msg != null && verified != null -> expiring(msg, verified)
            this.login != null -> login(this.login)
            else -> realName(verified == true)
        }
    }
}
