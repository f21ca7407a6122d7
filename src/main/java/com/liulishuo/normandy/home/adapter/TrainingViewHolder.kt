/*
 * Binds one KClass to a home-list row: the start date, the class name sized to fit beside a tag,
 * the level with unit and lesson, a report button, and one child row per segment practice state.
 * Child rows are kept in lessonLayout and reused across binds: more are inflated only when there
 * are too few, and extras are hidden. Tapping a child row's button logs the click, notifies the
 * optional listener, then opens the lesson through GameRouter.
 */
package com.liulishuo.normandy.home.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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

class TrainingViewHolder(itemView: View, private val launchGameListener: OnLaunchGameListener?) :
    RecyclerView.ViewHolder(itemView) {

    private val courseDateView = itemView.findViewById<TextView>(R.id.course_date)
    private val classNameView = itemView.findViewById<TextView>(R.id.course_name)
    private val currentLevelView = itemView.findViewById<TextView>(R.id.tv_current_level)
    private val lessonLayout = itemView.findViewById<LinearLayout>(R.id.lesson_layout)
    private val learnReportView = itemView.findViewById<ImageView>(R.id.learn_report)
    private val courseNameContainer =
        itemView.findViewById<LinearLayout>(R.id.ll_course_name_container)
    private val tagView = itemView.findViewById<TextView>(R.id.tag)

    fun setData(data: KClass) {
        courseDateView.text = DateUtil.formatTimestamp(data.startAtSec)

        // Posting defers this until layout has run, so the container and tag widths are measured.
        // For example, a 300px container with 23dp = 46px at density 2 and a 60px tag gives
        // acceptWidth 194px.
        courseNameContainer.post {
            val tagWidth = tagView.width
            val linearLayoutParam = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Resetting to WRAP_CONTENT clears any fixed width left from an earlier bind, so the
            // name is measured again at its natural width.
            classNameView.layoutParams = linearLayoutParam
            classNameView.text = data.name
            val acceptWidth =
                courseNameContainer.width - DensityUtil.dip2px(
                    courseNameContainer.context,
                    23f
                ) - tagWidth
            // A second post lets the view measure the new text before its width is compared with
            // the cap.
            classNameView.post {
                if (classNameView.width > acceptWidth) classNameView.width = acceptWidth
            }
        }

        currentLevelView.text = "${data.levelName}  U${data.unitIdx} L${data.lessonIdx}"
        // A zero unit or lesson index hides the level text. INVISIBLE keeps its space in the
        // layout.
        val show = data.unitIdx != 0 && data.lessonIdx != 0
        currentLevelView.visibility = if (show) View.VISIBLE else View.INVISIBLE

        // The report icon shows only when classState is 2.
        val showCheckReport = (data.classState == 2)
        learnReportView.visibility = if (showCheckReport) View.VISIBLE else View.INVISIBLE

        learnReportView.setOnClickListener {
            val user = UserManager.getCachedUser()
            // The cached user may be null, in which case a null userLogin is passed in the
            // parameter map.
            val url = WebUtil.appendUrl(
                SproutAppConfig.Route.getLearnReportUrl(), mapOf(
                    "userLogin" to user?.login,
                    "lessonId" to data.lessonId,
                    "classType" to data.classType.toString()
                )
            )
            WebActivityHelper.launch(url, itemView.context)
        }

        // A null state list counts as zero, so every existing child row is hidden.
        val stateCount = data.segmentPracticeStates?.size ?: 0
        // 补充布局个数
        if (lessonLayout.childCount < stateCount) {
            // Only the shortfall is inflated. For example, 2 existing rows and 5 states inflate 3
            // more. Rows are never removed here.
            for (j in 0 until stateCount - lessonLayout.childCount) {
                LayoutInflater.from(itemView.context)
                    .inflate(R.layout.home_homework_lesson_item, lessonLayout, false).run {
                        lessonLayout.addView(this)
                    }
            }
        }

        for (i in 0 until lessonLayout.childCount) {
            val childView = lessonLayout.getChildAt(i)
            if (i < stateCount) {
                childView.visibility = View.VISIBLE

                val lessonTextView = childView.findViewById<TextView>(R.id.lesson)
                val goLearnTextView = childView.findViewById<TextView>(R.id.go_to_learn)
                val medalImageView = childView.findViewById<ImageView>(R.id.medal_view)
                val coverPictureImageView = childView.findViewById<ImageView>(R.id.icon)

                // The !! holds here because i < stateCount means the list was non-null.
                val state = data.segmentPracticeStates!![i]
                lessonTextView.text = state.desc
                // A practiceState of 0 gets the first-practice label. Any other value gets the
                // retry label.
                goLearnTextView.text = if (state.practiceState == 0) "去练习" else "重新练习"

                // States 1 and 2 map to silver and gold. State 0 and any unknown value show the
                // empty medal.
                when (state.practiceState) {
                    0 -> medalImageView.setImageResource(R.mipmap.ic_medal_empty)
                    1 -> medalImageView.setImageResource(R.mipmap.ic_medal_silver)
                    2 -> medalImageView.setImageResource(R.mipmap.ic_medal_gold)
                    else -> medalImageView.setImageResource(R.mipmap.ic_medal_empty)
                }

                // The listener is set again on every bind, so it captures the current state and
                // data instead of those of a recycled row.
                goLearnTextView.setOnClickListener {
                    // 此处接口为打点
                    val command = if (state.practiceState == 0) "study" else "relearn"
                    CourseBaseFragment.logLearningPageClick(
                        "aixHomework",
                        data.lessonId,
                        command,
                        data.name,
                        null,
                        state.desc
                    )
                    launchGameListener?.launchGame(data.lessonId, data.classType)
                    // This cast throws if the row was inflated with a context that is not an
                    // Activity.
                    val activity = itemView.context as Activity
                    GameRouter.openStudyLesson(
                        activity,
                        lessonId = data.lessonId,
                        classType = data.classType,
                        trainingType = state.segmentPractice
                    )
                }

                if (itemView.context != null) {
                    // The cover is center-cropped and then given 8dp rounded corners.
                    Glide.with(itemView.context).load(state.coverPictureUrl)
                        .apply(RequestOptions().transforms(CenterCrop(), RoundedCorners(dipToPx(8))))
                        .into(coverPictureImageView)
                }

            } else {
                // GONE takes surplus reused rows out of the layout entirely.
                childView.visibility = View.GONE
            }
        }
    }
}
