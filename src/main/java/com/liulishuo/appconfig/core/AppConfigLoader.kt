/*
 * Loads the app's configuration roots from three sources: a cached JSON file in the app's files
 * directory, a bundled raw resource and a remote data source. Each source is parsed with the data
 * source's converter, and the result is handed to AppConfig. The disk and bundled loads run
 * together, either inline or on a private executor, and the disk file is always read first. A
 * fresh load fetches from the remote source, rewrites the disk cache with the raw response and
 * then tells a listener whether the returned meta env matches the requested environment. Parse
 * errors and most read errors are logged and swallowed, so a failed source makes no AppConfig
 * call.
 */
package com.liulishuo.appconfig.core

import android.app.Application
import android.content.Context
import java.io.ByteArrayInputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

internal class AppConfigLoader(
    private val application: Application,
    private val project: String,
    private val dataSource: AppConfigDataSource
) {
    /**
     * This is the same file name that openFileInput and openFileOutput use, so this existence
     * check covers the file that writeToDisk produces.
     */
    private val localConfigFile = File(application.filesDir, "app-config-local.json")

    /**
     * With no core threads and an unbounded queue, the pool starts a thread only when none is
     * alive. Submitted loads therefore run one at a time, in submission order, and an idle thread
     * ends after 60 seconds.
     */
    private val loaderExecutor =
        ThreadPoolExecutor(
            0, 2,
            60, TimeUnit.SECONDS,
            LinkedBlockingQueue(),
            LoaderThreadFactory()
        )

    /**
     * 异步加载磁盘缓存与 prebundle
     */
    fun loadDiskAndPrebundleAsync() {
        execAndLogElapse(loaderExecutor, "loadDiskAndPrebundleAsync") {
            loadFromDisk()
            loadPrebundle()
            ACLog.d("Load prebundle and disk done, prebundle:${AppConfig.getRoot().prebundle}, fresh:${AppConfig.getRoot().fresh}")
        }
    }

    /**
     * Runs on the caller's thread with the same disk-then-prebundle order as the async variant.
     * Elapsed time is measured only while logging is enabled.
     */
    fun loadDiskAndPrebundleSync() {
        fun runner() {
            // 从磁盘缓存加载
            loadFromDisk()
            // 从 prebundle 加载
            loadPrebundle()
        }

        if (ACLog.enable) {
            val begin = System.currentTimeMillis()
            runner()
            val elapse = System.currentTimeMillis() - begin
            ACLog.d("[loadDiskAndPrebundleSync] elapse millis:${elapse}")
        } else {
            runner()
        }
    }

    fun loadFreshAsync(
        environmentName: String,
        listener: OnAppConfigLoadedListener
    ) {
        ACLog.d("Start loadFreshAsync, environmentName:${environmentName}")
        execAndLogElapse(loaderExecutor, "loadFromRemoteAndCache") {
            loadRemote(environmentName)
            ACLog.d("Load remote done:${AppConfig.getRoot().fresh}")
            // This is false when no fresh root is set or its meta has no "env" entry, for example
            // after a failed fetch or a blank environmentName.
            val conformed = AppConfig.getRoot().fresh?.meta?.get("env") == environmentName
            // Runs on the loader thread, and runs even when the remote load returned early or
            // failed.
            listener.onConfigLoaded(environmentName, conformed)
        }
    }

    private fun execAndLogElapse(
        executor: ThreadPoolExecutor,
        tag: String,
        block: () -> Unit
    ) {
        executor.execute {
            if (ACLog.enable) {
                val begin = System.currentTimeMillis()
                block()
                val elapse = System.currentTimeMillis() - begin
                ACLog.d("[$tag] elapse millis:${elapse}")
            } else {
                block()
            }
        }
    }

    /**
     * 加载默认配置
     */
    private fun loadPrebundle() {
        val prebundleJsonId = application.resources.getIdentifier(
            "app_config_prebundle",
            "raw",
            application.packageName
        )
        // getIdentifier returns 0 when the app ships no raw resource named app_config_prebundle.
        if (prebundleJsonId == 0) {
            ACLog.e("Prebundle res not found")
            return
        }
        try {
            // use closes the stream even when parsing throws. The IOException catch covers the
            // read, and the general catch covers converter errors.
            application.resources.openRawResource(prebundleJsonId).use {
                val raw = String(it.readBytes())
                AppConfig.setSecondaryRoot(dataSource.converter.parseRoot(raw))
            }
        } catch (e: IOException) {
            ACLog.e("Read prebundle error", e)
        } catch (e: Exception) {
            ACLog.e("parse json error", e)
        }
    }

    /**
     * 拉取远程配置并写入磁盘缓存
     */
    private fun loadRemote(environmentName: String) {
        if (environmentName.isBlank()) {
            return
        }
        try {
            // A null or blank response makes parseRoot throw, so nothing is set and nothing is
            // written to disk.
            val response = dataSource.fetch(environmentName, project)
            val root = dataSource.converter.parseRoot(response)
            AppConfig.setPrimaryRoot(root)

            // The response is cached only after a successful parse, so the disk file holds a
            // response the converter has accepted once.
            response?.toByteArray()?.let {
                writeToDisk(ByteArrayInputStream(it))
            }
        } catch (e: Exception) {
            ACLog.e("parse json error", e)
        }
    }

    private fun loadFromDisk() {
        if (!localConfigFile.exists()) {
            ACLog.w("load from disk, but file not exist")
            return
        }
        // Read errors here fall outside the try and propagate to the caller.
        val raw = application.openFileInput("app-config-local.json").use {
            String(it.readBytes())
        }
        try {
            AppConfig.setPrimaryRoot(dataSource.converter.parseRoot(raw))
        } catch (e: Exception) {
            ACLog.e("parse json error", e)
        }
    }

    private fun writeToDisk(srcStream: InputStream) {
        try {
            // MODE_PRIVATE replaces the previous cache, and the nested use blocks close both
            // streams.
            application.openFileOutput("app-config-local.json", Context.MODE_PRIVATE)
                .use { f ->
                    srcStream.use {
                        it.copyTo(f)
                    }
                }
        } catch (e: IOException) {
            ACLog.e("write to disk error", e)
        }
    }

    /**
     * Names threads App-Config-Loader-0, App-Config-Loader-1 and so on, using one counter per
     * factory instance.
     */
    private class LoaderThreadFactory : ThreadFactory {
        private val index = AtomicInteger()
        override fun newThread(runnable: Runnable?): Thread {
            return Thread(runnable, "App-Config-Loader-${index.getAndIncrement()}")
        }
    }
}
