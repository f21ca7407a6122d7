/*
 * Supplies the free video player's video info and builds the data for its share image.
 * fetchGraphInfo asks the API for QR share data, downloads the share image and the QR code image
 * into a local folder, and at the same time loads a JSON layout config. It then zips the two
 * results so that the first two layout layers point at the downloaded files. The video info comes
 * from the supplied function, which is called on first use and then cached.
 */
package com.liulishuo.sprout.freevideoplayer

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.liulishuo.sprout.SproutApplication
import com.liulishuo.sprout.api.Api
import com.liulishuo.sprout.base.CommonApi
import com.liulishuo.sprout.jsbridge.ElementsPic
import com.liulishuo.sprout.jsbridge.GraphInfo
import com.liulishuo.sprout.jsbridge.SimpleDownLoader
import com.liulishuo.sprout.utils.SproutLog
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import retrofit2.http.GET
import retrofit2.http.Query
import java.io.File

class FreeVideoDataSource(private val lazyGet: () -> CommonApi.VideoInfo) : FreeVideoPlayerContract.DataSource {

    val api = Api.createService(FreeVideoPlayerApi::class.java, true)
    /**
     * Kotlin's lazy runs lazyGet at most once, on the first access from fetchGraphInfo or
     * fetchVideoInfo; later calls reuse that value.
     */
    private val videoInfo by lazy { lazyGet() }
    private val gson = Gson()
    /**
     * Requires SproutApplication.context to be set before construction, because the !! throws
     * otherwise; downloads go under filesDir/NATIVE_IMG.
     */
    private val dir = File(SproutApplication.context!!.filesDir, "NATIVE_IMG").path

    private interface API {

        @GET("/storage/shared/json")
        fun getSharedJson(@Query("path") path: String): Single<JsonObject>
    }

    private fun loadShareGraphInfo(): Single<GraphInfo> {
        val api = Api.createService(API::class.java)
        return api.getSharedJson("/sprout-native/share_video_image_config.json")
            .flatMap {
                Single.just(gson.fromJson(it, GraphInfo::class.java))
            }
    }

    override fun fetchGraphInfo(videoId: String): Single<GraphInfo> {
        // The zip assigns list element 0 to layer 0 and element 1 to layer 1, where elements
        // arrive in the order onSuccess fires; both layers must be ElementsPic or the cast throws.
        return api.fetchShareQrData(videoId)
            .flatMapObservable { qr ->
                SproutLog.i("getShareInfo", "qr: ${qr.qrCodeUrl} ${qr.url}")

                downloadImgUrl(listOf(videoInfo.shareImageUrl, qr.qrCodeUrl), dir)
            }
            .toList()
            .zipWith(loadShareGraphInfo(),
                BiFunction { list, graphInfo ->
                    (graphInfo.layers[0] as ElementsPic).filePath = list[0].path
                    (graphInfo.layers[1] as ElementsPic).filePath = list[1].path
                    graphInfo
                })
    }

    override fun fetchVideoInfo(): Single<CommonApi.VideoInfo> {
        return Single.just(videoInfo)
    }


    /**
     * Emits each file as its download succeeds and completes once all URLs have succeeded; an
     * empty list completes at once without emitting.
     */
    private fun downloadImgUrl(list: List<String>, outputDir: String): Observable<File> {
        return Observable.create { emitter ->
            var remaining = list.size
            var failed = false

            if (remaining == 0) {

                emitter.onComplete()
                return@create
            }

            SimpleDownLoader(list, outputDir).download(object : SimpleDownLoader.Callback {
                override fun onSuccess(url: String, file: File) {
                    // With two URLs, remaining goes from 2 to 1 on the first success and from 1 to
                    // 0 on the second, which calls onComplete.
                    remaining--
                    emitter.onNext(file)
                    if (remaining == 0) {
                        emitter.onComplete()
                    }
                }

                override fun onError(url: String) {
                    // only the first failure is reported
                    if (!failed) {
                        if (!emitter.isDisposed) {
                            // Set only when the error is actually emitted, so later failures are
                            // dropped after that.
                            failed = true
                            emitter.onError(RuntimeException("download fail $url"))
                        }
                    }
                }
            })
        }
    }


}
