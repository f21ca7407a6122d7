/*
 * Default dialog UI for CanaryUI. onCreate builds a transparent, undimmed progress dialog and
 * keeps an AlertDialog builder. onShow and onHide show and hide that progress dialog. show2 builds
 * an alert whose positive button calls install and whose negative button calls ignoreCanary. Every
 * callback returns early if the context resolves to a finishing activity; if onCreate returned
 * early, dialog and dialogBuilder stay null and the later safe calls do nothing.
 */
package com.liulishuo.canary.presentation

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ProgressBar
import com.liulishuo.canary.AppUtils
import com.liulishuo.canary.R
import com.liulishuo.canary.data.bean.Canary
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class DefaultUI : CanaryUI() {
    private var dialog: Dialog? = null
    private var progressBar: ProgressBar? = null
    private var dialogBuilder: AlertDialog.Builder? = null

    override fun onCreate(context: Context) {
        // A null result, such as for a non-activity context, does not stop the setup; only a
        // finishing activity does.
        val activity = AppUtils.helper.findActivity(context)
        if (activity != null && activity.isFinishing) {
            return
        }
        // show2 reuses this single builder, setting its fields again on each call.
        dialogBuilder = AlertDialog.Builder(context)
        dialog = Dialog(context)
        dialog?.setContentView(R.layout.default_progress)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // With a transparent window and zero dim, only the progress bar is visible over the
        // screen.
        dialog?.window?.setDimAmount(0f)
        dialog?.setCancelable(true)
        progressBar = dialog?.findViewById<ProgressBar>(R.id.progressBar)
    }

    override fun onShow(context: Context) {
        val activity = AppUtils.helper.findActivity(context)
        if (activity != null && activity.isFinishing) {
            return
        }

        // Because initialize posts onCreate then onShow, the progress dialog is visible while
        // checkUpdate runs.
        dialog?.show()
    }

    override fun onHide(context: Context) {
        val activity = AppUtils.helper.findActivity(context)
        if (activity != null && activity.isFinishing) {
            return
        }
        // hide keeps the dialog so later onShow calls can show it again.
        dialog?.hide()
    }


    private fun getTitle(canary: Canary): String {
        // The title is one of two fixed texts, chosen by isAccept; for example, isAccept false
        // selects the first one.
        return if (!canary.isAccept) "赶快更新正式版本" else "快来下载最新内测版"
    }

    private fun getPositiveText(canary: Canary): String {
        return if (!canary.isAccept) "安装正式版" else "立即安装"
    }

    private fun getNegativeText(canary: Canary): String {
        return "取消"
    }

    override fun show2(context: Context, canary: Canary) {

        val activity = AppUtils.helper.findActivity(context)
        if (activity != null && activity.isFinishing) {
            return
        }

        dialogBuilder
                ?.setTitle(getTitle(canary))
                ?.setCancelable(canary.isCancelable)
                ?.setMessage(canary.description)
                ?.setPositiveButton(getPositiveText(canary),
                        object : DialogInterface.OnClickListener {
                            @SensorsDataInstrumented
                            override fun onClick(di: DialogInterface, i: Int) {
                                // Hides the progress dialog, then installs the downloaded file
                                // only if the last download state succeeded.
                                install()
                                di.dismiss()
                                // The click is reported to the Sensors analytics helper after the
                                // dismiss.
                                SensorsDataAutoTrackHelper.trackDialog(di, i)
                            }
                        })
                ?.setNegativeButton(getNegativeText(canary),
                        object : DialogInterface.OnClickListener {
                            @SensorsDataInstrumented
                            override fun onClick(di: DialogInterface, i: Int) {
                                // Saves the release key through needRender, which later checks
                                // consult via isIgnored.
                                ignoreCanary(canary)
                                di.dismiss()
                                SensorsDataAutoTrackHelper.trackDialog(di, i)
                            }
                        })
                ?.create()
                ?.show()
    }
}
