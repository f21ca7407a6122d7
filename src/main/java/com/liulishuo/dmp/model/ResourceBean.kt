/*
 * Pairs a resource id with its content. toString renders both inside braces.
 */
package com.liulishuo.dmp.model

data class ResourceBean(
    var resId: Number,
    var resContent: String
) {
    override fun toString(): String {
        return """
{
resId = $resId
resContent = $resContent
}
        """.trimIndent()
    }
}
