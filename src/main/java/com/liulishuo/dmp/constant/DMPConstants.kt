/*
 * Holds the SDK version string, which anyone can read but only this object can reassign.
 */
package com.liulishuo.dmp.constant

object DMPConstants {
    var SDK_VERSION: String = "1.0.1"
        private set
}
