/*
 * Builds JSON launch parameters for course games and opens GameActivity. For the aix lesson and
 * the phonics assessment, it first asks the server whether the lesson or milestone may be learned.
 * Each study launcher serializes a {course, detail} object to a string and hands it to
 * GameActivity.startGame. The private can-learn checks create a Retrofit service from
 * GameCourseApi, treat any completed call as permission and any exception as refusal. HTTP errors
 * become ApiErrorData, which is mapped by error code to a toast shown on the main thread.
 */
package com.liulishuo.sprout.game

import android.app.Activity
import android.content.Context
import com.google.gson.JsonObject
import com.liulishuo.sprout.api.Api
import com.liulishuo.sprout.api.ApiErrorData
import com.liulishuo.sprout.api.toErrorData
import com.liulishuo.sprout.utils.SproutLog
import com.liulishuo.sprout.utils.ToastUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import retrofit2.http.GET
import retrofit2.http.Query

object GameCourseCheck {
    /**
     * These three launchers pass only a mode string to GameActivity.launch, with no JSON detail.
     */
    fun Activity.launchGameEva() {
        GameActivity.launch(this, "eva")
    }

    fun Activity.launchGamePunchIn() {
        GameActivity.launch(this, "punchIn")
    }

    fun Activity.launchGameCalendar() {
        GameActivity.launch(this, "calendar")
    }

    /**
     * Suspends on the network check before launching. For example, levelId "L1", lessonId "S2",
     * classType 1 and no trainingType give
     * {"course":"aix","detail":{"levelId":"L1","lessonId":"S2","classType":1}}.
     */
    suspend fun Activity.launchGameAixCourse(levelId: String, lessonId: String, classType: Int, trainingType: Int? = null) {
        SproutLog.i("launchGameAixCourse", "launchGameAixCourse $levelId $lessonId $classType")
        val param = JsonObject().apply {
            addProperty("course", "aix")

            val detail = JsonObject().apply {
                addProperty("levelId", levelId)
                addProperty("lessonId", lessonId)
                addProperty("classType", classType)
                // A null trainingType leaves the key out entirely rather than writing a JSON null.
                if (trainingType != null) {
                    addProperty("trainingType", trainingType)
                }
            }
            add("detail", detail)
        }.toString()

        // If the check fails, nothing is launched, and any message has already been shown by the
        // check itself.
        if (canEnterAixCourse(this, lessonId, classType)) {
            // Only the start call is moved to the main thread, so callers may run this function on
            // a background dispatcher.
            withContext(Dispatchers.Main) {
                GameActivity.startGame(this@launchGameAixCourse, "study", param)
            }
        }
    }

    suspend fun Activity.launchGamePhonicsAssessment(levelId: Int, milestoneId: String, classType: Int) {
        SproutLog.i("launchGamePhonics", "launchGamePhonicsAssessment")
        val param = JsonObject().apply {
            addProperty("course", "phonics")

            val detail = JsonObject().apply {
                addProperty("levelId", levelId)
                addProperty("milestoneId", milestoneId)
                addProperty("classType", classType)
            }
            add("detail", detail)
        }.toString()

        // The milestoneId is the id sent to the check, with the same launch-or-stop rule as the
        // aix path.
        if (canEnterPhonicsCourse(this, milestoneId, classType)) {
            withContext(Dispatchers.Main) {
                GameActivity.startGame(this@launchGamePhonicsAssessment, "study", param)
            }
        }
    }

    suspend fun Activity.launchGamePhonicsPlayground(levelId: Int, milestoneId: String, classType: Int, sessionId: String) {
        SproutLog.i("launchGamePhonics", "launchGamePhonicsPlayground")
        val param = JsonObject().apply {
            addProperty("course", "phonics")

            val detail = JsonObject().apply {
                addProperty("levelId", levelId)
                addProperty("milestoneId", milestoneId)
                addProperty("classType", classType)
                addProperty("sessionId", sessionId)
            }
            add("detail", detail)
        }.toString()

        // This launcher does no server check and no dispatcher switch, so startGame runs on the
        // caller's coroutine thread.
        GameActivity.startGame(this, "study", param)
    }

    suspend fun Activity.launchGamePhonicsEpisode(
            levelId: Int,
            milestoneId: String,
            classType: Int,
            sessionId: String,
            episodeId: String
    ) {
        SproutLog.i("launchGamePhonics", "launchGamePhonicsEpisode")
        val param = JsonObject().apply {
            addProperty("course", "phonics")

            val detail = JsonObject().apply {
                addProperty("levelId", levelId)
                addProperty("milestoneId", milestoneId)
                addProperty("classType", classType)
                addProperty("sessionId", sessionId)
                addProperty("episodeId", episodeId)
            }
            add("detail", detail)
        }.toString()

        withContext(Dispatchers.Main) {
            GameActivity.startGame(this@launchGamePhonicsEpisode, "study", param)
        }
    }

    /**
     * Both endpoints return Any because only whether the call completes matters; the response body
     * is never read.
     */
    private interface GameCourseApi {

        /**
         * The query parameter is named classId, and canEnterPhonicsCourse passes a milestone id
         * into it.
         */
        @GET("/phonics/class/can_learn")
        suspend fun checkPhonicsCanLearn(
                @Query("classId") classId: String,
                @Query("classType") classType: Int): Any

        @GET("/aix/lesson/can_learn")
        suspend fun checkAixCanLearn(
                @Query("lessonId") lessonId: String,
                @Query("classType") classType: Int): Any
    }

    /**
     * Returns true once the request completes without throwing. Any exception yields false, but
     * only an HttpException (a non-2xx response under Retrofit's suspend support) produces a
     * toast; other failures are only logged.
     */
    private suspend fun canEnterAixCourse(context: Context, lessonId: String, classType: Int): Boolean {
        return try {
            // A new service instance is created on every check.
            val api = Api.createService(GameCourseApi::class.java)
            api.checkAixCanLearn(lessonId, classType)
            return true
        } catch (e: Exception) {
            SproutLog.e("canEnterAixCourse", "canEnterAixCourse", e)
            if (e is HttpException) {
                showAixCourseMsg(e.toErrorData(), context)
            }

            return false
        }
    }

    /**
     * Follows the same contract as canEnterAixCourse, but uses the phonics endpoint and its
     * message table.
     */
    private suspend fun canEnterPhonicsCourse(context: Context, milestoneId: String, classType: Int): Boolean {
        return try {
            val api = Api.createService(GameCourseApi::class.java)
            api.checkPhonicsCanLearn(milestoneId, classType)
            return true
        } catch (e: Exception) {
            SproutLog.e("canEnterPhonicsCourse", "canEnterPhonicsCourse", e)
            if (e is HttpException) {
                showPhonicsCourseMsg(e.toErrorData(), context)
            }

            return false
        }
    }

    private suspend fun showAixCourseMsg(data: ApiErrorData, context: Context) {
        // The listed codes get fixed messages, with 19006 and 19008 sharing one. Any other code
        // falls back to the generic unknown-error text, including 98003, which only the phonics
        // table knows.
        val msg = when (data.errorCode) {
            19005 -> "该课程未解锁"
            98001 -> "没有可学的课程了，快去购买吧～"
            19007 -> "今天复习量已超标，请明天再来"
            19002 -> "阿欧，Leo迷路了，请刷新重试一下吧 "
            19006, 19008 -> "还没有解锁哦"
            else -> "未知错误"
        }

        // The toast is posted on the main thread because the check may run on another dispatcher.
        withContext(Dispatchers.Main) {
            ToastUtil.show(context, msg)
        }
    }

    private suspend fun showPhonicsCourseMsg(data: ApiErrorData, context: Context) {
        // Only two codes are recognized here; the 98001 text differs from the aix one only by a
        // trailing space.
        val msg = when (data.errorCode) {
            98003 -> "还没有解锁哦"
            98001 -> "没有可学的课程了，快去购买吧～ "
            else -> "未知错误"
        }

        withContext(Dispatchers.Main) {
            ToastUtil.show(context, msg)
        }
    }
}
