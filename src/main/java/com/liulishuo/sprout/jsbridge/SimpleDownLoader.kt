/*
 * Downloads a list of URLs one after another on a single background thread and saves each into
 * saveDir under a name taken from its URL. Each URL gets exactly one report through Callback:
 * success with the saved file, or an error. Any exception is caught per URL, so one failing
 * download never stops the ones after it. Callbacks run on the download thread, not on the
 * caller's thread.
 */
package com.liulishuo.sprout.jsbridge

import com.liulishuo.sprout.network.OkHttpProvider
import com.liulishuo.sprout.utils.SproutLog
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Each instance builds its own OkHttp client from the shared fallback builder.
 */
class SimpleDownLoader(private val urls: List<String>, private val saveDir: String) {
    private var downloadThread: Thread? = null
    private val client: OkHttpClient = OkHttpProvider.fallbackClientBuilder.build()
    fun download(callback: Callback) {
        // Local file name: last path segment, or its part before "?" with ".png" when it has no extension
        val fileName = urls.map {
            SproutLog.i("SimpleDownLoader", " url: $it")
            val lastPathName = it.split("/").last()
            if (lastPathName.contains(".")) {
                lastPathName
            } else {
                "${lastPathName.split("?")[0]}.png"
            }
        }
        // The thread uses the same index for urls and fileName, so the two lists stay aligned one
        // to one.
        downloadThread = Thread {
            urls.indices.forEach { index ->
                try {
                    var input: InputStream? = null
                    var output: OutputStream? = null
                    try {
                        saveDir
                        val saveFolder = File(saveDir)
                        // mkdirs creates any missing parent directories as well.
                        if (!saveFolder.exists()) saveFolder.mkdirs()
                        val dest = File(saveDir, fileName[index])
                        // An old file must be removed first because the output stream below opens
                        // in append mode and would otherwise add the new bytes after the old
                        // content.
                        if (dest.exists()) {
                            dest.delete()
                        }
                        val response = client.newCall(
                                Request.Builder()
                                        .url(urls[index])
                                        .get()
                                        .build()
                        ).execute()
                        // A non-2xx status is reported as an error without creating the
                        // destination file.
                        if (response.isSuccessful) {
                            // OkHttp 3 types body() as nullable, which is why it needs the
                            // non-null assertion.
                            input = response.body()!!.byteStream()
                            output = FileOutputStream(dest, true)
                            val buffer = ByteArray(2048)
                            var len = 0
                            SproutLog.i("SimpleDownLoader", "start download")
                            while (input.read(buffer).also { len = it } != -1) {
                                if (Thread.interrupted()) {
                                    callback.onError(urls[index])
                                }
                                output.write(buffer, 0, len)
                            }
                            output.flush()
                            output.close()
                            SproutLog.i("SimpleDownLoader", "download success ${urls[index]}")
                            // onSuccess is called only after the stream has been flushed and
                            // closed, so the file is complete when the callback reads it.
                            callback.onSuccess(urls[index], dest)
                        } else {
                            callback.onError(urls[index])
                        }
                    } finally {
                        SproutLog.i("SimpleDownLoader", "finally")
                        // The streams are closed again here so they are released even when an
                        // exception skips the normal close above; IO errors from closing are
                        // ignored.
                        try {
                            output?.close()
                            input?.close()
                        } catch (e: IOException) {
                        }
                    }
                } catch (e: Exception) {
                    SproutLog.e("SimpleDownLoader", "download error ", e)
                    callback.onError(urls[index])
                }
            }
        }
        // Calling download again starts another thread and replaces this reference, and the
        // earlier thread keeps running.
        downloadThread!!.start()
    }

    interface Callback {
        fun onSuccess(url: String, file: File)
        fun onError(url: String)
    }

}
