/*
 * Reads streams as UTF-8 text and checks whether an asset file exists by name.
 */
package com.liulishuo.sprout.utils

import android.content.Context
import java.io.InputStream

object AssetsUtil {
    fun readStreamToString(inputStream: InputStream?): String {
        val bytes = FileUtils.readBytes(inputStream)
        return String(bytes, Charsets.UTF_8)
    }

    fun hasAsset(context: Context, path: String, fileName: String): Boolean {
        val aManager = context.assets
        try {
            // list returns only the direct entries of path; a null result or any error yields
            // false.
            val names = aManager.list(path)!!
            return names.contains(fileName)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }
}
