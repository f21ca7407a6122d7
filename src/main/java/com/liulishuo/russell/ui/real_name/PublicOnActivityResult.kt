/*
 * Lets holders forward an activity's request code, result code and data.
 */
package com.liulishuo.russell.ui.real_name

import android.content.Intent

interface PublicOnActivityResult {
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
