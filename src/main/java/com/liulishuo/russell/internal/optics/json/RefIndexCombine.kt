package com.liulishuo.russell.internal.optics.json

/** Joins two path segments, placing the second one in front of the first. */
internal object RefIndexCombine : (String, String) -> String {
    /**
     * Example: invoke("", "[2]") returns "[2]", because an empty segment changes nothing.
     */
    override fun invoke(x: String, y: String): String = "$y$x"
}
