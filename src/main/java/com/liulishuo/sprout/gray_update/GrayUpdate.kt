/*
 * Wraps the Gray50 canary update client. initContext must run first, because it sets the lateinit
 * canary along with the library's file provider, downloader and an MMKV-backed cache. preload and
 * checkUpdate act only when gray update is enabled for the cached user's login and the network is
 * available.
 */
package com.liulishuo.sprout.gray_update

import android.content.Context
import android.os.Parcelable
import androidx.core.content.FileProvider
import com.liulishuo.canary.Gray50
import com.liulishuo.canary.data.cache.Cache
import com.liulishuo.canary.retrofit.RetrofitFactory
import com.liulishuo.gray50.download.OKTaskDownload
import com.liulishuo.sprout.UserManager
import com.liulishuo.sprout.utils.NetWatchdog
import com.liulishuo.sprout.utils.SproutAppConfig
import com.liulishuo.sprout.utils.SproutLog
import com.tencent.mmkv.MMKV
import io.reactivex.disposables.Disposable
import okhttp3.OkHttpClient

object GrayUpdate {

  /**
   * Reading this before initContext throws UninitializedPropertyAccessException.
   */
  private lateinit var canary: Gray50

  fun initContext(context: Context, debug: Boolean, okHttpClient: OkHttpClient, token: () -> String) {
    Gray50.fileProvider = { prContext, file ->
      FileProvider.getUriForFile(prContext, "com.liulishuo.sprout.fileProvider", file)
    }
    // Downloads are written under the app's cache directory.
    Gray50.configure(debug, OKTaskDownload(context.cacheDir.absolutePath))

    val repoFactory = RetrofitFactory.createRepositoryFactory(okHttpClient, token)

    canary = Gray50.Builder(context, "SPROUT", repoFactory)
        .withCache(object : Cache {
          // Cache entries persist in a dedicated MMKV instance, storing and reading Parcelables by
          // key.
          val mmkv = MMKV.mmkvWithID("gray-mmkv")
          override fun <T : Parcelable> get(key: String, clazz: Class<T>): T? {
            return mmkv.decodeParcelable(key, clazz)
          }

          override fun put(key: String, t: Parcelable) {
            mmkv.encode(key, t)
          }
        })
        .build()
  }

  private fun isEnable(): Boolean {
    val login = UserManager.getCachedUser()?.login ?: ""
    return SproutAppConfig.isGrayUpdateEnabled(login)
  }

  fun preload() {
    if (isEnable() && NetWatchdog.getInstance().isNetworkAvailable()) {
      canary.refresh()
    }
  }

  fun checkUpdate(context: Context): Disposable {
    val enable = isEnable()
    val preload = NetWatchdog.getInstance().isNetworkAvailable()
    SproutLog.i("GrayUpdate", "isEnable: $enable $preload")
    // When disabled or offline, returns a Disposable that already reports itself disposed and
    // whose dispose does nothing.
    return if (enable && preload) {
      canary.show(context, false)
    } else {
      object : Disposable {
        override fun isDisposed(): Boolean {
          return true
        }

        override fun dispose() {}
      }
    }
  }
}
