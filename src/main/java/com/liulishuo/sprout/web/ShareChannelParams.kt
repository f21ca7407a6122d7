/*
 * Mutable data holder for one share request's link, text, media and integer type.
 */
package com.liulishuo.sprout.web

import com.liulishuo.sprout.SPKeepable

data class ShareChannelParams(
    var url: String?,
    var title: String?,
    var content: String?,
    var img: String?,
    var music: String?,
    var encodeImageInBase64: String?,
    var type: Int) : SPKeepable
