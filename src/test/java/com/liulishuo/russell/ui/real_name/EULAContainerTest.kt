/*
 * Checks that EULAContainer loads the address carried by an eulaPage intent into its WebView, and
 * that it finishes straight away when its intent carries none.
 */
package com.liulishuo.russell.ui.real_name

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EULAContainerTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Builds the activity with the given intent through Robolectric's full setup, so it ends
     * resumed and visible before the assertions run.
     */
    private fun open(intent: Intent) = Robolectric.buildActivity(EULAContainer::class.java, intent).setup().get()

    @Test
    fun opensTheGivenUrl() {
        val activity = open(app.eulaPage("https://eula.example/terms.html"))
        assertEquals("https://eula.example/terms.html", shadowOf(activity.webView).lastLoadedUrl)
    }

    @Test
    fun closesWithoutUrl() {
        assertTrue(open(Intent(app, EULAContainer::class.java)).isFinishing)
    }
}
