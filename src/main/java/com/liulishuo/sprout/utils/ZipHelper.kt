package com.liulishuo.sprout.utils

import net.lingala.zip4j.core.ZipFile
import net.lingala.zip4j.model.FileHeader

object ZipHelper {

    private const val TAG = "ZipHelper"

    interface ProgressListener {
        fun onStart()

        /** Percentage of the entries extracted so far, 0..100. */
        fun onProgress(i: Int)

        fun onError(e: Exception?)

        fun onCompleted()
    }

    /**
     * Extracts the whole zip into outputDir. With a verifyFilePath, the list of its entries and
     * sizes is written there too (see generateVerifyFile). False on any failure.
     */
    fun unZipFolder(zipPath: String?, outputDir: String, verifyFilePath: String? = null): Boolean {
        return try {
            val zipFile = ZipFile(zipPath)
            zipFile.extractAll(outputDir)
            // The verify file is written only after every entry has been extracted, and a false
            // result from it fails the whole call.
            verifyFilePath == null || generateVerifyFile(verifyFilePath, zipFile)
        } catch (e: Exception) {
            SproutLog.e(TAG, "unZipFolder $zipPath to $outputDir failed", e)
            false
        }
    }

    /**
     * Extracts entry by entry on the calling thread, reporting the share done after each one.
     */
    fun unzip(zipPath: String?, outputDir: String, listener: ProgressListener) {
        try {
            val zipFile = ZipFile(zipPath)
            val headers = zipFile.fileHeaders
            // An empty zip calls onStart and then onCompleted, with no progress call in between.
            listener.onStart()
            headers.forEachIndexed { index, header ->
                zipFile.extractFile(header as FileHeader, outputDir)
                // Integer share after each entry, so three entries report 33, 66 and 100.
                listener.onProgress((index + 1) * 100 / headers.size)
            }
        } catch (e: Exception) {
            // After a failure onCompleted is never called, and entries already extracted stay in
            // outputDir.
            listener.onError(e)
            return
        }
        listener.onCompleted()
    }
}
