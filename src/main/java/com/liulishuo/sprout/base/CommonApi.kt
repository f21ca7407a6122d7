/*
 * A Retrofit interface for home popups, the current user, and the study notification setting. Each
 * call returns an RxJava Single. The nested data classes are the response and request bodies. The
 * POST takes the same StudyNotification shape that the GET returns.
 */
package com.liulishuo.sprout.base

import com.liulishuo.sprout.SPKeepable
import com.liulishuo.sprout.User
import io.reactivex.Single
import java.io.Serializable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface CommonApi {
    @GET("/configs/guide_popup")
    fun getHomePopups(): Single<HomePopups>

    @GET("/users")
    fun getUser(): Single<User>

    @GET("/configs/notification")
    fun getStudyNotification(): Single<StudyNotification>

    @POST("/configs/notification")
    fun postStudyNotification(@Body notification: StudyNotification): Single<StudyNotificationResponse>

    data class HomePopups(val popups: List<Popup>?) : SPKeepable

    /**
     * When not given, type defaults to 1 and strategyId to null. Both are var, so they can be
     * changed after the object is built.
     */
    data class Popup(val imageUrl: String, val name: String, val jumpUrl: String, var type: Int = 1, var strategyId: String? = null) : SPKeepable

    data class CategoryInfo(val ageRange: List<String>, val scene: List<String>, val theme: List<String>, val difficulty: List<String>) : SPKeepable, Serializable {

    }

    /**
     * VideoInfo and CategoryInfo are Serializable, so a VideoInfo with its nested category can be
     * put in a Bundle or an Intent.
     */
    data class VideoInfo(val id: String, val title: String, val videoUrl: String, val coverImageUrl: String, val durationSec: Int, val category: CategoryInfo, val shareImageUrl: String) : SPKeepable, Serializable

    data class StudyNotification(val notifications : StudyAlarm) : SPKeepable

    data class StudyNotificationResponse(val success :String) : SPKeepable

    data class StudyAlarm(val studyAlarm : Int) : SPKeepable
}
