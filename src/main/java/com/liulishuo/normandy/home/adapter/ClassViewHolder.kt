/*
 * Renders one course row from a KClass: the date, name, level with unit and lesson, a flag and
 * button label that depend on classType 4, a report icon shown only for classState 2, and a cover
 * image loaded with Glide. Clicking the button logs the action, notifies the optional launch
 * listener and opens the lesson through GameRouter. Clicking the report icon builds a web URL from
 * the configured route, the cached user login, the lesson id and the class type. Both click
 * listeners are replaced on each bind, so they capture the data of the latest bind.
 */
package com.liulishuo.normandy.home.adapter

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.liulishuo.lingoweb.utils.WebUtil
import com.liulishuo.normandy.R
import com.liulishuo.normandy.home.CourseBaseFragment
import com.liulishuo.normandy.home.KClass
import com.liulishuo.normandy.util.DateUtil
import com.liulishuo.normandy.util.GameRouter
import com.liulishuo.normandy.util.dipToPx
import com.liulishuo.sprout.UserManager
import com.liulishuo.sprout.utils.SproutAppConfig
import com.liulishuo.sprout.web.WebActivityHelper

/**
 * 待训练课程viewHolder
 */
class ClassViewHolder(
  itemView: View,
  private val launchGameListener: OnLaunchGameListener?)
  : RecyclerView.ViewHolder(itemView) {

  private val courseDateTv: TextView = itemView.findViewById(R.id.course_date)
  private val classNameTv: TextView = itemView.findViewById(R.id.course_name)
  private val learnReportIv: ImageView = itemView.findViewById(R.id.learn_report)
  private val learnBtn: TextView = itemView.findViewById(R.id.go_to_learn)
  private val tvCurrentLevel: TextView = itemView.findViewById(R.id.tv_current_level)
  private val iconIv: ImageView = itemView.findViewById(R.id.icon)
  private val tvYClassFlag: TextView = itemView.findViewById(R.id.tv_y_class_flag)

  fun bind(data: KClass) {

    // 标签
    tvYClassFlag.visibility = if (data.classType == 4) View.VISIBLE else View.GONE
    // 课程日期
    courseDateTv.text = DateUtil.formatTimestamp(data.startAtSec)
    //课程名字
    classNameTv.text = data.name
    // U L
    tvCurrentLevel.text = "${data.levelName}  U${data.unitIdx} L${data.lessonIdx}"
    // A zero unit or lesson index hides the level text with INVISIBLE, so the row keeps its space.
    // The else branch restores visibility because recycled holders may have been hidden before.
    if (data.unitIdx == 0 || data.lessonIdx == 0) {
      tvCurrentLevel.visibility = View.INVISIBLE
    }else {
      tvCurrentLevel.visibility = View.VISIBLE
    }
    // 去听课
    learnBtn.text = if (data.classType == 4) {
      // 和其他课程的区别,study或者replay(回放)
      if (data.classState != 1) "查看回放" else "去学习"
    } else {
      // State 1 always means first study. For classType 4 any other state reads as replay, and for
      // other types as relearn.
      if (data.classState == 1) "去学习" else "重新学习"
    }
    learnBtn.setOnClickListener {
      // 打点
      val action = if (data.classState == 1) "study" else "relearn"
      CourseBaseFragment.logLearningPageClick(
          "aixClass", data.lessonId, action, data.name)
      // 上一层的监听收到launchGame请求
      launchGameListener?.launchGame(data.lessonId, data.classType)
      // 直接进入课程
      if (data.classType == 4) {

        // Only classType 4 passes classState to the router, while other types use that parameter's
        // default. In both branches itemView.context is cast to Activity, so the row must be
        // inflated from an Activity context.
        GameRouter.openStudyLesson(itemView.context as Activity, data.lessonId, data.classType, classState = data.classState)
      } else {
        GameRouter.openStudyLesson(itemView.context as Activity, data.lessonId, data.classType)
      }
    }
    // 学习报告
    learnReportIv.visibility = if (data.classState == 2) View.VISIBLE else View.INVISIBLE
    learnReportIv.setOnClickListener {
      val reportUrl = SproutAppConfig.Route.getLearnReportUrl()
      // With no cached user the login is null, and the params map then carries null for userLogin.
      val userLogin = UserManager.getCachedUser()?.login
      val params = mapOf("userLogin" to userLogin, "lessonId" to data.lessonId, "classType" to data.classType.toString())
      val url = WebUtil.appendUrl(reportUrl, params)
      WebActivityHelper.launch(url, itemView.context)
    }
    itemView.context?.let {
      // The cover URL gets a resize query of 97 by 68 dp converted to pixels. For example, if
      // dipToPx(97) returned 291, the query would contain w/291. The image is center-cropped, then
      // its corners are rounded by 8 dp.
      Glide.with(it)
          .load("${data.coverPictureUrl}?imageView2/1/w/${dipToPx(97)}/h/${dipToPx(68)}")
          .apply(RequestOptions().transforms(CenterCrop(), RoundedCorners(dipToPx(8))))
          .into(iconIv)
    }
  }
}
