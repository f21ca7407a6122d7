/*
 * Keeps the signed-in user's session. The token, the user record as Gson JSON and a counter live
 * in the Sprout shared preferences, and the current user is also held in memory. init must run
 * first, because every preference access goes through the lateinit context. Each assignment to the
 * cached user passes through an observer that syncs the log user id. logout tears the session down
 * through clearData and then reopens the login screen.
 */
package com.liulishuo.sprout

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.webkit.WebStorage
import com.google.gson.Gson
import com.liulishuo.coherence.bus.Bus
import com.liulishuo.sprout.analytics.UmsAnalytics
import com.liulishuo.sprout.dmp.DMPManager
import com.liulishuo.sprout.instrument.CoherenceHelper
import com.liulishuo.sprout.oss.OSSTokenProvider
import com.liulishuo.sprout.utils.AppUtil
import com.liulishuo.sprout.utils.FileUtils
import com.liulishuo.sprout.utils.SproutLog
import com.liulishuo.sprout.utils.getCommonSp
import com.liulishuo.sprout.utils.getLocalSp
import com.liulishuo.sprout.utils.getSproutSp
import com.liulishuo.sprout.view.MiniMusicManager
import com.tencent.bugly.crashreport.CrashReport
import io.reactivex.Maybe
import kotlin.properties.Delegates
import kotlin.properties.ReadWriteProperty
import kotlin.system.exitProcess

@SuppressLint("StaticFieldLeak")
object UserManager : IUserManager {

    private const val KEY_TOKEN = "token"
    private const val KEY_USER_DIAMOND_COUNT = "user_diamond_count"
    private const val KEY_USER = "user"

    private var children: Children? = null
    fun setChildren(children: Children?) {
        this.children = children
    }

    fun getChildren(): Children? {
        return this.children
    }

    private val gson = Gson()

    /**
     * In-memory copy of the count stored under KEY_USER_DIAMOND_COUNT; null means it has not yet
     * been read from preferences.
     */
    private var diamondCount: Int? = null

    private lateinit var context: Context

    override fun getToken(): String? = context.getSproutSp().getString(KEY_TOKEN, "")

    override fun setToken(value: String) {
        // commit writes synchronously, so a getToken right after this call sees the new token.
        context.getSproutSp().edit().putString(KEY_TOKEN, value).commit()
    }

    override fun hasUserInfo(): Boolean {
        // True only while a user is cached.
        return this.cachedUser != null
    }

    fun init(context: Context) {
        // Must be called before any other member that touches context, or the lateinit access
        // throws.
        this.context = context
        reload()
    }

    override fun updateUser(user: User) {
        cachedUser = user
        saveUserToPrefs(user)
    }

    /**
     * Runs after every assignment to cachedUser, including clearing it to null, which is ignored
     * here.
     */
    private val userDelegate: ReadWriteProperty<Any?, User?> =
        Delegates.observable(null) { _, _, user ->
            // 同步日志中的用户 id
            if (user != null) {
                try {
                    if (user.login.isNotEmpty()) {
                        // A login that is not a decimal number throws here; the catch keeps the
                        // assignment from failing and leaves the log user id unchanged.
                        val userId = user.login.toLong()
                        SproutLog.d("setLogin", userId.toString())
                        SproutLog.setUserId(context, userId)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

    /**
     * Renames the JVM accessors so this private property does not clash with the getCachedUser()
     * override.
     */
    @get:JvmName("cachedUserValue") @set:JvmName("cachedUserValue")
    private var cachedUser: User? by userDelegate

    override fun observeUser(): Maybe<User> {
        // Emits the cached user, or else loads it from preferences and caches it; if neither
        // yields a user, the Maybe completes empty.
        return Maybe.create<User> { emitter ->
            val cachedUser = cachedUser
            if (cachedUser == null) {
                val present = loadUserFromPrefs()
                if (present != null) {
                    this.cachedUser = present
                    emitter.onSuccess(present)
                }
            } else {
                emitter.onSuccess(cachedUser)
            }
            if (this.cachedUser != null) {
                SproutLog.i("UserManager", gson.toJson(this.cachedUser))
            }
            emitter.onComplete()
        }
    }

    override fun getCachedUser(): User? {
        return cachedUser
    }

    /**
     * Reads the stored count once, then serves the in-memory copy; returns 0 when nothing was
     * stored.
     */
    override fun getUid(): Int {
        if (diamondCount == null) {
            diamondCount = context.getSproutSp().getInt(KEY_USER_DIAMOND_COUNT, 0)
        }
        return diamondCount ?: 0
    }

    override fun setUserState(count: Int) {
        // Skips the preference write when the count is unchanged, e.g. calling with 5 twice writes
        // only once.
        if (diamondCount == null || diamondCount != count) {
            diamondCount = count
            context.getSproutSp().edit().putInt(KEY_USER_DIAMOND_COUNT, count).apply()
        }
    }

    override fun isLogin(): Boolean {
        // Needs a cached user with a non-blank login and also a non-blank stored token.
        return cachedUser != null && cachedUser?.login?.isNotBlank() == true && getToken()?.isNotBlank() == true
    }

    override fun getCurrentUser(): User? {
        // Always parses preferences and bypasses the in-memory cache.
        return loadUserFromPrefs()
    }

    fun clearData() {
        SproutLog.i("UserManager", "clearData")
        // Does nothing when no user is cached, so a repeated call is a no-op.
        if (cachedUser != null) {
            SproutLog.i("UserManager", "clearData，user != null")
            this.cachedUser = null
            AppUtil.killProcessesByName(context, "com.liulishuo.normandy:webview")

            // WebStorage data is deleted on a separate named thread, so this method does not wait
            // for it.
            Thread({
                WebStorage.getInstance().deleteAllData()
            }, "Thread-deleteWebStorage").start()

            UmsAnalytics.setUserId("")
            SproutLog.setUserId(context, null)

            // Wipes every Sprout preference, including the token, the user JSON and the count,
            // before the cache files are cleared.
            context.getSproutSp().edit().clear().commit()
            // 重置邀请礼品红点标志
            context.getCommonSp().edit()
                .putString(
                    "whether_need_show_invite_gift_red_point",
                    "need_show"
                ).apply()

            FileUtils.clearUserDataCache(context)
            FileUtils.clearCache(context)

            UserExtra.clear2()
        }
    }


    /**
     * Synchronized on the object so concurrent logouts run one at a time; children is cleared even
     * when no user is cached.
     */
    @Synchronized
    override fun logout() {
        SproutLog.i("UserManager", "logout")
        children = null
        if (cachedUser == null) {
            return
        }

        CoherenceHelper.broadcastSender.logout()
        Bus.getInstance().getChannel("game_close_tag").postValue("")

        val isMainProcess = AppUtil.isMainProcess(context)
        // A non-main process only exits after 300 ms and skips the data clearing below.
        if (!isMainProcess) {
            // 非主进程直接结束进程
            Handler(Looper.getMainLooper()).postDelayed({
                exitProcess(0)
            }, 300L)
            return
        }

        // Reads the user id before clearData sets cachedUser to null.
        DMPManager.setSessionKey(cachedUser?.id)

        MiniMusicManager.postRemoveMessage()
        ModuleManager.getFlutterModule()
            .clearFlutterCache()

        OSSTokenProvider.clearCache()
        if (cachedUser != null) {

            clearData()

            // The login screen is opened 300 ms after the data has been cleared.
            Handler(Looper.getMainLooper()).postDelayed({
                SproutLog.i("UserManager_logout", "dispatchToLogin")
                startLoginActivity()
            }, 300L)
        }
    }

    private fun destroyFlutterBoost() {
        try {
            SproutLog.d("", "flutter_boost want to boostDestroy")
        } catch (e: Exception) {
            SproutLog.e("", "flutter_boost boostDestroy error", e)
        }
    }

    private fun startLoginActivity() {
        // The last login way is only logged; the intent always targets the email login activity.
        val way = context.getLocalSp()
            .getString("User_Last_Login_Way", "Phone_Num")
        SproutLog.i("UserManager_logout", "the last login way is $way")

        Intent().run {
            setClassName("com.liulishuo.normandy", "com.liulishuo.normandy.EmailLoginActivity")

            // NEW_TASK lets a non-Activity context start the activity, and CLEAR_TASK drops the
            // existing back stack.
            this.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            context.startActivity(this)
        }
    }

    private fun loadUserFromPrefs(): User? {
        // Parse failures are logged, reported to CrashReport and turned into null instead of being
        // thrown.
        return try {
            gson.fromJson(
                context.getSproutSp().getString(KEY_USER, ""),
                User::class.java
            )
        } catch (e: Exception) {
            SproutLog.e("UserManager", "load user Exception", e)
            CrashReport.postCatchedException(e)
            null
        }
    }

    private fun saveUserToPrefs(user: User) {
        context.getSproutSp().edit().putString(KEY_USER, gson.toJson(user)).apply()
    }

    fun saveTokenIfPresent(token: String?) {
        // Null or empty tokens are ignored, so an existing stored token is not overwritten.
        if (!token.isNullOrEmpty()) {
            setToken(token)
        }
    }

    override fun saveUser(user: User) {
        // Copies the stored token onto the user before it is cached and saved as JSON.
        val currentToken = getToken()
        if (!currentToken.isNullOrEmpty()) {
            user.token = currentToken
        }
        updateUser(user)
    }

    fun reload() {
        // Replaces the in-memory user with whatever preferences hold, which also triggers the log
        // id observer.
        cachedUser = getCurrentUser()
    }
}
