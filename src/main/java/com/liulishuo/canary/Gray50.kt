/*
 * Configures the SDK once in the companion object, then builds a singleton that fetches remote
 * build info, downloads a newer package and shows update UI. `init` must run before `instance` is
 * first read, because the lazy initializer reads its lateinit fields. `Builder` makes the object
 * with an uppercased app id and applies an optional UI and cache. `build` then asks the
 * `RepositoryFactory` for a repository and creates `UseCases`. `refresh`, `subscribeJoin` and
 * `show` all need `build` to have finished.
 */
package com.liulishuo.canary

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Parcelable
import com.liulishuo.canary.data.CanaryRepository
import com.liulishuo.canary.data.bean.FetchBody
import com.liulishuo.canary.data.bean.JoinBody
import com.liulishuo.canary.data.cache.Cache
import com.liulishuo.canary.domain.TaskDownload
import com.liulishuo.canary.presentation.CanaryUI
import com.liulishuo.canary.presentation.DefaultUI
import io.reactivex.disposables.Disposable
import java.io.File

@Suppress("MemberVisibilityCanBePrivate")
class Gray50 private constructor(
        private val context: Context,
        private var upperAppId: String) {

    /**
     * default api host
     */
    var host = "https://primary.example"
        /**
         * The getter ignores the backing field and reads the companion's `greyMode` on every
         * access, so it follows the latest `configure` call even after `build`.
         */
        private set
        get() = if(greyMode) "https://secondary.example" else "https://primary.example"

    private var canaryUI: CanaryUI = DefaultUI()
    /**
     * The default cache keeps values only in memory for this object's lifetime. `withCache`
     * replaces it.
     */
    var cache: Cache = object : Cache {
        private val cacheMap = HashMap<String, Any>()
        override fun <T : Parcelable> get(key: String, clazz: Class<T>): T? {
            return cacheMap[key] as T?
        }

        override fun put(key: String, t: Parcelable) {
            cacheMap[key] = t
        }
    }
        private set
    /**
     * This is set only by `withRepository` from `Builder.build`. Reading it earlier throws
     * `UninitializedPropertyAccessException`.
     */
    private lateinit var useCases: UseCases

    companion object {
        private lateinit var appId: String
        private lateinit var context: Context
        /**
         * `configure` sets this. The `UseCases` constructor copies it, so `configure` must run
         * before `build`.
         */
        lateinit var downloader: TaskDownload
            private set
        private lateinit var cache: Cache
        private lateinit var factory: RepositoryFactory
        @JvmStatic
        var fileProvider: (Context, File) -> Uri = { _, _ -> Uri.EMPTY }

        private var greyMode: Boolean = false

        /**
         * The first access uses the values stored by `init`. Later `init` calls do not rebuild the
         * instance.
         */
        val instance: Gray50 by lazy { Gray50.Builder(context, appId, factory).withCache(cache).build() }

        @JvmStatic
        fun isBeta(context: Context): Boolean {
            val name = AppUtils.getAppVersionName(context)
            // The check is case-sensitive: "3.2-beta1" gives true, "3.2-Beta" gives false, and a
            // null name gives false.
            return name != null && name.contains("beta")
        }

        @JvmStatic
        fun configure(greyMode: Boolean, downloadProvider: TaskDownload): Companion {
            this.greyMode = greyMode
            assignDownloader(downloadProvider)
            return this
        }

        /**
         * 初始化 SDK
         */
        @JvmStatic
        fun init(greyMode: Boolean, downloadProvider: TaskDownload, context: Context, appId: String, factory: RepositoryFactory, cache: Cache) {
            configure(greyMode, downloadProvider)
            // Storing the application context keeps this long-lived state from holding an
            // Activity.
            this.context = context.applicationContext
            this.appId = appId
            this.factory = factory
            this.cache = cache
        }

        private fun assignDownloader(download: TaskDownload) {
            downloader = download
        }

        /**
         * prepare SDK, currently does nothing
         */
        @JvmStatic
        fun prepare() {
            return
        }
    }

    class Builder(context: Context, appId: String, factory: RepositoryFactory) {
        /**
         * The id is uppercased once, for example "lls" becomes "LLS". That value goes into both
         * request bodies and the package file name.
         */
        private var gray: Gray50 = Gray50(context, appId.uppercase())
        private val repositoryFactory: RepositoryFactory = factory

        fun withCanaryUI(canaryUI: CanaryUI): Builder {
            gray.canaryUI = canaryUI
            return this
        }

        fun withCache(cache: Cache): Builder {
            gray.cache = cache
            return this
        }

        fun build(): Gray50 {
            // The factory receives the half-built object, before `useCases` exists.
            gray.withRepository(repositoryFactory.createRepository(gray))
            return gray
        }
    }

    /**
     * Records with an empty version, a zero version code or an empty URL are ignored. If the
     * record matches the installed app, any download of that file is cancelled. Otherwise EMPTY,
     * OVERDUE and WAIT downloads start, FAILED ones retry, and other states are left alone.
     */
    fun refresh(): List<Disposable> {
        val refresh = useCases.refresh(buildFetchBody(), save = true, fallbackToCache = true)
                .subscribe({ canary ->
                    if (canary.version.isNotEmpty() && canary.versionCode != 0 && canary.packageUrl.isNotEmpty()) {
                        if (canary.isCurrent(context)) {
                            // download, but is newest
                            useCases.downloader.download(canary.packageUrl, canary.getFileName(upperAppId)).cancel()
                        } else {
                            val downloadState = useCases.downloader.download(canary.packageUrl, canary.getFileName(upperAppId))
                            when(downloadState) {
                                is TaskDownload.DownloadState.EMPTY -> downloadState.start()
                                is TaskDownload.DownloadState.OVERDUE -> downloadState.start()
                                is TaskDownload.DownloadState.WAIT -> downloadState.start()
                                is TaskDownload.DownloadState.FAILED -> downloadState.retry()
                                else -> {}
                            }
                        }
                    }
                }, { e -> e.printStackTrace() })
        // `listOfNotNull` drops a null join subscription, so the list holds one or two items.
        return listOfNotNull(refresh, useCases.join(buildJoinBody()))
    }

    private fun buildFetchBody(): FetchBody {
        // A missing version name is sent as an empty string.
        val appVersion = AppUtils.getAppVersionName(context) ?: ""
        return FetchBody(
                upperAppId,
                "Android",
                appVersion,
                Build.VERSION.RELEASE,
                AppUtils.getModel() ?: "",
                AppUtils.getAppVersionCode(context),
                isBeta(context))
    }

    fun subscribeJoin(): Disposable? {
        return useCases.join(buildJoinBody())
    }

    private fun buildJoinBody(): JoinBody {
        // The version code goes into this body as a string, while `FetchBody` gets the raw value.
        return JoinBody(upperAppId, "Android", AppUtils.getAppVersionName(context) ?: "", AppUtils.getAppVersionCode(context).toString())
    }

    @JvmOverloads
    fun show(context: Context, forceShow: Boolean = false): Disposable {
        // The UI is re-initialized with the shared use cases on every call, before `checkUpdate`.
        canaryUI.initialize(context, useCases)
        return startRender()
    }

    /**
     * start render the UI
     */
    private fun startRender(): Disposable {
        return canaryUI.checkUpdate(buildFetchBody(), true)
    }

    @Throws(Throwable::class)
    private fun unsupported(): Disposable {
        throw NoSuchMethodException("did not support in this version")
    }

    private fun withRepository(repository: CanaryRepository): Gray50 {
        useCases = UseCases(context, repository)
        return this
    }
}
