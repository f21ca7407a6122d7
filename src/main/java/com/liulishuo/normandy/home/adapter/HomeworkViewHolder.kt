/*
 * Fills one homework card from a KClass and wires its taps. setData writes the date, name, level
 * label, stars and cover, and sets the practice button to log, notify the optional listener and
 * open the lesson. The report icon opens a web page for the cached user. classState picks the
 * button label, the logged link and the report icon's visibility.
 */
package com.liulishuo.normandy.home.adapter

import android.app.Activity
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
import com.liulishuo.sprout.utils.SproutAppConfig
import com.liulishuo.sprout.web.WebActivityHelper

class HomeworkViewHolder(itemView: View,
                         private val launchListener: OnLaunchGameListener?) : RecyclerView.ViewHolder(itemView) {

    private val courseDate = itemView.findViewById<TextView>(R.id.course_date)
    private val className = itemView.findViewById<TextView>(R.id.course_name)
    private val learnReport = itemView.findViewById<ImageView>(R.id.learn_report)
    private val starLayout = itemView.findViewById<LinearLayout>(R.id.star_layout)
    private val learnButton = itemView.findViewById<TextView>(R.id.go_to_learn)
    private val currentLevel = itemView.findViewById<TextView>(R.id.tv_current_level)
    private val icon = itemView.findViewById<ImageView>(R.id.icon)

    fun setData(data: KClass) {
        courseDate.text = DateUtil.formatTimestamp(data.startAtSec)
        className.text = data.name

        // Example: levelName "L1", unitIdx 3, lessonIdx 5 gives "L1  U3 L5". A zero index hides
        // the label but keeps its space.
        currentLevel.text = "${data.levelName}  U${data.unitIdx} L${data.lessonIdx}"
        if (data.unitIdx == 0 || data.lessonIdx == 0) {
            currentLevel.visibility = View.INVISIBLE
        } else {
            currentLevel.visibility = View.VISIBLE
        }

        // Lights the first aihomeworkScore stars. With a score of 2 and five children, stars 0–1
        // are lit and 2–4 are disabled. Every child must be an ImageView or the cast throws.
        for (i in 0 until starLayout.childCount) {
            val star = starLayout.getChildAt(i) as ImageView
            if (i < data.aihomeworkScore) {
                star.setImageResource(R.mipmap.ic_star)
            } else {
                star.setImageResource(R.mipmap.ic_star_disable)
            }
        }

        // classState 1 gives the first-practice label and logs "study". Any other value gives the
        // practice-again label and logs "relearn".
        learnButton.text = if (data.classState == 1) "去练习" else "重新练习"
        learnButton.setOnClickListener {
            val link = if (data.classState == 1) "study" else "relearn"

            CourseBaseFragment.logLearningPageClick("aixHomework", data.lessonId, link,
                data.name)
            // A null listener is skipped, and the lesson still opens. The cast needs the item
            // view's context to be an Activity.
            launchListener?.launchGame(data.lessonId, data.classType)
            GameRouter.openStudyLesson((itemView.context as Activity), data.lessonId,
                data.classType)
        }

        // Only classState 2 shows the report icon, but its click listener is set in every case.
        learnReport.visibility = if (data.classState == 2) View.VISIBLE else View.INVISIBLE
        learnReport.setOnClickListener {
            val url = SproutAppConfig.Route.getLearnReportUrl()
            val user = UserManager.getCachedUser()
            val kParams = mapOf(
                "userLogin" to user?.login,
                "lessonId" to data.lessonId,
                "classType" to data.classType.toString()
            )

            val finalUrl = WebUtil.appendUrl(url, kParams)
            WebActivityHelper.launch(finalUrl, itemView.context)
        }

        itemView?.context?.let {
            // Requests the cover at the card's pixel size of 97 by 68 dp, then center-crops it and
            // rounds the corners by 8 dp.
            Glide.with(it).load(data.coverPictureUrl + "?imageView2/1/w/${dipToPx(97)}/h/${dipToPx(68)}")
                .apply(RequestOptions().transforms(CenterCrop(), RoundedCorners(dipToPx(8))))
                .into(icon)
        }
    }

}
