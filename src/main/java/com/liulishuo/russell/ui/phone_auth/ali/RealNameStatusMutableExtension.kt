/*
 * A mutable form of RealNameStatusExtension built on a WPrism over a string-keyed map. Every prism
 * call is delegated to the given store, and each property reads and writes through its own
 * delegate.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import com.liulishuo.russell.internal.optics.WPrism
import com.liulishuo.russell.internal.optics.getValue
import com.liulishuo.russell.internal.optics.setValue
import com.liulishuo.russell.internal.optics.json.Json
import com.liulishuo.russell.internal.optics.json.JsonFields.provideDelegate

class RealNameStatusMutableExtension(store: WPrism<Unit, Map<String, Any?>>) : WPrism<Unit, Map<String, Any?>> by store, RealNameStatusExtension {
    override var forceNonSkippable: Boolean? by Json.Bool
    override var aliLoginPhoneInfo: AliLoginPhoneInfo? by PiggyBack()
}
