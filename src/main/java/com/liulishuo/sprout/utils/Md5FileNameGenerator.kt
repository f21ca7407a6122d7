package com.liulishuo.sprout.utils

/**
 * A file name made of the hex MD5 of a key (a url, say), the same for the same key.
 */
object Md5FileNameGenerator {

    /**
     * The same key always gives the same name, so the name can find a cached file again.
     */
    fun generate(key: String): String = HashUtils.md5(key)
}
