/*
 * Uploads local files to Qiniu and returns or submits the resulting CDN URLs. Dub-show and
 * user-audio uploads first record the file in an in-memory list that is persisted to shared
 * preferences. They then fetch a per-key upload token, put the file with Qiniu IO and post the URL
 * to a backend endpoint, dropping the record only after the submission succeeds. The resume
 * methods reload those lists and replay each entry without recording it again. Image and
 * common-file uploads return an Observable of the URL and keep no record. The cache save and load
 * methods read upLoadContext, so an entry point must set it before they run.
 */
package com.liulishuo.sprout.qiniuhelper

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.liulishuo.lingoplayer.utils.UriUtil
import com.liulishuo.sprout.SPKeepable
import com.liulishuo.sprout.User
import com.liulishuo.sprout.UserManager
import com.liulishuo.sprout.api.Api
import com.liulishuo.sprout.api.toErrorData
import com.liulishuo.sprout.base.AppSchedulerProvider
import com.liulishuo.sprout.utils.SproutLog
import com.liulishuo.sprout.utils.getSproutSp
import com.qiniu.auth.Authorizer
import com.qiniu.io.IO
import com.qiniu.rs.CallBack
import com.qiniu.rs.CallRet
import com.qiniu.rs.PutExtra
import com.qiniu.rs.UploadCallRet
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import okhttp3.MediaType
import okhttp3.RequestBody
import retrofit2.HttpException
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The object stores a Context in the static upLoadContext field, which is what this lint
 * suppression covers.
 */
@SuppressLint("StaticFieldLeak")
object QiniuUploader {

    /**
     * Retrofit endpoints. The token request names both the target bucket and the exact object key,
     * so a token is fetched for every upload.
     */
    interface QiniuService {

        @GET("/qiniu/upload_token")
        fun getUploadToken2(
            @Query("bucket") bucket: String,
            @Query("key") key: String
        ): Observable<QiniuToken>

        @POST("/phonics/dub_show")
        fun submitDubShow(
            @Body input: SubmitDubShowInput
        ): Observable<SubmitDubShowOutput>

        @POST("/data/user_audio_meta")
        fun submitUserAudioMeta(
            @Body input: RequestBody
        ): Observable<SubmitDubShowOutput>
    }

    /**
     * An empty uploadToken is also what the token requests return when the call fails.
     */
    data class QiniuToken(val uploadToken: String) : SPKeepable

    /**
     * code carries the Qiniu CallRet status code; user-audio error handling checks it for 614.
     */
    class UploadQiniuFileException(val code: Int): Exception()

    data class SubmitDubShowInput(
        val finishedAt: Int,
        val dubbingUrl: String,
        val activityId: String
    ): SPKeepable

    data class SubmitDubShowOutput(val success: String) : SPKeepable

    /**
     * filePath holds uri.path, and entries are later matched against uri.path to remove them.
     */
    data class UpLoaderCache(
        val filePath: String,
        val activityId: String
    ): SPKeepable

    /**
     * videoParam is the same JsonObject passed to the upload, so submitUserAudioApi later adds
     * qiniuUrl to it, and the next save stores that property too.
     */
    data class UserAudioCache(
        val filePath: String,
        val videoParam: JsonObject
    ): SPKeepable

    /**
     * Reading this before one of the upload or resume methods assigns it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var upLoadContext: Context

    /**
     * Used for the public image and common-file uploads.
     */
    private const val sproutBucket = "sprout"
    /**
     * Used for dub-show and user-audio uploads.
     */
    private const val normandyAudioBucket = "normandy-audio"

    /**
     * Prefix of the URL returned for both audio flows; the object key is appended after a slash.
     */
    private const val normandyAudioHttpCdnUrl = "http://audio-files.example"

    /**
     * submitImageFile returns this https prefix.
     */
    private const val sproutHttpsCdnUrl = "https://public-files.example"
    /**
     * submitCommonFile returns this http prefix.
     */
    private const val sproutHttpCdnUrl = "http://public-files.example"

    /**
     * Each key holds a JSON array of pending records.
     */
    private const val UNFINISHED_UPLOAD_VIDEO_CACHE_KEY = "unfinished_upload_record_video_cache"
    private const val UNFINISHED_USER_AUDIO_CACHE_KEY = "unfinished_user_audio_cache"

    private const val TAG = "Audio_uploader"

    /**
     * Copy-on-write lets the observers remove entries while looping over the same list without a
     * ConcurrentModificationException. These are var because the resume methods replace them with
     * the loaded lists.
     */
    private var unfinishedDubShowCaches = CopyOnWriteArrayList<UpLoaderCache>()
    private var unfinishedUserAudioCaches = CopyOnWriteArrayList<UserAudioCache>()

    /**
     * Must run before saving, since the load reads upLoadContext. Entries are passed saved=true so
     * they are not appended a second time.
     */
    fun resumeDubShowUploads(context: Context) {
        upLoadContext = context.applicationContext
        unfinishedDubShowCaches = loadDubShowCaches()
        if (unfinishedDubShowCaches.isNotEmpty()) for (cache in unfinishedDubShowCaches) {
            val uri = UriUtil.fromString(cache.filePath)
            uploadDubShowFile(upLoadContext, uri, cache.activityId, true)
        }
    }

    /**
     * Same pattern as the dub-show resume; isCached=true skips both the append and the immediate
     * save.
     */
    fun resumeUserAudioUploads(context: Context) {
        upLoadContext = context.applicationContext
        unfinishedUserAudioCaches = loadUserAudioCaches()
        if (unfinishedUserAudioCaches.isNotEmpty()) for (cache in unfinishedUserAudioCaches) {
            val uri = UriUtil.fromString(cache.filePath)
            uploadUserAudioFile(upLoadContext, uri, cache.videoParam, true)
        }
    }

    /**
     * blockingGet waits on the calling thread for the current user. With login "amy", activityId
     * "a1", timestamp 1234 and path "/x/rec.mp4", the dub-show key is
     * "production-dubShow-amy-a1-1234.mp4".
     */
    private fun buildUploadObservable(
        context: Context,
        uri: Uri,
        activityId: String,
        dubshow: Boolean,
        timestamp: Int
    ): Observable<String> {
        val user = UserManager.observeUser().blockingGet()
        if (user != null) {
            // Only dub-show keys use the timestamp parameter, which matches the finishedAt sent
            // later. User-audio keys use the current milliseconds instead.
            val key = if (dubshow)
                "production-dubShow-${user.login}-$activityId-$timestamp.${getFileExtension(uri.path!!)}"
            else
                "production-${user.login}-$activityId-${System.currentTimeMillis()}.${getFileExtension(uri.path!!)}"
            SproutLog.i("uploadFile", "key is $key")
            // A token failure becomes an empty token, so the error only surfaces later as a failed
            // put.
            return requestUploadToken(key)
                .flatMap { qiniuToken ->
                    Observable.create<String> {
                        try {
                            // Progress is discarded here.
                            uploadFile(
                                context,
                                uri,
                                qiniuToken.uploadToken,
                                key,
                                dubshow,
                                { _, _ -> },
                                {
                                    SproutLog.i("uploadFile", "uploadFile func $key success")
                                    it.onNext("$normandyAudioHttpCdnUrl/$key")
                                    it.onComplete()
                                },
                                { e ->
                                    SproutLog.e(
                                        "uploadFile", "uploadFile func $key error", e
                                    )
                                    it.onError(e)
                                }
                            )
                        } catch (e: Exception) {
                            // Catches exceptions thrown synchronously while starting the put, so
                            // they reach the subscriber as errors.
                            it.onError(e)
                        }
                    }
                }
        } else {
            // Without a user no key can be built, so the flow fails immediately.
            return Observable.create { it.onError(Exception("user is null")) }
        }
    }

    fun uploadDubShow(context: Context, fileUri: Uri, activityId: String) {
        uploadDubShowFile(context, fileUri, activityId, false)
    }

    /**
     * Unlike the user-audio path, a new entry is only added to the list here. It is persisted
     * later by the save in uploadFile's success or failure callback.
     */
    private fun uploadDubShowFile(context: Context, uri: Uri, activityId: String, saved: Boolean) {
        upLoadContext = context
        if (!saved) unfinishedDubShowCaches.add(UpLoaderCache(uri.path!!, activityId))
        // Seconds since the epoch fit an Int; the same value goes into the key and into
        // finishedAt.
        val timestamp: Int = (System.currentTimeMillis() / 1000).toInt()
        // The CDN URL emitted by the upload is passed straight to the dub-show submission.
        buildUploadObservable(context, uri, activityId, true, timestamp).flatMap {
            submitDubShow(it, activityId, timestamp)
        }.subscribeOn(AppSchedulerProvider().mainScheduler)
                .observeOn(AppSchedulerProvider().ioScheduler)
                .subscribe(object : Observer<SubmitDubShowOutput> {

                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    // Only a non-empty success removes every entry with this path and saves. An
                    // empty one leaves the record for the next resume.
                    override fun onNext(t: SubmitDubShowOutput) {
                        if (t.success.isNotEmpty()) {
                            for (cache in unfinishedDubShowCaches) {
                                if (cache.filePath == uri.path)
                                    unfinishedDubShowCaches.remove(cache)
                            }
                            saveDubShowCaches()
                        }
                    }

                    // Errors are only logged; the record stays and is retried by
                    // resumeDubShowUploads.
                    override fun onError(e: Throwable) {
                        SproutLog.e(TAG, "error_fileUri_path=${uri.path}", e)
                    }
                })
    }

    fun uploadUserAudio(context: Context, fileUri: Uri, audioCollectionMeta: JsonObject) {
        // This local shadows the field; the field is set inside uploadUserAudioFile.
        val upLoadContext = context.applicationContext
        uploadUserAudioFile(upLoadContext, fileUri, audioCollectionMeta, false)
    }

    private fun uploadUserAudioFile(context: Context, uri: Uri, audioMeta: JsonObject, isCached: Boolean) {
        upLoadContext = context
        // Saved at once, so the record survives even if the process dies before the upload
        // finishes.
        if (!isCached) {
            unfinishedUserAudioCaches.add(UserAudioCache(uri.path!!, audioMeta))
            saveUserAudioCaches()
        }
        // Falls back from resourceId to audioId and then to "0". The result becomes the middle
        // part of the object key.
        var resourceId = BuildUserAudio.getString(audioMeta, "resourceId")
        if (resourceId.isEmpty()) {
            resourceId = BuildUserAudio.getString(audioMeta, "audioId")
        }
        if (resourceId.isEmpty()) {
            resourceId = "0"
        }
        // File.length returns 0 for a missing file, so this only affects the log line.
        val fileSize = File(uri.path!!).length()
        SproutLog.i(
            TAG,
            "uploadFile $resourceId fileUri ${uri.toString()} filesize $fileSize" +
                    "，audioCollectionMeta $audioMeta"
        )
        // Milliseconds are truncated to Int, which can be negative; buildUploadObservable does not
        // use it for user-audio keys.
        val timestamp = System.currentTimeMillis().toInt()
        buildUploadObservable(context, uri, resourceId, false, timestamp).flatMap {
            return@flatMap submitUserAudioApi(context, it, audioMeta)
        }.subscribeOn(AppSchedulerProvider().mainScheduler)
            .observeOn(AppSchedulerProvider().ioScheduler)
            .subscribe(object : Observer<SubmitDubShowOutput> {

                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                }

                // A successful submission deletes both the record and the local file.
                override fun onNext(t: SubmitDubShowOutput) {
                    SproutLog.i("uploadFile", "uploadFile success ${t.success} $audioMeta $uri")
                    if (t.success.isNotEmpty()) {
                        removeUploadedFile(uri)
                    }
                }

                override fun onError(e: Throwable) {
                    // HTTP 400 with errorCode 100001, or a Qiniu status of 614, drops the record
                    // and deletes the file. Other HTTP errors are dropped silently, and only
                    // non-HTTP errors are logged. In both of those cases the record stays for the
                    // next resume.
                    if (e is HttpException) {
                        val errorData = e.toErrorData()
                        // 不再重试，去掉本地记录
                        if (errorData.code == 400 && errorData.errorCode == 100001) {
                            removeUploadedFile(uri)
                        }
                    } else if (e is UploadQiniuFileException && e.code == 614) {
                        // 去掉本地记录
                        removeUploadedFile(uri)
                    } else {
                        SproutLog.e(TAG, "error_fileUri_path=${uri.path}", e)
                    }
                }

                // Removes all records whose path matches, persists the list, then deletes the file
                // at uri.path.
                private fun removeUploadedFile(uri: Uri) {
                    for (cache in unfinishedUserAudioCaches) {
                        if (cache.filePath == uri.path) {
                            unfinishedUserAudioCaches.remove(cache)
                        }
                    }
                    saveUserAudioCaches()
                    File(uri.path!!).delete()
                }
            })
    }

    // 上传公共文件 submitImageFile
    fun submitImageFile(context: Context, fileUri: Uri, file_dest_folder: String? = null): Observable<String> {
        // Uses the cached user without blocking; a null user yields an erroring Observable.
        val user: User? = UserManager.getCachedUser()
        if (user != null) {
            // Example: login "amy", millis 5000 and path "/p/a.jpg" give "amy-5000.jpg". The token
            // is requested for this key before any folder prefix is added.
            val key = "${user.login}-${System.currentTimeMillis()}.${getFileExtension(fileUri.path!!)}"
            SproutLog.i("uploadFile", "key is $key")
            return requestPublicUploadToken(key)
                .flatMap { qiniuToken ->
                    Observable.create<String> { emitter ->
                        try {
                            // With file_dest_folder "avatars", the uploaded key becomes
                            // "avatars/amy-5000.jpg", and the URL uses that same prefixed key.
                            var uploadKey = key
                            if (!TextUtils.isEmpty(file_dest_folder)) {
                                uploadKey = "$file_dest_folder/" + uploadKey
                            }
                            uploadCommonFile(
                                context,
                                fileUri,
                                qiniuToken.uploadToken,
                                uploadKey,
                                {
                                    emitter.onNext("$sproutHttpsCdnUrl/$uploadKey")
                                    emitter.onComplete()
                                },
                                { error -> emitter.onError(error) }
                            )
                        } catch (e: Exception) {
                            emitter.onError(e)
                        }
                    }
                }
        } else {
            return Observable.create { it.onError(Exception("user is null")) }
        }
    }

    // 上传公共文件 submitCommonFile
    fun submitCommonFile(context: Context, fileUri: Uri, file_dest_folder: String? = null): Observable<String> {
        // Same flow as submitImageFile; only the returned URL differs, using the http prefix.
        val user: User? = UserManager.getCachedUser()
        if (user != null) {
            val key = "${user.login}-${System.currentTimeMillis()}.${getFileExtension(fileUri.path!!)}"
            SproutLog.i("uploadFile", "key is $key")
            return requestPublicUploadToken(key)
                .flatMap { qiniuToken ->
                    Observable.create<String> { emitter ->
                        try {
                            // The optional folder prefix is applied only to the put and the URL,
                            // not to the key that the token was requested for.
                            var uploadKey = key
                            if (!TextUtils.isEmpty(file_dest_folder)) {
                                uploadKey = "$file_dest_folder/" + uploadKey
                            }
                            uploadCommonFile(
                                context,
                                fileUri,
                                qiniuToken.uploadToken,
                                uploadKey,
                                {
                                    emitter.onNext("$sproutHttpCdnUrl/$uploadKey")
                                    emitter.onComplete()
                                },
                                { error -> emitter.onError(error) }
                            )
                        } catch (e: Exception) {
                            emitter.onError(e)
                        }
                    }
                }
        } else {
            return Observable.create { it.onError(Exception("user is null")) }
        }
    }

    /**
     * Passes the key reported by Qiniu to onUploaded. Both callers ignore it and build the URL
     * from their own key.
     */
    private fun uploadCommonFile(
        context: Context,
        uri: Uri,
        upLoadToken: String,
        key: String,
        onUploaded: ((String) -> Unit),
        onUploadFailed: ((Throwable) -> Unit)
    ) {
        val authorizer = Authorizer()
        authorizer.uploadToken = upLoadToken

        // Same PutExtra settings as uploadFile.
        val extra = PutExtra()
        extra.checkCrc = 1
        extra.params["x:arg"] = "value"

        IO.putFile(
            context,
            authorizer,
            key,
            uri,
            extra,
            object : CallBack() {
                override fun onSuccess(uploadCallRet: UploadCallRet) {
                    SproutLog.i("upload qiniu onSuccess $key", uploadCallRet.toString())
                    onUploaded(uploadCallRet.key)
                }

                override fun onProcess(current: Long, total: Long) {

                }

                // The status code is wrapped so callers can react to specific Qiniu failures.
                override fun onFailure(callRet: CallRet) {
                    SproutLog.w("upload qiniu fail $key", callRet.toString())
                    onUploadFailed(
                        UploadQiniuFileException(
                            callRet.statusCode
                        )
                    )
                }
            }
        )
    }

    /**
     * Requests a token for the audio bucket; any error becomes an empty token.
     */
    private fun requestUploadToken(key: String): Observable<QiniuToken> =
            Api.createService(QiniuService::class.java)
            .getUploadToken2(normandyAudioBucket, key)
            .onErrorReturn { QiniuToken("") }

    /**
     * Requests a token for the public bucket, with the same error-to-empty-token fallback.
     */
    private fun requestPublicUploadToken(key: String): Observable<QiniuToken> =
            Api.createService(QiniuService::class.java)
            .getUploadToken2(sproutBucket, key)
            .onErrorReturn { QiniuToken("") }

    /**
     * finishedAt is the seconds timestamp that is also embedded in the dub-show key.
     */
    private fun submitDubShow(
        dubbingUrl: String,
        activityId: String,
        finishedAt: Int
    ): Observable<SubmitDubShowOutput> = Api.createService(QiniuService::class.java)
            .submitDubShow(
                SubmitDubShowInput(
                    finishedAt, dubbingUrl, activityId
                )
            )

    /**
     * Adds qiniuUrl to audioMeta, then encodes the whole object into an octet-stream body.
     * blockingFirst runs inside create, so an HTTP failure thrown there reaches the subscriber's
     * onError.
     */
    private fun submitUserAudioApi(
        applicationContext: Context,
        dubbingUrl: String,
        audioMeta: JsonObject
    ): Observable<SubmitDubShowOutput> {
        return Observable.create<SubmitDubShowOutput> {
            audioMeta.addProperty("qiniuUrl", dubbingUrl)
            val requestBody = BuildUserAudio.encodeUserAudio(applicationContext, audioMeta)
            val inputBytes = RequestBody.create(MediaType.parse("application/octet-stream"), requestBody)
            val service = Api.createService(QiniuService::class.java, true)
            val output = service.submitUserAudioMeta(inputBytes).blockingFirst()
            it.onNext(output)
            it.onComplete()
        }
    }

    /**
     * Used by both audio flows. On success or failure it persists the list that matches dubshow,
     * which is the only save for newly added dub-show entries.
     */
    private fun uploadFile(
        context: Context,
        uri: Uri,
        uploadToken: String,
        key: String,
        dubshow: Boolean,
        onProgress: ((Long, Long) -> Unit),
        onUploaded: (() -> Unit),
        onUploadFailed: ((Throwable) -> Unit)
    ) {
        val authorizer = Authorizer()
        authorizer.uploadToken = uploadToken

        val extra = PutExtra()
        extra.checkCrc = 1
        extra.params["x:arg"] = "value"

        IO.putFile(
            context,
            authorizer,
            key,
            uri,
            extra,
            object : CallBack() {
                override fun onSuccess(localUploadCallRet: UploadCallRet) {
                    SproutLog.i("upload qiniu onSuccess $key", localUploadCallRet.toString())
                    // onUploaded runs first and may start the submission before this save. The
                    // record is still in the list at that point, so it is saved as pending.
                    onUploaded()
                    if (dubshow) saveDubShowCaches() else saveUserAudioCaches()
                }

                // Forwarded progress as current and total.
                override fun onProcess(i: Long, i1: Long) {
                    onProgress(i, i1)
                }

                override fun onFailure(callRet: CallRet) {
                    SproutLog.w("upload qiniu fail $key", callRet.toString())
                    onUploadFailed(
                        UploadQiniuFileException(
                            callRet.statusCode
                        )
                    )
                    // Saving after a failure keeps the record on disk so the next resume retries
                    // it.
                    if (dubshow) saveDubShowCaches() else saveUserAudioCaches()
                }
            }
        )
    }

    /**
     * Shared serializer for both cache lists.
     */
    private val gson = Gson()

    /**
     * apply writes asynchronously; the whole list is rewritten under one key.
     */
    private fun saveDubShowCaches() {
        getSproutSp(upLoadContext)
            .edit().putString(UNFINISHED_UPLOAD_VIDEO_CACHE_KEY, gson.toJson(unfinishedDubShowCaches))
            .apply()
    }

    /**
     * Returns an empty list for a missing or empty value. Malformed JSON is not caught here and
     * propagates to the resume caller.
     */
    private fun loadDubShowCaches(): CopyOnWriteArrayList<UpLoaderCache> {
        val data: String? =
            getSproutSp(upLoadContext)
                .getString(UNFINISHED_UPLOAD_VIDEO_CACHE_KEY, "")
        return if (data.isNullOrEmpty()) (CopyOnWriteArrayList())
        else (gson.fromJson(
            data,
            object : TypeToken<CopyOnWriteArrayList<UpLoaderCache>>() {}.type
        ))
    }

    private fun saveUserAudioCaches() {
        getSproutSp(upLoadContext)
            .edit().putString(UNFINISHED_USER_AUDIO_CACHE_KEY, gson.toJson(unfinishedUserAudioCaches))
            .apply()
    }

    /**
     * Unlike the dub-show loader, a parse failure is logged and yields an empty list.
     */
    private fun loadUserAudioCaches(): CopyOnWriteArrayList<UserAudioCache> {
        val data: String? =
            getSproutSp(upLoadContext)
                .getString(UNFINISHED_USER_AUDIO_CACHE_KEY, "")
        if (!data.isNullOrEmpty()) {
            try {
                return gson.fromJson(
                    data,
                    object : TypeToken<CopyOnWriteArrayList<UserAudioCache>>() {}.type
                )
            } catch (e: Exception) {
                SproutLog.e(TAG, "getUnfinishedUserAudio error $data", e)
            }
        }
        return CopyOnWriteArrayList()
    }

    private fun getFileExtension(path: String): String {
        // 例如后缀为ogg,happy.on.the.road.ogg
        val dotIndex: Int = path.lastIndexOf('.')
        return if (dotIndex > -1 && dotIndex < path.length - 1) {
            path.substring(dotIndex + 1)
        } else {
            return "ogg"
        }
    }
}
