/*
 * Builds a cache-directory path with a random UUID name; the File constructor creates nothing on
 * disk.
 */
package com.example.flutterimagecompress.util

import android.content.Context
import java.io.File
import java.util.UUID

internal object TmpFileUtil {

    fun createRandomCacheFile(context: Context): File {
        return File(context.getCacheDir(), UUID.randomUUID().toString())
    }
}
