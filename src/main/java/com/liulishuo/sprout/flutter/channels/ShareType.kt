/*
 * Enumerates the content kinds that can be shared, kept as SPKeepable.
 */
package com.liulishuo.sprout.flutter.channels

import com.liulishuo.sprout.SPKeepable

enum class ShareType : SPKeepable {
    text, image, video, music, webPage, miniProgram
}
