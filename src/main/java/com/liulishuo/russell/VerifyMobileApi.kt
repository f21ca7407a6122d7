/*
 * Gives typed read access to challenge-info maps for the verify-code and verify-mobile calls. Each
 * ChallengeInfo delegates to a WPrism store and reads its fields through Json property delegates.
 * Status turns the raw status string into an enum value.
 */
package com.liulishuo.russell

import com.liulishuo.russell.internal.OptionF
import com.liulishuo.russell.internal.optics.Storage
import com.liulishuo.russell.internal.optics.WPrism
import com.liulishuo.russell.internal.optics.getValue
import com.liulishuo.russell.internal.optics.json.Json
import com.liulishuo.russell.internal.optics.json.JsonFields.provideDelegate
import com.liulishuo.russell.internal.optics.xmap

object VerifyMobileApi {
    object VerifyCode {
        class ChallengeInfo(
            store: WPrism<Unit, Map<String, *>>
        ) : WPrism<Unit, Map<String, *>> by store {
            /**
             * Convenience entry that wraps a possibly null map with Storage.of.
             */
            constructor(map: Map<String, *>?) : this(Storage.of(map))

            // Stored as the raw string, exposed as a Status
            val status: Status? by Json.Str.xmap(OptionF.map(Status)) { it?.raw }

            val message: String? by Json.Str
        }
    }

    object VerifyMobile {
        class ChallengeInfo(
            store: WPrism<Unit, Map<String, *>>
        ) : WPrism<Unit, Map<String, *>> by store {
            constructor(map: Map<String, *>?) : this(Storage.of(map))

            val isNewRegister: Boolean? by Json.Bool
        }
    }

    enum class Status(val raw: String) {
        Bound("BOUND"), Free("FREE"), OAuthBindable("OAUTH_BINDABLE");

        /**
         * Prints the wire value, so Status.OAuthBindable shows as "OAUTH_BINDABLE".
         */
        override fun toString() = raw

        /**
         * The companion is itself a function from String to Status?, which lets Status be passed
         * directly to OptionF.map.
         */
        companion object : (String) -> Status? {
            /**
             * Matching ignores case, so "bound" gives Bound. Any unknown string gives null.
             */
            override fun invoke(raw: String): Status? = Status.values().firstOrNull { it.raw.equals(raw, true) }
        }
    }
}
