/*
 * Get/set handle on a BindMobilePromptFragment's config field; null can be read and written.
 */
package com.liulishuo.russell.ui.real_name

private class BindMobileConfigReference(
    private val receiver: BindMobilePromptFragment
) {

    fun get(): BindMobilePromptFragment.Config? {
        return receiver.config
    }

    fun set(value: BindMobilePromptFragment.Config?) {
        receiver.config = value
    }
}
