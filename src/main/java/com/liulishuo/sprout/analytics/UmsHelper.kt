/*
 * Gives the rest of the app one place for analytics calls. Page, action, resume and pause calls go
 * to a single Track instance, which picks a route by process. The object also reads device
 * identifiers through a LingoID client, created and given a status listener when the object is
 * first used. Each successful OAID fetch uploads the device info and starts FetchIDService.
 * getOAID caches the value in the common shared preferences under "oaid".
 */
package com.liulishuo.sprout.analytics

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.telephony.TelephonyManager
import android.text.TextUtils
import androidx.core.app.ActivityCompat
import com.liulishuo.lingoid.FetchIDService
import com.liulishuo.lingoid.LingoID
import com.liulishuo.sprout.SproutApplication
import com.liulishuo.sprout.utils.SproutLog
import com.liulishuo.sprout.utils.getCommonSp
import com.liulishuo.ums.UmsEvent

object UmsHelper {
    /**
     * 获取手机设备OAID
     */
    fun getOAID(context: Context): String {
        // An empty or missing cache entry means the OAID has to be fetched from the client, and
        // only a non-null result is saved.
        var oaid = getCommonSp(context).getString("oaid", "")
        if (TextUtils.isEmpty(oaid)) {
            oaid = lingoClient.getOAID(context)
            if (oaid != null) {
                getCommonSp(context).edit()
                    .putString("oaid", oaid).apply()
            }
        }
        // Returns an empty string when neither the cache nor the client gives a value.
        return oaid ?: return ""
    }

    fun uploadDeviceInfo() {
        val appContext = SproutApplication.context!!
        val telephonyManager = appContext
            .getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        var imei = ""
        try {
            // Without READ_PHONE_STATE, or if reading the id throws, imei stays an empty string
            // and is still uploaded.
            imei = if (ActivityCompat.checkSelfPermission(
                    appContext,
                    Manifest.permission.READ_PHONE_STATE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                telephonyManager.deviceId
            } else {
                ""
            }
        } catch (e: Exception) {
            SproutLog.d(UmsHelper::class.java.simpleName, "uploadDeviceInfo exception")
        }
        val params: MutableMap<String, String> = HashMap()
        params["imei"] = imei
        // This asks the client directly, so the shared-preferences cache that getOAID fills is
        // neither read nor updated here.
        val oaid = lingoClient.getOAID(appContext)
        if (oaid != null) {
            params["oaid"] = oaid
        }
        // Goes straight to UmsEvent, without the process check that Track makes.
        UmsEvent.trackAction("upload_device", params)
    }

    fun trackPage(pageName: String, category: String, params: Map<String, String>?) {
        // A null params map becomes an empty one, so Track always receives a map.
        track.trackPage(pageName, category, HashMap(params ?: emptyMap()))
    }

    fun trackAction(action: String, params: Map<String, String>?) {
        track.trackAction(action, HashMap(params ?: emptyMap()))
    }

    fun onResume(context: Context) {
        track.onResume(context)
    }

    fun onPause(context: Context) {
        track.onPause(context)
    }

    private val track: Track

    private val lingoClient: LingoID = LingoID()

    init {
        track = Track()
        lingoClient.setStatusListener(object : LingoID.StatusListener {
            override fun onFetching() {
                SproutLog.d(UmsHelper::class.java.simpleName, "onFetching")
            }

            override fun onError(message: String) {
                SproutLog.d(UmsHelper::class.java.simpleName, "onError message = $message")
            }

            override fun onSuccess(oaid: String) {
                SproutLog.d(UmsHelper::class.java.simpleName, "onSuccess oaid = $oaid")
                // Runs on every success the client reports, so each one uploads device info and
                // starts FetchIDService again.
                UmsHelper.uploadDeviceInfo()
                FetchIDService.start(SproutApplication.context)
            }
        })
    }
}
