/*
 * Checks that SimpleWebActivity.start builds an intent which, once the activity is created from
 * it, loads the given URL in its WebView, and that tapping the back view finishes it.
 */
package com.liulishuo.sprout.web

import android.app.Activity
import android.webkit.WebView
import android.widget.ImageView
import com.liulishuo.sprout.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SimpleWebActivityTest {

    @Test
    fun opensThePageItIsStartedWithAndClosesOnBack() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        SimpleWebActivity.start(caller, "file:///android_asset/userDeal.html")
        // start only records the intent on caller; the activity is built from it next.
        val started = shadowOf(caller).nextStartedActivity

        val page = Robolectric.buildActivity(SimpleWebActivity::class.java, started).setup().get()
        val webView = page.findViewById<WebView>(R.id.native_webview)
        // The URL given to start is the one the WebView loads.
        assertEquals("file:///android_asset/userDeal.html", shadowOf(webView).lastLoadedUrl)

        page.findViewById<ImageView>(R.id.back_view).performClick()
        // Tapping back finishes the activity.
        assertTrue(page.isFinishing)
    }
}
