/*
 * Resolves the user's phonics level from three sources, with fallbacks when a source is empty or
 * fails: a cloud key-value store, local shared preferences and a server list of levels.
 * setCurrentLevel writes both stores. getCurrentLevel reads the cloud values first and may promote
 * a date-gated daily task level, then falls back to the local "level" value. Only when the level
 * is still -1 does it derive one from the server list or from the first child's age. init must run
 * first, because the lateinit context is read by setCurrentLevel and getCurrentLevel.
 */
package com.liulishuo.sprout

import android.annotation.SuppressLint
import android.content.Context
import com.liulishuo.sprout.api.Api
import com.liulishuo.sprout.utils.SproutLog
import com.liulishuo.sprout.utils.TimeUtil
import com.liulishuo.sprout.utils.getSproutSp
import io.reactivex.Single
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date

/**
 * The singleton keeps a Context in a static field, which is what this lint suppression covers.
 */
@SuppressLint("StaticFieldLeak")
object LevelsManager : ILevelsManager {

    /**
     * Caps the derived current level, and is what getMaxLevel returns when the server call fails.
     */
    private const val MAX_PHONICS_LEVEL = 4

    /**
     * Set by init; reading it before init throws UninitializedPropertyAccessException.
     */
    private lateinit var context: Context

    fun init(context: Context) {
        this.context = context
    }

    /**
     * The cloud write runs asynchronously with empty callbacks, so a failed cloud write is ignored
     * and the local write still happens.
     */
    @SuppressLint("CheckResult")
    override fun setCurrentLevel(level: Int) {
        // 用云盘
        UserExtra.getCloud().edit()
            .putInt("phonicsCurrentLevel", level)
            .commitAsync()
            .subscribe({}, {})

        // getCurrentLevel falls back to this local "level" key when the cloud has no current
        // level.
        context.getSproutSp()
            .edit()
            .putInt("level", level)
            .apply()
    }

    /**
     * 未锁定关卡中的最大等级
     */
    override fun getMaxLevel(): Single<Int> {
        // The seed value -1 is discarded; flatMap only delays building the request until the
        // Single is subscribed.
        return Single.create<Int> {
            it.onSuccess(-1)
        }.flatMap {
            // An exception while creating the service gives MAX_PHONICS_LEVEL, and onErrorReturn
            // does the same for an error emitted by the request.
            try {
                Api.createService(LevelsApi::class.java)
                    .getLevels()
                    .map { levels ->
                        var maxLevel = -1
                        // Keeps the highest level number among entries whose state is not 1; e.g.
                        // levels 1, 2, 3 with states 3, 2, 1 give 2, and an empty list gives -1.
                        levels.forEach { level ->
                            if (level.state == 1) {
                                return@forEach
                            }
                            if (maxLevel < level.level) {
                                maxLevel = level.level
                            }
                        }
                        maxLevel
                    }
                    .onErrorReturn {
                        MAX_PHONICS_LEVEL
                    }
            } catch (e: Exception) {
                Single.just(MAX_PHONICS_LEVEL)
            }
        }
    }

    override fun getCurrentLevel(): Single<Int> {
        return Single.create<Int> {

            // -1 and an empty string mark cloud values that are absent.
            var cloudLevel = UserExtra.getCloud().getInt("phonicsCurrentLevel", -1)
            var cloudDailyTaskLevel = UserExtra.getCloud().getInt("phonicsDailyTaskLevel", -1)
            var cloudDailyTaskLevelEffectiveDate = UserExtra.getCloud().getString("phonicsDailyTaskLevelEffectiveDate", "")

            // A cloud level above 100 ends the Single with an error instead of a level.
            if (cloudLevel > 100 || cloudDailyTaskLevel >
                100 || cloudDailyTaskLevel > 100
            ) {
                it.onError(IllegalStateException("云盘获取数据错误 错误"))
                return@create
            }

            SproutLog.info("LevelsManager_getCurrentLevel", "currentLevel: $cloudLevel ;dailyTaskLevel: $cloudDailyTaskLevel ;dailyTaskLevelEffectiveDate: $cloudDailyTaskLevelEffectiveDate")

            // With no cloud current level, a daily task level is used only if its effective date
            // passes TimeUtil.isEffective. With no daily task level or no date, the local value is
            // used; with a date that fails the check, the level stays -1 and goes to the server
            // lookup. An existing cloud level is still overridden by an effective daily task
            // level.
            when {
                cloudLevel == -1 -> {
                    if (cloudDailyTaskLevel != -1) {
                        if (cloudDailyTaskLevelEffectiveDate.isNullOrEmpty()) {
                            cloudLevel = context.getSproutSp().getInt("level", -1)
                        } else {
                            if (TimeUtil.isEffective(cloudDailyTaskLevelEffectiveDate)) {
                                // Saving to both stores makes the promoted level the current level
                                // on later calls.
                                setCurrentLevel(cloudDailyTaskLevel)
                                cloudLevel = cloudDailyTaskLevel
                            }
                        }
                    } else {
                        cloudLevel = context.getSproutSp().getInt("level", -1)
                    }
                }
                cloudDailyTaskLevel != -1 && !cloudDailyTaskLevelEffectiveDate.isNullOrEmpty() && TimeUtil.isEffective(cloudDailyTaskLevelEffectiveDate) -> {
                    setCurrentLevel(cloudDailyTaskLevel)
                    cloudLevel = cloudDailyTaskLevel
                }
            }

            it.onSuccess(cloudLevel)

        }.flatMap {
            // Any level already found is used as is; only -1 reaches the server.
            if (it != -1) {
                Single.just(it)
            } else {
                try {
                    Api.createService(LevelsApi::class.java)
                        .getLevels()
                        .map { levels ->
                            var maxCompleteLevel = -1

                            // Takes one past the highest level in state 3; e.g. state-3 levels 1
                            // and 2 give 3.
                            levels.forEach { level ->

                                if (level.state != 3) {
                                    return@forEach
                                }

                                // maxCompleteLevel 应该是最大完成通关关卡 + 1
                                if (maxCompleteLevel < level.level + 1) {
                                    maxCompleteLevel = level.level + 1
                                }
                            }

                            SproutLog.info("User_maxComplete_Level", maxCompleteLevel.toString())

                            // When no level is in state 3, the age-based recommendation decides.
                            if (maxCompleteLevel == -1) {
                                val result = computeRecommendLevel()
                                SproutLog.info("User_Recommend_Level", result.toString())
                                return@map result
                            }

                            var maxLevel = -1

                            levels.forEach { level ->
                                if (level.state == 1) {
                                    return@forEach
                                }
                                if (maxLevel < level.level) {
                                    maxLevel = level.level
                                }
                            }

                            // Caps the result by the highest level not in state 1 and by
                            // MAX_PHONICS_LEVEL; e.g. 3 and 2 give 2, while 6 and 5 give 4.
                            val result = Collections.min(arrayListOf(maxCompleteLevel, maxLevel, this.MAX_PHONICS_LEVEL))
                            SproutLog.info("getCurrentLevel", result.toString())
                            return@map result
                        }
                        .onErrorReturn {
                            // A failed request falls back to the age-based recommendation, not to
                            // MAX_PHONICS_LEVEL.
                            val result = computeRecommendLevel()
                            SproutLog.info("getCurrentLevel_ErrorReturn", result.toString())
                            result
                        }
                } catch (e: Exception) {
                    SproutLog.info("getCurrentLevel_ExceptionReturn", "1")
                    // An exception while creating the service gives level 1.
                    Single.just(1)
                }
            }
        }
    }

    /**
     * 根据年龄推荐等级
     */
    private fun computeRecommendLevel(): Int {
        // Blocks the calling thread until the user Single emits; with no user the result is 1.
        UserManager.observeUser().blockingGet()?.also {
            val children = it.children
            if (children.isNullOrEmpty()) {
                return 1
            }

            // Only the first child counts, and its birthday is parsed as yyyy-MM-dd; age 5 or more
            // with schoolAge 2 gives 2, anything else gives 1.
            val age = TimeUtil.getYearsBetween(SimpleDateFormat("yyyy-MM-dd").parse(children.first().birthday), Date())
            if (age >= 5 && children.first().schoolAge == 2) {
                return 2
            }
        }

        return 1
    }
}
