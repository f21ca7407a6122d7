/*
 * Keeps a key-value settings store in an MMKV file and keeps it in step with a server-side
 * version, while subclasses supply the conversions and network calls. Reads go straight to the
 * local store. Edits go through EditorImpl, which writes each value together with a type marker
 * key; its commitAsync then sends a snapshot of every marked key through pushRemote. The base
 * commitAsync pulls server content with requestUpdate and writes it in only when its version is
 * not older than the one already stored. A separate LocalConfig file persists the sync state, the
 * last known cloud version and two timestamps, and these are changed under the shared in-process
 * lock.
 */
package com.liulishuo.sprout.cloud

import android.annotation.SuppressLint
import android.content.Context
import com.liulishuo.sprout.utils.HashUtils
import com.liulishuo.sprout.utils.SproutLog
import com.liulishuo.sprout.utils.getMMKV
import com.tencent.mmkv.MMKV
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.SingleOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.locks.ReentrantLock
import kotlin.math.roundToInt

/**
 * T is the content shape fetched from the server and U the payload shape sent up; storeUUID and
 * path together select the two MMKV files used.
 */
abstract class CloudSettingBase<T, U>(context: Context, val path: String, val storeUUID: String) : ICloudSetting {

    var context: Context = context

    /**
     * Part of both MMKV file names, so changing it points the class at new, empty files.
     */
    private val version = "v1.0"

    companion object{
        const val TAG  = "Cloud"
        private const val UNSET_VALUE = -1f
        private const val CLOUD_VERSION_KEY = "CloudSetting_cloud_version"
        private const val LOCAL_DIRTY_KEY = "CloudSetting_local_dirty"
        private const val LAST_UPDATE_TIME_KEY = "CloudSetting_lastUpdateTime"
        private const val LAST_UPLOAD_TIME_KEY = "CloudSetting_lastUploadTime"
    }

    /**
     * Server content paired with the version the server gave it; saveToStore compares that version
     * with LocalConfig.cloudVersion.
     */
    protected data class RemoteData<T>(val content: T, val remoteVersion: Long)

    private enum class State {
        Clean,
        Dirty,
        Updating
    }

    /**
     * Recomputed on each access; each distinct storeUUID and path pair hashes to its own setting
     * and config files.
     */
    private val hashedStoreName: String
        get() = HashUtils.md5(storeUUID + path)

    /**
     * Holds the setting values and, beside each key written by an editor, a "-dataType" marker
     * key.
     */
    private val store: MMKV = context.getMMKV("clond_${version}_setting_$hashedStoreName", Context.MODE_MULTI_PROCESS)

    //this lock is just to sync in process
    private val lock = Any()

    private val localConfig: LocalConfig = LocalConfig()
    /**
     * Taken when a pushRemote chain is subscribed and released when it finishes, so uploads run
     * one at a time.
     */
    private var updateLock = ReentrantLock()

    init {
        SproutLog.i(TAG,"cloud init login --  $this")
    }

    override fun getString(name: String, default: String): String {
        val data = store.getString(name, default)
        SproutLog.i(TAG,"getString params $name $default result $data")
        return data!!
    }

    override fun getBoolean(name: String, defValue: Boolean): Boolean {
        return store.getBoolean(name, defValue)
    }

    override fun getFloat(name: String, defValue: Float): Float {
        return store.getFloat(name, defValue)
    }

    override fun getLong(name: String, defValue: Long): Long {
        // A long written by the editor carries a Long marker and is read back whole. Other numbers
        // are kept as floats and read back as floats.
        if (name.isMarkedLong()) {
            return store.getLong(name, defValue)
        }
        // Unmarked numbers are truncated toward zero: a stored 2.6f gives 2 here, while getInt
        // gives 3.
        val data = getFloat(name, defValue.toFloat())
        SproutLog.i(TAG,"getLong params $name $defValue result $data")
        return data.toLong()
    }

    override fun getInt(name: String, defValue: Int): Int {
        val data = getFloat(name, defValue.toFloat())
        SproutLog.i(TAG,"getInt params $name $defValue result $data")
        // Rounds to the nearest whole number; a stored NaN makes roundToInt throw
        // IllegalArgumentException.
        return data.roundToInt()
    }

    /**
     * Fetches on the io scheduler, merges the result through saveToStore and records
     * lastUpdateTime on the main thread; stale content still completes, but nothing is written.
     */
    override fun commitAsync(): Completable {
        return requestUpdate()
                .doOnSuccess { (content, remoteVersion) ->
                    saveToStore(content, remoteVersion)
                }
                .ignoreElement()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete {
                    localConfig.lastUpdateTime = System.currentTimeMillis()
                }
    }

    override fun clearAsync(): Completable {
        // The editor wipes values and markers alike, so the push that follows finds no marked keys
        // and hands fromMap an empty map.
        return edit().clear().commitAsync()
    }

    override fun toString(): String {
        return "Cloud storage $hashedStoreName  localConfig: $localConfig"
    }

    private fun saveToStore(data: T, cloudVersion: Long) {
        synchronized(lock) {
            // Equal versions are accepted: with a local version of 5, remote content at 5 or 6 is
            // written, and content at 4 is dropped.
            if (cloudVersion >= localConfig.cloudVersion) {
                localConfig.cloudVersion = cloudVersion
                with(store.edit()) {
                    // No marker keys are written here, so a key that only came from the server is
                    // left out of later editor pushes unless an editor has written it.
                    val dataMap = toMap(data)
                    dataMap.forEach { (key, keyValue) ->
                        val valueData = keyValue
                        // Values of other types are skipped. A Double is narrowed to Float to
                        // match how numbers are read back; a key the editor marked Long stays a
                        // long, as getLong reads it.
                        when (valueData) {
                            is String -> putString(key, valueData)
                            is Int -> putFloat(key, valueData.toFloat())
                            is Long -> putFloat(key, valueData.toFloat())
                            is Float -> if (key.isMarkedLong()) putLong(key, valueData.toLong()) else putFloat(key, valueData)
                            is Boolean -> putBoolean(key, valueData)
                            is Double -> putFloat(key, valueData.toFloat())
                        }

                    }
                    // One synchronous commit for the whole batch, made while lock is still held.
                    commit()

                }
            }
        }
    }

    /**
     * Builds the upload payload from the flat snapshot of marked keys gathered in applyData.
     */
    abstract fun fromMap(map: Map<String, Any>): U

    /**
     * Flattens server content into entries; only String, Int, Long, Float, Boolean and Double
     * values are stored.
     */
    abstract fun toMap(params: T): Map<String, Any>

    /**
     * Emits server content with its version; commitAsync subscribes to it on the io scheduler.
     */
    protected abstract fun requestUpdate(): Single<RemoteData<T>>

    /**
     * Sends the payload along with the version the client last knew, and emits the version to
     * store afterwards.
     */
    protected abstract fun uploadToServer(path: String, params: U, cloudVersion: Long): Single<Long>

    fun pushRemote(params: U): Completable {

        // Reads the current version, blocks on uploadToServer inside map, then stores the returned
        // version; because it blocks, it runs on the io scheduler.
        return Single.create(SingleOnSubscribe<Long> { emitter ->
            synchronized(lock) {
                // Read under lock so the upload starts from the version last stored by saveToStore
                // or an earlier push.
                emitter.onSuccess(localConfig.cloudVersion)
            }
        })
                .map { cloudVersion ->
                    uploadToServer(path, params, cloudVersion)
                            .blockingGet()
                }
                .doOnSubscribe {
                    updateLock.lock()
                }
                .doFinally {
                    updateLock.unlock()
                }
                .doOnSuccess { cloudVersion ->
                    synchronized(lock) {
                        localConfig.cloudVersion = cloudVersion
                        // Only Updating becomes Clean, so a Dirty state set by a local commit
                        // during the upload is kept.
                        if (localConfig.state == State.Updating) {
                            localConfig.state = State.Clean
                        }
                    }
                }
                .doOnError {
                    synchronized(lock) {
                        // A failed upload leaves the data marked as still needing a push.
                        localConfig.state = State.Dirty
                    }
                }
                .doOnDispose {
                    synchronized(lock) {
                        // A cancelled upload is treated the same as a failed one.
                        localConfig.state = State.Dirty
                    }
                }
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .ignoreElement()
                .doOnComplete {
                    // Runs only after a successful upload.
                    localConfig.lastUploadTime = System.currentTimeMillis()
                }
    }

    /**
     * Collects writes in one MMKV editor. Each put also stores the value's DataType ordinal under
     * key.wrapSKey(), and that marker later decides whether the key is uploaded and how it is
     * read.
     */
    inner class EditorImpl : ICloudSetting.Editor {
        private val editor = store.edit()

        override fun putString(key: String, value: String): ICloudSetting.Editor {
            editor.putString(key, value)
            editor.putInt(key.wrapSKey(), DataType.String.ordinal)
            SproutLog.i(TAG,"putString $key  value $value")
            return this
        }

        override fun putInt(key: String, value: Int): ICloudSetting.Editor {
            // Ints are saved as floats with a Float marker, so they are read back through getFloat
            // and rounded by getInt.
            editor.putFloat(key, value.toFloat())
            editor.putInt(key.wrapSKey(), DataType.Float.ordinal)
            SproutLog.i(TAG,"putInt $key  value $value")
            return this
        }

        override fun putLong(key: String, value: Long): ICloudSetting.Editor {
            // Kept as a long with a Long marker, so getLong and the push read it back whole.
            editor.putLong(key, value)
            editor.putInt(key.wrapSKey(), DataType.Long.ordinal)
            SproutLog.i(TAG,"putLong $key  value $value")
            return this
        }

        override fun putFloat(key: String, value: Float): ICloudSetting.Editor {
            editor.putFloat(key, value)
            editor.putInt(key.wrapSKey(), DataType.Float.ordinal)
            SproutLog.i(TAG,"putFloat $key  value $value")
            return this
        }

        override fun putBoolean(key: String, value: Boolean): ICloudSetting.Editor {
            editor.putBoolean(key, value)
            editor.putInt(key.wrapSKey(), DataType.Boolean.ordinal)
            SproutLog.i(TAG,"putBoolean $key  value $value")
            return this
        }

        override fun remove(key: String): ICloudSetting.Editor {
            editor.remove(key)
            return this
        }

        override fun clear(): ICloudSetting.Editor {
            editor.clear()
            return this
        }

        /**
         * A second commitAsync or apply on the same editor fails with IllegalStateException; call
         * edit() again for each batch.
         */
        @Volatile
        private var committed = false

        @SuppressLint("CheckResult")
        private fun applyData(commitRemote: Boolean): Completable {
            check(!committed) { "only allow commit once" }
            committed = true

            synchronized(lock) {
                localConfig.state = State.Dirty
                // This runs when commitAsync or apply is called, not on subscription, because
                // applyData is invoked directly; only the returned push is deferred.
                editor.commit()

                if (commitRemote) {
                    if (localConfig.state == State.Clean) {
                        return Completable.create { emitter ->
                            emitter.onComplete()
                        }
                    }

                    // Marks a push in flight; pushRemote moves it to Clean on success, or to Dirty
                    // on error or disposal.
                    localConfig.state = State.Updating

                    // Keeps keys that have a marker. With "speed" and "speed-dataType" set to 3,
                    // "speed" is kept and read as a Float; marker keys and unmarked keys are
                    // skipped.
                    val newKeys = store.allKeys().filter {

                        !it.contains(dataTypeSuffix) && store.getInt(
                                it.wrapSKey(),
                                UNSET_VALUE.toInt()
                        ) != UNSET_VALUE.toInt()

                    }
                    val accessKeyValues = newKeys.map {
                        val ordinal = store.getInt(it.wrapSKey(), UNSET_VALUE.toInt())
                        // Markers are enum ordinals saved on disk, so reordering DataType would
                        // change how existing keys are read.
                        val dataType = DataType.values()[ordinal]

                        val value: Any = when (dataType) {
                            DataType.String -> store.getString(it, "")!!
                            DataType.Int -> store.getInt(it, UNSET_VALUE.toInt())
                            DataType.Long -> store.getLong(it, UNSET_VALUE.toLong())
                            DataType.Float -> store.getFloat(it, 0f)
                            DataType.Boolean -> store.getBoolean(it, false)
                        }
                        it to value
                    }.toMap(LinkedHashMap())
                    // The whole marked store is sent, not just this editor's keys, so the server
                    // receives a full snapshot. The map is a mutable one, since encodeData writes
                    // into it (toMap() alone gives a read-only map for a single key).
                    return pushRemote(fromMap(accessKeyValues))
                }
            }


            // The local-only path finishes at once, after the commit.
            return Completable.create { e ->
                e.onComplete()
            }
        }


        /**
         * The push happens only when the returned Completable is subscribed; completion is
         * delivered on the main thread.
         */
        override fun commitAsync(): Completable {
            return applyData(true)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
        }

        //仅提交到本地，不推送到云端
        @SuppressLint("CheckResult")
        override fun apply() {
            // Errors from the local-only path are swallowed by the empty handlers.
            applyData(false)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({}, {})
        }
    }

    /**
     * Each call starts a fresh batch with its own committed flag.
     */
    override fun edit(): ICloudSetting.Editor {
        return EditorImpl()
    }

    /**
     * Any key containing this text is treated as a marker and never uploaded.
     */
    private val dataTypeSuffix = "-dataType"

    /**
     * For example, "speed" becomes "speed-dataType".
     */
    fun String.wrapSKey(): String {
        return this + dataTypeSuffix
    }

    /** Whether the editor's putLong wrote this key, so it is stored as a long. */
    private fun String.isMarkedLong() = store.getInt(wrapSKey(), UNSET_VALUE.toInt()) == DataType.Long.ordinal

    /**
     * Sync bookkeeping kept in its own MMKV file; each setter writes its value through with apply,
     * so every change persists immediately.
     */
    private inner class LocalConfig {

        private val store: MMKV = context.getMMKV(
                "clond_setting_${version}_config_$hashedStoreName",
                4
        )

        /**
         * Starts as Dirty when nothing is saved yet, so a new store counts as needing a push.
         */
        var state: State = State.Dirty
            set(value) {
                field = value
                store.edit().putInt(LOCAL_DIRTY_KEY, state.ordinal).apply()
            }


        // 保存云端最新的版本号
        var cloudVersion: Long = 0L
            set(value) {
                field = value
                store.edit().putLong(CLOUD_VERSION_KEY, cloudVersion).apply()
            }

        var lastUpdateTime: Long = 0L
            set(value) {
                field = value
                store.edit().putLong(LAST_UPDATE_TIME_KEY, lastUpdateTime).apply()
            }

        var lastUploadTime: Long = 0L
            set(value) {
                field = value
                store.edit().putLong(LAST_UPLOAD_TIME_KEY, lastUploadTime).apply()
            }

        init {
            // Restores the saved values; assigning them through the setters writes them straight
            // back. State is saved as an ordinal, so State's order must stay fixed.
            state = State.values()[store.getInt(LOCAL_DIRTY_KEY, State.Dirty.ordinal)]
            cloudVersion = store.getLong(CLOUD_VERSION_KEY, 0L)
            lastUpdateTime = store.getLong(LAST_UPDATE_TIME_KEY, 0L)
            lastUploadTime = store.getLong(LAST_UPLOAD_TIME_KEY, 0L)
        }

        override fun toString(): String {
            return "LocalConfig: localDataState $state  $cloudVersion  $lastUpdateTime  $lastUploadTime"
        }
    }

    private enum class DataType {
        String, Int, Long, Float, Boolean
    }

    /**
     * Maps a value's runtime class to a DataType ordinal; for example, 3L gives 2, and classes
     * such as Double throw IllegalArgumentException.
     */
    fun Any.getDataType(): Int {
        val type = when (this::class) {
            String::class -> DataType.String
            Int::class -> DataType.Int
            Long::class -> DataType.Long
            Float::class -> DataType.Float
            Boolean::class -> DataType.Boolean
            else -> throw IllegalArgumentException("unSupport type")
        }
        return type.ordinal
    }
}
