/*
 * Defines typed configuration keys that pair a stored name with a default, reads and writes them
 * through a ThanosConfig and its Editor, and fills them from a JSON response. Every read and write
 * goes through the object built by createKey, so a null config, a null stored value or a null
 * written value all resolve to the key's default.
 */
package com.liulishuo.thanossdk

import com.liulishuo.thanossdk.utils.ThanosSelfLog
import org.json.JSONObject

// A blank stored host is treated as missing, so the default host is used instead
var hostKey = createKey(
    NamedKey("host", "https://collector.example"),
    { key: String, default: String -> getString(key, default).takeUnless { it.isNullOrBlank() } },
    ThanosConfig.Editor::putString
)
val needStopKey = booleanKey(NamedKey("needStop", false))
val needStopHeartbeatKey = booleanKey(NamedKey("needStopHeartbeat", false))
val onlyWifiKey = booleanKey(NamedKey("onlyWifi", false))
val ignoreCodeLogKey = booleanKey(NamedKey("ignoreCodeLog", false))
val heartbeatIntervalKey = intKey(NamedKey("heartbeatInterval", 60))
/**
 * The default is 500 * 1024 = 512000, and the valid-interval default below is 5 * 24 * 60 * 60 =
 * 432000.
 */
val logFileMaxSizeKey = intKey(NamedKey("logFileMaxSize", 500 * 1024))
val logFileValidTimeIntervalKey =
    intKey(NamedKey("logFileValidTimeInterval", 5 * 24 * 60 * 60))

fun <V> getValue(config: ThanosConfig?, k: Key<V>): V = k.get(config)
fun <V> ThanosConfig.Editor.putValue(k: Key<V>, value: V) = k.set(this, value)

fun <V> createKey(
    extra: NamedKey<V>,
    get: ThanosConfig.(key: String, default: V) -> V?,
    put: ThanosConfig.Editor.(key: String, value: V) -> Unit
): Key<V> {
    // For example, intKey(NamedKey("x", 60)).get(null) returns 60 without touching storage.
    return object : Key<V> {
        override fun get(config: ThanosConfig?): V {
            return if (config == null) {
                extra.defVal
            } else {
                config.get(extra.key, extra.defVal) ?: extra.defVal
            }
        }

        override fun set(editor: ThanosConfig.Editor, v: V?) {
            editor.put(extra.key, v ?: extra.defVal)
        }
    }
}

fun booleanKey(extra: NamedKey<Boolean>): Key<Boolean> {
    return createKey(extra, ThanosConfig::getBoolean, ThanosConfig.Editor::putBoolean)
}

fun intKey(extra: NamedKey<Int>): Key<Int> {
    return createKey(extra, ThanosConfig::getInt, ThanosConfig.Editor::putInt)
}

/**
 * Writes every field in one edit batch. A field absent from the JSON gets the opt fallback ("" for
 * host, 0 or false otherwise) rather than the key default, though host's empty string reads back
 * as the default through hostKey's blank check.
 */
fun ThanosConfig.parseThanosConfigResponse(data: String?) {
    if (data.isNullOrEmpty()) {
        return
    }
    // Malformed JSON throws from the JSONObject constructor before edit runs, so nothing is
    // written and only the message is logged.
    try {
        val json = JSONObject(data)
        edit {
            putValue(hostKey, json.optString("host"))
            // A missing field reads as 0, which this clamp turns into 5.
            json.optInt("heartbeatInterval").let {
                putValue(heartbeatIntervalKey, if (it < 5) 5 else it)//小于5秒，就设为5秒
            }
            putValue(needStopKey, json.optBoolean("needStop"))
            putValue(needStopHeartbeatKey, json.optBoolean("needStopHeartbeat"))
            putValue(ignoreCodeLogKey, json.optBoolean("ignoreCodeLog"))
            putValue(onlyWifiKey, json.optBoolean("onlyWifi"))
            putValue(logFileMaxSizeKey, json.optInt("logFileMaxSize"))
            putValue(logFileValidTimeIntervalKey, json.optInt("logFileValidTimeInterval"))
        }
    } catch (e: Exception) {
        ThanosSelfLog.e { e.message }
    }
}
