/*
 * Enumerates backend hosts; each constant carries a mutable URL starting empty.
 */
package com.liulishuo.sprout.api

import com.liulishuo.sprout.SPKeepable

enum class HostType(var hostUrl: String = "") : SPKeepable {
    normal,
    pay,
    abTest,
    joinCodes,
    hybrid,
    publicCloud,
    Custom,
    commercial,
    sproutStatic
}
