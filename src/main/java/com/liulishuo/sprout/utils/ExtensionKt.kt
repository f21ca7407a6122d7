/*
 * Extension and top-level helpers for buffers, views, HTTP error bodies, strings, reflection,
 * MMKV-backed preferences, dialogs, JSON and build ABI checks. Most helpers stand alone. The click
 * throttle in clickWithTrigger and checkClickInterval shares two top-level vars, lastClickTime and
 * clickInterval, across every view that uses it. Every preference getter goes through getMMKV,
 * which maps a Context mode to an MMKV process mode, and the @JvmName wrappers expose the same
 * stores to Java. The dialog helpers check Activity, fragment and showing state before they show
 * or dismiss.
 */
package com.liulishuo.sprout.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.SharedPreferences
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.liulishuo.sprout.BuildConfig
import com.tencent.mmkv.MMKV
import java.nio.ByteBuffer
import okhttp3.ResponseBody
import org.json.JSONObject

/**
 * Returns null for a read-only buffer. Otherwise it copies every byte from position to limit and
 * moves position to limit, so position 2 and limit 10 give 8 bytes.
 */
fun ByteBuffer.toBytes(): ByteArray? {
    val bytes = ByteArray(remaining())
    return if (isReadOnly) null else {
        get(bytes, 0, bytes.size)
        bytes
    }
}


fun View.setMargins(
        leftInDp: Int,
        topInDp: Int,
        rightInDp: Int,
        bottomInDp: Int) {

    // Does nothing unless the layout params are MarginLayoutParams. The four values go to
    // MarginLayoutParams.setMargins unconverted, and requestLayout makes the new margins take
    // effect.
    if (layoutParams is ViewGroup.MarginLayoutParams) {
        (layoutParams as ViewGroup.MarginLayoutParams).setMargins(
                leftInDp, topInDp, rightInDp, bottomInDp)
        requestLayout()
    }
}


/**
 * Parses the body as a JSON object and returns its integer errorCode. A null or empty body,
 * non-JSON text, or a missing or non-integer key all yield 0. Calling string() consumes the body,
 * so it cannot be read again.
 */
fun getErrorCode(body: ResponseBody?): Int {
    return try {
        val result = body?.string() ?: ""
        val json = JSONObject(result)
        json.getInt("errorCode")
    } catch (e: Exception) {
        0
    }
}

/**
 * Both vars are shared by every view using clickWithTrigger: the time of the last click in ms, and
 * the interval set by the most recent clickWithTrigger call.
 */
var lastClickTime = 0L
var clickInterval = 0L


// Runs block only when at least `time` ms have passed since the previous throttled click
fun <T : View> T.clickWithTrigger(time: Long = 600L, block: (T) -> Unit) {
    // Each call overwrites the one global interval for all throttled views.
    clickInterval = time
    setOnClickListener { v ->
        if (checkClickInterval(this)) {
            block(v as T)
        }
    }
}


/**
 * Updates lastClickTime even when the click is rejected. With 600 ms, a click at 1000 passes and
 * one at 1400 fails. One at 1900 also fails, because 1900 - 1400 = 500 is under 600.
 */
private fun <T : View> checkClickInterval(view: T): Boolean {
    val currentClickTime = System.currentTimeMillis()
    val flag = currentClickTime - lastClickTime >= clickInterval
    lastClickTime = currentClickTime
    return flag
}

/**
 * Drops trailing chars whose code is at most that of a space, which covers spaces and control
 * chars. So "ab \t" becomes "ab", and an all-blank string becomes "".
 */
fun String.trimEnd(): String {
    if (length == 0) return ""
    var length = length
    val st = 0

    val value = toCharArray()
    while (st < length && value[length - 1].toInt() <= ' '.toInt()) {
        length--
    }
    return if (length < value.size) String(value).substring(st, length) else String(value)
}


/**
 * Returns the name of the first declared field, in reflection order, whose value is neither null
 * nor the empty string. It returns "" when no field qualifies or when reading a field throws. For
 * fields a = null and b = "x", the result is "b".
 */
fun Any.checkMembers(): String {
    val fields = this.javaClass.declaredFields
    if (fields.isNotEmpty()) {
        for (i in fields.indices) {
            val name = fields[i].name
            fields[i].isAccessible = true
            return try {
                if (fields[i].get(this) != null && fields[i].get(this) != "")
                    name
                else
                    continue
            } catch (e: Exception) {
                ""
            }
        }
    }
    return ""
}


fun Context.getSproutSp(): SharedPreferences = getMMKV("sprout", Context.MODE_MULTI_PROCESS)

fun Context.getClearableSp(): SharedPreferences = getMMKV("sprout.clearable", Context.MODE_MULTI_PROCESS)

/**
 * MODE_PRIVATE lacks the MULTI_PROCESS bit, so this is the only named store here that opens in
 * MMKV single-process mode.
 */
fun Context.getAdminSp(): SharedPreferences = getMMKV("sprout.admin", Context.MODE_PRIVATE)

fun Context.getCloudSp(): SharedPreferences = getMMKV("sprout.cloud", Context.MODE_MULTI_PROCESS)

// Maps the Context mode flags onto the MMKV process mode
fun Context.getMMKV(name: String, mode: Int): MMKV = MMKV.mmkvWithID(name,
        if ((mode and Context.MODE_MULTI_PROCESS) != 0) MMKV.MULTI_PROCESS_MODE else MMKV.SINGLE_PROCESS_MODE)

fun Context.getCommonSp(): SharedPreferences = getMMKV("sprout.common", Context.MODE_MULTI_PROCESS)



fun Context.getLocalSp(): SharedPreferences = getMMKV("sprout.local", Context.MODE_MULTI_PROCESS)

@JvmName("sproutSpOf")
fun getSproutSp(context: Context): SharedPreferences = context.getSproutSp()

@JvmName("commonSpOf")
fun getCommonSp(context: Context): SharedPreferences = context.getCommonSp()

@JvmName("clearableSpOf")
fun getClearableSp(context: Context): SharedPreferences = context.getClearableSp()

@JvmName("adminSpOf")
fun getAdminSp(context: Context): SharedPreferences = context.getAdminSp()


/**
 * Shows only when this fragment is not added, the manager has not saved state and no fragment
 * holds the tag, so repeated calls add no duplicates. Any exception from show is logged, and the
 * fragment is returned for chaining.
 */
inline fun DialogFragment.showSafe(fragmentManager: FragmentManager, tag: String): DialogFragment {

    val isSaved = fragmentManager.isStateSaved
    val fragment = fragmentManager.findFragmentByTag(tag)
    SproutLog.d("DialogFragment", "this.isAdded = $isAdded ;fragmentManager.isStateSaved = $isSaved ; fragmentManager.findFragmentByTag(tag) = $fragment")
    if (!isAdded && !isSaved && fragment == null) {
        try {
            SproutLog.d("DialogFragment", "DialogFragment.showSafe")
            show(fragmentManager, tag)
        } catch (e: Exception) {
            SproutLog.e("DialogFragment", "show showSafe error", e)
        }
    }
    return this

}

inline fun AlertDialog.Builder.showSafe() {
    // Looks for the Activity in the builder's context, either directly or as the base of one
    // ContextThemeWrapper, and shows only while that Activity is not finishing.
    val activity: Activity?
    activity = if (this.context is Activity) {
        this.context as Activity
    } else if (this.context is ContextThemeWrapper) {
        val context = this.context as ContextThemeWrapper
        context.baseContext as Activity
    } else {
        null
    }

    if (!activity!!.isFinishing) {
        this.show()
    }
}

inline fun Dialog.showSafe() {
    // Unwraps up to two ContextThemeWrapper levels to reach the Activity.
    val activity = this.context.run {
        when (this) {
            is Activity -> {
                this
            }
            is ContextThemeWrapper -> {
                this.run {
                    when (val context = this.baseContext) {
                        is Activity -> {
                            context
                        }
                        is ContextThemeWrapper -> {
                            context.baseContext as Activity
                        }
                        else -> {
                            null
                        }
                    }
                }

            }
            else -> {
                null
            }
        }
    }
    // Skips showing when the Activity is finishing or the dialog is already visible.
    if (!activity!!.isFinishing && !this.isShowing) {
        this.show()
    }
}

inline fun Dialog.dismissSafe() {
    if (this.isShowing) {
        this.dismiss()
    }
}

/**
 * Skips dismissing when the fragment is not added, or when its manager is null or has saved state.
 * Any exception from dismiss is swallowed.
 */
inline fun DialogFragment.dismissSafe() {
    if (!this.isAdded) {
        return
    }

    val fragmentManager = this.fragmentManager
    if (fragmentManager != null && !fragmentManager.isStateSaved) {
        try {
            this.dismiss()
        } catch (e: Exception) {
        }
    }
}

/**
 * Turns each value into its JSON text with every double quote stripped, so {"a":"x","b":1} gives
 * a=x, b=1. Any element that is not an object gives an empty map.
 */
inline fun JsonElement.toMap(): Map<String, String> {
    return if (this is JsonObject)
        entrySet().associate { (k, v) -> k to v.toString().replace("\"", "") }
    else emptyMap()
}

/**
 * Passes 100 as the time to RxView.setOnClickTime; the two functions below pass 500 and 1000.
 */
fun View.setOnClick100(action: (v: View) -> Unit) {
    RxView.setOnClickTime(action, this, 100)

}

fun View.setOnClick500(action: (v: View) -> Unit) {
    RxView.setOnClickTime(action, this, 500)

}

fun View.setOnClick1S(action: (v: View) -> Unit) {
    RxView.setOnClickTime(action, this, 1000)

}

/**
 * Each ABI flag is true only when the build has exactly one ABI filter and that filter names the
 * ABI.
 */
val isArmeabiV7a: Boolean get() = BuildConfig.ABI_FILTERS.size == 1 && BuildConfig.ABI_FILTERS[0] == "armeabi-v7a"

val isArm64V8a: Boolean get() = BuildConfig.ABI_FILTERS.size == 1 && BuildConfig.ABI_FILTERS[0] == "arm64-v8a"

val isX86: Boolean get() = BuildConfig.ABI_FILTERS.size == 1 && BuildConfig.ABI_FILTERS[0] == "x86"

/**
 * The flag stays on this window until it is cleared.
 */
inline fun Activity.keepScreen() {
    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
}
