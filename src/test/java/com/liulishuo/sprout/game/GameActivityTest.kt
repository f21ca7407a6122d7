/*
 * Checks that GameActivity, opened from the intent that GameRouter builds, registers its engine
 * search paths and answers the game's launchOption query through the bridge dispatcher. It also
 * checks that an AppJsBridge on the activity reads the clipboard, starts another activity and
 * finishes its host. The EngineSearchPaths shadow replaces LingoCocos2dxHelper's static
 * search-path methods for every test in the class. Each addSearchPath argument is recorded in one
 * shared list, in call order, so the assertions read what the activity registered.
 */
package com.liulishuo.sprout.game

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.google.gson.JsonParser
import com.liulishuo.lingococos2dx.LingoCocos2dxHelper
import com.liulishuo.lingococos2dx.jsbridge.CocosJsBridgeDispatcher
import com.liulishuo.normandy.util.GameRouter
import com.liulishuo.sprout.jsbridge.AppJsBridge
import com.liulishuo.sprout.setuppage.SetUpActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [GameActivityTest.EngineSearchPaths::class])
class GameActivityTest {

    /** The game engine's search paths; the engine is native code that is not in the build. */
    @Implements(LingoCocos2dxHelper::class)
    class EngineSearchPaths {
        companion object {
            /**
             * Grows on each addSearchPath call and is emptied by clearSearchPath; isDefault is
             * ignored.
             */
            val paths = mutableListOf<String>()

            @JvmStatic
            @Implementation
            fun addSearchPath(searchPath: String, isDefault: Boolean) {
                paths += searchPath
            }

            @JvmStatic
            @Implementation
            fun clearSearchPath() = paths.clear()
        }
    }

    @Test
    fun aLessonOpensTheGameInStudyModeWithItsSearchPathsAndTheGameReadsHowItWasOpened() {
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Starts the game activity from home; the next line takes that started intent, so the game
        // sees the same lessonId and classType extras.
        GameRouter.openStudyLesson(home, "lesson-7", 1)
        val game = Robolectric.buildActivity(GameActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()

        // The message prints every recorded path if the course directory under filesDir is
        // missing.
        assertTrue(EngineSearchPaths.paths.toString(), EngineSearchPaths.paths.contains(File(game.filesDir, "game/assets/course").absolutePath))
        assertTrue(EngineSearchPaths.paths.contains("assets/star-gate"))

        // The game's first question to its host, through the bridges the activity mounts.
        val option = JsonParser.parseString(CocosJsBridgeDispatcher.syncDispatch("launchOption", "{}")).asJsonObject
        assertEquals("study", option["page"].asString)
        // lessonId and classType should come back exactly as GameRouter was given them.
        val detail = option["params"].asJsonObject["detail"].asJsonObject
        assertEquals("lesson-7", detail["lessonId"].asString)
        assertEquals(1, detail["classType"].asInt)
    }

    @Test
    fun theGameReadsTheClipboardOpensAPageAndExitsThroughItsHost() {
        // Built without an intent, so this test does not depend on launch extras.
        val controller = Robolectric.buildActivity(GameActivity::class.java).setup()
        val game = controller.get()
        // The bridge is constructed directly on the activity, not reached through the dispatcher.
        val bridge = AppJsBridge(game)
        (game.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText(null, "pasted"))
        assertEquals("pasted", bridge.getPasteboard().value)

        bridge.navigateHideGame(AppJsBridge.NavigateParam("sprout://native/setting"))
        assertEquals(SetUpActivity::class.java.name, shadowOf(game).nextStartedActivity.component!!.className)
        assertFalse(game.isFinishing)
        // Unlike navigateHideGame, exitGame finishes the host activity.
        bridge.exitGame()
        assertTrue(game.isFinishing)
        // Destroys the activity so it does not outlive the test.
        controller.destroy()
    }
}
