package com.liulishuo.russell.internal.optics.json

/** Joins two path segments, placing the second one in front of the first. */
internal object RefFieldCombine : (String, String) -> String {
    /**
     * Example: invoke("[0]", ".a") returns ".a[0]".
     */
    override fun invoke(x: String, y: String): String = "$y$x"
}
