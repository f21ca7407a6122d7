/*
 * Opens game screens. One route builds a JSON parameter object and passes it to GameActivity as a
 * string; the other starts a phonics episode through GameCourseCheck inside a coroutine.
 */
package com.liulishuo.normandy.util

import android.app.Activity
import com.google.gson.JsonObject
import com.liulishuo.sprout.game.GameActivity
import com.liulishuo.sprout.game.GameCourseCheck
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object GameRouter {

  /**
   * 跳转到游戏学习
   */
  fun openStudyLesson(
    activity: Activity,
    lessonId: String,
    classType: Int,
    trainingType: Int? = null,
    classState: Int? = null
  ) {
    // Produces, for example, {"course":"aix","detail":{"lessonId":"L1","classType":2}}; a null
    // trainingType or classState is left out rather than written as null.
    val paramObject = JsonObject().apply {
      addProperty("course", "aix")
      val detail = JsonObject().apply {
        addProperty("lessonId", lessonId)
        addProperty("classType", classType)
        trainingType?.let {
          addProperty("trainingType", it)
        }
        classState?.let {
          addProperty("classState", it)
        }
      }
      add("detail", detail)
    }
    GameActivity.launchGame(activity, "study", paramObject.toString())
  }

  fun launchGamePhonicsEpisode(activity: Activity, sessionId: String, episodeId: String) {
    // GlobalScope is not tied to the activity's lifecycle, so the coroutine is not cancelled when
    // the activity finishes.
    GlobalScope.launch {
      with(GameCourseCheck) { activity.launchGamePhonicsEpisode(
        1,
        "",
        1,
        sessionId,
        episodeId
      ) }
    }
  }

}
