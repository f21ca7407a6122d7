/*
 * Builds a multi-line, human-readable diagnostics report about the app, device, network location,
 * paid services and login for the setup page. getAppInfo runs four independent Singles
 * (device/version header, IP and city, paid-service validity, tail settings) and zips them into
 * one StringBuilder in that fixed order. The Singles do blocking work, a disk or asset manifest
 * read and a synchronous HTTP call, so the zip is subscribed on the io scheduler and delivered on
 * the ui scheduler. readVersion, getGameVersion and fetchIpAddress are public and can be called on
 * their own.
 */
package com.liulishuo.sprout.setuppage

import android.content.Context
import android.os.Build
import android.text.format.DateFormat
import com.liulishuo.brick.util.NetWorkHelper
import com.liulishuo.sprout.R
import com.liulishuo.sprout.UserManager
import com.liulishuo.sprout.UserPackageManager
import com.liulishuo.sprout.base.AppSchedulerProvider
import com.liulishuo.sprout.utils.AssetsUtil
import com.liulishuo.sprout.utils.Config
import com.liulishuo.sprout.utils.DeviceUtil
import com.liulishuo.sprout.utils.SproutLog
import com.liulishuo.sprout.utils.UserAgentUtil
import com.liulishuo.sprout.utils.getCommonSp
import com.liulishuo.sprout.utils.getLocalSp
import io.reactivex.Single
import io.reactivex.functions.Function4
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import java.io.File
import java.io.FileInputStream
import java.util.Date
import java.util.TimeZone

object AppInfoHelper {

    /**
     * The zip emits only after all four sources succeed, and any source error fails the whole
     * report. The sections are appended as head, IP, validity, tail, whatever order they finish
     * in.
     */
    fun getAppInfo(context: Context): Single<StringBuilder> {
        return Single.zip(
            headAppInfo(context),
            ipAndAddress(context),
            UserPackageManager.getData().map { buildPackageValidity(context, it) },

            tailAppInfo(context),
            Function4<StringBuilder, StringBuilder, StringBuilder, StringBuilder, StringBuilder> { t1,
                                                                                                  t2,
                                                                                                  t3,
                                                                                                  t4
                ->
                StringBuilder().append(t1).append(t2).append(t3).append(t4)
            }
        ).subscribeOn(AppSchedulerProvider().io()).observeOn(AppSchedulerProvider().ui())
    }

    /**
     *付费服务有效期：aix过期时间+ phonics过期时间
     */
    private fun buildPackageValidity(
        context: Context,
        up: UserPackageManager.UserPackage
    ): StringBuilder {
        // Collapses the phonics package into one Long: no phonics package gives 0 (never paid), an
        // expired one gives 1, otherwise its expiresAt in seconds.
        val expiresAt = up.phonics?.run {
            when {
                expired -> 1L
                else -> {
                    expiresAt
                }
            }
        } ?: 0L

        val pass = up.aix

        // 0 and 1 are the markers set above. Any other value is epoch seconds, multiplied by 1000
        // to get milliseconds for Date.
        val phonicsTimeDesc = when (expiresAt) {
            0L -> context.getString(R.string.app_info_phonics_no_pay)
            1L -> context.getString(R.string.app_info_phonics_have_expired)
            else -> {
                DateFormat.format("yyyy-MM-dd HH:mm:ss", Date(expiresAt * 1000)).toString()
            }
        }
        // Remaining days round up by one whenever time is left. For example, 90000 s gives 90000 /
        // 86400 + 1 = 2, and 3600 s gives 0 + 1 = 1. A duration of exactly 0 shows 0 days, and
        // each branch also shows the remaining voucher count.
        val aixTimeDesc = if (pass == null) {
            context.getString(R.string.app_info_phonics_no_pay)
        } else if (pass.paidServiceRestDurationSec != 0) {
            context.getString(
                R.string.app_info_aix_validity_time,
                pass.paidServiceRestDurationSec!! / 86400 + 1,//天
                pass.voucherTotalRestCnt
            )
        } else {
            context.getString(
                R.string.app_info_aix_validity_time,
                0,//天
                pass.voucherTotalRestCnt
            )
        }
        // Produces two "label:value" lines, aix first and then phonics, each ending in a newline.
        return StringBuilder().append(
            context.getString(R.string.app_info_aix_validity) + ":" + aixTimeDesc
        ).append("\n")
            .append(context.getString(R.string.app_info_phonics_validity) + ":" + phonicsTimeDesc)
            .append("\n")
    }

    /**
     * 软解码是否开启，应用打包时间，用户登录方式
     */
    private fun tailAppInfo(context: Context): Single<StringBuilder> {
        // Reads only local preferences, so this Single never touches the network.
        return Single.create {
            val softDecoding =
                if (context.getCommonSp().getBoolean("player_decode_status", false)) {
                    "软解码开启"
                } else {
                    "软解码关闭"
                }
            // The build time is a fixed literal in the string, not read at runtime.
            val builder =
                StringBuilder().append(softDecoding).append("\n")
                    .append("打包时间:1634192065813").append("\n")

            // A missing preference counts as phone login. Any stored value other than "Phone_Num"
            // is shown as the WeChat login string.
            val userLastLoginWay = context.getLocalSp().getString("User_Last_Login_Way", "Phone_Num")
            val loginWay =
                if (userLastLoginWay == "Phone_Num") context.getString(R.string.login_way_phone) else context.getString(
                    R.string.wechat
                )
            it.onSuccess(builder.append(context.getString(R.string.app_info_login_way) + ":" + loginWay).append("\n"))
        }
    }

    /**
     * ip与地址
     */
    private fun ipAndAddress(context: Context): Single<StringBuilder> {
        // fetchIpAddress blocks on a network call, so this runs on whatever thread the zip is
        // subscribed on.
        return Single.create {
            val address = fetchIpAddress(context)

            it.onSuccess(
                StringBuilder(context.getString(R.string.app_info_ip_address) + ":" + address + "\n")
            )
        }
    }

    private fun headAppInfo(
        context: Context
    ): Single<StringBuilder> {
        return Single.create {
            val builder = StringBuilder()
            val currentUser = UserManager.getCurrentUser()
            if (currentUser != null) {
                builder.append(
                    context.getString(R.string.app_info_login) + ":" + currentUser.login + "\n"
                )
            }

            // Formats the version as "name(code)", for example "1.2.0(120)".
            val appVersion = UserAgentUtil.getVersionName(context).run {
                "$this(${UserAgentUtil.getVersionCode(context)})"
            }
            builder.append(context.getString(R.string.app_info_app_version) + ":" + appVersion + "\n")

            val jsbVersion = "1.1.0"

            builder.append(context.getString(R.string.app_info_jsb) + ":" + jsbVersion + "\n")

            // readVersion returns "" on any failure, so a missing or unreadable manifest just
            // drops that line.
            val phonicsVersion = readVersion(context, "phonics")

            if (phonicsVersion.isNotEmpty()) {
                builder.append(context.getString(R.string.app_info_phonics_version) + ":" + phonicsVersion + "\n")
            }
            val aixVersion = readVersion(context, "aix")
            if (aixVersion.isNotEmpty()) {
                builder.append(context.getString(R.string.app_info_aix_version) + ":" + aixVersion + "\n")
            }
            // getGameVersion has no try/catch. A missing manifest or version key throws inside
            // Single.create, which errors this Single and with it the whole zip.
            val gameVersion = getGameVersion(context)
            if (gameVersion.isNotEmpty()) {
                builder.append(
                    context.getString(R.string.app_info_game_version) + ":" + gameVersion + "\n"
                )
            }

            builder.append(
                context.getString(R.string.app_info_app_channel) + ":" + Config.getChannel(context) + "\n"
            )
            val osVersion =
                "Android " + UserAgentUtil.getOsVersion() + "(API " + Build.VERSION.SDK_INT + ")"
            // The network type enum's name is shown with its "NET_" prefix stripped.
            builder.append(context.getString(R.string.app_info_os_version) + ":" + osVersion + "\n")
                .append(context.getString(R.string.app_info_phone_name) + ":" + Build.BRAND + "\n")
                .append(
                    context.getString(R.string.app_info_phone_serial) + ":" + Build.MODEL + "(${Build.DEVICE})" + "\n"
                )
                .append(context.getString(R.string.app_info_device_id) + ":" + DeviceUtil.getDeviceId(context) + "\n")
                .append(context.getString(R.string.app_info_net_type) + ":" + NetWorkHelper.getNetWorkType(context).name.removePrefix("NET_") + "\n")

            // Local time without the year, followed by the default zone's short standard-time name
            // (false excludes the daylight-saving name).
            val userTimeDesc = StringBuilder()
                .append(DateFormat.format("MM-dd HH:mm:ss", Date())).append(' ')
                .append(TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT))
            it.onSuccess(
                builder.append(context.getString(R.string.app_info_user_time_locale) + ":" + userTimeDesc + "\n")
            )
        }
    }

    /**
     * 读取phonics版本或者aix版本
     */
    fun readVersion(context: Context, aixOrPhonics: String): String {
        return try {
            // A manifest downloaded into filesDir/game/patch wins over the copy bundled in assets
            // under star-gate.
            val patchBaseDir = File(context.filesDir, "game/patch")
            val projectManifestSteam = if (File(
                    patchBaseDir, "$aixOrPhonics/project.manifest"
                ).exists()
            ) {
                FileInputStream(File(patchBaseDir, "$aixOrPhonics/project.manifest").absolutePath)
            } else {
                context.assets.open("star-gate/$aixOrPhonics/project.manifest")
            }
            val projectJsonStr = AssetsUtil.readStreamToString(projectManifestSteam)
            val projectManifestJson = JSONObject(projectJsonStr)
            // Reads the manifest's "version" field. Any failure, from opening the file to JSON
            // parsing or a missing key, becomes "".
            projectManifestJson.getString("version")
        } catch (error: Throwable) {
            ""
        }
    }

    fun getGameVersion(context: Context): String {
        // Uses the same patch-over-assets order as readVersion, but one level up at
        // star-gate/project.manifest.
        val patchBaseDir = File(context.filesDir, "game/patch")
        val manifestSteam =
            if (File(patchBaseDir, "star-gate/project.manifest").exists()) {
                FileInputStream(
                    File(patchBaseDir, "star-gate/project.manifest").absolutePath
                )
            } else {
                context.assets.open("star-gate/project.manifest")
            }
        val jsonStr = AssetsUtil.readStreamToString(manifestSteam)
        val manifestJson = JSONObject(jsonStr)
        return manifestJson.getString("version")
    }

    /**
     * 获取用户IP和地址：网络请求
     */
    fun fetchIpAddress(context: Context): String {
        val url = "http://pv.sohu.com/cityjson"
        val urlRequest = Request.Builder()
            .url(url)
            .get()
            .build()

        // A new client is built on each call, and execute() below blocks the calling thread until
        // the response or a failure.
        val okHttpClient = OkHttpClient.Builder()
            .build()

        return try {
            val response = okHttpClient.newCall(urlRequest).execute()
            val content = response.body()!!.string()
            // Takes the text from the first "{" to the first "}" inclusive, so a wrapper like var
            // x = {...}; leaves just the JSON object. This only works while the object has no
            // nested braces.
            val substring = content.substring(content.indexOf("{"), content.indexOf("}") + 1)
            val jsonObject = JSONObject(substring)
            val ip = jsonObject.getString("cip")
            val cityName = jsonObject.getString("cname")
            "$ip($cityName)"
        } catch (e: Exception) {
            // Any failure (network, missing body, parse or missing key) is logged, and a localized
            // "unknown IP" string is returned instead of an error.
            SproutLog.e("getIPAndAddress", "get ip address failure", e)
            context.getString(R.string.un_know_ip)
        }
    }
}
