/*
 * Serves the Flutter channel "com.liulishuo.sprout.common", and each annotated method handles one
 * call on the activity FlutterBoost reports as current. The dialog and scan calls answer later
 * through their FlutterMethodCallback. The NFC calls return a small keepable data object as their
 * answer. Dialog taps come back as the ordinal of a DialogClickedEvent constant, so the order of
 * that enum decides the numbers Flutter receives.
 */
package com.liulishuo.sprout.flutter.channels

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import com.idlefish.flutterboost.FlutterBoost
import com.liulishuo.sprout.SPKeepable
import com.liulishuo.sprout.flutter.BaseFlutterActivity
import com.liulishuo.sprout.nfc.disableReceiveNfc
import com.liulishuo.sprout.nfc.enableReceiveNfc
import com.liulishuo.sprout.nfc.isNfcEnabled
import com.liulishuo.sprout.qrcode.ScannerActivity
import com.liulishuo.sprout.utils.SproutLog
import com.liulishuo.sprout.view.SproutCommonDialog

@FlutterBridge(name = "com.liulishuo.sprout.common")
internal class FlutterCommonBridge : BaseFlutterBridge() {

    @FlutterMethod(name = "open_common_dialog")
    fun openCommonDialog(
        params: CommonDialogParams,
        methodCallback: FlutterMethodCallback
    ) {
        SproutLog.d(TAG, "openCommonDialog")
        val activity = FlutterBoost.instance().currentActivity()
        // Only a BaseFlutterActivity can show this dialog; on any other activity the call returns
        // and the callback is never answered.
        if (activity is BaseFlutterActivity) {
            activity.showCommonDialog(params.title,
                params.content,
                params.highlightContents,
                null,
                params.mainButtonText,
                params.subButtonText,
                params.showCloseButton,
                object : SproutCommonDialog.ButtonClickedInterface {
                    override fun onMainButtonClicked() {
                        // The main button sends 1, the sub button 2 and the close button 0,
                        // following the declaration order of DialogClickedEvent.
                        val callback =
                            DialogClickedEventCallback(DialogClickedEvent.MainButtonClickedEvent.ordinal)
                        methodCallback.onSuccess(callback)
                    }

                    override fun onSubButtonClicked() {
                        val callback =
                            DialogClickedEventCallback(DialogClickedEvent.SubButtonClickedEvent.ordinal)

                        methodCallback.onSuccess(callback)
                    }

                    override fun onCloseButtonClicked() {
                        val callback =
                            DialogClickedEventCallback(DialogClickedEvent.CloseClickedEvent.ordinal)
                        methodCallback.onSuccess(callback)
                    }
                },getImageType(params.headerImageType))
        }
    }
    /**
     * Maps the header image code to a type: 0 is smile, 1 is cry and 2 is laugh, and any other
     * number, such as 5, falls back to smile.
     */
    fun getImageType(type:Int):SproutCommonDialog.ImageType{
        return when(type){
            0->SproutCommonDialog.ImageType.SmileType
            1->SproutCommonDialog.ImageType.CryType
            2->SproutCommonDialog.ImageType.LaughType
            else->SproutCommonDialog.ImageType.SmileType
        }
    }

    @FlutterMethod(name = "is_support_nfc")
    fun isSupportNfc(): NFCCallback {
        SproutLog.d(TAG, "isSupportNfc")
        val activity = FlutterBoost.instance().currentActivity()
        // Answers with whatever isNfcEnabled gives for the current activity.
        return NFCCallback(activity.isNfcEnabled())
    }

    @FlutterMethod(name = "enable_nfc")
    fun enableNfc(): NFCCallback {
        SproutLog.d(TAG, "enableNfc")
        val activity = FlutterBoost.instance().currentActivity()
        activity.enableReceiveNfc()
        // The answer is a fixed true, not a check of what enableReceiveNfc did.
        return NFCCallback(true)
    }

    @FlutterMethod(name = "disable_nfc")
    fun disableNfc(): NFCCallback {
        SproutLog.d(TAG, "disable_nfc")
        val activity = FlutterBoost.instance().currentActivity()
        activity.disableReceiveNfc()
        // As with enable, a fixed true is sent back.
        return NFCCallback(true)
    }

    @FlutterMethod(name = "start_scan_code")
    fun startScan(callback: FlutterMethodCallback) {
        // Requires the current activity to be a ComponentActivity, otherwise this cast throws.
        val activity = FlutterBoost.instance().currentActivity() as ComponentActivity
        // The scanner answers with the scanned URL; a scan left without one gives the page no answer.
        activity.activityResultRegistry.register("start_scan_code", ActivityResultContracts.StartActivityForResult()) {
            // Registering and launching at once starts ScannerActivity straight away, and the
            // result lambda reads the "result" string extra.
            it.data?.getStringExtra("result")?.let { url -> callback.onSuccess(ScanCallback(url)) }
        }.launch(Intent(activity, ScannerActivity::class.java))
    }

    /**
     * Holds the scanned URL sent back to Flutter.
     */
    data class ScanCallback(private val url: String) : SPKeepable

    data class NFCCallback(private val result: Boolean) : SPKeepable

    data class DialogClickedEventCallback(private val event: Int) : SPKeepable

    /**
     * The declaration order fixes the numbers sent for each button: close is 0, main is 1 and sub
     * is 2.
     */
    enum class DialogClickedEvent : SPKeepable {
        CloseClickedEvent, MainButtonClickedEvent, SubButtonClickedEvent
    }

    /**
     * Holds the arguments of open_common_dialog; when omitted, showCloseButton is true and
     * headerImageType is 0, which getImageType turns into the smile image.
     */
    data class CommonDialogParams(
        val title: String,
        val content: String,
        val highlightContents: List<String>,
        val mainButtonText: String,
        val subButtonText: String,
        val showCloseButton: Boolean = true,
        val headerImageType: Int = 0
    ) : SPKeepable

    companion object {
        const val TAG = "FlutterCommonBridge"
    }

}
