package com.liulishuo.lingonet.okhttp

import com.liulishuo.lingonet.LingoNet
import okhttp3.OkHttpClient

/**
 * Applies the given overriders one after another, in order.
 */
class SequenceOkHttpOverrider(private vararg val overriders: LingoNet.OkHttpOverrider) : LingoNet.OkHttpOverrider {
    /**
     * Each overrider gets the builder the previous one returned; with none, the builder comes back
     * as is.
     */
    override fun configure(builder: OkHttpClient.Builder): OkHttpClient.Builder =
        overriders.fold(builder) { b, overrider -> overrider.configure(b) }
}
