/*
 * Hosts the reading course list screen; its own code only names its layout resource and offers a
 * static launcher that starts it from another activity.
 */
package com.liulishuo.normandy.hongyear.reading.courselist.ui

import android.app.Activity
import android.content.Intent
import com.liulishuo.normandy.hongyear.R
import com.liulishuo.sprout.base.BaseActivity

class CourseListActivity : BaseActivity() {

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, CourseListActivity::class.java))
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_reading_course_list
}
