/*
 * Turns row clicks into navigation side effects posted inside Orbit intents on the container that
 * ContainerAttacher provides. A completed course's action button leads to the course report web
 * URL. Other courses' action buttons, and every left-area click, lead to the unit list route with
 * courseId as a parameter.
 */
package com.liulishuo.normandy.hongyear.reading.ui

import com.liulishuo.lingoweb.utils.WebUtil
import com.liulishuo.normandy.hongyear.adapter.ItemModel
import com.liulishuo.sprout.adapter.ContainerAttacher
import com.liulishuo.sprout.mvi.CommonSideEffect
import com.liulishuo.sprout.utils.SproutAppConfig
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect

class ReadingCourseViewModel : ContainerAttacher(), IReadingCourseViewModel {

    override fun onCourseBtnClick(model: ItemModel.ReadingCourse) {
        intent {
            // Equal counts are the same completion test the view holder uses to show the report
            // button.
            if (model.course.totalUnitNums == model.course.completedUnitNums) {
                postSideEffect(CommonSideEffect.NavigateToPageRouter(WebUtil.appendUrl(SproutAppConfig.Route.getCourseReportUrl(), mapOf("courseId" to model.course.courseId))))
            } else {
                postSideEffect(CommonSideEffect.NavigateToPageRouter("/Hongyear/Unit/List", mapOf("courseId" to model.course.courseId)))
            }
        }
    }

    override fun onLeftClick(model: ItemModel.ReadingCourse) {
        intent {
            postSideEffect(CommonSideEffect.NavigateToPageRouter("/Hongyear/Unit/List", mapOf("courseId" to model.course.courseId)))
        }
    }
}
