package com.liulishuo.sprout.utils

import java.io.File

object Md5Util {

    /**
     * Lower-case hex MD5 of the file's bytes, or null when the file can't be read.
     */
    fun getFileMd5(file: File): String? =
        HashUtils.toHex(HashUtils.digestFile(file, HashUtils.MD5_ALGORITHM))
}
