/*
 * Checks that a ProgressFragment session counts its show calls. Two shows leave a single fragment
 * whose dialog text is the first prompt, and that fragment goes away only after dismiss has
 * matched both. The main looper is idled after each change so queued fragment transactions run
 * before the fragment list is read.
 */
package com.liulishuo.russell.ui

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ProgressFragmentTest {
    @Test
    fun staysUpUntilEveryShowIsHidden() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fm = activity.supportFragmentManager
        val session = ProgressFragment.createSession()

        session.show(fm, "Sending")
        ShadowLooper.idleMainLooper()
        val fragment = fm.fragments.single() as ProgressFragment
        assertEquals("Sending", fragment.dialog!!.findViewById<TextView>(R.id.russell_progress_prompt).text.toString())
        session.show(fm)
        ShadowLooper.idleMainLooper()
        assertEquals(1, fm.fragments.count { it is ProgressFragment })

        // One show is still open, so this dismiss answers false and the next one answers true.
        assertFalse(session.dismiss(fm))
        assertTrue(session.dismiss(fm))
        ShadowLooper.idleMainLooper()
        assertNull(fm.fragments.firstOrNull { it is ProgressFragment })
    }
}
