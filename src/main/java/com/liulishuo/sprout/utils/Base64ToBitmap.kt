/*
 * Decodes Base64 text into Bitmaps, either directly or through a process-wide LruCache keyed by
 * the whole Base64 string, and writes Bitmaps as full-quality PNG files. The cache and its size
 * are created lazily on the first cached decode and are then shared by every later call. Failures
 * are printed and turn into a null Bitmap or an empty path instead of propagating.
 */
package com.liulishuo.sprout.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import android.util.Base64
import android.util.LruCache
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.lang.ref.SoftReference

object Base64ToBitmap {
    /**
     * Returns null when the Base64 or image data cannot be decoded, including when decoding runs
     * out of memory.
     */
    fun decodeBase64(string: String): Bitmap? {
        try {
            val decode = Base64.decode(string, Base64.DEFAULT)
            return BitmapFactory.decodeByteArray(decode, 0, decode.size)
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    private var cacheSize = 0
    private var cache: LruCache<String, Bitmap>? = null

    fun decodeBase64Cached(base64Data: String): Bitmap? {
        if (base64Data.isNullOrEmpty())
            return null
        if (cacheSize == 0)
            // Budget in kilobytes, one eighth of the maximum heap: a 256 MB heap gives 262144 / 8
            // = 32768 KB.
            cacheSize = ((Runtime.getRuntime().maxMemory() / 1024) / 8).toInt()
        if (cache == null)
            cache = object : LruCache<String, Bitmap>(cacheSize) {
                override fun sizeOf(key: String?, value: Bitmap?): Int {
                    // Reports size in kilobytes to match cacheSize: a 100x100 ARGB_8888 bitmap is
                    // 40000 bytes, counted as 39.
                    return value!!.byteCount / 1024
                }
            }

        var bitmap: Bitmap? = null
        var inputStream: InputStream? = null
        try {
            bitmap = cache?.get(base64Data)
            if (bitmap == null) {
                val decode = Base64.decode(base64Data, Base64.DEFAULT)
                val options = android.graphics.BitmapFactory.Options()
                // Each cache miss allocates its own 5 MB scratch buffer for the decoder.
                options.inTempStorage = ByteArray(5 * 1024 * 1024)
                inputStream = ByteArrayInputStream(decode)
                val softBitmap = SoftReference(BitmapFactory.decodeStream(inputStream, null, options))
                bitmap = softBitmap.get()
                softBitmap.clear()
                // If decodeStream returns null, LruCache.put throws on the null value, the catch
                // prints it, and null is returned.
                cache?.put(base64Data, bitmap)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                inputStream?.close()
                // Runs after every call, whether it was a cache hit or a miss.
                System.gc()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return bitmap
    }

    /**
     * 保存到相册
     * Save to album
     * @param context Context
     * @param bmp Bitmap
     */
    fun saveToGallery(context: Context, bmp: Bitmap) {
        val storePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).path
        // Uses DCIM/Camera when it exists, otherwise DCIM itself.
        val appDir = if (File(storePath, "Camera").exists())
            File(storePath, "Camera").absolutePath
        else
            storePath
        // The file name is the current time in milliseconds plus ".png".
        val fileName = System.currentTimeMillis().toString() + ".png"
        val filePath = "$appDir${File.separator}$fileName"
        val file = File(appDir, fileName)
        try {
            val fos = FileOutputStream(file)
            //通过io流的方式来压缩保存图片
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos)
            fos.flush()
            fos.close()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        val imageFile = File(filePath)
        // Passes the written file's path to SingleMediaScanner, even when writing failed.
        SingleMediaScanner(context, imageFile)
    }

    /**
     * 保存到缓存文件夹
     * Save to cache folder
     * @param context Context
     * @param bmp Bitmap
     */
    fun saveToCache(context: Context, bmp: Bitmap): String {
        val cacheDir = context.externalCacheDir.absolutePath
        val fileName = System.currentTimeMillis().toString() + ".png"
        val file = File(cacheDir, fileName)
        try {
            val fos = FileOutputStream(file)
            //通过io流的方式来压缩保存图片
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos)
            fos.flush()
            fos.close()
        } catch (e: Exception) {
            e.printStackTrace()
            // An empty string tells the caller that nothing was saved; on success the absolute
            // file path is returned.
            return ""
        }
        return file.absolutePath
    }
}
