/*
 * Binds one phonics class or homework entry into a RecyclerView row: the date, a type tag, the
 * name, a level line, a report button and one row per episode. setData runs on every bind and
 * reuses the episode child views already in lessonLayout. It inflates more only when the episode
 * list is longer, and sets unused rows to GONE, so the layout never shrinks. Name width is worked
 * out in posted callbacks, after layout has measured the container and tag. Each click handler
 * captures the entry bound at that time.
 */
package com.liulishuo.normandy.home.adapter

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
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
import com.liulishuo.sprout.utils.DensityUtil
import com.liulishuo.sprout.utils.SproutAppConfig
import com.liulishuo.sprout.web.WebActivityHelper

class PhonicsCourseViewHolder(
    itemView: View,
    private val launchGameListener: OnLaunchGameListener?
) : RecyclerView.ViewHolder(itemView) {

    private val courseDateView: TextView = itemView.findViewById(R.id.course_date)
    private val courseNameView: TextView = itemView.findViewById(R.id.course_name)
    private val currentLevelView: TextView = itemView.findViewById(R.id.tv_current_level)
    private val lessonLayout: LinearLayout = itemView.findViewById(R.id.lesson_layout)
    private val learnReportView: ImageView = itemView.findViewById(R.id.learn_report)
    private val courseNameContainer: LinearLayout = itemView.findViewById(R.id.ll_course_name_container)
    private val tagView: TextView = itemView.findViewById(R.id.tag)
    fun setData(data: KClass) {
        courseDateView.text = DateUtil.formatTimestamp(data.startAtSec)

        // classType 101 picks the class styling, and any other value is treated as homework; the
        // button labels and log names below use the same test.
        if (data.classType == 101) {
            tagView.text = "class"
            tagView.setTextColor(Color.parseColor("#FF4848"))
            tagView.setBackgroundResource(R.drawable.bg_corner_4dp_ffefef)
        } else {
            tagView.text = "homework"
            tagView.setTextColor(Color.parseColor("#8B14F2"))
            tagView.setBackgroundResource(R.drawable.bg_corner_4dp_f7f8fb)
        }
        // Posted so that tagView.width and the container width are measured values rather than
        // zero before layout.
        courseNameContainer.post {
            val tagLen = tagView.width
            val courseNameLp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            courseNameView.layoutParams = courseNameLp
            courseNameView.text = data.name
            // Cap the course name so it leaves room for the tag in the container
            val lpWidth = courseNameContainer.width - DensityUtil.dip2px(courseNameContainer.context, 23f) - tagLen
            // A second post lets the name be measured under the new wrap-content params before
            // comparing; the width is only ever reduced here.
            courseNameView.post {
                if (courseNameView.width > lpWidth) {
                    courseNameView.width = lpWidth
                }
            }
        }
        // Example: level "A1", unit 3, lesson 5 gives "A1  U3 L5"; if either index is 0 the line
        // is INVISIBLE, which keeps its space.
        val levelText = data.levelName + "  " + "U" + data.unitIdx + " L" + data.lessonIdx
        currentLevelView.text = levelText
        currentLevelView.visibility = if (data.unitIdx == 0 || data.lessonIdx == 0) View.INVISIBLE else View.VISIBLE

        // Shown only when classState is 2; the click listener is attached either way.
        learnReportView.visibility = if (data.classState == 2) View.VISIBLE else View.INVISIBLE
        learnReportView.setOnClickListener {
            val url = SproutAppConfig.Route.getLearnReportUrl()
            val userName = UserManager.getCachedUser()?.login
            // The cached login may be null, and it is passed to appendUrl as is.
            val newUrl = WebUtil.appendUrl(
                url,
                mapOf("userLogin" to userName, "lessonId" to data.lessonId, "classType" to data.classType.toString())
            )
            WebActivityHelper.launch(newUrl, itemView.context)
        }

        var viewIndex = 0
        // Throws if the entry has no episode list.
        val states = data.phonicsEpisodeStates!!
        // Only the shortfall is inflated: 2 existing rows and 5 episodes add 3 rows.
        if (lessonLayout.childCount < states.size) {
            val size = states.size
            var toCount = size - lessonLayout.childCount
            while (toCount > 0) {
                val view = LayoutInflater.from(itemView.context).inflate(R.layout.home_homework_lesson_item, lessonLayout, false)
                lessonLayout.addView(view)
                toCount--
            }
        }

        for (i in 0 until lessonLayout.childCount) {
            val node = lessonLayout.getChildAt(i)

            // viewIndex moves with i, so the first states.size children show episodes in order and
            // the rest are hidden.
            if (viewIndex < states.size) {
                node.visibility = View.VISIBLE
                val gotoLearn = node.findViewById<TextView>(R.id.go_to_learn)
                val iconView = node.findViewById<ImageView>(R.id.icon)
                val lessonState = node.findViewById<TextView>(R.id.tv_course_type)
                // The shared item layout is adapted for phonics rows by hiding the lesson text and
                // medal and showing the episode description.
                node.findViewById<TextView>(R.id.lesson).visibility = View.GONE
                node.findViewById<ImageView>(R.id.medal_view).visibility = View.GONE
                lessonState.visibility = View.VISIBLE

                val state = states[viewIndex]
                lessonState.text = state.desc
                val clickText = if (data.classType == 101) {
                    // episodeState 2 switches to the relearn wording; every other state gets the
                    // first-time wording.
                    if (state.episodeState != 2) "去学习" else "重新学习"
                } else {
                    if (state.episodeState != 2) "去练习" else "重新练习"
                }
                gotoLearn.text = clickText

                // Runs in this order: log, notify the listener, then route to the game. The cast
                // fails if the button's context is not an Activity.
                gotoLearn.setOnClickListener {
                    val btnText = if (state.episodeState == 2) "relearn" else "study"
                    val classType = if (data.classType == 101) "phonicsClass" else "phonicsHomework"
                    CourseBaseFragment.logLearningPageClick(classType, data.lessonId, btnText, data.name, state.episodeId, state.desc)

                    launchGameListener?.launchGame(data.lessonId, data.classType)
                    GameRouter.launchGamePhonicsEpisode(it.context as Activity, data.lessonId, state.episodeId)
                }

                if (itemView.context != null) {
                    // The cover is center-cropped with 8dp rounded corners.
                    Glide.with(itemView.context).load(state.coverPictureUrl).apply(RequestOptions().transform(CenterCrop(), RoundedCorners(8.dipToPx()))).into(iconView)
                }
                viewIndex++
            } else {
                node.visibility = View.GONE
            }
        }
    }
}
