/*
 * A full-screen camera screen that decodes QR and CODE_128 codes and hands the text either to the
 * web layer or back to the calling activity. Scanning follows the SurfaceView: surfaceCreated
 * builds a fresh CameraManager, opens it and creates a ScannerHandler, while surfaceDestroyed
 * stops decoding and the preview. Decoded results arrive at onScanResult. When a result is
 * rejected, scanning stops and is restarted two seconds later. Each lifecycle callback also
 * reports to ThanosActivityLifeCycle under a page id created in onCreate.
 */
package com.liulishuo.sprout.qrcode

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.liulishuo.sprout.R
import com.liulishuo.sprout.instrument.CoherenceHelper
import com.liulishuo.sprout.qrcode.camera.CameraManager
import com.liulishuo.sprout.qrcode.decode.ScannerHandler
import com.liulishuo.sprout.utils.ToastUtil
import com.liulishuo.thanos.user.behavior.HookActionEvent
import com.liulishuo.thanossdk.ThanosActivityLifeCycle
import com.liulishuo.thanossdk.utils.TimeUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import java.util.EnumSet
import java.util.UUID

class ScannerActivity : Activity(), SurfaceHolder.Callback {
    companion object {
        const val TAG = "ScannerActivity"
        const val CALL_BACK_TO_WEB_KEY = "isCallBackToWeb"

        const val REQUEST_CODE_SCAN = 5001

        /**
         * The same constant 5001 is used as the request code here and as the result code in
         * onScanResult, so callers see it in both places.
         */
        fun launch(activity: Activity, isCallBackToWeb: Boolean) {
            val intent = Intent(activity, ScannerActivity::class.java)
            intent.putExtra(CALL_BACK_TO_WEB_KEY, isCallBackToWeb)
            activity.startActivityForResult(intent, REQUEST_CODE_SCAN)
        }
    }

    private var scannerHandler: ScannerHandler? = null
    private var decodeFormats: Collection<BarcodeFormat>? = null
    private var cameraManager: CameraManager? = null
    private var beepManager: BeepManager? = null
    private var callBackToWeb = false

    /**
     * Origins accepted by isAllowedHost. The entries have no trailing slash, and the boundary
     * check there depends on that.
     */
    private val allowedHosts = listOf(
            "https://app-web.example",
            "https://pages.example",
            "https://events.example",
            "https://events-staging.example"
    )

    /**
     * This is set only after a non-web result passes the host check, and finish reads it to pick
     * the exit animation.
     */
    private var resultDelivered = false

    @JvmField
    var thanos_random_page_id_activity_sakurajiang: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        // The page id combines the class name, the hash code and a random UUID. It is assigned
        // before the create event, and the later callbacks dereference it with !!.
        thanos_random_page_id_activity_sakurajiang = localClassName + '#' + this.hashCode() + '#' + UUID.randomUUID().toString()
        ThanosActivityLifeCycle.onActivityCreate(this, TimeUtils.now(), thanos_random_page_id_activity_sakurajiang!!)
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

        setContentView(R.layout.activity_scanner)
        callBackToWeb = intent.getBooleanExtra(CALL_BACK_TO_WEB_KEY, false)

        initData()
    }

    private fun initData() {
        decodeFormats = EnumSet.of(BarcodeFormat.QR_CODE, BarcodeFormat.CODE_128)
        beepManager = BeepManager(this)

        val sv = findViewById<SurfaceView>(R.id.surface_scan)
        sv.holder.addCallback(this)

        // Cancel finishes without setting a result. The two tracking calls then report the click.
        findViewById<RelativeLayout>(R.id.rl_scan_cancel).setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View) {
                finish()
                HookActionEvent.onViewClick(view)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        })
    }

    fun getCameraManager(): CameraManager? {
        return cameraManager
    }

    fun getHandler(): Handler? {
        return scannerHandler
    }

    /**
     * Any earlier manager is released first, so a recreated surface never leaves a second camera
     * instance open.
     */
    private fun startScan() {
        cameraManager?.release()
        cameraManager = CameraManager(this)

        val sv = findViewById<SurfaceView>(R.id.surface_scan)
        initCamera2(sv.holder)
        beepManager?.prepare()

        val scanView = this@ScannerActivity.findViewById<ScannerView>(R.id.scan_view)
        scanView?.onResume()
    }

    /**
     * The handler is nulled here so that the next initCamera2 builds a new one for the new
     * CameraManager.
     */
    private fun stopScan() {
        scannerHandler?.stopDecoding()
        scannerHandler = null
        cameraManager?.stopPreview()
        beepManager?.close()
        val scanView = this@ScannerActivity.findViewById<ScannerView>(R.id.scan_view)
        scanView?.onPause()
    }

    /**
     * Beyond stopScan, onCancel discards the animator, so the next onResume creates a new one.
     */
    override fun surfaceDestroyed(holder: SurfaceHolder?) {
        stopScan()

        val scanView = this@ScannerActivity.findViewById<ScannerView>(R.id.scan_view)
        scanView?.onCancel()
    }

    override fun surfaceCreated(holder: SurfaceHolder?) {
        startScan()
    }

    override fun surfaceChanged(holder: SurfaceHolder?, format: Int, width: Int, height: Int) {

    }

    /**
     * checkNotNull throws IllegalStateException when no holder is given. If open throws, a toast
     * is shown and scannerHandler stays null, so nothing is decoded until the surface is
     * recreated.
     */
    private fun initCamera2(surfaceHolder: SurfaceHolder?) {
        checkNotNull(surfaceHolder) { "No SurfaceHolder provided" }
        val scannerActivity = cameraManager
        if (scannerActivity != null && !scannerActivity.isOpen) {
            try {
                cameraManager?.open(surfaceHolder)
                if (scannerHandler == null) {
                    scannerHandler = ScannerHandler(this, decodeFormats, "utf-8",
                            cameraManager!!)
                }
            } catch (e: Exception) {
                ToastUtil.showLongToast(this, getString(R.string.camera_can_not_use))

                Log.w(TAG, e)
            }
        } else {
            Log.w(TAG, "initCamera() while already open -- late SurfaceView callback?")
        }
    }

    fun onScanResult(result: Result) {
        beepManager?.playBeep()
        // Web mode forwards every result, replacing null text with the scan_fail_indicator string,
        // and finishes without calling setResult.
        if (callBackToWeb) {
            val coherenceSender = CoherenceHelper.senderMainToWeb
            if (result.text == null) {
                coherenceSender.onScanResult(getString(R.string.scan_fail_indicator))
            } else {
                coherenceSender.onScanResult(result.text)
            }
            finish()
        } else {
            // Only text whose trimmed form passes the host check is returned. Note that the extra
            // carries the untrimmed text.
            if (!TextUtils.isEmpty(result.text) && isAllowedHost(result.text.trim())) {
                setResult(REQUEST_CODE_SCAN, Intent().putExtra("result", result.text))
                resultDelivered = true
                finish()
            } else {
                ToastUtil.showShortToast(this, getString(R.string.can_not_resolve_result))
                stopScan()

                // The restart is posted on the scan view's queue, 2000 ms after stopScan.
                this@ScannerActivity.findViewById<ScannerView>(R.id.scan_view).postDelayed({
                    startScan()
                }, 2000)
            }
        }
    }


    private fun isAllowedHost(host: String): Boolean {
        allowedHosts.forEach {
            if (host.startsWith(it, ignoreCase = true)) {
                val rest = host.substring(it.length)
                if (rest.isEmpty() || rest[0] == '/' || rest[0] == '?' || rest[0] == '#') {
                    return true
                }
            }
        }
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        cameraManager?.release()
        // Removing the callback stops further surface events from reaching this finished activity.
        findViewById<SurfaceView>(R.id.surface_scan).holder.removeCallback(this)
        ThanosActivityLifeCycle.onActivityDestroy(this, TimeUtils.now(), thanos_random_page_id_activity_sakurajiang!!)
    }

    /**
     * The custom transition is applied only after a delivered result. Cancel, web mode and
     * rejected results keep the default transition.
     */
    override fun finish() {
        super.finish()
        if (resultDelivered) {
            overridePendingTransition(R.anim.in_anim, R.anim.activity_do_nothing_and_exist)
        }
    }

    override fun onPause() {
        super.onPause()
        ThanosActivityLifeCycle.onActivityPause(this, TimeUtils.now(), thanos_random_page_id_activity_sakurajiang!!)
    }

    override fun onRestart() {
        ThanosActivityLifeCycle.onActivityRestart(this, TimeUtils.now(), thanos_random_page_id_activity_sakurajiang!!)
        super.onRestart()
    }

    override fun onResume() {
        super.onResume()
       ThanosActivityLifeCycle.onActivityResume(this, TimeUtils.now(), thanos_random_page_id_activity_sakurajiang!!)
    }

    override fun onStop() {
        super.onStop()
        ThanosActivityLifeCycle.onActivityStop(this, TimeUtils.now(), thanos_random_page_id_activity_sakurajiang!!)
    }

}
