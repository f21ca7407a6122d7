package com.liulishuo.sprout.flutter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.FrameLayout
import com.idlefish.flutterboost.FlutterBoost
import com.idlefish.flutterboost.interfaces.IFlutterViewContainer
import com.liulishuo.sprout.nfc.LingoKidsDDSong
import com.liulishuo.sprout.nfc.NFCBean
import com.liulishuo.sprout.nfc.NFCManager
import com.liulishuo.sprout.nfc.dispatchNfcBeans
import com.liulishuo.sprout.view.MiniMusicManager
import java.io.Serializable

/**
 * The FlutterBoost container that shows one Flutter route (its page name and parameters come in
 * the Intent). It registers itself with Boost's container manager while open, so the native router
 * can close it by page name. Tags read while a page has NFC on (enable_nfc) come back here: a
 * children's-song card plays in the mini player, which floats over the container.
 */
open class SproutBoostFlutterActivity : BaseFlutterActivity(), IFlutterViewContainer {

    /**
     * A no-op until onStart, so onStop without a start does nothing.
     */
    private var stopSongCards: () -> Unit = {}

    override fun initFlutterView() {
        setContentView(FrameLayout(this))
        // Registered while open; onActivityFinished removes the record again.
        FlutterBoost.instance().containerManager().generateSyncContainer(this)
        with(MiniMusicManager) { bindMiniPlayer() }
    }

    /** Only the containers on screen listen, so a tag plays once, over the page that read it. */
    override fun onStart() {
        super.onStart()
        stopSongCards = NFCManager.listenerNFCBean<NFCBean.TextRecord> { record ->
            LingoKidsDDSong.parse(record)?.let { MiniMusicManager.callPlayNfc(it, this) }
        }
    }

    override fun onStop() {
        // Listening stops before super, so no tag plays on a stopped page.
        stopSongCards()
        super.onStop()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Tags are read from the intent passed in, not from getIntent().
        intent.dispatchNfcBeans()
    }

    override fun onActivityFinished() {
        FlutterBoost.instance().containerManager().removeRecord(this)
    }

    /**
     * An empty string when the intent carries no page name.
     */
    override fun NZ(): String = intent.getStringExtra(EXTRA_URL) ?: ""

    override fun z(result: MutableMap<String, Any>?) {
        // With no result the activity finishes without setResult, so the caller gets
        // RESULT_CANCELED.
        if (result != null) {
            // The result is copied into a HashMap, which is Serializable, for the extra.
            setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_RESULT, HashMap(result)))
        }
        finish()
    }

    /**
     * Takes the class to start, so subclasses launch themselves with the same extras.
     */
    class Builder(private val activityClass: Class<out SproutBoostFlutterActivity>) {
        private var pageName = ""
        private var translucent = false
        private var requestCode = 0
        private var launchMode = 0
        private var params: Map<String, Any>? = null

        fun pageName(pageName: String) = apply { this.pageName = pageName }
        fun translucent(translucent: Boolean) = apply { this.translucent = translucent }
        fun requestCode(requestCode: Int) = apply { this.requestCode = requestCode }
        fun launchMode(launchMode: Int) = apply { this.launchMode = launchMode }
        fun params(params: Map<String, Any>?) = apply { this.params = params }

        /**
         * Every extra is always put. Defaults are an empty page, translucent false, request code 0
         * and launch mode 0; with no params the params extra is null.
         */
        fun build(context: Context): Intent = Intent(context, activityClass)
            .putExtra(EXTRA_URL, pageName)
            .putExtra(EXTRA_TRANSLUCENT, translucent)
            .putExtra(EXTRA_REQUEST_CODE, requestCode)
            .putExtra(EXTRA_LAUNCH_MODE, launchMode)
            .putExtra(EXTRA_PARAMS, params?.let { HashMap(it) as Serializable })
    }

    companion object {
        const val EXTRA_URL = "url"
        const val EXTRA_PARAMS = "params"
        const val EXTRA_RESULT = "_flutter_result_"
        const val EXTRA_TRANSLUCENT = "translucent"
        const val EXTRA_REQUEST_CODE = "request_code"
        const val EXTRA_LAUNCH_MODE = "launch_mode"

        @JvmStatic
        fun builder() = Builder(SproutBoostFlutterActivity::class.java)
    }
}
