/*
 * Turns PBL course row clicks into navigation. Each handler runs inside an orbit intent block and
 * posts a NavigateToPageRouter side effect without changing any state. The course button goes to
 * the report page or the unit list depending on completion, while the left area always goes to the
 * unit list.
 */
package com.liulishuo.normandy.hongyear.reading.ui

import com.liulishuo.lingoweb.utils.WebUtil
import com.liulishuo.normandy.hongyear.adapter.ItemModel
import com.liulishuo.sprout.adapter.ContainerAttacher
import com.liulishuo.sprout.mvi.CommonSideEffect
import com.liulishuo.sprout.utils.SproutAppConfig
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect

class PBLViewModel : ContainerAttacher(), IPBLViewModel {
    override fun onCourseBtnClick(model: ItemModel.ReadingPbl) {
        intent {
            // A finished course opens its report page, otherwise the unit list
            if (model.course.totalUnitNums == model.course.completedUnitNums) {
                // The configured report route is combined with courseId through WebUtil.appendUrl,
                // and the resulting URL is routed as a single string.
                val url = WebUtil.appendUrl(
                    SproutAppConfig.Route.getPblReportUrl(),
                    mapOf(
                        "courseId" to model.course.courseId
                    )
                )
                postSideEffect(CommonSideEffect.NavigateToPageRouter(url))
            } else {
                // Unfinished courses pass the route path and parameters separately, tagging
                // courseType as "pbl" for the unit list.
                postSideEffect(CommonSideEffect.NavigateToPageRouter(
                    "/Hongyear/Unit/List",
                    mapOf(
                        "courseId" to model.course.courseId,
                        "courseType" to "pbl"
                    )
                ))
            }
        }
    }

    override fun onLeftClick(model: ItemModel.ReadingPbl) {
        intent {
            // This is the same destination and parameters as the unfinished-course branch above,
            // so the left area never opens the report.
            postSideEffect(CommonSideEffect.NavigateToPageRouter(
                "/Hongyear/Unit/List",
                mapOf(
                    "courseId" to model.course.courseId,
                    "courseType" to "pbl"
                )
            ))
        }
    }
}
