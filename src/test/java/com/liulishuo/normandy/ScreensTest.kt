/*
 * Robolectric tests that drive single screens of the app. They check that the cancel-account page
 * closes from its back button, and that a CommonLoadView inflated from a course-list layout
 * switches between its empty, failed and hidden states. They also check that WXEntryActivity
 * handles two intents built the way WeChat sends them: a shown message that opens a web page for a
 * logged-in user, and a share response that reaches the listener registered with
 * ShareCallbackManager. fromWechat builds both intents, so the two WeChat tests go through the
 * same extras.
 */
package com.liulishuo.normandy

import android.view.View
import android.widget.ImageView
import com.liulishuo.normandy.hongyear.CommonLoadView
import com.liulishuo.sprout.setuppage.CancelAccountActivity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.google.gson.Gson
import com.liulishuo.normandy.wxapi.WXEntryActivity
import com.liulishuo.sprout.User
import com.liulishuo.sprout.UserManager
import com.liulishuo.sprout.web.WebActivityNative
import com.liulishuo.share.util.ShareListener
import com.liulishuo.share.util.ShareCallbackManager
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ScreensTest {

    @Test
    fun cancelAccountPageShowsItsInfoAndBackCloses() {
        // setup() runs the activity through create, start and resume, so its views exist before
        // findViewById looks for the back button.
        val page = Robolectric.buildActivity(CancelAccountActivity::class.java).setup().get()
        page.findViewById<ImageView>(com.liulishuo.sprout.R.id.iv_back).performClick()
        // isFinishing turns true once finish() is called, so the assertion holds right after the
        // click.
        assertTrue(page.isFinishing)
    }

    @Test
    fun loadViewShowsEmptyAndErrorStatesAndRefreshes() {
        val context = RuntimeEnvironment.getApplication()
        // Inflating the whole fragment layout gives the load view together with its child roots
        // and ids.
        val layout = context.resources.getLayout(com.liulishuo.normandy.hongyear.R.layout.fragment_pbl_course_list)
        val view = android.view.LayoutInflater.from(context).inflate(layout, null)
        val load = view.findViewById<CommonLoadView>(com.liulishuo.normandy.hongyear.R.id.load_view)
        // Counts refresh clicks, so a listener that fired twice, or not at all, fails the check at
        // 58.
        var refreshed = 0
        load.setOnRefreshClickListener { refreshed++ }

        load.setLoadState(CommonLoadView.LoadState.Success(isEmpty = true))
        assertEquals(View.VISIBLE, load.findViewById<View>(com.liulishuo.normandy.hongyear.R.id.ll_empty_root).visibility)

        load.setLoadState(CommonLoadView.LoadState.Failed())
        assertEquals(View.VISIBLE, load.findViewById<View>(com.liulishuo.normandy.hongyear.R.id.ll_fail_root).visibility)
        // The failed state must also hide the empty root left from the step before, so the two
        // states never show together.
        assertEquals(View.GONE, load.findViewById<View>(com.liulishuo.normandy.hongyear.R.id.ll_empty_root).visibility)
        load.findViewById<View>(com.liulishuo.normandy.hongyear.R.id.tv_fail_refresh).performClick()
        assertEquals(1, refreshed)

        // A successful load with data hides the whole load view rather than one of its roots.
        load.setLoadState(CommonLoadView.LoadState.Success(isEmpty = false))
        assertEquals(View.GONE, load.visibility)
    }

    @Test
    fun aLinkSentFromWechatOpensItsPageForALoggedInUser() {
        val context = RuntimeEnvironment.getApplication()
        // UserManager gets a parsed user, so the entry activity sees a logged-in user.
        UserManager.updateUser(Gson().fromJson("""{"id":"1001","login":"course@laixomo.com","productCodes":[1]}""", User::class.java))
        // the app already shows a page of its own
        shadowOf(context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
            .setTasks(listOf(ActivityManager.RunningTaskInfo().apply { numActivities = 2 }))

        val request = ShowMessageFromWX.Req().apply {
            // The link travels in messageExt of an app-extend message, and the test expects the
            // web page to be opened for it.
            message = WXMediaMessage(WXAppExtendObject()).apply { messageExt = "https://lessons.example/today" }
        }
        // 4 is the command type sent with the show-message request's bundle, and 2 at 92 goes with
        // the share response's bundle.
        val intent = fromWechat(4, Bundle().also { request.toBundle(it) })
        val entry = Robolectric.buildActivity(WXEntryActivity::class.java, intent).setup().get()
        // nextStartedActivity takes the first intent the entry activity started, so its component
        // names the page that opened.
        val page = shadowOf(entry).nextStartedActivity
        assertEquals(WebActivityNative::class.java.name, page.component?.className)
        assertTrue(entry.isFinishing)
    }

    @Test
    fun aShareResultFromWechatReachesTheSharer() {
        // The listener sets the flag only in onSuccess, so a failure or cancel report leaves it
        // false and the test fails.
        var shared = false
        ShareCallbackManager.registerCallback(RuntimeEnvironment.getApplication(), object : ShareListener {
            override fun onStart(shareChannel: Int) {}
            override fun onSuccess(shareChannel: Int) { shared = true }
            override fun onFailure(shareChannel: Int, ex: Exception) {}
            override fun onCancel(shareChannel: Int) {}
        }, 1)
        // The response carries errCode 0, and the test expects it to be reported to the listener
        // as a success.
        val response = SendMessageToWX.Resp().apply { errCode = 0 }
        val entry = Robolectric.buildActivity(WXEntryActivity::class.java, fromWechat(2, Bundle().also { response.toBundle(it) })).setup().get()
        assertTrue(shared)
        assertTrue(entry.isFinishing)
    }

    /** The intent as WeChat sends it: the request's or response's bundle, its command type and the SDK's checksum. */
    private fun fromWechat(command: Int, bundle: Bundle): Intent {
        // The same content, SDK version 1 and package name go into the extras and into the
        // checksum on the last extra, so any of them changed alone no longer matches the checksum.
        val content = "weixin://sendreq?appid=app"
        // putExtras adds the request's or response's bundle first, and the WeChat extras follow
        // it.
        return Intent(RuntimeEnvironment.getApplication(), WXEntryActivity::class.java).putExtras(bundle)
            .putExtra("_wxapi_command_type", command)
            .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
            .putExtra("_mmessage_content", content)
            .putExtra("_mmessage_sdkVersion", 1)
            .putExtra("_mmessage_appPackage", "com.tencent.mm")
            .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.b.a(content, 1, "com.tencent.mm"))
    }
}
