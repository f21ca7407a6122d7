package com.liulishuo.sprout.photoupload

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.provider.MediaStore
import java.io.File

/**
 * Saves pictures to the phone's album (the media store's images).
 */
object PhotoHelper {

    /**
     * Saves [bitmap] as a JPEG in the album; false when it could not be written.
     */
    fun saveBitmap(context: Context, bitmap: Bitmap): Boolean =
        insert(context, bitmap, "IMG_${System.currentTimeMillis()}.jpg")

    /**
     * Saves the picture at [filePath] in the album; [callback] hears whether it worked.
     */
    fun savePhoto(context: Context, filePath: String, callback: SavePhotoCallback) {
        val file = File(filePath)
        // A missing file and a file that can't be decoded both end in onFailure.
        val bitmap = if (file.isFile) BitmapFactory.decodeFile(filePath) else null
        if (bitmap != null && insert(context, bitmap, file.name)) {
            callback.onSuccess()
        } else {
            callback.onFailure()
        }
    }

    private fun insert(context: Context, bitmap: Bitmap, name: String): Boolean {
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, name)
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        }
        val resolver = context.contentResolver
        // No row is made when the media store refuses, so there is nothing to clean up.
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return false
        return try {
            // JPEG quality 95 of 100. This is false when no stream opens or compress fails.
            resolver.openOutputStream(uri)?.use {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it)
            } ?: false
        } catch (e: Exception) {
            // Removes the row inserted above when writing to it throws.
            resolver.delete(uri, null, null)
            false
        }
    }
}
