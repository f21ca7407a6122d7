/*
 * Navigation states, each paired with its lowercase string form.
 */
package com.liulishuo.sprout.flutter.channels

enum class WebStatus(val value: String) {
    PUSH("push"), POP("pop"), NONE("none")
}
