/*
 * Base activity for Flutter screens: subclasses build the Flutter view during onCreate and get a
 * hook right after finish. While alive it keeps the screen on, reports resume and pause to
 * analytics with a memory log, and forwards permission results to PermissionHelper. It owns one
 * lazily created common dialog, reused by every showCommonDialog call, and a loading dialog
 * toggled through setLoadingVisible; both are dismissed in onDestroy.
 */
package com.liulishuo.sprout.flutter

import android.annotation.TargetApi
import android.os.Build
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.liulishuo.sprout.analytics.UmsHelper
import com.liulishuo.sprout.base.BaseViewFunction
import com.liulishuo.sprout.utils.AppUtil
import com.liulishuo.sprout.utils.PermissionHelper
import com.liulishuo.sprout.utils.SproutLog
import com.liulishuo.sprout.utils.dismissSafe
import com.liulishuo.sprout.utils.showSafe
import com.liulishuo.sprout.view.LoadingDialog
import com.liulishuo.sprout.view.SproutCommonDialog
import io.reactivex.disposables.CompositeDisposable

abstract class BaseFlutterActivity : AppCompatActivity(), BaseViewFunction {

    /**
     * Created on demand by setLoadingVisible and reset to null after dismissal, so the next show
     * builds a fresh dialog that reads isLoadingCancelable again.
     */
    private var loadingDialog: LoadingDialog? = null

    abstract fun initFlutterView()

    abstract fun onActivityFinished()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate and before the keep-screen-on flag is added.
        initFlutterView()
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish, so isFinishing already reports true inside the hook.
        onActivityFinished()
    }

    override fun onResume() {
        super.onResume()
        UmsHelper.onResume(this)
        AppUtil.printMemoryInfo(this)
        SproutLog.i("BaseFlutterActivity", "onResume $this")
    }

    override fun onPause() {
        super.onPause()
        UmsHelper.onPause(this)
        AppUtil.printMemoryInfo(this)
        SproutLog.i("BaseFlutterActivity", "onPause $this")
    }

    override fun onDestroy() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onDestroy()
        disposables?.dispose()
        // Both dialogs close through the safe helpers; dialog is lazy, so reading it here creates
        // it if it was never shown.
        loadingDialog?.dismissSafe()
        dialog.dismissSafe()
    }

    private var disposables: CompositeDisposable? = null

    /**
     * Single instance shared by all showCommonDialog calls; each call overwrites every setting.
     */
    private val dialog: SproutCommonDialog by lazy { SproutCommonDialog() }

    /**
     * Sets every field, nulls and defaults included, so nothing from an earlier call carries over,
     * then shows under a fixed tag.
     */
    fun showCommonDialog(
        title: String? = null,
        content: String? = null,
        highlightWords: List<String>? = null,
        spannableContent: SpannableStringBuilder? = null,
        mainButtonText: String? = null,
        subButtonText: String? = null,
        showCloseButton: Boolean = false,
        listener: SproutCommonDialog.ButtonClickedInterface? = null,
        imageType: SproutCommonDialog.ImageType = SproutCommonDialog.ImageType.SmileType
    ) {
        dialog.setTitle(title)
        dialog.setContent(content)
        dialog.setHighlightWords(highlightWords)
        dialog.setSpannableContent(spannableContent)
        dialog.setMainButtonText(mainButtonText)
        dialog.setSubButtonText(subButtonText)
        dialog.setButtonClickedListener(listener)
        dialog.setShowCloseButton(showCloseButton)
        dialog.setImageType(imageType)
        dialog.showSafe(supportFragmentManager, "SproutFlutterCommonDialog")
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    override fun setLoadingVisible(isVisible: Boolean) {
        // Does nothing once the activity is finishing or destroyed. Shows only when hidden and
        // asked to show; hides only when showing and asked to hide, then drops the instance.
        // Asking to show while shown, or hide while hidden, changes nothing.
        if (!isFinishing && !isDestroyed) {
            if (loadingDialog == null) {
                loadingDialog = LoadingDialog(this, isLoadingCancelable())
            }
            if (!loadingDialog!!.isShowing && isVisible) {
                loadingDialog!!.showSafe()
            } else if (loadingDialog!!.isShowing && !isVisible) {
                loadingDialog!!.dismissSafe()
                loadingDialog = null
            }
        }
    }

    /**
     * Read only when the loading dialog is created; override to return false for a non-cancelable
     * one.
     */
    open fun isLoadingCancelable(): Boolean {
        return true
    }
}
