/*
 * Defines a callback that receives each newly created activity.
 */
package com.liulishuo.sprout.analytics

import android.app.Activity

interface ActivityCreateListener {
    fun onActivityCreated(activity: Activity?)
}
