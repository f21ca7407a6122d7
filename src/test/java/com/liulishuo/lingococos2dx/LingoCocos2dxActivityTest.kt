/*
 * Checks the game activity's thread hosting: while attached, tasks run on a dedicated game thread,
 * and while the activity is in the background they are held until it resumes. The test subclass
 * only silences the log and exception reports.
 */
package com.liulishuo.lingococos2dx

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LingoCocos2dxActivityTest {

    /**
     * The three report hooks are the abstract members; empty bodies are enough to launch the
     * activity.
     */
    class GameActivity : LingoCocos2dxActivity() {
        override fun reportAllCocosLog(level: Int, tag: String, message: String) {}
        override fun reportCocosDownloaderLog(message: String) {}
        override fun reportJSException(location: String, message: String, stack: String) {}
    }

    @Test
    fun hostRunsTasksOnTheCocosThreadAndHoldsThemWhileInBackground() {
        val controller = Robolectric.buildActivity(GameActivity::class.java).setup()
        assertTrue(CocosContext.isAttach())
        assertEquals(controller.get(), CocosContext.getContext())

        // Blocks until the task has run on the game thread and returns its value, here that
        // thread.
        val cocosThread = CocosContext.runInCocosThreadBlockGet { Thread.currentThread() }
        assertNotEquals(Looper.getMainLooper().thread, cocosThread)

        controller.pause()
        assertFalse(CocosContext.isForeground())
        var ran = false
        CocosContext.runInCocosThread { ran = true }
        // In the background, a task that may be skipped is refused and false is returned.
        assertFalse(CocosContext.runInCocosThreadCanIgnore { })
        controller.resume()
        // After resume, a blocking run waits behind the held task, so by then it has executed.
        CocosContext.runInCocosThreadBlock { }
        assertTrue(ran)

        // Detaching resets the game's audio engine, which is native.
        assertThrows(UnsatisfiedLinkError::class.java) { controller.pause().stop().destroy() }
        assertFalse(CocosContext.isAttach())
    }
}
