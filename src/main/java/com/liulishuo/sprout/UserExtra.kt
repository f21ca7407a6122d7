/*
 * Keeps per-user state in a singleton: initComplete2 stores the user in memory and as JSON, then
 * lazily builds a cloud setting and an A/B test client keyed by its login. Both stay cached until
 * clear2 drops them and the stored user.
 */
package com.liulishuo.sprout

import android.content.Context
import com.google.gson.Gson
import com.liulishuo.sprout.abtest.SproutABTestRequest
import com.liulishuo.sprout.abtest.abtestbase.ABTestClient
import com.liulishuo.sprout.cloud.CloudSetting
import com.liulishuo.sprout.cloud.ICloudSetting
import com.liulishuo.sprout.cloud.cloudSetting
import com.liulishuo.sprout.utils.getCloudSp
import com.liulishuo.sprout.utils.getMMKV
import io.reactivex.Completable
import io.reactivex.Single

object UserExtra {
    private var cloudSetting: ICloudSetting? = null
    private var abTestClient: ABTestClient? = null
    private var user: User? = null
    private var isInit = false
    fun getCloud(): ICloudSetting {
        // Built once, so a later user change has no effect until clear2 resets it; with no user
        // the login part is empty.
        if (null == cloudSetting) {
            cloudSetting = SproutApplication.context!!.cloudSetting(
                "/sprout/native/user_record",
                getUser()?.login ?: "", CloudSetting.CloudType.Private
            )
        }
        return cloudSetting!!
    }

    fun getAbTestClient(): ABTestClient {
        if (null == abTestClient) {
            // Preferences name is abTestStorage_ plus the login, so each login gets its own
            // storage.
            abTestClient = ABTestClient.Builder()
                .setRequest(SproutABTestRequest())
                .setPreferences(SproutApplication.context!!.getMMKV("abTestStorage_" + (getUser()?.login ?: ""), Context.MODE_PRIVATE))
                .setContext(SproutApplication.context!!)
                .build()
        }
        return abTestClient!!
    }

    /**
     * The user must be set and stored before getCloud and getAbTestClient run, since both read
     * the login. Errors from commit and preload are swallowed, so this always completes.
     */
    fun initComplete2(user: User): Completable {
        UserExtra.user = user
        SproutApplication.context!!.getCloudSp().edit().putString("CLOUD_USER", Gson().toJson(user)).apply()
        isInit = true
        // Each onErrorComplete sits after its step, so a failed commit still lets preloadAll run.
        return getCloud().commitAsync()
            .onErrorComplete()
            .andThen(getAbTestClient().preloadAll())
            .onErrorComplete()
    }

    fun initSingle(user: User): Single<User> {
        return initComplete2(user).toSingle {
            // Runs after initComplete2 completes and blocks that thread until observeUser yields a
            // value.
            UserManager.observeUser().blockingGet()
        }
    }

    fun clear2() {
        isInit = false
        abTestClient = null
        cloudSetting = null
        UserExtra.user = null
        // Clearing the stored JSON stops getUser from falling back to the old user.
        SproutApplication.context!!.getCloudSp().edit().clear().commit()
    }

    // Falls back to the stored copy without caching it
    private fun getUser(): User? {
        return user ?: Gson().fromJson(
            SproutApplication.context!!.getCloudSp().getString("CLOUD_USER", ""),
            User::class.java
        )
    }
}
