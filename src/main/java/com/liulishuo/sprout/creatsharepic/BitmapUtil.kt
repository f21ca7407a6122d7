/*
 * Writes a bitmap as a PNG into a directory, creating the directory if it is missing, and returns
 * the file's absolute path; after an exception or an out-of-memory error it returns an empty
 * string instead.
 */
package com.liulishuo.sprout.creatsharepic

import android.graphics.Bitmap
import com.liulishuo.sprout.utils.SproutLog
import java.io.File
import java.io.FileOutputStream

object BitmapUtil {
    private const val TAG = "BitmapUtil"

    fun saveBitmap(
        bitmap: Bitmap,
        pFile: File,
        fileName: String,
        quality: Int = 100
    ): String? {
        try {
            if (!pFile.exists()) pFile.mkdirs()
            val file = File(pFile, fileName)
            val out = FileOutputStream(file)
            // PNG is lossless, so Android ignores the quality argument for this format.
            bitmap.compress(Bitmap.CompressFormat.PNG, quality, out)
            out.flush()
            out.close()
            return file.absolutePath
        } catch (e: OutOfMemoryError) {  //防止oom
        } catch (e: Exception) {
            SproutLog.d(TAG, "failed to write image content")
            e.printStackTrace()
        }
        return ""
    }
}
