/*
 * Implements the bridge's storage for key-value strings and phonics child data, backed by two
 * SharedPreferences files and the cloud-synced user extras. Plain put/get values go to the
 * clearable preferences, and the persistent variants go to the common ones. Child level data is
 * split between the levels manager and the user extras. getChildInfo reads that data back into one
 * object.
 */
package com.liulishuo.sprout.jsbridge

import android.annotation.SuppressLint
import android.content.Context
import com.liulishuo.sprout.LevelsManager
import com.liulishuo.sprout.User
import com.liulishuo.sprout.UserExtra
import com.liulishuo.sprout.UserManager
import com.liulishuo.sprout.utils.SproutLog
import com.liulishuo.sprout.utils.getClearableSp
import com.liulishuo.sprout.utils.getCommonSp

class Storage(val context: Context) : IStorage {

    /**
     * Only fields that are non-null are written, so a partial update leaves the other stored
     * values as they are.
     */
    override fun updateChildInfo(levels: StorageJsBridge.UpdateChildInfoParam.Phonics) {
        SproutLog.i("phonics_setCurrentLevel", levels.toString())
        val userExtra = UserExtra.getCloud().edit()
        levels.run {
            currentLevel?.let { LevelsManager.setCurrentLevel(it) }
            dailyTaskLevel?.let { userExtra.putInt("phonicsDailyTaskLevel", it) }
            dailyTaskLevelEffectiveDate?.let { userExtra.putString("phonicsDailyTaskLevelEffectiveDate", it) }
            studyScheduleID?.let { userExtra.putInt("phonicsStudyScheduleID", it) }
        }

        // The write runs asynchronously, and on failure the attempted values are logged.
        userExtra.commitAsync().subscribe({
                                                 SproutLog.i("phonics_setCurrentLevel", "success")
                                             }, {
                                                 SproutLog.i("phonics_setCurrentLevel", levels.toString())
                                             })

    }

    @SuppressLint("ApplySharedPref")
    override fun put(key: String, value: String?) {
        // commit writes synchronously, and a null value removes the key under Android's putString
        // rules.
        context.getClearableSp().edit().putString(key, value).commit()
    }

    override fun get(key: String): String? {
        return context.getClearableSp().getString(key, null)
    }

    @SuppressLint("ApplySharedPref")
    override fun putPersistent(key: String, value: String?) {
        // Removal uses apply, which is asynchronous, while storing a value uses commit, which
        // blocks until it is written.
        if (value == null) {
            context.getCommonSp().edit().remove(key).apply()
        } else {
            context.getCommonSp().edit().putString(key, value).commit()
        }
    }

    override fun getPersistent(key: String): String? {
        return context.getCommonSp().getString(key, null)
    }

    override fun getChildInfo(): PhonicsParameters {
        // blockingGet blocks the calling thread until the level is available.
        val currentLevel = LevelsManager.getMaxLevel().blockingGet()
        // Falls back to the current level when no daily task level is stored
        val dailyTaskLevel = UserExtra.getCloud().getInt("phonicsDailyTaskLevel", -1).let {
            if (it == -1) {
                currentLevel
            } else {
                it
            }
        }
        // Missing entries come back as an empty date and a schedule ID of -1.
        val dailyTaskLevelEffectiveDate = UserExtra.getCloud().getString("phonicsDailyTaskLevelEffectiveDate", "")
        val studyScheduleID = UserExtra.getCloud().getInt("phonicsStudyScheduleID", -1)
        val phonics = StorageJsBridge.UpdateChildInfoParam.Phonics(currentLevel = currentLevel, dailyTaskLevel = dailyTaskLevel, dailyTaskLevelEffectiveDate = dailyTaskLevelEffectiveDate, studyScheduleID = studyScheduleID)
        SproutLog.i("getChild_currentLevel", phonics.toString())
        // This requires a logged-in user with at least one child. Otherwise it throws, because of
        // the non-null assertion or first() on an empty list.
        val children = UserManager.getCurrentUser()?.children?.first()!!
        return PhonicsParameters(child = children,
                phonics = phonics)
    }

    override fun getUser(): User {
        // This throws if no user is logged in.
        return UserManager.getCurrentUser()!!
    }

}
