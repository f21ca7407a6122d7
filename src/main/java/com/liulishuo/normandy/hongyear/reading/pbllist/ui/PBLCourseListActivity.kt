/*
 * Declares the screen for the PBL course list, which uses the activity_pbl_course_list layout, and
 * offers a static start method to open it from another activity.
 */
package com.liulishuo.normandy.hongyear.reading.pbllist.ui

import android.app.Activity
import android.content.Intent
import com.liulishuo.normandy.hongyear.R
import com.liulishuo.sprout.base.BaseActivity

class PBLCourseListActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_pbl_course_list

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, PBLCourseListActivity::class.java))
        }
    }
}
