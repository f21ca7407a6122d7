/*
 * Shows one image full screen, chosen from a list of paths passed in through the launching intent,
 * and lets the user save it. start() packs the index and the list into extras. onCreate reads them
 * back and closes the screen if the list is missing or the index is past its end; otherwise it
 * loads the chosen entry with Glide and keeps the decoded bitmap. A tap closes the screen, and a
 * long press opens a bottom dialog whose save action asks for storage permissions and then writes
 * the kept bitmap through PhotoHelper. Every lifecycle callback reports to ThanosActivityLifeCycle
 * under the page id made in onCreate.
 */
package com.liulishuo.sprout.photoupload

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.liulishuo.sprout.R
import com.liulishuo.sprout.utils.PermissionHelper
import com.liulishuo.thanos.user.behavior.HookActionEvent
import com.liulishuo.thanossdk.ThanosActivityLifeCycle
import com.liulishuo.thanossdk.utils.TimeUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import java.util.UUID

class PreviewPhotoActivity : Activity() {
    /**
     * Set first thing in onCreate and passed to every lifecycle report, so all reports from one
     * instance share the same id; reading it before onCreate throws because it is lateinit.
     */
    lateinit var thanos_random_page_id_activity: String
    private var currentIndex: Int = 0
    private var images: ArrayList<String>? = null
    /**
     * Stays null until Glide delivers the image, so a save chosen before loading finishes writes
     * nothing.
     */
    private var bitmap: Bitmap? = null

    private var STORAGE_PERMISSION_REQUEST_CODE: Int = 10

    override fun onCreate(savedInstanceState: Bundle?) {
        // The class name, the instance hash and a random UUID together make the id unique for each
        // created instance.
        thanos_random_page_id_activity = "$localClassName#${hashCode()}#${UUID.randomUUID().toString()}"
        // Reported before super.onCreate, so the creation time is taken before the framework's own
        // setup runs.
        ThanosActivityLifeCycle.activityCreated(this, TimeUtils.currentTime(), thanos_random_page_id_activity)
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_preview_photo)
        currentIndex = intent.getIntExtra(CURRENT, 0)
        images = intent.getStringArrayListExtra(IMAGES)
        if (images != null) {
            // Guards the index: with three images, an index of 3 fails this check and the screen
            // finishes instead of loading.
            if (images!!.size > currentIndex) {
                Glide.with(this).asBitmap().load(images!![currentIndex]).into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, animation: Transition<in Bitmap>?) {
                        bitmap = resource
                        findViewById<ImageView>(R.id.iv_preview_photo).setImageBitmap(resource)
                    }
                })
            } else {
                finish()
            }
        } else {
            finish()
        }

        // These listeners are attached even on the finish paths above, because finish only
        // schedules the screen to close.
        findViewById<ImageView>(R.id.iv_preview_photo).setOnClickListener { view ->
            finish()
            HookActionEvent.trackClick(view)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        findViewById<ImageView>(R.id.iv_preview_photo).setOnLongClickListener {
            object : BottomDialog(this@PreviewPhotoActivity) {
                override val layoutId: Int = R.layout.layout_save_photo

                override fun initViews(rootView: View) {
                    rootView.findViewById<View>(R.id.tv_photo_save).setOnClickListener { view1 ->
                        dismiss()
                        // The same request code is handed to PermissionHelper, which receives the
                        // result through onRequestPermissionsResult below.
                        PermissionHelper.requestPermissions(this@PreviewPhotoActivity, STORAGE_PERMISSION_REQUEST_CODE,
                                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE), object : PermissionHelper.CallBack {
                            override fun onAllGranted() {
                                bitmap?.let { PhotoHelper.saveBitmap(context, it) }
                            }

                            override fun onDenied(permissions: Array<PermissionHelper.PermissionResult>) {
                            }
                        })
                        HookActionEvent.trackClick(view1)
                        SensorsDataAutoTrackHelper.trackViewOnClick(view1)
                    }
                    rootView.findViewById<View>(R.id.tv_save_photo_cancel).setOnClickListener { view ->
                        dismiss()
                        HookActionEvent.trackClick(view)
                        SensorsDataAutoTrackHelper.trackViewOnClick(view)
                    }
                }
            }.show()
            // Returning true consumes the long press, so it is not also handled as a tap that
            // would close the screen.
            return@setOnLongClickListener true
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the system result so that PermissionHelper can call onAllGranted or onDenied
        // for the pending request.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }

    override fun onDestroy() {
        super.onDestroy()
        ThanosActivityLifeCycle.activityDestroyed(this, TimeUtils.currentTime(), thanos_random_page_id_activity)
    }

    override fun onPause() {
        super.onPause()
        ThanosActivityLifeCycle.activityPaused(this, TimeUtils.currentTime(), thanos_random_page_id_activity)
    }

    override fun onRestart() {
        // Reported before super.onRestart, while pause, resume, stop and destroy report after the
        // framework call.
        ThanosActivityLifeCycle.activityRestarted(this, TimeUtils.currentTime(), thanos_random_page_id_activity)
        super.onRestart()
    }

    override fun onResume() {
        super.onResume()
        ThanosActivityLifeCycle.activityResumed(this, TimeUtils.currentTime(), thanos_random_page_id_activity)
    }

    override fun onStop() {
        super.onStop()
        ThanosActivityLifeCycle.activityStopped(this, TimeUtils.currentTime(), thanos_random_page_id_activity)
    }

    companion object {
        const val TAG = "PreviewPhotoActivity"
        const val CURRENT = "current"
        const val IMAGES = "images"

        /**
         * Callers must pass an index inside the list; otherwise the activity closes right after it
         * opens.
         */
        fun start(activity: Activity, current: Int, images: ArrayList<String>) {
            val intent = Intent(activity, PreviewPhotoActivity::class.java)
            intent.putExtra(CURRENT, current)
            intent.putStringArrayListExtra(IMAGES, images)
            activity.startActivity(intent)
        }
    }
}
