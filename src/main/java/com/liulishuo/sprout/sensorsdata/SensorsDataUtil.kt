/*
 * Wraps the Sensors Analytics SDK: init configures and starts it, and each other method fetches
 * its shared instance to register super properties, set profile fields, log in or track events.
 * Methods taking typed pairs route them through toJsonObject, which turns each Value wrapper into
 * a JSON property. init must run before any other call here, since the rest go through
 * sharedInstance.
 */
package com.liulishuo.sprout.sensorsdata

import android.content.Context
import com.liulishuo.sprout.utils.SproutLog
import com.sensorsdata.analytics.android.sdk.SAConfigOptions
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONException
import org.json.JSONObject

object SensorsDataUtil {
    private const val TAG = "SensorsDataUtil"

    fun init(context: Context) {
        val configOptions = SAConfigOptions("https://analytics.example/sa?project=normandy_production")
        configOptions.setAutoTrackEventType(15)
            .enableJavaScriptBridge(true)
            .enableSubProcessFlushData()
            .enableTrackAppCrash()
            .enableHeatMap(true)
            .enableLog(false)

        // Starts the SDK with these options; every later sharedInstance call in this object relies
        // on it.
        SensorsDataAPI.startWithConfigOptions(context, configOptions)
    }

    fun registerSuperProperties2(vararg pairs: Pair<String, Value>) {
        SensorsDataAPI.sharedInstance().registerSuperProperties(toJsonObject(pairs))
    }

    fun track(eventName: String) {
        SensorsDataAPI.sharedInstance().track(eventName)
    }

    fun trackAppInstall2() {
        SensorsDataAPI.sharedInstance().trackAppInstall()
    }

    fun trackEvent(eventName: String, vararg pairs: Pair<String, Value>) {
        SensorsDataAPI.sharedInstance().track(eventName, toJsonObject(pairs))
    }

    fun trackEventList(eventName: String, pairs: List<Pair<String, Value>>) {
        SensorsDataAPI.sharedInstance().track(eventName, toJsonObject(pairs.toTypedArray()))
    }

    /**
     * Builds the properties pair by pair; on a JSONException it logs and returns what was put
     * before the failure, so later pairs are dropped, e.g. NumberValue(Double.NaN) as the second
     * pair leaves only the first key.
     */
    fun toJsonObject(pairs: Array<out Pair<String, Value>>): JSONObject {
        val jsonObject = JSONObject()
        return try {
            for ((key, value) in pairs) {
                if (value is NumberValue) {
                    // A null wrapped value removes the key rather than storing null, and a
                    // repeated key keeps the last value put.
                    jsonObject.put(key, value.value)
                } else if (value is StringValue) {
                    jsonObject.put(key, value.value)
                } else if (value is BoolValue) {
                    jsonObject.put(key, value.value)
                }
            }
            jsonObject
        } catch (e: JSONException) {
            e.printStackTrace()
            SproutLog.e(TAG, "JSONException", e)
            jsonObject
        }
    }

    fun profileSet2(vararg pairs: Pair<String, Value>) {
        SensorsDataAPI.sharedInstance().profileSet(toJsonObject(pairs))
    }

    fun login(id: String) {
        SensorsDataAPI.sharedInstance().login(id)
        SproutLog.d(TAG, "login id = $id")
    }
}
