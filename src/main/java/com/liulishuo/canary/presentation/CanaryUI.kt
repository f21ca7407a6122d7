/*
 * Drives an update prompt from a main-thread handler. initialize must run first: it stores the
 * application context, the use cases and a handler on the main looper, then posts onCreate and
 * onShow. checkUpdate refreshes the release record, validates it against the download state, and
 * either posts show2 or posts onError followed by onHide. install reads the download state left by
 * the last checkUpdate. ignoreCanary saves a key through needRender, and isIgnored consults the
 * same needRender.
 */
package com.liulishuo.canary.presentation

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.liulishuo.canary.UseCases
import com.liulishuo.canary.isCurrent
import com.liulishuo.canary.data.bean.Canary
import com.liulishuo.canary.data.bean.FetchBody
import com.liulishuo.canary.domain.CheckMD5
import com.liulishuo.canary.domain.TaskDownload
import io.reactivex.Single
import io.reactivex.disposables.Disposable

abstract class CanaryUI {

    private lateinit var useCases: UseCases
    /**
     * Set during each checkUpdate validation; calling install before any validation has reached
     * the download call throws UninitializedPropertyAccessException.
     */
    private lateinit var downloadState: TaskDownload.DownloadState
    private lateinit var handler: Handler
    private lateinit var context: Context

    fun initialize(
        context: Context,
        useCases: UseCases
    ) {
        // The stored application context is what isCurrent, install and the posted callbacks from
        // checkUpdate and showCanary receive.
        this.context = context.applicationContext
        this.useCases = useCases
        // Bound to the main looper, so every UI callback runs on the main thread whatever thread
        // the Rx chain finishes on.
        this.handler = Handler(Looper.getMainLooper())
        // the UI callbacks get the caller's context, not the application context
        handler.post(object : Runnable {
            override fun run() {
                onCreate(context)
                onShow(context)
            }
        })
    }

    fun context(): Context {
        return context
    }

    /**
     * When data is true, a download that is not succeeded, running or waiting is started. The
     * caller must keep the returned Disposable to cancel the check.
     */
    fun checkUpdate(fetchBody: FetchBody, data: Boolean): Disposable =
        useCases.refresh(fetchBody, true, false)
            .flatMap { canary ->

                fun Canary.validate(): Single<Canary> {

                    // For example, versionCode 0 fails here with a NullPointerException error,
                    // before any download lookup.
                    if (this.version.isEmpty() || this.versionCode == 0 || this.packageUrl.isEmpty()) {
                        return Single.error<Canary>(NullPointerException("canary is invalid"))
                    }

                    // Assigned before the remaining checks so that the cancel below and a later
                    // install both see the state for this release.
                    downloadState = useCases.downloader.download(this.packageUrl, this.getFileName(fetchBody.app))

                    if (isCurrent(context)) {
                        downloadState.cancel()
                        return Single.error<Canary>(IllegalArgumentException("is current the same"))
                    }
                    if (isIgnored()) {
                        return Single.error<Canary>(IllegalArgumentException("use do not show this version anymore"))
                    }
                    // Only a succeeded download continues, and the result of CheckMD5 then decides
                    // success or error.
                    if (downloadState is TaskDownload.DownloadState.SUCCEEDED) {
                        return CheckMD5((downloadState as TaskDownload.DownloadState.SUCCEEDED).file, this)
                    } else if (downloadState is TaskDownload.DownloadState.RUNNING) {
                        return Single.error<Canary>(IllegalStateException("download do not success"))
                    } else if (downloadState is TaskDownload.DownloadState.WAIT) {
                        return Single.error<Canary>(IllegalStateException("download do not success"))
                    }
                    // The check still ends in an error, so the prompt appears only on a later
                    // check after the download has succeeded.
                    if (data) downloadState.start()
                    return Single.error<Canary>(IllegalStateException("download fail"))
                }

                return@flatMap canary.validate()
            }
            .subscribe(
                { canary: Canary ->
                    showCanary(canary)
                },
                { error: Throwable ->
                    handler.post(object : Runnable {
                        override fun run() {
                            onError(error)
                            onHide(context)
                        }
                    })
                }
            )

    private fun showCanary(canary: Canary) {
        handler.post(object : Runnable {
            override fun run() {
                // The progress UI is hidden before the release prompt is shown.
                onHide(context)
                show2(context, canary)
            }
        })
    }

    fun install() {
        onHide(context)
        // If the last state is not succeeded, install only hides the progress UI.
        if (downloadState is TaskDownload.DownloadState.SUCCEEDED) {
            useCases.install.install((downloadState as TaskDownload.DownloadState.SUCCEEDED).file)
        }
    }

    private fun Canary.isIgnored() = useCases.needRender.needsRender(this)

    fun ignoreCanary(canary: Canary) {
        useCases.needRender.saveRenderKey(canary)
    }

    open fun onCreate(context: Context) {
    }

    open fun onShow(context: Context) {
    }

    open fun onHide(context: Context) {
    }

    abstract fun show2(context: Context, canary: Canary)

    open fun onError(t: Throwable) {
    }
}
