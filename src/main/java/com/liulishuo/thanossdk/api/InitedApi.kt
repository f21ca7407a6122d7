/*
 * Gathers client logs, errors, custom performance metrics and raw proto messages, wraps each in a
 * Thanos envelope and hands it to the handler as a lambda that encodes it. One shared
 * CommonProperty builder, fed by the ClientMeta builder, stamps every record with a new uuid, a
 * timestamp and the timezone offset. Each write checks the initialized flag, most writes also
 * check a feature flag, and an optional interceptor can drop a record before it is queued. User
 * login state lives in both the meta builder and an info file, and app foreground or background
 * changes reach registered listeners and the handler's upload scheduling.
 */
package com.liulishuo.thanossdk.api

import android.content.Context
import android.os.Looper
import android.os.Process
import com.liulishuo.thanossdk.ThanosBroadcastReceiver
import com.liulishuo.thanossdk.ThanosConfig
import com.liulishuo.thanossdk.ThanosHandler
import com.liulishuo.thanossdk.heartbeatIntervalKey
import com.liulishuo.thanossdk.hostKey
import com.liulishuo.thanossdk.ignoreCodeLogKey
import com.liulishuo.thanossdk.logFileMaxSizeKey
import com.liulishuo.thanossdk.logFileValidTimeIntervalKey
import com.liulishuo.thanossdk.needStopHeartbeatKey
import com.liulishuo.thanossdk.needStopKey
import com.liulishuo.thanossdk.onlyWifiKey
import com.liulishuo.thanossdk.getValue
import com.liulishuo.thanossdk.parseThanosConfigResponse
import com.liulishuo.thanossdk.interfaces.ApplicationStateListener
import com.liulishuo.thanossdk.interfaces.ThanosDataIntercept
import com.liulishuo.thanossdk.network.ThanosNetwork
import com.liulishuo.thanossdk.utils.FileUtils
import com.liulishuo.thanossdk.utils.ThanosNameUtils
import com.liulishuo.thanossdk.utils.ThanosSelfLog
import com.liulishuo.thanossdk.utils.TimeUtils
import com.liulishuo.thanossdk.utils.readFirstLine
import com.liulishuo.thanossdk.utils.writeToFile
import java.io.IOException
import java.net.SocketTimeoutException
import java.util.TimeZone
import java.util.UUID
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import okio.ByteString
import thanos.ClientCustomPerformanceMetrics
import thanos.ClientError
import thanos.ClientLog
import thanos.ClientMeta
import thanos.CommonProperty
import thanos.Thanos

/**
 * Takes its config, handler, network and meta builder from the caller, and the getters below
 * return these same instances.
 */
internal class InitedApi(
    private val config:ThanosConfig,
    private val handler:ThanosHandler,
    private val clientMetaBuilder:ClientMeta.Builder,
    private val network:ThanosNetwork,
    private val thanosConfigApi: ThanosConfigApi
) :Api, InternalApi {
    /**
     * Gates every write, reset, flush and legacy-tag call, and it changes only through
     * setReportEnabled.
     */
    private var initialized=false
    /**
     * When set, each of its intercept methods returning true drops that record before anything is
     * queued.
     */
    private var dataIntercept:ThanosDataIntercept? = null
    /**
     * Returned by both isEnabled and isForeground, and changed by setRemoteConfigEnabled, which
     * onForeground and onBackground call.
     */
    private var foreground=true
    /**
     * Set by updateLoginState, and chooses where updateUserId takes the login value from: the
     * given userId when true, or the number read back from the info file when false.
     */
    private var fileStorageEnabled=true
    private val applicationStateListeners=ArrayList<ApplicationStateListener>()
    /**
     * Shared by every record, so each client_meta change made here carries into all later
     * getCommonProperty results.
     */
    private val mCommonPropertyBuilder=CommonProperty.Builder()

    /**
     * The login state must be updated first, because it sets fileStorageEnabled, which picks the
     * login value on the next line.
     */
    override  fun updateUserId(context:Context,userId:Long?) {
        updateLoginState(context,userId)
        var userLogin2Request=if(fileStorageEnabled) userId else try {
            // Reads the first line of the info file, so text that is not a number ends up as a
            // null login after the warning.
            getDeviceId(context)?.toLong()
        } catch (e:NumberFormatException) {
            ThanosSelfLog.w("ThanosApi") {e.message}
            null
        }
        // The config request runs asynchronously, so the client_meta update at the end of this
        // method does not wait for it.
        network.fetchConfig(userLogin2Request?.toString(), object : Callback {
            override fun onFailure(call: Call?, e: IOException?) {
                ThanosSelfLog.d("ThanosApi"){"getConfig is failure"}
                if(e is SocketTimeoutException) {
                    ThanosSelfLog.d("InitedApi"){"Socket Time out. Please try again."}
                }
            }

            override fun onResponse(call: Call?, response: Response?) {
                if(response != null && response.isSuccessful()) {
                    ThanosSelfLog.d("ThanosApi"){"getConfig is success"}
                    // Only a successful response reaches the config, and a failed call is only
                    // logged.
                    config.parseThanosConfigResponse(response.body()?.string())
                }
            }
        })

        // A null login value is stored as user_logged false, and any other value as true, and the
        // user_login written into the shared meta builder stays for later records.
        mCommonPropertyBuilder.client_meta(clientMetaBuilder.user_login(userLogin2Request.userLoginToString()).user_logged(if(userLogin2Request == null) false else true).build())
    }

    private fun persistUserId(context:Context,userId:Long?) {
        val file=FileUtils.getInfoFile(context)
        // A non-null id is written as text, and a null id deletes the file, with an empty write as
        // the fallback when the delete fails.
        userId?.toString()?.run(file::writeToFile)
                ?:run {
                    if(!file.delete()) file.writeToFile("")
        }
    }

    private fun updateLoginState(context: Context, userId: Long?) {
        // A writable external store lets the id be persisted and announced. Otherwise only the
        // broadcast receiver is registered and nothing is written.
        if(ThanosNameUtils.isExternalStorageWritable(context)) {
            fileStorageEnabled=true
            persistUserId(context,userId)
            ThanosBroadcastReceiver.sendUserChanged(context)
        }else {
            fileStorageEnabled=false
            ThanosBroadcastReceiver.register(context)
        }
    }

    override fun setUserId(context: Context,userId: Long?) {
        // Updates the same login fields as updateUserId, but without touching the file, the
        // broadcast or the network.
        mCommonPropertyBuilder.client_meta(clientMetaBuilder.user_login(userId.userLoginToString()).user_logged(if(userId == null) false else true).build())
    }

    override fun getDeviceId(context: Context):String? {
        return FileUtils.getInfoFile(context).readFirstLine()
    }

    override fun getConfig(): ThanosConfigApi? {
        return thanosConfigApi
    }

    override fun setReportEnabled(enable: Boolean) {
        // This flag gates every report and handler command that checks initialized, so nothing is
        // recorded while it is false.
        initialized=enable
    }

    override fun setRemoteConfigEnabled(enable: Boolean) {
        foreground=enable
    }

    override fun isEnabled(): Boolean = foreground

    override fun setDebugMode(debug: Boolean) {
        ThanosSelfLog.setDebugMode(debug)
    }

    override fun setLegacyTag(filePath: String) {
        if((initialized)) {
            // Posted only after reporting has been enabled, and otherwise dropped without notice.
            handler.postMessage(1006,filePath)
        }
    }

    // cached folder size in KB
    override fun getUserId(): Long? {
        return FileUtils.getCachedFolderSize()?.div(1024)
    }

    /**
     * The five level methods map v to d to i to w to e onto levels 1 to 5, and replace each null
     * text with "unknown". With no thread ids given, writeClientLog also echoes the entry to the
     * self-log.
     */
    override fun v( tag:String?,message: String?,line:Int,fileName:String?, funcName:String?) {
        writeClientLog(1,message?:"unknown",tag?:"unknown",line,fileName?:"unknown", funcName?:"unknown",null,null)
    }

    override fun d(tag:String?,message: String?,line:Int,fileName:String?, funcName:String?) {
        writeClientLog(2,message?:"unknown",tag?:"unknown",line,fileName?:"unknown", funcName?:"unknown",null,null)
    }

    override fun i( tag:String?,message: String?,line:Int,fileName:String?, funcName:String?) {
        writeClientLog(3,message?:"unknown",tag?:"unknown",line,fileName?:"unknown", funcName?:"unknown",null,null)
    }

    override fun w( tag:String?,message: String?,line:Int,fileName:String?, funcName:String?) {
        writeClientLog(4,message?:"unknown",tag?:"unknown",line,fileName?:"unknown", funcName?:"unknown",null,null)
    }

    override fun e(tag:String?,message: String?,line:Int,fileName:String?, funcName:String?) {
        writeClientLog(5,message?:"unknown",tag?:"unknown",line,fileName?:"unknown", funcName?:"unknown",null,null)
    }

    /**
     * Each call gives a new uuid and timestamp. rawOffset is in milliseconds and leaves out
     * daylight saving, so for example UTC+8 gives 28,800,000 / 1000 = 28800 seconds.
     */
    private fun getCommonProperty() =
        mCommonPropertyBuilder.client_meta(clientMetaBuilder.build())
            .uuid(UUID.randomUUID().toString())
            .platform(CommonProperty.Platform.CLIENT)
            .log_struct_created_timestamp_usec(TimeUtils.currentTimeUsec())
            .tm_gmtoff(TimeZone.getDefault().rawOffset / 1000)
            .build()

    override fun writeProtoMessage(messageName: String, protoBytes: ByteString) {
        if (thanosConfigApi.isFeatureFlag2Enable() && initialized) {
            // The common property is built at call time, so its timestamp marks the call and not
            // the later encoding done by the handler.
            val mCommonProperty = getCommonProperty()
            handler.postBytes {
                Thanos.Builder()
                        .common_property(mCommonProperty)
                        .message_name(messageName)
                        .message_bytes(protoBytes)
                        .build()
                        .encode()
            }
        }
    }

    override fun writeClientLogDataFromLogX(level: Int, tag:String?, message: String?, line: Int, fileName: String?, funcName: String?, tid: Int, mainThreadId: Int) {
        val mTag=tag?:"unknown"
        val mMessage=message?:"unknown"
        val mLine=line
        val mFileName=fileName?: "unknown"
        val mFuncName=funcName?: "unknown"
        // Lowers the level by one before logging, so an incoming level of 3 is written as level 2.
        writeClientLog(level-1, mMessage, mTag, mLine, mFileName, mFuncName, tid, mainThreadId)
    }

    override fun writeClientLog(level: Int, message: String, tag:String, line: Int, fileName: String, funcName: String, tid: Int?, mainThreadId: Int?) {
        if(tid == null && mainThreadId == null) {
            ThanosSelfLog.log(level,tag,message)
        }

        // All three gates must pass, which are the config's ignoreCodeLog being false, feature
        // flag 1 and initialized.
        if(!(getValue(config, ignoreCodeLogKey)) && thanosConfigApi.isFeatureFlag1Enable() && initialized) {
            val mCommonProperty = getCommonProperty()
            dataIntercept?.run {
                if(interceptClientLogData(mCommonProperty.client_meta.app_id,mCommonProperty.client_meta.device_id,mCommonProperty.client_meta.app_version,mCommonProperty.client_meta.os_type,mCommonProperty.client_meta.os_version,mCommonProperty.client_meta.device_model,mCommonProperty.client_meta.user_login,level,message,mCommonProperty.tm_gmtoff,line,tag,fileName,funcName)) return
            }

            // Uses the supplied tid when there is one, and otherwise the calling thread's id.
            val threadId=tid?.toLong()?: Process.myTid().toLong()
            
            // With mainThreadId given, the ids are compared, for example tid 1234 against 1234
            // gives true. Without it, the calling thread is checked against the main looper
            // thread, even when a tid was supplied.
            val isMainThread=
            if(mainThreadId != null) {
                threadId == mainThreadId.toLong()
                }else Thread.currentThread() == Looper.getMainLooper().thread

            ThanosSelfLog.d("ThanosApi"){ "threadId = $threadId isMainThread = $isMainThread" }

            // The inner ClientLog is encoded into bytes and then placed into the envelope as
            // message_bytes, together with the name "ClientLog".
            val clientLog = ClientLog.Builder()
                    .log_level(ClientLog.LogLevel.fromValue(level))
                    .message_body(message)
                    .log_printed_timestamp_usec(TimeUtils.currentTimeUsec())
                    .pid(Process.myPid().toLong())
                    .tid(threadId)
                    .is_main_thread(isMainThread)
                    .line(line)
                    .tag(tag)
                    .filename(fileName)
                    .func_name(funcName)
                    .build()

            handler.postBytes {
                Thanos.Builder()
                        .common_property(mCommonProperty)
                        .message_name("ClientLog")
                        .message_bytes(ByteString.of(*clientLog.encode()))
                        .build()
                        .encode()
            }
        }
    }

    override fun reportError(domain: String, code: Int, errorDescription: String) {
        // Gated by feature flag 4 and initialized, and the interceptor sees the meta fields
        // together with the error's domain, code and description.
        if (thanosConfigApi.isFeatureFlag4Enable() && initialized) {
            val mCommonProperty = getCommonProperty()
            dataIntercept?.run {
                if(interceptClientErrorLogData(mCommonProperty.client_meta.app_id,mCommonProperty.client_meta.device_id,mCommonProperty.client_meta.app_version,mCommonProperty.client_meta.os_type,mCommonProperty.client_meta.os_version,mCommonProperty.client_meta.device_model,mCommonProperty.client_meta.user_login,domain,code,errorDescription)) return
            }
            val clientError = ClientError.Builder()
                    .domain(domain)
                    .code(code)
                    .error_description(errorDescription)
                    .build()

            handler.postBytes {
                Thanos.Builder()
                        .common_property(mCommonProperty)
                        .message_name("ClientError")
                        .message_bytes(ByteString.of(*clientError.encode()))
                        .build()
                        .encode()
            }
        }
    }

    override fun writeCustomPerformance(domain: String, action: String, value: Double, attributes:Map<String,String>) {
        // Unlike logs and errors, this path checks only initialized and no feature flag.
        if (initialized) {
            val mCommonProperty = getCommonProperty()
            // Millisecond clock times 1000, so 1,500 ms becomes 1,500,000 µs. The same value goes
            // to both the interceptor and the metric.
            val timestampUsec = System.currentTimeMillis() * 1000
            dataIntercept?.run {
                if(interceptClientCustomPerformanceData(mCommonProperty.client_meta.app_id,mCommonProperty.client_meta.device_id,mCommonProperty.client_meta.app_version,mCommonProperty.client_meta.os_type,mCommonProperty.client_meta.os_version,mCommonProperty.client_meta.device_model,mCommonProperty.client_meta.user_login,domain,action,value,timestampUsec,attributes)) return
            }
            val clientCustomPerformanceMetrics = ClientCustomPerformanceMetrics.Builder()
                    .domain(domain)
                    .action(action)
                    .value(value)
                    .timestamp_usec(timestampUsec)
                    .attributes(attributes)
                    .build()

            handler.postBytes {
                Thanos.Builder()
                        .common_property(mCommonProperty)
                        .message_name("ClientCustomPerformanceMetrics")
                        .message_bytes(ByteString.of(*clientCustomPerformanceMetrics.encode()))
                        .build()
                        .encode()
            }
        }
    }

    override fun setCommonPropertyCallback(callback: (CommonProperty) -> ByteArray) {
        if ((initialized)){
            // Here the common property is built inside the lambda, so it reflects the time the
            // handler runs it, and the callback's bytes are what gets queued.
            handler.postBytes {
                val mCommonProperty = getCommonProperty()
                callback(mCommonProperty)
            }
        }
    }

    override fun isInitialized(): Boolean  = initialized

    override fun setDataIntercept(thanosDataIntercept: ThanosDataIntercept) {
        dataIntercept = thanosDataIntercept
    }

    override fun reset() {
        // Like flush, this posts a bare command code, and only after reporting has been enabled.
        if((initialized)) handler.postMessage(1005)
    }

    override fun flush() {
        if (initialized) handler.postMessage(1007)
    }

    override fun getDescription(): String {
        // Gives one "name = value" line for each of the eight config keys, each line ending in a
        // newline.
        var description = ""
        description += "host = ${getValue(config, hostKey)}\n"
        description += "needStop = ${getValue(config, needStopKey)}\n"
        description += "needStopHeartbeat = ${getValue(config, needStopHeartbeatKey)}\n"
        description += "onlyWifi = ${getValue(config, onlyWifiKey)}\n"
        description += "ignoreCodeLog = ${getValue(config, ignoreCodeLogKey)}\n"
        description += "heartbeatInterval = ${getValue(config, heartbeatIntervalKey)}\n"
        description += "logFileMaxSize = ${getValue(config, logFileMaxSizeKey)}\n"
        description += "logFileValidTimeInterval = ${getValue(config, logFileValidTimeIntervalKey)}\n"
        return description
    }

    fun getConfig5(): ThanosConfig = config

    fun getNetwork(): ThanosNetwork = network

    fun getThanosConfigApi(): ThanosConfigApi = thanosConfigApi

    override fun upload() {
        // Unlike reset and flush, upload and pause post their commands whether or not initialized
        // is set.
        handler.postMessage(2000)
    }

    override fun pause() {
        handler.postMessage(2001)
    }

    override fun addApplicationStateListener(applicationStateListener: ApplicationStateListener) {
        // Duplicates are kept, so a listener added twice is notified twice on each state change.
        applicationStateListeners += applicationStateListener
    }

    override fun onForeground() {
        // The flag is set before the listeners run, so a listener that calls isForeground already
        // sees true.
        setRemoteConfigEnabled(true)
        for(listener in applicationStateListeners) {
            listener.onAppStateChanged(true)
        }
        // Restarts timer-based uploads, then asks for an immediate upload with true.
        handler.uploadLogFileByTimer()
        handler.uploadLogFileProactive(true)
        ThanosSelfLog.d("ThanosApi"){"applicationInForeground is called"}
    }

    override fun onBackground() {
        setRemoteConfigEnabled(false)
        for(listener in applicationStateListeners) {
            listener.onAppStateChanged(false)
        }
        ThanosSelfLog.d("ThanosApi"){"applicationInBackground is called"}
        // Unlike onForeground, there is no timer call here, only a proactive upload with false.
        handler.uploadLogFileProactive(false)
    }

    fun getHandler() = handler

    fun getClientMetaBuilder(): ClientMeta.Builder = clientMetaBuilder

    override fun isForeground() = foreground

    fun isFileStorageEnabled(): Boolean = fileStorageEnabled

    /**
     * Changes only the flag, and the next updateUserId call sets it again from the storage check.
     */
    fun setFileStorageEnabled(enable: Boolean) {
        fileStorageEnabled = enable
    }
}
