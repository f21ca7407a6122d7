/*
 * Holds optional share parameters for four share channels, one nullable property each.
 */
package com.liulishuo.sprout.web

import com.liulishuo.sprout.SPKeepable

data class Channels(
    var wb: ShareChannelParams?,
    var wx_friend: ShareChannelParams?,
    var wx_timeline: ShareChannelParams?,
    var qz: ShareChannelParams?
) : SPKeepable
